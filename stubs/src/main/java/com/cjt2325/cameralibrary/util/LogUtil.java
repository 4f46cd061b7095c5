package com.cjt2325.cameralibrary.util;

import android.util.Log;

/** Stand-in for the CameraLibrary's log helper. */
public class LogUtil {
    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
