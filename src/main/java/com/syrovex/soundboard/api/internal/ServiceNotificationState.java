/*
 * Lists four service states, each with the same fixed title and a status text. getText gives
 * CONNECTING, DISCONNECTED and NOT_RUNNING their own messages.
 */
package com.syrovex.soundboard.api.internal;

public enum ServiceNotificationState {
    IDLE, CONNECTING, DISCONNECTED, NOT_RUNNING;

    public String getTitle() {
        return "Social Arise";
    }

    public String getText() {
        String response;
        switch (this) {
            case CONNECTING:
                response = "Established...";
                break;
            case DISCONNECTED:
                response = "Connection failed. App will try again.";
                break;
            case NOT_RUNNING:
                response = "Social Arise is not running";
                break;
            // IDLE reaches this branch and reports the running text.
            default:
                response = "Social Arise is running";
                break;
        }
        return response;
    }
}
