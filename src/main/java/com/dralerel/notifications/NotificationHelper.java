/*
 * Schedules and cancels local notifications for Unity using AlarmManager broadcasts aimed at
 * NotificationPublisher. ScheduleNotification puts every display parameter, plus a PendingIntent
 * that reopens the app, into a broadcast intent keyed by the caller's id. It then sets a one-shot
 * wake-up alarm delay seconds ahead. CancelAllNotifications cancels alarms for request codes 0 to
 * 19 and then clears the app's posted notifications, so an alarm scheduled with an id outside that
 * range is not cancelled.
 */
package com.dralerel.notifications;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

public class NotificationHelper{

    private static final String NOTIFICATION_CHANNEL_ID = "CF_NOTIFICATIONS";
    private static final String NOTIFICATION_NAME_ID = "CF_NOTIFICATION_NAME";

    public static void CancelAllNotifications(){
        Activity mainActivity = UnityPlayer.currentActivity;
        Intent alarmIntent = new Intent(mainActivity, NotificationPublisher.class);
        AlarmManager alarmManager = (AlarmManager) mainActivity.getSystemService(Context.ALARM_SERVICE);

        PendingIntent pendingIntent = null;
        // PendingIntent matching ignores extras, so this bare intent with request code i matches
        // an alarm scheduled with id i. For example, alarms with ids 3 and 19 are cancelled, but
        // id 25 is not. With FLAG_UPDATE_CURRENT, getBroadcast creates the intent when none
        // exists, so the null check never skips here.
        for (int i = 0; i < 20; i++) {
            pendingIntent = PendingIntent.getBroadcast(mainActivity, i, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            if (pendingIntent != null) {
                alarmManager.cancel(pendingIntent);
            }
        }

        NotificationManager notificationManager = (NotificationManager) mainActivity.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
    }

    public static void ScheduleNotification(
        final int delay,
        final int id,
        final String notification_chan,
        final String notification_title,
        final String notification_text,
        final String notificationName, // Stored as an extra on the launch intent
        final String notification_btn_text,
        final String notification_smallImage,
        final String notification_largeImage,
        final String notification_backgroundImage,
        final String notification_btn_image,
        final String notification_layout
    ) {
        Log.d("CF_Notifications", "Scheduling notification in " + delay);

        Activity mainActivity = UnityPlayer.currentActivity;
        if(mainActivity.getApplicationContext() == null)
        {
            Log.d("CF_Notifications", "App Context is null! Cannot schedule notification!");
            return;
        }

        // Copying the current activity's intent makes a tap on the notification reopen that same
        // activity, with the notification name available to it as an extra.
        Intent launchIntent = new Intent(mainActivity.getIntent());
        launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        launchIntent.setAction(Intent.ACTION_MAIN);
        launchIntent.putExtra(NOTIFICATION_NAME_ID, notificationName);

        // The request code is the caller's id. Together with FLAG_UPDATE_CURRENT, scheduling again
        // with the same id replaces the earlier extras instead of adding a second intent.
        PendingIntent pushIntent = PendingIntent.getActivity(mainActivity, id, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        Intent notificationIntent = new Intent(mainActivity, NotificationPublisher.class);
        notificationIntent.putExtra(NotificationPublisher.NOTIFICATION_ID, id);
        notificationIntent.putExtra(NotificationPublisher.NOTIFICATION_CHAN, notification_chan);
        notificationIntent.putExtra(NotificationPublisher.NOTIFICATION_TITLE, notification_title);
        notificationIntent.putExtra(NotificationPublisher.NOTIFICATION_TEXT, notification_text);
        notificationIntent.putExtra(NotificationPublisher.NOTIFICATION_SIMG, notification_smallImage);
        notificationIntent.putExtra(NotificationPublisher.NOTIFICATION_LIMG, notification_largeImage);
        notificationIntent.putExtra(NotificationPublisher.NOTIFICATION_BIMG, notification_backgroundImage);
        notificationIntent.putExtra(NotificationPublisher.NOTIFICATION_CLAY, notification_layout);
        notificationIntent.putExtra(NotificationPublisher.NOTIFICATION_PIND, pushIntent);
        notificationIntent.putExtra(NotificationPublisher.NOTIFICATION_BTN_TEXT, notification_btn_text);
        notificationIntent.putExtra(NotificationPublisher.NOTIFICATION_BTN_IMG, notification_btn_image);

        // An alarm set with an equal PendingIntent replaces the earlier one, so each id holds at
        // most one pending alarm.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(mainActivity, id, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        // The 1000L literal makes the product a long, so large delays do not overflow int. For
        // example, a delay of 60 gives now plus 60000 ms.
        long futureInMillis = System.currentTimeMillis() + (delay * 1000L);
        AlarmManager alarmManager = (AlarmManager) mainActivity.getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP uses wall-clock time and wakes the device. From API 19 onward, set is
        // inexact, so delivery may come later than requested.
        alarmManager.set(AlarmManager.RTC_WAKEUP, futureInMillis, pendingIntent);
        Log.d("CF_Notifications", "Notification scheduled");
    }

}
