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
        // A null message is logged as the text "null" instead of failing.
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

    /** The first max items of the list (all of them when it is shorter). */
    public static <T> java.util.List<T> limitList(java.util.List<T> list, int max) {
        // Copies the range, so later changes to the source list do not touch the result; e.g. 10
        // items with max 3 gives items 0 to 2. A max above the size gives all items; a negative
        // max throws IndexOutOfBoundsException.
        return new java.util.ArrayList<>(list.subList(0, Math.min(max, list.size())));
    }

    /**
     * SimpleDateFormat is not thread-safe, so these shared instances must be used from one thread
     * at a time; their locale is fixed when the class loads.
     */
    public static final java.text.SimpleDateFormat TIME_FORMAT = new java.text.SimpleDateFormat("HH:mm", java.util.Locale.getDefault());
    public static final java.text.SimpleDateFormat DATE_FORMAT = new java.text.SimpleDateFormat("EEE, MMM d", java.util.Locale.getDefault());

    /** The bottom bar shows again (a new screen starts with it in sight). */
    public static void refreshState() {
        bottomBarHidden = false;
    }

    public static void logError(String tag, Throwable e) {
        Log.e(tag, String.valueOf(e.getMessage()), e);
    }

    public static void logException(Throwable e, String... messages) {
        // The first message is the tag and the second the log text; with none, the commons tag and
        // an empty text are used.
        Log.w(messages.length > 0 ? messages[0] : TAG, messages.length > 1 ? messages[1] : "", e);
    }

    public static boolean isNetworkAvailable(Context context) {
        return com.raltavo.entertainment.freeringtone.AppHelper.checkConnection(context, false);
    }

    /**
     * The file of the ringtone in the app's folder of that kind ("Ringtones", "Alarms", ...): a local
     * ringtone's own file, else the online one downloaded there (on the calling thread). null when
     * it cannot be written or downloaded.
     */
    public static java.io.File createRingtoneFile(Context context, com.raltavo.entertainment.commons.model.Ringtone ringtone, String folder, String type) {
        // A local ringtone whose file still exists is used in place, without copying.
        if (!ringtone.isOnline() && ringtone.getFile() != null && new java.io.File(ringtone.getFile()).isFile())
            return new java.io.File(ringtone.getFile());
        java.io.File dir = context.getExternalFilesDir(folder);
        // null when external storage is unavailable or the folder cannot be created.
        if (dir == null || (!dir.isDirectory() && !dir.mkdirs())) return null;
        // Keeps only letters, digits, spaces, underscores and hyphens; e.g. "Rock & Roll!" becomes
        // "Rock  Roll", and a name of symbols only falls back to the id.
        String name = ringtone.name().replaceAll("[^A-Za-z0-9 _-]", "").trim();
        java.io.File dst = new java.io.File(dir, (name.isEmpty() ? ringtone.id() : name) + "_" + type + ".mp3");
        // A non-empty file from an earlier download is reused; an empty one is downloaded again.
        if (dst.isFile() && dst.length() > 0) return dst;
        okhttp3.Request request = new okhttp3.Request.Builder().url(ringtone.getUrl()).build();
        // A blocking call: on the main thread Android throws NetworkOnMainThreadException.
        try (okhttp3.Response response = new okhttp3.OkHttpClient().newCall(request).execute()) {
            if (!response.isSuccessful() || response.body() == null) return null;
            try (java.io.InputStream in = response.body().byteStream();
                 java.io.OutputStream out = new java.io.FileOutputStream(dst)) {
                byte[] buffer = new byte[8192];
                // Stops at end of stream, where read returns -1.
                for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            }
            return dst;
        } catch (Exception e) {
            logException(e, TAG, "createRingtoneFile");
            // Removes a partly written file, so the length check above does not take it for a
            // finished download.
            dst.delete();
            return null;
        }
    }

    public static void logError(Throwable e, String... messages) {
        // Only the first message is used, in place of the exception's message.
        Log.e(TAG, messages.length > 0 ? messages[0] : String.valueOf(e.getMessage()), e);
    }
}
