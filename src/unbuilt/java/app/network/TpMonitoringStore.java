/*
 * Holds metric strings either in an in-memory set or in the preference file's "metric_data" string
 * set. Which one is used is checked on every call by whether the tpmonitoring.keepFile system
 * property equals "true". initialize must run before getInstance returns non-null, and each call
 * replaces the instance.
 */
package app.network;

import metrics.TpLogger;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

public class TpMonitoringStore {

    private static final TpLogger logger = new TpLogger();
    public static TpMonitoringStore instance;
    /**
     * Single calls are locked and insertion order is kept, but iterating this set still needs
     * manual locking on it.
     */
    private final Set<String> pendingMetrics = Collections.synchronizedSet(new LinkedHashSet<>());
    private final SharedPreferences preferences;

    private TpMonitoringStore(Context context, String fileName) {
        preferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    private SharedPreferences.Editor editor() {
        return preferences.edit();
    }

    public static TpMonitoringStore getInstance() {
        return instance;
    }

    public static TpMonitoringStore initialize(Context context) {
        instance = new TpMonitoringStore(context, "tp_monitoring_pref");
        return instance;
    }

    private synchronized void addPending(Set<String> values) {
        try {
            pendingMetrics.addAll(values);
        } catch (Exception ex) {
            logger.error("Exception of putToSet", ex);
        }
    }

    public long putLongIfAbsent(String key, long value) {
        // A stored 0 counts as absent. The passed value is returned even when not written, so with
        // 5 stored, passing 7 returns 7 and leaves 5.
        long oldValue = preferences.getLong(key, 0);
        if (oldValue == 0) {
            editor().putLong(key, value).commit();
        }
        return value;
    }

    public Set<String> getMetrics() {
        if ("true".equals(System.getProperty("tpmonitoring.keepFile", "false"))) {
            Set<String> resut = new HashSet<>();
            if (!pendingMetrics.isEmpty()) {
                resut.addAll(pendingMetrics);
            }
            resut.addAll(preferences.getStringSet("metric_data", new HashSet<String>()));
            return resut;
        } else {
            // Returns the live set itself, so changes by the caller alter the store; the keepFile
            // branch returns a fresh copy instead.
            return pendingMetrics;
        }
    }

    public Set<String> saveMetrics(Set<String> metrics) {
        // Null or empty input writes nothing and just returns a copy of the in-memory set.
        if (metrics != null && metrics.size() > 0) {
            logger.debug("Put metrics to Preferences, size: " + metrics.size());
            if ("true".equals(System.getProperty("tpmonitoring.keepFile", "false"))) {
                // getStringSet's result must not be modified directly, so this and updateMetrics
                // work on a copy of it.
                Set<String> metricPref = new HashSet<String>(preferences.getStringSet("metric_data", new HashSet<String>()));
                metricPref.addAll(metrics);
                putStringSet2("metric_data", metricPref);
                return metricPref;
            } else {
                addPending(metrics);
            }
        }
        return new HashSet<String>(pendingMetrics);
    }

    public TpMonitoringStore putStringSet2(String key, Set<String> value) {
        try {
            // commit writes synchronously; if it throws, the values are kept in memory instead.
            editor().putStringSet(key, value).commit();
        } catch (Exception ex) {
            logger.error("Exception of putStringSet", ex);
            addPending(value);
        }
        return this;
    }

    public TpMonitoringStore updateMetrics(Set<String> removeSet, Set<String> addSet) {
        if ("true".equals(System.getProperty("tpmonitoring.keepFile", "false"))) {
            Set<String> oldSet = new HashSet<String>(preferences.getStringSet("metric_data", new HashSet<String>()));
            oldSet.removeAll(removeSet);
            if (!addSet.isEmpty()) oldSet.addAll(addSet);
            putStringSet2("metric_data", oldSet);

            // In-memory entries are edited only if some exist, so addSet reaches memory only when
            // it already holds something.
            if (!pendingMetrics.isEmpty()) {
                for (String key : removeSet) {
                    pendingMetrics.remove(key);
                }
                if (!addSet.isEmpty()) pendingMetrics.addAll(addSet);
            }
        } else {
            // Removal runs before addition, so a string in both sets ends up present.
            pendingMetrics.removeAll(removeSet);
            if (!addSet.isEmpty()) pendingMetrics.addAll(addSet);
        }
        return this;
    }
}
