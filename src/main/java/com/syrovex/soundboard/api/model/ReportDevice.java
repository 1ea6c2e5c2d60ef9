/*
 * Adds a NotificationObject to the device data; the implicit no-argument super constructor gathers
 * the device info and leaves token null.
 */
package com.syrovex.soundboard.api.model;

import com.syrovex.soundboard.api.internal.RegisterDevice;
import com.syrovex.soundboard.gcm.NotificationObject;

public class ReportDevice extends RegisterDevice {
    NotificationObject notificationObject;

    public ReportDevice(NotificationObject notificationObject) {
        this.notificationObject = notificationObject;
    }
}
