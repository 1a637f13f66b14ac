package com.util;

import android.util.Log;

/**
 * Short-hand error log. The tag is the simple name of the calling class.
 */
public class _log {

    public static void e(String msg) {
        StackTraceElement caller = new Throwable().getStackTrace()[1];
        String className = caller.getClassName();
        Log.e(className.substring(className.lastIndexOf('.') + 1), msg);
    }
}
