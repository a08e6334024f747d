/*
 * Handles Firebase Cloud Messaging events. A message carrying a notification with a body is shown
 * as a system notification; if it gives an image URL, the image is first loaded with Glide as the
 * large icon. Data payloads are logged. A refreshed token is reported through sdkTrack only while
 * a user ID is set, and is always passed to AppsFlyer for uninstall tracking.
 */
package com.eltator.mobile.haiwai;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.appsflyer.AppsFlyerLib;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.eltator.mobile.TwControlCenter;
import com.eltator.mobile.log.Log;
import com.eltator.mobile.net.status.TwUserInfo;
import com.eltator.mobile.utils.UtilCom;

import java.util.HashMap;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private static final String TAG = "eltator";

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());
            scheduleJob();
        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null && remoteMessage.getNotification().getBody() != null) {

            // A notification without a body is ignored, even if it has a title or image.
            sendNotification(remoteMessage.getNotification());
        }
    }

    /**
     * Called when the FCM registration token is generated or updated.
     */
    @Override
    public void onNewToken(String token) {
        Log.d(TAG, "Refreshed token: " + token);

        // The server report depends on login state; the AppsFlyer update below runs in every case.
        sendRegistrationToServer(token);
        // 集成AppsFlay SDK使用的方法
        AppsFlyerLib.getInstance().updateServerUninstallToken(getApplicationContext(), token);
    }

    private void scheduleJob() {
    }

    private void handleNow() {
        Log.d(TAG, "Short lived task is done.");
    }

    /**
     * Reports the FCM registration token for the logged-in user.
     *
     * @param token The new token.
     */
    private void sendRegistrationToServer(String token) {
        // With no user ID set, the token is not reported from here, so a token refreshed before
        // login is not sent to the server by this method.
        if (TextUtils.isEmpty(TwUserInfo.getInstance().getUid())) {
            return;
        }
        HashMap dataMap = new HashMap<>();
        dataMap.put("fcm_token", token);
        TwControlCenter.getInstance().sdkTrack(UtilCom.getInfo().getActivity(), "fcm_register_token", dataMap);
    }

    /**
     * Create and show a simple notification containing the received FCM message.
     *
     */
    private void sendNotification(RemoteMessage.Notification notificationInfo) {
        Log.dDebug("notification" + notificationInfo.getIcon() + " ---" + notificationInfo.getImageUrl());
        // getImageUrl returns a Uri or null. A null or empty URL skips the download and shows the
        // notification with no large icon.
        if (notificationInfo.getImageUrl() != null && !TextUtils.isEmpty(notificationInfo.getImageUrl().toString())) {
            loadImage(notificationInfo);
        } else {
            sendNotificationAfterLoadImage(notificationInfo, null);
        }
    }

    private void loadImage(RemoteMessage.Notification notificationInfo) {
        // Glide loads the bitmap asynchronously. Both the success and the failure callback end in
        // sendNotificationAfterLoadImage, so the notification is shown either way, without a large
        // icon on failure.
        Glide.with(this).asBitmap().load(notificationInfo.getImageUrl())
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        sendNotificationAfterLoadImage(notificationInfo, resource);
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        sendNotificationAfterLoadImage(notificationInfo, null);
                    }
                });
    }

    private void sendNotificationAfterLoadImage(RemoteMessage.Notification notificationInfo, Bitmap iconResource) {
        // Tapping the notification opens the app's launcher activity. CLEAR_TOP makes an existing
        // instance come to the front instead of stacking a copy.
        Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 with an identical intent makes every notification share one immutable
        // PendingIntent.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                PendingIntent.FLAG_IMMUTABLE);

        // Builder and channel both use this fixed ID, so all messages go to one channel.
        String channelId = "fcm_default_channel";
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, channelId)
                        .setSmallIcon(UtilCom.getIdByName("drawable", "hh_notification_small"))
                        .setLargeIcon(iconResource)
                        .setContentTitle(notificationInfo.getTitle())
                        .setContentText(notificationInfo.getBody())
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From Oreo on, a notification is only shown if its channel exists, so the channel is
            // created before notify. The message title is used as the channel's name.
            NotificationChannel channel = new NotificationChannel(channelId,
                    notificationInfo.getTitle(),
                    NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }

        // The fixed ID 0 means each new notification replaces the one still shown.
        notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
    }
}
