/*
 * Receives the alarm broadcasts set up by NotificationHelper and turns their extras into a posted
 * notification. onReceive reads the text, icons and channel name and looks up resource ids by
 * name. It drops the broadcast when the text is empty or either icon is missing. When a layout and
 * a background image both resolve, it fills a RemoteViews with fixed view ids and an optional
 * button; otherwise the standard notification style is used.
 */
package com.dralerel.notifications;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

public class NotificationPublisher extends BroadcastReceiver {
    /**
     * These extra keys must match the ones NotificationHelper writes; renaming one on either side
     * silently blanks that field.
     */
    public static final String NOTIFICATION_ID = "notification-id";
    public static final String NOTIFICATION_CHAN = "notification_chan";
    public static final String NOTIFICATION_TITLE = "notification_title";
    public static final String NOTIFICATION_TEXT = "notification_text";
    public static final String NOTIFICATION_SIMG = "notification_small_image";
    public static final String NOTIFICATION_LIMG = "notification_large_image";
    public static final String NOTIFICATION_BIMG = "notification_background_image";
    public static final String NOTIFICATION_CLAY = "notification_layout";
    public static final String NOTIFICATION_PIND = "notification_pIndent";
    public static final String NOTIFICATION_BTN_TEXT = "notification_button_text";
    public static final String NOTIFICATION_BTN_IMG = "notification_button_image";
    /**
     * Every notification shares this one channel id; the per-call channel string only sets the
     * channel's name and description.
     */
    private static final String NOTIFICATION_CHANNEL_ID = "CF_NOTIFICATIONS";

    /**
     * Turns a missing extra or a null value into an empty string, so callers can compare and log
     * without null checks.
     */
    private String GetStringFromIntentOrEmptyString(Intent intent, String key)
    {
        String returnValue = intent.getStringExtra(key);
        if(returnValue == null) returnValue = "";
        return returnValue;
    }

    /**
     * Fills the button only when its drawable resolves and the layout defines both view ids;
     * otherwise the layout's own button views are left untouched.
     */
    private void TryInflateButtonImageAndText(Context context, Intent intent, RemoteViews remoteView)
    {
        Resources res = context.getResources();

        String button_text = GetStringFromIntentOrEmptyString(intent, NotificationPublisher.NOTIFICATION_BTN_TEXT);
        String button_image = GetStringFromIntentOrEmptyString(intent, NotificationPublisher.NOTIFICATION_BTN_IMG);

        Log.d("CF_Notifications", "Button Text: " + button_text + " Button Image: " + button_image);

        // getIdentifier returns 0 when no resource of that name and type exists in the app
        // package.
        int button_image_id  = res.getIdentifier(button_image, "drawable", context.getPackageName());

        if(button_image_id == 0)
        {
            Log.d("CF_Notifications", "Not inflating button views, button image not found!");
            return;
        }

        int btn_id = res.getIdentifier("notification_button", "id", context.getPackageName());
        int btn_txt_id = res.getIdentifier("notification_button_text", "id", context.getPackageName());

        if( btn_id == 0 || btn_txt_id ==0 )
        {
            Log.d("CF_Notifications", "Not inflating button views, layoutIds within custom layout not found! ");
            return;
        }

        remoteView.setImageViewResource(btn_id, button_image_id);
        remoteView.setTextViewText(btn_txt_id, button_text);
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("CF_Notifications", "Pushing notification");

        // A missing id falls back to 0, and that value still posts a notification.
        int id = intent.getIntExtra(NOTIFICATION_ID, 0);
        String title = GetStringFromIntentOrEmptyString(intent, NotificationPublisher.NOTIFICATION_TITLE);
        String text = GetStringFromIntentOrEmptyString(intent, NotificationPublisher.NOTIFICATION_TEXT);
        String smallImage = GetStringFromIntentOrEmptyString(intent, NotificationPublisher.NOTIFICATION_SIMG);
        String largeImage = GetStringFromIntentOrEmptyString(intent, NotificationPublisher.NOTIFICATION_LIMG);
        String notification_chan = GetStringFromIntentOrEmptyString(intent, NotificationPublisher.NOTIFICATION_CHAN);
        PendingIntent pushIntent = intent.getParcelableExtra(NotificationPublisher.NOTIFICATION_PIND);

        // A missing text extra also reads as empty, so the notification is dropped before any
        // resource lookup.
        if( "".equals(text) )
        {
            Log.d("CF_Notifications", "Canceling notification, notification text cannot be empty!");
            return;
        }

        Log.d("CF_Notifications", "Got Notification Intent with text: " + title + " - " +text + " on Channel: " + notification_chan);
        Log.d("CF_Notifications", "ImagePaths Small: " + smallImage + " Large: " + largeImage);

        Resources res = context.getResources();

        int largeIconResource = res.getIdentifier(largeImage, "drawable", context.getPackageName());
        int smallIconResource = res.getIdentifier(smallImage, "drawable", context.getPackageName());

        if( largeIconResource == 0 || smallIconResource == 0 ) {
            Log.d("CF_Notifications", "Canceling notification, large or small Icon not found but are both required!");
            return; // Both icons are required
        }

        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Channels exist only from API 26. Creating a channel whose id already exists updates its
        // name and description, so the latest channel string renames the single shared channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, notification_chan, importance);
            channel.setDescription(notification_chan);
            notificationManager.createNotificationChannel(channel);
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context.getApplicationContext(), NOTIFICATION_CHANNEL_ID);
        builder.setContentTitle(title);
        builder.setSmallIcon(smallIconResource);
        builder.setLargeIcon(BitmapFactory.decodeResource(res, largeIconResource));
        builder.setContentText(text);
        builder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
        builder.setAutoCancel(true);
        builder.setContentIntent(pushIntent);

        String background_image = GetStringFromIntentOrEmptyString(intent, NotificationPublisher.NOTIFICATION_BIMG);
        String layout_name = GetStringFromIntentOrEmptyString(intent, NotificationPublisher.NOTIFICATION_CLAY);

        Log.d("CF_Notifications","Layout: " + layout_name + "Background:" + background_image);

        int backgroundImageResource = res.getIdentifier(background_image, "drawable", context.getPackageName());
        int layoutId = res.getIdentifier(layout_name, "layout", context.getPackageName());

        // If either resource is missing, the notification is still posted in the standard style.
        if( layoutId == 0 || backgroundImageResource == 0 ) 
        {
            Log.d("CF_Notifications", "Not using custom layout, layout or background not found!");
        }
        else 
        {          
            // Unlike the button ids, these ids are used without a zero check, so a custom layout
            // is expected to define all four views.
            int background_id = res.getIdentifier("notification_background", "id", context.getPackageName());
            int icon_id = res.getIdentifier("notification_icon", "id", context.getPackageName());
            int notif_title_id = res.getIdentifier("notification_title", "id", context.getPackageName());
            int notif_text_id  = res.getIdentifier("notification_text", "id", context.getPackageName());

            RemoteViews remoteViews =  new RemoteViews(context.getPackageName(), layoutId);

            remoteViews.setImageViewResource(background_id, backgroundImageResource);
            remoteViews.setImageViewResource(icon_id, largeIconResource);
            remoteViews.setTextViewText(notif_title_id, title);
            remoteViews.setTextViewText(notif_text_id, text);

            TryInflateButtonImageAndText(context, intent, remoteViews);

            // setContent replaces the standard collapsed content view with the filled layout.
            builder.setContent(remoteViews);
        }

        Notification notification = builder.build();
        // Posting with an id that is already showing replaces that notification.
        notificationManager.notify(id, notification);
    }
}
