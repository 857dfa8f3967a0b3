/*
 * Handles Firebase Cloud Messaging events. For each message that carries a notification, it reads
 * "type" and "msg" from the extras, lets a JSON "gcm.notification.data" extra override them, and
 * posts a system notification that reopens the app's launch activity. When type is 1, it also
 * shows the message in a modal dialog over the SDK's current activity. A refreshed registration
 * token is forwarded to AdStatsManager.
 */
package com.zenvono.pay.service;

import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.zenvono.pay.ZenvoNoPaySdk;
import com.zenvono.pay.utils.AdStatsManager;
import com.zenvono.pay.utils.NotificationUtil;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    /**
     * type and msg are reset at the start of each notification message, so values from an earlier
     * message never carry over.
     */
    private int type = 0;
    private String msg = "";

    /**
     * Handles an incoming FCM message that carries a notification.
     *
     * @param remoteMessage FCM message body received.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Data-only messages, which have no notification payload, are ignored entirely.
        if (remoteMessage.getNotification() != null) {

            type = 0;
            msg = "";
            Bundle extras = remoteMessage.toIntent().getExtras();
            Log.d("MyFirebaseMsgService", "From--data:--" + "aaaaaaaaaa " + extras.getString("gcm.notification.data"));


            String strType = extras.getString("type");
            if (!TextUtils.isEmpty(strType))
                type = Integer.parseInt(strType);
            String strMsg = extras.getString("msg");
            if (!TextUtils.isEmpty(strMsg))
                msg = extras.getString("msg");


            // This JSON extra takes precedence over the plain extras. If "type" parses but "msg"
            // is missing, type is already overwritten and msg keeps its earlier value.
            String notificationData = extras.getString("gcm.notification.data");
            if (!TextUtils.isEmpty(notificationData)) {
                try {
                    JSONObject jsonObject = new JSONObject(notificationData);
                    type = jsonObject.getInt("type");
                    msg = jsonObject.getString("msg");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // 通知展示
            showNotification(remoteMessage.getNotification());

            // 弹窗形式公告
            if (type == 1)
                showMessageDialog(msg);

            Log.d("MyFirebaseMsgService", "From--type:-- " + type);
            Log.d("MyFirebaseMsgService", "From--msg--: " + msg);
        }
    }

    /**
     * Posts to the UI thread because FCM calls onMessageReceived off the main thread. The dialog
     * cannot be cancelled by back or outside taps; only the confirm button closes it.
     */
    private void showMessageDialog(final String message) {
        if (message == null || ZenvoNoPaySdk.getInstance().getCurrentActivity() == null)
            return;
        ZenvoNoPaySdk.getInstance().getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(ZenvoNoPaySdk.getInstance().getCurrentActivity())
                        .setMessage(message)
                        .setCancelable(false)
                        .setPositiveButton(ZenvoNoPaySdk.getResString("anfan_confirm"), new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        }).create().show();
            }
        });
    }

    /**
     * Builds a PendingIntent from this package's launch intent with CLEAR_TOP. It uses request
     * code 0 and FLAG_UPDATE_CURRENT, so a newer notification's intent replaces an older pending
     * one.
     */
    private void showNotification(RemoteMessage.Notification notification) {
        Intent notificationIntent = ZenvoNoPaySdk.getContext().getApplicationContext().getPackageManager()
                .getLaunchIntentForPackage(getPackageName());
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pintent =
                PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationUtil notificationUtil = new NotificationUtil(ZenvoNoPaySdk.getInstance().getCurrentActivity());
        notificationUtil.showNotification(
                notification.getTitle(),
                notification.getBody(),
                pintent);
    }

    /**
     * Called when the FCM registration token is refreshed.
     */
    @Override
    public void onNewToken(String token) {
        Log.d("MyFirebaseMsgService", "Refreshed token: " + token);
        // Uses the application context so the token report does not depend on a live activity.
        AdStatsManager.fetchFirePushKey(ZenvoNoPaySdk.getContext().getApplicationContext(), token);
    }

}
