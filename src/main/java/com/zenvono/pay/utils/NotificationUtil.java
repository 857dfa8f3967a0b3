package com.zenvono.pay.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

import com.zenvono.pay.ZenvoNoPaySdk;

/**
 * Shows a push message as a system notification. The context may be null (no activity while the
 * game is in the background); the application context is used then.
 */
public class NotificationUtil {
    private static final String CHANNEL_ID = "push";
    private final Context context;

    public NotificationUtil(Context context) {
        this.context = context != null ? context : ZenvoNoPaySdk.getContext();
    }

    public void showNotification(String title, String body, PendingIntent intent) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel that already exists leaves the user's settings unchanged, so
            // repeating this on every call is allowed. push_channel_name must exist as a string,
            // because an id of 0 makes getString throw.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(ResourceUtil.getStringId(context, "push_channel_name")),
                    NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            // Before Android 8.0 there are no channels.
            builder = new Notification.Builder(context);
        }
        // setAutoCancel removes the notification once it is tapped.
        builder.setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle(title)
                .setContentText(body)
                .setContentIntent(intent)
                .setAutoCancel(true);
        // Each message gets its own id, so a new one does not replace the last.
        manager.notify((int) System.currentTimeMillis(), builder.build());
        LogUtil.i("NotificationUtil", "notify:" + title);
    }
}
