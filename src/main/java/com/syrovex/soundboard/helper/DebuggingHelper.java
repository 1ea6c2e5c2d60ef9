/*
 * Serialises any object with a new Gson and logs it at debug level. getDumpObjectString gives the
 * same JSON without logging.
 */
package com.syrovex.soundboard.helper;

import android.util.Log;

import com.google.gson.Gson;

/**
 * Writes objects to the debug log as JSON.
 */
public class DebuggingHelper {

    private static final String TAG = DebuggingHelper.class.getSimpleName();

    public static String getDumpObjectString(Object object) {
        return new Gson().toJson(object);
    }

    public static void dumpObject(Object object) {
        Log.d(TAG, "dumpObject: " + getDumpObjectString(object));
    }
}
