package com.raltavo.entertainment.freeringtone;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.util.Patterns;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Helpers of the app's screens: text checks, the network state, stream reading and logging.
 */
public class AppHelper {
    private static final String TAG = "AppHelper";

    public static boolean isEmpty(String text) {
        // Blank text counts as empty: null, "" and "  " all give true.
        return text == null || text.trim().isEmpty();
    }

    public static boolean isValidEmail(String email) {
        // Matched after trimming, so surrounding spaces are allowed.
        return !isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
    }

    /** True when a network is connected; otherwise, if notify is set, tells the user. */
    public static boolean checkConnection(Context context, boolean notify) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No ConnectivityManager or no active network counts as offline.
        NetworkInfo network = cm == null ? null : cm.getActiveNetworkInfo();
        boolean connected = network != null && network.isConnected();
        if (!connected && notify) {
            Toast.makeText(context, R.string.msg_toast_connect_network, Toast.LENGTH_SHORT).show();
        }
        return connected;
    }

    /** Reads the whole stream as UTF-8 text and closes it. */
    public static String readStream(InputStream is) throws IOException {
        // The try closes the stream given, also when reading fails.
        try (InputStream in = is) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // read() returns -1 at the end of the stream, which stops the loop.
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            // Decoded once at the end, so a multi-byte character split across two reads is still
            // decoded whole.
            return out.toString(StandardCharsets.UTF_8.name());
        }
    }

    /** Posts JSON to the url; true when the server accepted it. Runs on the calling thread. */
    public static boolean postJson(String url, String json) {
        Request request = new Request.Builder()
                .url(url)
                .post(RequestBody.create(json, MediaType.get("application/json; charset=utf-8")))
                .build();
        // The try closes the response; only its status is read. A new OkHttpClient is built for
        // each call.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return response.isSuccessful();
        } catch (Exception e) {
            logException(e);
            return false;
        }
    }

    public static void logException(Throwable e) {
        Log.w(TAG, e);
    }

    public static void log(Exception e) {
        logException(e);
    }

    /** The body of a GET of the url, null when the server did not answer 2xx. Runs on the calling thread. */
    public static String getText(String url) {
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            // The body is read inside the try, before the response is closed.
            return response.isSuccessful() && response.body() != null ? response.body().string() : null;
        } catch (Exception e) {
            logException(e);
            return null;
        }
    }

    /** The day of an open, as the app compares days ("2026-12-13"). */
    public static final java.text.SimpleDateFormat DAY_FORMAT = new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US);
    /** Set once the footer part of the tutorial must stay hidden. */
    public static boolean hideFooterTutorial;
    /** How many times the main screen checked for a loaded ad. */
    public static int adCheckCount;

    public static void logException(Throwable e, String... messages) {
        // Only the first message is logged; with none the message is empty.
        Log.w(TAG, messages.length > 0 ? messages[0] : "", e);
    }

    public static void log(String message) {
        Log.d(TAG, message);
    }

    public static void log(Exception e, String message) {
        Log.w(TAG, message, e);
    }

    public static void logError(Exception e) {
        logException(e);
    }

    public static boolean isBlank(String text) {
        return isEmpty(text);
    }

    public static boolean checkNetwork(Context context, boolean notify) {
        return checkConnection(context, notify);
    }

    /** Opens the store page of an app package. */
    public static void openPlayStore(Context context, String packageName) {
        // Spaces around the package name are removed before the link is opened.
        exitdialog.lib.core.ExitDialogs.openLink(context, packageName.trim());
    }

    /** Keeps the day and hour of this use of the app, counted per day in the settings. */
    public static void collectUserBehavior(Context context) {
        AppPrefs prefs = AppPrefs.getInstance();
        // One counter per day, keyed by the yyyy-MM-dd day; the first use of a day stores 1.
        String key = "behavior_" + DAY_FORMAT.format(new java.util.Date());
        prefs.put(key, prefs.getInt(key, 0) + 1);
        // Only the hour of the latest use is kept, 0 to 23.
        prefs.put("behavior_last_hour", java.util.Calendar.getInstance().get(java.util.Calendar.HOUR_OF_DAY));
    }

    /** Schedules again the jobs that show the kept notifies (they are lost on a reinstall or an update). */
    public static void rescheduleAlarms(Context context) {
        NotifyHelper.startServiceJob(context);
        NotifyHelper.loadNotifies(context);
    }

    public static android.graphics.Typeface getActiveTypeface(Context context) {
        // The active tab text is the app typeface in bold, the inactive one the plain typeface.
        return android.graphics.Typeface.create(com.raltavo.entertainment.commons.AppUtils.getTypeface(context), android.graphics.Typeface.BOLD);
    }

    public static android.graphics.Typeface getInactiveTypeface(Context context) {
        return com.raltavo.entertainment.commons.AppUtils.getTypeface(context);
    }

    /** True when an interstitial is loaded; counts the check when asked to. */
    public static boolean checkAdLoaded(Context context, boolean count) {
        // The count rises on each counted check, whether or not an ad is loaded.
        if (count) adCheckCount++;
        return isAdAvailable(context);
    }

    public static boolean isAdAvailable(Context context) {
        // The context is not used; the answer comes from AdManager.
        return AdManager.getInstance().isInterstitialReady();
    }
}
