package com.raltavo.entertainment.commons;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

/**
 * Shared helpers of the commons package: logging, the app font and the bottom bar state.
 */
public class AppUtils {
    private static final String TAG = "Commons";

    /** Set by BottomBehavior while the bottom bar is scrolled out of sight. */
    public static boolean bottomBarHidden;

    private static Typeface typeface;

    public static void log(String message) {
        Log.i(TAG, message);
    }

    public static void logDebug(String message) {
        Log.d(TAG, message);
    }

    public static void logError(Throwable e) {
        Log.e(TAG, String.valueOf(e.getMessage()), e);
    }

    public static void logException(Throwable e) {
        Log.w(TAG, e);
    }

    /** The app's text font, created once. */
    public static Typeface getTypeface(Context context) {
        if (typeface == null) typeface = Typeface.create("sans-serif", Typeface.NORMAL);
        return typeface;
    }
}
