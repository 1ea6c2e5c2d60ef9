package com.syrovex.soundboard.gcm;

/**
 * Posted on the app's bus when a push message arrives while a screen is in the foreground.
 */
public class NotificationEvent {
    private final NotificationObject notificationObject;

    public NotificationEvent(NotificationObject notificationObject) {
        this.notificationObject = notificationObject;
    }

    public NotificationObject getNotificationObject() {
        return notificationObject;
    }
}
