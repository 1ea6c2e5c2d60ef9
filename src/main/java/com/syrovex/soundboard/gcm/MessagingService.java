package com.syrovex.soundboard.gcm;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.syrovex.soundboard.api.internal.NotificationUtils;

/**
 * Receives the app's FCM messages and hands each one to NotificationUtils.
 */
public class MessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        new NotificationUtils(this, remoteMessage);
    }
}
