package com.syrovex.soundboard.gcm;

import org.parceler.Parcel;

/**
 * What a push message is about, parsed from its "notification" entry. Parceler wraps it into the
 * intent that a tap on its system notification starts.
 */
@Parcel
public class NotificationObject {
    int id;
    NotificationType type;
    boolean silent;
    boolean fromForeground;

    public int getId() {
        return id;
    }

    public NotificationType getType() {
        return type;
    }

    public void setType(NotificationType type) {
        this.type = type;
    }

    public boolean isSilent() {
        return silent;
    }

    public boolean isFromForeground() {
        return fromForeground;
    }
}
