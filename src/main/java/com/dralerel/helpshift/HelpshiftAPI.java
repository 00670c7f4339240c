/*
 * Bridges Unity calls to the Helpshift support SDK. Most entry points take a JSON string, parse it
 * with Gson into a Map, log it and pass it, with the current Unity activity where needed, to the
 * matching Helpshift call. Install must run first; it registers an events listener that caches the
 * unread message count and, when the value changes, sends it to the Unity GameObject named by
 * SetUnityReceiverObject. Install and Login both request a fresh count, whose answer arrives later
 * through that listener.
 */
package com.dralerel.helpshift;

import android.app.Activity;
import android.util.Log;

import com.google.gson.Gson;
import com.helpshift.Helpshift;
import com.helpshift.HelpshiftAuthenticationFailureReason;
import com.helpshift.HelpshiftEventsListener;
import com.helpshift.UnsupportedOSVersionException;
import com.unity3d.player.UnityPlayer;

import java.util.Map;

public class HelpshiftAPI
{
    /**
     * Last count reported by Helpshift; it starts at 0, so a first report of 0 sends nothing to
     * Unity.
     */
    private static int unreadMessageCount = 0;
    /**
     * Name of the Unity GameObject that receives onUnreadMessageCountChanged.
     */
    private static String mUnityReceiverObject;

    public static int GetUnreadMessageCount()
    {
        // Returns the cached value without querying Helpshift, so it stays 0 until the listener
        // receives a count.
        return unreadMessageCount;
    }

    public static void Install(String pApiKey, String pDomain, String config)
    {
        Activity currentActivity = UnityPlayer.currentActivity;

        Gson gson = new Gson();
        // Gson reads JSON numbers in a raw Map as Double, so a config value of 3 reaches Helpshift
        // as 3.0.
        Map configMap = gson.fromJson(config, Map.class);

        android.util.Log.d("CF-Helpshift", "Install: " + pDomain + " " + convertWithIteration(configMap));

        try
        {
            // Helpshift is installed against the Application rather than the activity.
            Helpshift.install(currentActivity.getApplication(), pApiKey, pDomain, configMap);

            Helpshift.setHelpshiftEventsListener(new HelpshiftEventsListener(){

                @Override
                public void onEventOccurred(String s, Map<String, Object> map) {
                    android.util.Log.d("CF-Helpshift", "Received: " + s);
                    // Only receivedUnreadMessageCount is handled; every other event name is just
                    // logged.
                    switch(s)
                    {
                        case "receivedUnreadMessageCount":
                            // The payload carries "count" and "fromCache"; fromCache true means
                            // the count came from the local cache rather than the server.
                            int count = (Integer) map.get("count");
                            Boolean fromCache = (Boolean) map.get("fromCache");
                            if( fromCache )
                                android.util.Log.d("CF-Helpshift", "Unread Message count local" + count);
                            else
                                android.util.Log.d("CF-Helpshift", "Unread Message count server" + count);
                            setUnreadMessageCount( count );
                            break;
                    }
                }

                @Override
                public void onUserAuthenticationFailure(HelpshiftAuthenticationFailureReason helpshiftAuthenticationFailureReason) {
                    android.util.Log.d("CF-Helpshift", "Authentication Failure: " + helpshiftAuthenticationFailureReason);
                }
            });

            // The answer comes back asynchronously through onEventOccurred, not as a return value.
            RequestUnreadMessageCount();
        }
        catch (UnsupportedOSVersionException ex)
        {
            // On an unsupported Android version the install fails, no listener is set and no count
            // is requested; the exception is only logged.
            android.util.Log.wtf("CF-Helpshift", "Catched Unsupported OS Version Exception: " + ex.toString());
        }
    }

    public static void Login(String config)
    {
        Gson gson = new Gson();
        Map configMap = gson.fromJson(config, Map.class);

        android.util.Log.d("CF-Helpshift", "Login: " + convertWithIteration(configMap));

        Helpshift.login(configMap);
        // Refreshes the count for the user who just logged in.
        RequestUnreadMessageCount();
    }

    public static void Logout()
    {
        android.util.Log.d("CF-Helpshift", "Logout");
        Helpshift.logout();
    }

    public static void OpenConversation(String config)
    {
        Activity currentActivity = UnityPlayer.currentActivity;

        Gson gson = new Gson();
        Map configMap = gson.fromJson(config, Map.class);

        android.util.Log.d("CF-Helpshift", "Show Conversation: " + convertWithIteration(configMap));

        Helpshift.showConversation(currentActivity, configMap);
    }

    public static void RequestUnreadMessageCount()
    {
        android.util.Log.d("CF-Helpshift", "Request unread Messages");
        Helpshift.requestUnreadMessageCount(true);
    }

    public static void SetLanguage(String language)
    {
        Helpshift.setLanguage(language);
    }

    public static void SetUnityReceiverObject(String receiverObject)
    {
        mUnityReceiverObject = receiverObject;
    }

    public static void ShowFAQ(String pId, String config)
    {
        Activity currentActivity = UnityPlayer.currentActivity;

        Gson gson = new Gson();
        Map configMap = gson.fromJson(config, Map.class);

        android.util.Log.d("CF-Helpshift", "Show FAQ: " + pId + " " + convertWithIteration(configMap));

        Helpshift.showSingleFAQ(currentActivity, pId, configMap);
    }

    public static void ShowFAQSection(String pId, String config)
    {
        Activity currentActivity = UnityPlayer.currentActivity;

        Gson gson = new Gson();
        Map configMap = gson.fromJson(config, Map.class);

        android.util.Log.d("CF-Helpshift", "Show FAQ Section: " + pId + " " + convertWithIteration(configMap));

        Helpshift.showFAQSection(currentActivity, pId, configMap);
    }

    public static void ShowFAQs(String config)
    {
        Activity currentActivity = UnityPlayer.currentActivity;

        Gson gson = new Gson();
        Map configMap = gson.fromJson(config, Map.class);

        android.util.Log.d("CF-Helpshift", "Show FAQs: " + convertWithIteration(configMap));

        Helpshift.showFAQs(currentActivity, configMap);
    }

    private static String convertWithIteration(Map<String, ?> map)
    {
        // Builds "key=value, " pairs only for the debug log lines above.
        StringBuilder mapAsString = new StringBuilder("{");
        for (String key : map.keySet()) {
            mapAsString.append(key + "=" + map.get(key) + ", ");
        }

        return mapAsString.toString();
    }

    private static void setUnreadMessageCount( int newCount )
    {
        // Compared before overwriting so Unity hears only about changes: 2 followed by 2 sends
        // nothing, 2 followed by 3 sends "3".
        boolean changed = (unreadMessageCount != newCount);
        unreadMessageCount = newCount;
        if( changed )
            UnityPlayer.UnitySendMessage(mUnityReceiverObject, "onUnreadMessageCountChanged", Integer.toString(unreadMessageCount) );
    }

}
