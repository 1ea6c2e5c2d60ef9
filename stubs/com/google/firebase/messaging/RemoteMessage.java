/*
 * Stand-in for the Firebase Cloud Messaging class of the same name: FCM can't be had here.
 * Only the members the app calls; a plain class so Gson can fill it from JSON.
 */
package com.google.firebase.messaging;

import java.util.Collections;
import java.util.Map;

/** A push message: a data map and an optional notification. */
public class RemoteMessage {

    private Map<String, String> data;
    private Notification notification;

    /** Builds a message carrying the given data (used by the launcher and tests). */
    public RemoteMessage(Map<String, String> data) {
        this.data = data;
    }

    /** Returns the data payload, never null. */
    public Map<String, String> getData() {
        return data != null ? data : Collections.<String, String>emptyMap();
    }

    /** Returns the notification payload, or null if there is none. */
    public Notification getNotification() {
        return notification;
    }

    /** The notification part of a message. */
    public static class Notification {

        private String title;
        private String body;

        /** Returns the notification title. */
        public String getTitle() {
            return title;
        }

        /** Returns the notification body. */
        public String getBody() {
            return body;
        }
    }
}
