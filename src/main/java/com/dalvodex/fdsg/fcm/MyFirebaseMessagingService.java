/*
 * Handles Firebase Cloud Messaging callbacks. A new registration token is logged and saved as a
 * string preference. Each incoming message has its data payload's "title" and "body" values turned
 * into a high-priority notification, and tapping it restarts the app at SplashScreen in a new
 * task. On Android O and later, the notification channel is created before posting, because the
 * builder is given that channel id.
 */
package com.dalvodex.fdsg.fcm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.dalvodex.fdsg.R;
import com.dalvodex.fdsg.ui.activities.SplashScreen;
import com.dalvodex.fdsg.utils.Util;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private final String TAG = MyFirebaseMessagingService.class.getName();

    @Override
    public void onNewToken(String token) {
        Log.e(TAG + "NewToken", token);
        // Other code that reads the token has to use this exact preference key, "deviceToen".
        Util.setStringPreference(this, "deviceToen", token);
        super.onNewToken(token);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        Log.d(TAG + "MessageDetail", " ID==> " + remoteMessage.getMessageId() + ", Type==> " + remoteMessage.getMessageType() + ", Notification==> " + remoteMessage.getNotification());
        // Only the data map is read, not the notification part. A message without "title" or
        // "body" keys gives null for that text.
        createNotification(remoteMessage.getData().get("title"), remoteMessage.getData().get("body"));
    }

    private NotificationCompat.Builder mBuilder;
    public static final String NOTIFICATION_CHANNEL_ID = "10001";
    private NotificationManager mNotificationManager;

    public void createNotification(String aMessageTitle, String aMessageBody) {

        Intent intent = new Intent(this, SplashScreen.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // With request code 0 and FLAG_UPDATE_CURRENT, every notification shares one
        // PendingIntent, which is updated in place instead of being created again.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        mBuilder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID);
        mBuilder.setSmallIcon(R.drawable.ic_notification_logo);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mBuilder.setColor(getResources().getColor(R.color.blue_background));
        }
        mBuilder.setContentTitle(aMessageTitle)
                .setContentText(aMessageBody)
                .setAutoCancel(true)
                .setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
                .setContentIntent(pendingIntent);

        mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        // Channels are required from Android O. Creating one with an existing id on later messages
        // does not reset the settings the user chose for it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "FDSG_NOTIFICATIONS", NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.enableVibration(true);
            notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});

            mBuilder.setChannelId(NOTIFICATION_CHANNEL_ID);
            mNotificationManager.createNotificationChannel(notificationChannel);
        }
        // The fixed id 0 means each new message replaces the notification already shown instead of
        // adding another.
        mNotificationManager.notify(0, mBuilder.build());
    }
}
