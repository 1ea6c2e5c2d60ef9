package com.syrovex.soundboard.gcm;

/**
 * The title and body that a system notification shows.
 */
public class NotificationViewData {
    private String title;
    private String body;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }
}
