/*
 * Forwards each call to android.util.Log. printStackTrace logs at error level, tagged with the
 * exception's simple class name.
 */
package com.pririra.util;

/**
 * The app's log, over android.util.Log.
 */
public class Log {

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        android.util.Log.i(tag, msg);
    }

    public static void printStackTrace(Throwable e) {
        // String.valueOf turns a null message into the text "null".
        android.util.Log.e(e.getClass().getSimpleName(), String.valueOf(e.getMessage()), e);
    }
}
