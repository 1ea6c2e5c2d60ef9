/*
 * Turns one push message into a system notification. createNotification makes sure the channel
 * exists on Android 8 and later, then builds an intent for SoundListActivity_ that carries the
 * NotificationObject. It wraps that intent in a PendingIntent and posts the notification under the
 * object's id. The context and object come from the constructor and are kept for that call.
 */
package com.syrovex.soundboard.gcm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.syrovex.soundboard.R;
import com.syrovex.soundboard.api.internal.NotificationUtils;
import com.syrovex.soundboard.ui.sounds.SoundListActivity_;

/**
 * Shows a push message as a system notification; a tap opens the sound grid with the message's
 * object in the "notificationObject" extra.
 */
public class NotificationListener {

    private static final String CHANNEL_ID = "notifications";

    private final Context context;
    private final NotificationObject notificationObject;

    public NotificationListener(NotificationUtils notificationUtils, Context context, NotificationObject notificationObject) {
        this.context = context;
        this.notificationObject = notificationObject;
    }

    public void createNotification(NotificationViewData notificationViewData) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26. Creating a channel whose id already exists adds no
        // second one, so this runs on every call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        // NEW_TASK is needed because the context need not be an activity. SINGLE_TOP hands the
        // intent to a SoundListActivity_ already on top instead of stacking another.
        Intent intent = SoundListActivity_.intent(context).notificationObject(notificationObject)
                .flags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP).get();
        // Using the object's id as the request code keeps the PendingIntents of different messages
        // apart. FLAG_UPDATE_CURRENT replaces the extras when the same id comes again.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, notificationObject.getId(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        // Posting under the same id replaces an earlier notification with that id. Auto-cancel
        // removes it once tapped.
        manager.notify(notificationObject.getId(), new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_bell)
                .setContentTitle(notificationViewData.getTitle())
                .setContentText(notificationViewData.getBody())
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .build());
    }
}
