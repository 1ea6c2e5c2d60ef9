/*
 * Names the actions a sound's menu can offer, from sharing to playing tones.
 */
package com.syrovex.soundboard.model;

public enum ButtonMenuActionEnum {
    SHARE,
    CALL,
    NOTIFICATION,
    ALARM,
    ALL,
    ADD_TO_FAV,
    PLAY_RING_TONE,
    PLAY_NOTIFICATION_TONE,
    PLAY_ALARM_TONE
}
