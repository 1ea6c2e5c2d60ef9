package com.syrovex.soundboard.gcm;

/**
 * The kinds of push message; a message's "type" names one of these constants.
 */
public enum NotificationType {
    GENERAL("general"),
    NEW_SOUNDS("new_sounds");

    private final String value;

    NotificationType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
