/*
 * Static readers of device properties for the device payloads: model, OS release, default locale
 * and time zone, screen size, and network operator data from the TelephonyManager. Those that use
 * resources, settings or system services go through App_.getInstance(), so they need App_.onCreate
 * to have run first.
 */
package com.syrovex.soundboard.api.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.syrovex.soundboard.App_;

import java.util.Locale;
import java.util.TimeZone;

/**
 * What the device payloads tell of this device, read from the running app's context.
 */
public class DeviceInfo {

    /**
     * Reads ANDROID_ID from the secure settings through the running app's content resolver.
     */
    public static String getUDID() {
        return Settings.Secure.getString(App_.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getTz() {
        return TimeZone.getDefault().getID();
    }

    /**
     * The mobile country code: the first three digits of the network operator, "" without one.
     */
    public static String getMCC() {
        String operator = getTelephonyManager().getNetworkOperator();
        return operator != null && operator.length() >= 3 ? operator.substring(0, 3) : "";
    }

    public static String getDevice() {
        return Build.MODEL;
    }

    public static String getCarrier() {
        return getTelephonyManager().getNetworkOperatorName();
    }

    public static String getLocale() {
        return Locale.getDefault().toString();
    }

    public static String getOSVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * Gives the pixel size of the current display metrics, width first: 1080 by 1920 gives
     * "1080x1920".
     */
    public static String getResolution() {
        DisplayMetrics metrics = App_.getInstance().getResources().getDisplayMetrics();
        return metrics.widthPixels + "x" + metrics.heightPixels;
    }

    /**
     * Shared by getMCC and getCarrier. The cast holds because TELEPHONY_SERVICE yields a
     * TelephonyManager.
     */
    private static TelephonyManager getTelephonyManager() {
        return (TelephonyManager) App_.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
    }
}
