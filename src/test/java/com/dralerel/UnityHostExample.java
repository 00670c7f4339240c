/*
 * Drives each plug-in once, in the order a game might: the launch toast, three vibration patterns,
 * a notification that is scheduled, fired and cancelled, an in-app review request and launch, a
 * Helpshift session, an advertising-id lookup and a Chartboost event limiter. It prints what each
 * produced, read from Robolectric's shadows. At the end it prints the messages logged under the
 * Unity and Helpshift tags.
 */
package com.dralerel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.os.Vibrator;

import com.chartboost.sdk.Tracking.c;
import com.chartboost.sdk.Tracking.d;
import com.chartboost.sdk.impl.l1;
import com.dralerel.googleplay.reviews.GooglePlayReviewPlugin;
import com.dralerel.helpshift.HelpshiftAPI;
import com.dralerel.notifications.NotificationHelper;
import com.dralerel.util.deviceid.AndroidDeviceIdManager;
import com.pelveRa.HywXQdVxJFpx.ToastCheckHelper;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVibrator;

/**
 * The start: plays the part of Unity, which loads these plug-ins and calls them as the game's scripts do.
 * Not a test: run it with mvn -q test -Dtest=UnityHostExample
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {

    @Test
    public void play() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The static plug-in calls take no Context of their own, so currentActivity is set before
        // any of them, as every test here does.
        UnityPlayer.currentActivity = activity;
        // Three calls count as three launches; as ToastCheckHelperTest asserts, only the third
        // shows a toast, so the first two print null.
        for (int launch = 1; launch <= 3; launch++) {
            ToastCheckHelper.showCheckToast(activity);
            System.out.println("Launch " + launch + ", toast: " + ShadowToast.getTextOfLatestToast());
        }

        ShadowVibrator vibrator = shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE));
        for (Runnable pattern : new Runnable[] {VibrationHelper::ShortTick, VibrationHelper::LongTick, VibrationHelper::FailVibration}) {
            pattern.run();
            // The vibration can start after the call returns (VibrationHelperTest polls for it),
            // so each reading waits 100 ms.
            Thread.sleep(100);
            System.out.println("Vibrating: " + vibrator.isVibrating() + ", " + vibrator.getMilliseconds() + " ms");
        }

        // The first argument is in seconds: in NotificationHelperTest, 60 gives a trigger 60,000
        // ms after now, so 3600 here means an hour ahead.
        NotificationHelper.ScheduleNotification(3600, 1, "Hive", "Honey is ready", "Your bees made 500 honey", "honey",
                "Collect", "notification_image", "notification_image", "notification_image", "notification_image", "notification_layout");
        AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        // Sends the alarm's PendingIntent directly instead of waiting an hour, then idles the main
        // looper so work queued on it runs before the posted notifications are read.
        shadowOf(alarms).peekNextScheduledAlarm().operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification posted : shadowOf(notifications).getAllNotifications())
            System.out.println("Notification posted: " + posted.extras.getString(Notification.EXTRA_TITLE) + " - "
                    + posted.extras.getString(Notification.EXTRA_TEXT) + ", custom layout: " + (posted.contentView != null));
        // NotificationHelperTest asserts that this clears both pending alarms and posted
        // notifications, so the count printed after it should be 0.
        NotificationHelper.CancelAllNotifications();
        System.out.println("After CancelAllNotifications: " + shadowOf(notifications).getAllNotifications().size() + " notifications");

        GooglePlayReviewPlugin review = GooglePlayReviewPlugin.GetInstance();
        review.SetUnityReceiverObject("GooglePlayReviewManager");
        // The launch names review-1, a request made just before, so review-2 is reported to the
        // receiver as well, as GooglePlayReviewPluginTest asserts for a matching request.
        review.RequestReview("review-1");
        review.LaunchReviewFlow("review-2", "review-1");

        // Each Helpshift call below is logged under the Helpshift tag, printed at the end; the
        // JSON strings reach Helpshift parsed into maps, as HelpshiftAPITest shows.
        HelpshiftAPI.SetUnityReceiverObject("HelpshiftManager");
        HelpshiftAPI.Install("api-key", "idlebee.helpshift.com", "{\"enableInAppNotification\":true}");
        HelpshiftAPI.Login("{\"userId\":\"bee-keeper\",\"userName\":\"Bee Keeper\"}");
        HelpshiftAPI.SetLanguage("en");
        HelpshiftAPI.ShowFAQs("{}");
        HelpshiftAPI.ShowFAQSection("hives", "{}");
        HelpshiftAPI.ShowFAQ("honey", "{}");
        HelpshiftAPI.OpenConversation("{\"fullPrivacy\":false}");
        HelpshiftAPI.Logout();
        System.out.println("Unread support messages: " + HelpshiftAPI.GetUnreadMessageCount());

        AndroidDeviceIdManager.SetUnityReceiverObject("AdvertisingIdManager");
        AndroidDeviceIdManager.DetermineAdvertisingInfo("ad-id-1");
        // The advertising-id answer comes from a thread of the plug-in's own, so 500 ms gives it
        // time to log before the logs are printed.
        Thread.sleep(500);

        // With a limit of 3, events 1 to 3 print ad_show, event 4 prints too_many_events and event
        // 5 prints blocked.
        l1 limiter = new l1(3, 30);
        for (int i = 1; i <= 5; i++) {
            d passed = limiter.b(new c("ad_show", "", "interstitial", "Default"));
            System.out.println("Chartboost event " + i + ": " + (passed == null ? "blocked" : passed.f()));
        }

        // The Unity lines are the callbacks each plug-in sent to its receiver object, in the form
        // receiver.method(argument).
        for (ShadowLog.LogItem log : ShadowLog.getLogs())
            if (log.tag.equals("Unity") || log.tag.equals("Helpshift")) System.out.println(log.tag + ": " + log.msg);
    }
}
