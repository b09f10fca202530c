package com.raltavo.entertainment.freeringtone;

import android.content.Context;

import com.raltavo.entertainment.commons.model.Ringtone;

import java.util.List;
import java.util.Set;

/**
 * The ringtones the user keeps, in the settings: favorites, unlocked items, downloads; and the
 * counts of views and of set ringtones that decide when an item shows locked.
 */
public class RingtoneRepository {
    private static final String UNLOCKED_KEY = "ringtone_unlocked_data";
    /**
     * Held in memory only, so it starts at 0 in each process, unlike the set count, which is
     * stored.
     */
    private static int viewCount;

    /** Adds the ringtone to the favorites, or removes it when it is one; true when it is a favorite now. */
    public static boolean toggleFavorite(Context context, Ringtone ringtone) {
        // Decided from the stored favorites before anything changes; true means the ringtone is
        // being added.
        boolean favorite = !AppConstants.getFavorites(context).contains(ringtone);
        Set<String> set = AppPrefs.getInstance().getStringSet(AppConstants.FAVORITE_KEY);
        // A copy is iterated because entries are removed from the set inside the loop. Every
        // stored entry equal to the ringtone goes, duplicates included.
        for (String json : new java.util.ArrayList<>(set)) {
            Ringtone kept = ConfigKeys.getGson().fromJson(json, Ringtone.class);
            if (ringtone.equals(kept)) set.remove(json);
        }
        ringtone.favorite(favorite);
        // The stored copy is numbered after the rest, e.g. index 4 when three favorites remain
        // after the removal.
        if (favorite) set.add(ringtone.clone().setIndex(set.size() + 1).toString());
        AppPrefs.getInstance().putStringSet(AppConstants.FAVORITE_KEY, set);
        return favorite;
    }

    public static List<Ringtone> getUnlocked(Context context) {
        return AppConstants.read(UNLOCKED_KEY);
    }

    public static void addUnlocked(Context context, Ringtone ringtone) {
        // A ringtone that is already unlocked is not stored twice.
        if (getUnlocked(context).contains(ringtone)) return;
        Set<String> set = AppPrefs.getInstance().getStringSet(UNLOCKED_KEY);
        // Numbered after the stored entries, e.g. index 3 when two are stored.
        set.add(ringtone.clone().setIndex(set.size() + 1).toString());
        AppPrefs.getInstance().putStringSet(UNLOCKED_KEY, set);
    }

    /** The detail screen showed one more ringtone. */
    public static void increaseViewCount() {
        viewCount++;
    }

    public static int getViewCount() {
        return viewCount;
    }

    public static void resetViewCount() {
        viewCount = 0;
    }

    /** One more ringtone was set; the total is kept. */
    public static void increaseSetCount() {
        // Stored in the settings, so the total survives restarts; it starts from 0.
        AppPrefs.getInstance().put("ringtone_set_count", AppPrefs.getInstance().getInt("ringtone_set_count", 0) + 1);
    }

    /** The downloads changed: the list of the downloads still to finish drops those now kept. */
    public static void reloadDownloads() {
        // Removes, by equals, every pending entry that is among the cached ringtones.
        AppConstants.getPendingDownloads().removeAll(AppConstants.getCachedRingtones());
    }

    /** Drops the pending downloads whose file is on the device by now. */
    public static void checkPending() {
        reloadDownloads();
    }

    // The wallpapers the user keeps ----------------------------------------------------------
    private static final String WALL_FAVORITE_KEY = "wallpaper_favorite_data";
    /**
     * Null until the first getFavorites, then loaded once and held.
     */
    private static List<com.raltavo.entertainment.commons.model.Wallpaper> wallFavorites;
    /** The picture last fetched into the cache (null once a wallpaper was downloaded). */
    public static java.io.File cachedFile;

    /** The favorite wallpapers: the list itself, which the caller changes; saveFavorites keeps it. */
    public static synchronized List<com.raltavo.entertainment.commons.model.Wallpaper> getFavorites(Context context) {
        if (wallFavorites == null) {
            wallFavorites = new java.util.ArrayList<>();
            String json = AppPrefs.getInstance().getOptionalString(WALL_FAVORITE_KEY);
            // With nothing stored, the list stays empty.
            if (json != null) wallFavorites.addAll(java.util.Arrays.asList(
                    ConfigKeys.getGson().fromJson(json, com.raltavo.entertainment.commons.model.Wallpaper[].class)));
        }
        return wallFavorites;
    }

    public static synchronized int getFavoriteCount() {
        // Before the first getFavorites this gives 0, even when favorites are stored.
        return wallFavorites == null ? 0 : wallFavorites.size();
    }

    public static synchronized void saveFavorites(Context context) {
        // Nothing is written when the favorites were never loaded, but the listeners are still
        // told.
        if (wallFavorites != null) AppPrefs.getInstance().put(WALL_FAVORITE_KEY, ConfigKeys.getGson().toJson(wallFavorites));
        notifyChanged();
    }

    /** Tells the open lists that the favorites changed. */
    public static void notifyChanged() {
        // Each listener gets the list itself, which is null when it was never loaded.
        for (RingtoneListener l : ListenerRegistry.getListeners()) l.onEvent(new RingtoneEvent<>("UpdateFavorite", wallFavorites));
    }

    /** The picture at the url, fetched into the app's cache (kept there); null when it cannot be had. On the calling thread. */
    public static java.io.File getCachedFile(Context context, String url, String fileName) {
        // Every character other than a letter, digit, '.', '_' or '-' becomes '_', e.g. "a
        // b/c.jpg" gives "a_b_c.jpg", so the name stays a single file in the cache folder.
        java.io.File file = new java.io.File(context.getCacheDir(), fileName.replaceAll("[^A-Za-z0-9._-]", "_"));
        // An empty file counts as missing and is fetched again.
        if (!file.isFile() || file.length() == 0) {
            if (!fetch(url, file)) return null;
        }
        cachedFile = file;
        return file;
    }

    /** The small picture at the url, kept in the app's cache to be shared. */
    public static java.io.File saveThumbnail(Context context, String url, ImageSize size) {
        // The name is the size's name in lower case, '_', then the url's part after its last '/'.
        return getCachedFile(context, url, size.name().toLowerCase() + "_" + url.substring(url.lastIndexOf('/') + 1));
    }

    /** Downloads the wallpaper's picture into the app's pictures folder; true when it is there. */
    public static boolean saveWallpaper(com.raltavo.entertainment.commons.model.Wallpaper wallpaper, Context context) {
        java.io.File dir = context.getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES);
        // Fails when no external folder is given or the folder cannot be made.
        if (dir == null || (!dir.isDirectory() && !dir.mkdirs())) return false;
        String url = ApiClient2.getInstance().getEndpoints().wallpaperUrl(wallpaper.url()).build();
        // Named from the id, with characters replaced as in getCachedFile, plus ".jpg".
        if (!fetch(url, new java.io.File(dir, wallpaper.id().replaceAll("[^A-Za-z0-9._-]", "_") + ".jpg"))) return false;
        // Reading, changing and writing the saved list happen under the class lock, the same one
        // the synchronized methods take.
        synchronized (RingtoneRepository.class) {
            List<com.raltavo.entertainment.commons.model.Wallpaper> saved = AppConstants.getSavedWallpapers(context);
            // Any earlier equal entry is dropped, so the wallpaper is listed once, at the end.
            saved.remove(wallpaper);
            // A copy made through JSON is stored marked offline; the wallpaper passed in is not
            // changed.
            saved.add(ConfigKeys.getGson().fromJson(ConfigKeys.getGson().toJson(wallpaper), com.raltavo.entertainment.commons.model.Wallpaper.class).isOnline(false));
            AppPrefs.getInstance().put(AppConstants.SAVED_WALLPAPERS_KEY, ConfigKeys.getGson().toJson(saved));
        }
        return true;
    }

    private static boolean fetch(String url, java.io.File dst) {
        okhttp3.Request request = new okhttp3.Request.Builder().url(url).build();
        try (okhttp3.Response response = new okhttp3.OkHttpClient().newCall(request).execute()) {
            // A failed status or a missing body writes no file.
            if (!response.isSuccessful() || response.body() == null) return false;
            try (java.io.InputStream in = response.body().byteStream();
                 java.io.OutputStream out = new java.io.FileOutputStream(dst)) {
                byte[] buffer = new byte[8192];
                // Copies until read returns -1 at the end of the stream.
                for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            }
            return true;
        } catch (Exception e) {
            AppHelper.logException(e, "fetch");
            // Deletes a partly written file, so getCachedFile does not take it for a complete one
            // later.
            dst.delete();
            return false;
        }
    }
}
