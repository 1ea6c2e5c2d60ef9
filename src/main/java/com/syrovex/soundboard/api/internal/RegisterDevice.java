/*
 * Holds a description of the device, built at construction: the app package name, the values read
 * from DeviceInfo, fixed platform and lib strings, and an optional token. Both constructors gather
 * the same data; only the second sets token, so the no-argument form leaves it null.
 */
package com.syrovex.soundboard.api.internal;

import com.syrovex.soundboard.App_;
import com.syrovex.soundboard.api.util.DeviceInfo;

public class RegisterDevice {
    private String udid;
    private String tz;
    private String country;
    private String device;
    private String carrier;
    private String locale;
    private String osVersion;
    private String resolution;
    /**
     * Fixed values, the same for every instance.
     */
    private String platform = "1";
    private String lib = "3.0.0";
    private String packageName;
    private String token;

    public RegisterDevice() {
        packageName = App_.getInstance().getPackageName();

        this.udid = DeviceInfo.getUDID();
        this.tz = DeviceInfo.getTz();
        this.carrier = DeviceInfo.getCarrier();
        this.osVersion = DeviceInfo.getOSVersion();
        this.device = DeviceInfo.getDevice();
        this.resolution = DeviceInfo.getResolution();
        this.locale = DeviceInfo.getLocale();
        // country is filled from DeviceInfo.getMCC, not derived from the locale.
        this.country = DeviceInfo.getMCC();
    }

    public RegisterDevice(String token) {
        this.token = token;

        packageName = App_.getInstance().getPackageName();

        this.udid = DeviceInfo.getUDID();
        this.tz = DeviceInfo.getTz();
        this.carrier = DeviceInfo.getCarrier();
        this.osVersion = DeviceInfo.getOSVersion();
        this.device = DeviceInfo.getDevice();
        this.resolution = DeviceInfo.getResolution();
        this.locale = DeviceInfo.getLocale();
        this.country = DeviceInfo.getMCC();
    }

}
