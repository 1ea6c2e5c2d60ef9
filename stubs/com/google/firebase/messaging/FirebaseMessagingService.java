/*
 * Stand-in for the Firebase Cloud Messaging class of the same name: FCM can't be had here.
 * Only the members the app calls.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** Base service that receives push messages. */
public abstract class FirebaseMessagingService extends Service {

    /** Called when a message arrives; subclasses override it. */
    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    /** Binding is not supported. */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
