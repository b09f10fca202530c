package badge.core.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The count on the launcher icon's badge: applyCount sets it (one per unread notify), update
 * clears it once the user opened what was sent. Launchers read it through the broadcast below.
 */
public class BadgeHelper {
    private static final String PREFS = "badge_count";
    private static final String ACTION = "android.intent.action.BADGE_COUNT_UPDATE";

    public static void applyCount(Context context, int count) {
        // The count is stored first, so getCount reports the last value even when no launcher
        // handles the broadcast.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putInt("count", count).apply();
        android.content.Intent intent = new android.content.Intent(ACTION);
        intent.putExtra("badge_count", count);
        intent.putExtra("badge_count_package_name", context.getPackageName());
        // This is an implicit broadcast, so a launcher with no receiver for it shows nothing.
        context.sendBroadcast(intent);
    }

    public static int getCount(Context context) {
        // This returns 0 until applyCount has run.
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt("count", 0);
    }

    /** The user opened a sent notify: the badge is cleared. */
    public static void update(Context context) {
        applyCount(context, 0);
    }
}
