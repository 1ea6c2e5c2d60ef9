/*
 * Static helpers that query device state: whether airplane mode is on, read from the global
 * settings table, and whether a given service class is among the running services.
 */
package com.syrovex.soundboard.api.util;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.syrovex.soundboard.App_;

public class Utils {

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static boolean isAirplaneModeOn(Context context) {
        // The setting is read as 0 when absent, and any nonzero value counts as on.
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
    }

    public static boolean isServiceRunning(Class<?> serviceClass) {
        boolean isRunning = false;
        ActivityManager manager = (ActivityManager) App_.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null) {
            // Matches on fully qualified class names. Returns false when the ActivityManager is
            // unavailable or no entry matches; on newer Android releases getRunningServices lists
            // only the caller's own services.
            for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
                if (serviceClass.getName().equals(service.service.getClassName())) {
                    isRunning = true;
                    break;
                }
            }
        }
        return isRunning;
    }

}
