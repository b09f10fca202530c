package com.raltavo.entertainment.freeringtone;

import android.content.Context;

import com.raltavo.entertainment.commons.model.Ringtone;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * The state of the screens of one run: the open tab, the list spacing, the ringtones kept on the
 * device (the cache of downloads), the favorites, the downloads still to finish, and the search
 * keys of the fixed lists.
 */
public class AppConstants {
    public static final String KEY_NEW_RINGTONES = "topnew";
    public static final String KEY_TOP_DOWNLOADS = "topdown";
    public static final String KEY_TOP_WORLDWIDE = "topworld";

    static final String CACHE_KEY = "ringtone_cache_data";
    static final String FAVORITE_KEY = "ringtone_favorite_data";

    /**
     * Empty while no tab is open; reset() sets it back.
     */
    public static String currentFragmentKey = "";
    public static int itemSpacingPx;

    /**
     * Shared by the screens of one run and not stored; release() empties it.
     */
    private static final List<Ringtone> pendingDownloads = new ArrayList<>();

    /** A new day began: the counts kept per day start again. */
    public static void onNewDay() {
        AppPrefs.getInstance().put("ad_view_count", 0);
        // Putting null removes the key.
        AppPrefs.getInstance().put("unlocked_today", null);
    }

    /** The main screen closes: the tab state of this run is dropped. */
    public static void reset() {
        currentFragmentKey = "";
    }

    /** The main screen is gone: the lists of this run are dropped. */
    public static void release() {
        pendingDownloads.clear();
    }

    public static List<Ringtone> getPendingDownloads() {
        // The live list, not a copy: changes by callers change the shared state.
        return pendingDownloads;
    }

    /** The ringtones kept on the device, in the order they were downloaded. */
    public static List<Ringtone> getCachedRingtones() {
        return read(CACHE_KEY);
    }

    /**
     * The context is not used; the favorites come from the settings.
     */
    public static List<Ringtone> getFavorites(Context context) {
        return read(FAVORITE_KEY);
    }

    /** The ids of the favorite wallpapers. */
    public static List<String> getFavoriteIds(Context context) {
        List<String> ids = new ArrayList<>();
        for (com.raltavo.entertainment.commons.model.Wallpaper w : RingtoneRepository.getFavorites(context)) ids.add(w.id());
        return ids;
    }

    /** The wallpapers downloaded to the device (offline), in the order they were downloaded. */
    public static List<com.raltavo.entertainment.commons.model.Wallpaper> getSavedWallpapers(Context context) {
        String json = AppPrefs.getInstance().getOptionalString(SAVED_WALLPAPERS_KEY);
        List<com.raltavo.entertainment.commons.model.Wallpaper> items = new ArrayList<>();
        // Nothing saved gives an empty list; the stored JSON is an array of wallpapers.
        if (json != null) items.addAll(java.util.Arrays.asList(ConfigKeys.getGson().fromJson(json, com.raltavo.entertainment.commons.model.Wallpaper[].class)));
        return items;
    }

    static final String SAVED_WALLPAPERS_KEY = "wallpaper_saved_data";

    static List<Ringtone> read(String key) {
        List<Ringtone> items = new ArrayList<>();
        // The settings keep a set of JSON texts, one per ringtone, with no order of their own.
        Set<String> set = AppPrefs.getInstance().getStringSet(key);
        for (String json : set) {
            try {
                Ringtone item = ConfigKeys.getGson().fromJson(json, Ringtone.class);
                // An entry that fails to parse is logged and left out; the others still load.
                if (item != null) items.add(item);
            } catch (RuntimeException e) {
                AppHelper.logException(e);
            }
        }
        // Sorted by index, since the set has no order; a missing index counts as 0. The sort is
        // stable, so equal indexes keep the order they were read in.
        java.util.Collections.sort(items, (a, b) -> Integer.compare(a.getIndex() == null ? 0 : a.getIndex(), b.getIndex() == null ? 0 : b.getIndex()));
        return items;
    }
}
