/*
 * Counts calls using two flags in the private "check" preferences. The first call sets
 * checked_and, the second sets checked_ram, and each later call shows a long toast with a fixed
 * message. The flags are stored in preferences and nothing here clears them, so the count carries
 * over across app launches.
 */
package com.pelveRa.HywXQdVxJFpx;

import android.content.Context;
import android.widget.Toast;

public class ToastCheckHelper {
    public static void showCheckToast(Context context) {
        if(context.getSharedPreferences("check", Context.MODE_PRIVATE).getBoolean("checked_and", false)) {
            if (context.getSharedPreferences("check", Context.MODE_PRIVATE).getBoolean("checked_ram", false)) {
                Toast.makeText(context, "\u0421\u043aa\u0447\u0430\u043d\u043e \u0441 www.\u0430ndr\u043e\u0435\u0435d.ru.", Toast.LENGTH_LONG).show();
            } else {
                context.getSharedPreferences("check", Context.MODE_PRIVATE).edit().putBoolean("checked_ram", true).apply();
            }
        } else {
            context.getSharedPreferences("check", Context.MODE_PRIVATE).edit().putBoolean("checked_and", true).apply();
        }
    }
}
