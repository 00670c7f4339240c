// Stand-in for Play Core's in-app review, which needs the Play Store app: the flow completes at once.
package com.google.android.play.core.review;

import android.content.Context;

public class ReviewManagerFactory {
    public static ReviewManager create(Context context) {
        return new ReviewManager();
    }
}
