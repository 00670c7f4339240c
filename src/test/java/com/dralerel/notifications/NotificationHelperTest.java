/*
 * Checks NotificationHelper against Robolectric's AlarmManager and NotificationManager. A schedule
 * call sets an alarm, firing the alarm's PendingIntent posts the notification, and
 * CancelAllNotifications clears both. Other tests cover an empty text or an icon name that isn't a
 * resource (nothing is posted) and a layout name that isn't a resource (posted without a custom
 * view).
 */
package com.dralerel.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Looper;

import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NotificationHelperTest {
    private AlarmManager alarms;
    private NotificationManager notifications;

    /**
     * ScheduleNotification gets no Context, so currentActivity is set first; the managers come
     * from the same activity, so the shadows see its alarms and notifications.
     */
    @Before
    public void startGame() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.currentActivity = activity;
        alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Fixes the delay at 60 s, the title and the last two image names; the id, body text, first
     * two image names and layout vary per test.
     */
    private static void schedule(int id, String text, String icon, String layout) {
        NotificationHelper.ScheduleNotification(60, id, "Hive", "Honey is ready", text, "honey",
                "Collect", icon, icon, "notification_image", "notification_image", layout);
    }

    // Fires every scheduled alarm as AlarmManager would, and returns what was posted.
    private List<Notification> fireAlarms() throws PendingIntent.CanceledException {
        // Sending each operation does what the alarm would do when it goes off; idling the main
        // looper then runs anything queued on it before the posted list is read.
        for (ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(notifications).getAllNotifications();
    }

    @Test
    public void scheduledNotificationIsPostedWhenTheAlarmFiresAndCancelAllRemovesIt() throws Exception {
        long now = System.currentTimeMillis();
        schedule(1, "Collect your honey", "notification_image", "notification_layout");
        // 60 s becomes now plus 60,000 ms; the 1,000 ms tolerance allows for the time between
        // reading now and scheduling.
        assertEquals(now + 60_000, shadowOf(alarms).peekNextScheduledAlarm().triggerAtTime, 1_000);

        List<Notification> posted = fireAlarms();
        assertEquals(1, posted.size());
        Notification notification = posted.get(0);
        assertEquals("Honey is ready", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Collect your honey", notification.extras.getString(Notification.EXTRA_TEXT));
        // The layout name resolves, so a custom view is expected.
        assertNotNull(notification.contentView);

        NotificationHelper.CancelAllNotifications();
        // CancelAllNotifications must clear the scheduled alarms as well as the posted
        // notifications.
        assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
    }

    @Test
    public void emptyTextOrMissingIconPostsNothing() throws Exception {
        schedule(1, "", "notification_image", "notification_layout");
        schedule(2, "Collect your honey", "no_such_icon", "notification_layout");
        // Both alarms are set, so text and icon are not checked at scheduling; firing them still
        // posts nothing.
        assertEquals(2, shadowOf(alarms).getScheduledAlarms().size());
        assertTrue(fireAlarms().isEmpty());
    }

    @Test
    public void missingLayoutStillPostsWithoutCustomView() throws Exception {
        schedule(1, "Collect your honey", "notification_image", "no_such_layout");
        List<Notification> posted = fireAlarms();
        assertEquals(1, posted.size());
        // A missing layout drops only the custom view; the notification is still posted.
        assertNull(posted.get(0).contentView);
    }
}
