/*
 * Keeps a process-wide clock corrected by a network time server, plus static helpers that turn a
 * Date into day, hour and weekday numbers. getInstance creates the single instance and starts one
 * background forceRefresh. forceRefresh checks connectivity through the stored Context and records
 * the server time from an AppLovinAdUnit client. Time reads then add the elapsed time since that
 * sync, falling back to the device clock until one succeeds.
 */
package app.network;

import metrics.TpLogger;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.SystemClock;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class NtpTimeSync {

    private static final TpLogger logger = new TpLogger(NtpTimeSync.class.getSimpleName());
    /**
     * SimpleDateFormat is not thread-safe, so each shared instance is used only while holding its own lock.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH);
    /**
     * Same locking rule as dateFormat; H gives hour 0 to 23 without padding, so nine in the
     * morning parses to 9.
     */
    private static final SimpleDateFormat hourFormat = new SimpleDateFormat("H", Locale.ENGLISH);
    /**
     * Unpadded hour followed by two-digit minutes, so 9:05 becomes 905 and 14:30 becomes 1430 once
     * parsed as an int.
     */
    private static final SimpleDateFormat hourMinuteFormat = new SimpleDateFormat("Hmm", Locale.ENGLISH);
    private static final SimpleDateFormat weekdayFormat = new SimpleDateFormat("EEEE", Locale.ENGLISH);
    private static NtpTimeSync instance;
    private final long timeoutMillis;
    private final String ntpServer;
    private Context context;

    /** Cached NTP time, elapsed since last sync */
    private boolean synced;
    private long ntpTime;
    /**
     * Compared with SystemClock.elapsedRealtime() in getElapsedSinceSync, so it must be on that
     * same clock.
     */
    private long elapsedAtSync;
    private long roundTripDelay;

    private NtpTimeSync(String server, long timeoutMillis) {
        logger.infoText("Creating NtpTrustedTime using " + server);
        this.ntpServer = server;
        this.timeoutMillis = timeoutMillis;
    }

    /**
     * Both times are moved to 01:00 on their own day in the default zone before subtracting, so
     * the result counts calendar days regardless of order. A DST shift makes the gap 23 or 25
     * hours; the gap is rounded to the nearest whole day, so a 23-hour gap gives 1.
     */
    public static long daysBetween(long d1, long d2) {
        Calendar c1 = Calendar.getInstance(Locale.ENGLISH);
        c1.setTimeInMillis(d1);
        c1.set(Calendar.HOUR_OF_DAY, 1);
        c1.set(Calendar.MINUTE, 0);
        c1.set(Calendar.SECOND, 0);
        c1.set(Calendar.MILLISECOND, 0);

        Calendar c2 = Calendar.getInstance(Locale.ENGLISH);
        c2.setTimeInMillis(d2);
        c2.set(Calendar.HOUR_OF_DAY, 1);
        c2.set(Calendar.MINUTE, 0);
        c2.set(Calendar.SECOND, 0);
        c2.set(Calendar.MILLISECOND, 0);
        long difference = c2.getTimeInMillis()
                - c1.getTimeInMillis();
        long absDifference = Math.abs(difference);
        return Math.round(absDifference / (double) TimeUnit.DAYS.toMillis(1));
    }

    private void startInitialRefresh() {
        logger.infoText("firstConnectToServer");

        // The first refresh runs off the caller's thread so getInstance returns at once; until it
        // finishes, time reads fall back to the device clock.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                forceRefresh();
            }
        });
        thread.start();
    }

    public static String formatWeekday(Date date) {
        synchronized (weekdayFormat) { return weekdayFormat.format(date); }
    }

    // Monday(0)..Sunday(6)
    public static int getWeekdayIndex(Date date) {
        // DAY_OF_WEEK runs from Sunday=1 to Saturday=7, so subtracting 2 maps Monday to 0 and
        // Saturday to 5, and Sunday is special-cased to 6.
        Calendar cal = Calendar.getInstance(Locale.ENGLISH);
        cal.setTime(date);
        int ret = cal.get(Calendar.DAY_OF_WEEK);
        if (ret == Calendar.SUNDAY)
            return 6;
        return ret - 2;
    }

    public static int formatHour(Date date) {
        synchronized (hourFormat) { return Integer.valueOf(hourFormat.format(date)); }
    }

    public static int formatHourMinute(Date date) {
        synchronized (hourMinuteFormat) { return Integer.valueOf(hourMinuteFormat.format(date)); }
    }

    public static int formatDate(Date date) {
        // yyyyMMdd parsed as an int yields year*10000 + month*100 + day, which sorts in the same
        // order as the dates.
        synchronized (dateFormat) { return Integer.valueOf(dateFormat.format(date)); }
    }

    /**
     * Synchronized so concurrent first calls create one instance and start one refresh thread;
     * later calls only replace the Context, and only with a non-null one.
     */
    public synchronized static NtpTimeSync getInstance(Context context) {
        boolean needFirstTimeSync = false;

        if (instance == null) {
            instance = new NtpTimeSync("time.google.com", 3000);
            needFirstTimeSync = true;
        }
        if (context != null) instance.context = context;
        if (needFirstTimeSync) {
            instance.startInitialRefresh();
        }
        return instance;
    }

    /**
     * Treats the active network as usable only if it has Wi-Fi, cellular or VPN transport; other
     * transports such as Ethernet give false.
     */
    private static boolean isNetworkAvailable(Context context) {
        ConnectivityManager conn = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conn != null) {
            // Check Wifi, cellular, VPN
            boolean haveConnectedWifi = false;
            boolean haveConnectedMobile = false;
            NetworkCapabilities networkCapabilities = conn.getNetworkCapabilities(conn.getActiveNetwork());
            if (networkCapabilities != null) {
                haveConnectedWifi = networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
                haveConnectedMobile = networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                                       || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN);
                return haveConnectedWifi || haveConnectedMobile;
            }
            // Reached only when capabilities are null, with both flags still false, so this
            // returns false.
            return haveConnectedWifi && haveConnectedMobile;
        }
        return false;
    }

    public static long now() {
        if (instance != null) {
            // Even with an instance, this falls back to the device clock until a refresh has
            // succeeded.
            return instance.currentTimeMillis2();
        }
        return System.currentTimeMillis();
    }

    /**
     * Returns the {@code currentTimeMillis()} value synchronized with NTP, or
     * {@code System.currentTimeMillis()} if this device is not synchronized.
     */
    public long currentTimeMillis2() {
        if (!synced) {
            logger.infoText("Error: get currentTimeMillis()");
            return System.currentTimeMillis();
        }
        // Example: ntpTime 1,000,000 plus 5,000 ms of elapsed realtime since the reference gives
        // 1,005,000; elapsedRealtime is unaffected by changes to the wall clock.
        return ntpTime + getElapsedSinceSync();
    }

    /**
     * Returns false for an empty server name, no connectivity, a failed request or any exception,
     * leaving earlier values unchanged; a success overwrites all of them.
     */
    public boolean forceRefresh() {
        logger.infoText("forceRefresh.....");
        if (TextUtils.isEmpty(ntpServer)) {
            return false;
        }
        try {
            if (!isNetworkAvailable(context)) {
                logger.infoText("forceRefresh: no connectivity");
                return false;
            }

            final AppLovinAdUnit client = new AppLovinAdUnit();
            if (client.requestTime(ntpServer, (int) timeoutMillis)) {
                synced = true;
                ntpTime = client.getNtpTime();
                elapsedAtSync = client.getNtpTimeReference();
                roundTripDelay = client.getRoundTripTime() / 2;
                return true;
            }
        } catch (Exception e) {
            logger.errorText("Error forceRefresh", e);
        }
        return false;
    }

    public long getElapsedSinceSync() {
        // Zero before the first successful sync.
        return synced ? SystemClock.elapsedRealtime() - elapsedAtSync : 0;
    }

    public boolean isSynced() {
        return synced;
    }
}
