// Stand-in for the Helpshift support SDK, whose service can't be reached here: each call logs,
// tag "Helpshift", its name and its arguments. The unread count is answered from this device at once.
package com.helpshift;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class Helpshift {
    // No support agent writes here, so the count stays 0 unless a test sets it.
    public static int unreadMessageCount = 0;
    private static HelpshiftEventsListener listener;

    private static void log(String call, Object... args) {
        Log.d("Helpshift", call + Arrays.toString(args));
    }

    public static void install(Application application, String apiKey, String domain, Map<String, Object> config)
            throws UnsupportedOSVersionException {
        log("install", apiKey, domain, config);
    }

    public static void setHelpshiftEventsListener(HelpshiftEventsListener eventsListener) {
        listener = eventsListener;
    }

    /**
     * shouldFetchFromServer is only logged, and the answer always comes from cache at once, unlike
     * Helpshift, which may fetch from its server.
     */
    public static void requestUnreadMessageCount(boolean shouldFetchFromServer) {
        log("requestUnreadMessageCount", shouldFetchFromServer);
        if (listener == null) return;
        Map<String, Object> data = new HashMap<>();
        data.put("count", unreadMessageCount);
        data.put("fromCache", true);
        listener.onEventOccurred("receivedUnreadMessageCount", data);
    }

    public static void login(Map<String, Object> user) {
        log("login", user);
    }

    public static void logout() {
        log("logout");
    }

    public static void setLanguage(String language) {
        log("setLanguage", language);
    }

    public static void showConversation(Activity activity, Map<String, Object> config) {
        log("showConversation", config);
    }

    public static void showFAQs(Activity activity, Map<String, Object> config) {
        log("showFAQs", config);
    }

    public static void showFAQSection(Activity activity, String sectionId, Map<String, Object> config) {
        log("showFAQSection", sectionId, config);
    }

    public static void showSingleFAQ(Activity activity, String faqId, Map<String, Object> config) {
        log("showSingleFAQ", faqId, config);
    }
}
