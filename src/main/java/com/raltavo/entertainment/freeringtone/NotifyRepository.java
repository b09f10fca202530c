package com.raltavo.entertainment.freeringtone;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.raltavo.entertainment.commons.model.Notify;

import java.util.List;

/**
 * Calls of the ringtone server that the app makes outside its lists: user feedback.
 */
public class NotifyRepository {

    /** Sends the user's feedback with its type tag (e.g. "key_save_alarm_42"); true when accepted. */
    public static boolean sendFeedback(String feedback, String type) {
        JsonObject body = new JsonObject();
        body.addProperty("feedback", feedback);
        body.addProperty("type", type);
        // The server address is joined to the path with nothing between them, so it must end with
        // its own separator.
        return AppHelper.postJson(AppPrefs.getInstance().getServer() + "feedback", body.toString());
    }

    /** The notifies the server has for this app now; null when it did not answer. Runs on the calling thread. */
    public static List<Notify> getOnlineNotifies() {
        String json = AppHelper.getText(AppPrefs.getInstance().getServer() + "notifies");
        if (json == null) return null;
        return new Gson().fromJson(json, new TypeToken<List<Notify>>() {}.getType());
    }

    /** How many ringtones one page of a list holds. */
    static final int PAGE_SIZE = 20;
    /**
     * Only ever replaced whole (see loadCollections), never changed in place. Volatile, so other
     * threads see the newest list without a lock.
     */
    private static volatile List<com.raltavo.entertainment.commons.model.Collection> collections = new java.util.ArrayList<>();

    /** The "data" list of a server answer as ringtones; null when the server did not answer. */
    private static List<com.raltavo.entertainment.commons.model.Ringtone> getRingtones(String path) {
        String json = AppHelper.getText(AppPrefs.getInstance().getServer() + path);
        if (json == null) return null;
        JsonObject body = new Gson().fromJson(json, JsonObject.class);
        // A missing "data", or one that is not a list, counts as no answer, the same as a failed
        // call.
        if (body == null || !body.has("data") || !body.get("data").isJsonArray()) return null;
        return new Gson().fromJson(body.get("data"), com.raltavo.entertainment.commons.model.Ringtone.getListType());
    }

    private static String page(int page) {
        // Pages count from 1. Page 1 gives "offset=0&limit=20" and page 3 gives
        // "offset=40&limit=20". Page 0 or below is held at offset 0.
        return "offset=" + Math.max(0, page - 1) * PAGE_SIZE + "&limit=" + PAGE_SIZE;
    }

    private static String encode(String text) {
        try {
            // Form encoding, so a space becomes "+". UTF-8 is always supported by Java, so the
            // fallback to the raw text is not reached in practice.
            return java.net.URLEncoder.encode(text, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            return text;
        }
    }

    /** The ringtones whose name or hashtag holds the text, one page (from 1). */
    public static List<com.raltavo.entertainment.commons.model.Ringtone> search(String text, int page) {
        return getRingtones("search?q=" + encode(text) + "&" + page(page));
    }

    public static List<com.raltavo.entertainment.commons.model.Ringtone> getTopDownloads() {
        // Only the first page, 20 ringtones.
        return getRingtones("ringtopdown?" + page(1));
    }

    public static List<com.raltavo.entertainment.commons.model.Ringtone> getNewRingtones() {
        return getRingtones("ringtopnew?" + page(1));
    }

    /** The most downloaded ringtones of all countries, one page (from 1). */
    public static List<com.raltavo.entertainment.commons.model.Ringtone> getTopWorldwide(int page) {
        return getRingtones("ringtopdown?country=world&" + page(page));
    }

    /** The newest ringtones of all countries, one page (from 1). */
    public static List<com.raltavo.entertainment.commons.model.Ringtone> getNewWorldwide(int page) {
        return getRingtones("ringtopnew?country=world&" + page(page));
    }

    /** The ringtones of a collection (the hashtag of the collection with that id). */
    public static List<com.raltavo.entertainment.commons.model.Ringtone> getCollectionRingtones(String country, String id) {
        // Only collections already loaded are searched. An unknown id, or no collections loaded
        // yet, gives null, the same as a server with no answer.
        for (com.raltavo.entertainment.commons.model.Collection item : collections) {
            if (item.getId().equals(id)) return getRingtones("collection?tag=" + encode(item.getHashtag()) + "&" + page(1));
        }
        return null;
    }

    /** The hashtags the server suggests, as collections; loaded again from the server when asked. */
    public static List<com.raltavo.entertainment.commons.model.Collection> getCollections(boolean reload) {
        if (reload) loadCollections();
        // A copy, so callers can change it without touching the shared list.
        return new java.util.ArrayList<>(collections);
    }

    /** Loads the collections from the server (the suggestions for an empty text). Runs on the calling thread. */
    public static void loadCollections() {
        String json = AppHelper.getText(AppPrefs.getInstance().getServer() + "suggestion?q=");
        // A failed call or a missing "data" keeps the collections loaded before.
        if (json == null) return;
        JsonObject body = new Gson().fromJson(json, JsonObject.class);
        if (body == null || !body.has("data")) return;
        // Built in full before the swap below, so readers see the old list or the new one, never
        // half of one.
        List<com.raltavo.entertainment.commons.model.Collection> loaded = new java.util.ArrayList<>();
        for (com.google.gson.JsonElement e : body.getAsJsonArray("data")) {
            JsonObject o = e.getAsJsonObject();
            loaded.add(com.raltavo.entertainment.commons.model.Collection.newInstance(o.get("id").getAsString(),
                    o.get("name").getAsString(), o.get("searchkey").getAsString()));
        }
        collections = loaded;
    }

    /** The hot keywords of the search: the names of the collections the server has. */
    public static List<String> getKeywords() {
        List<String> keywords = new java.util.ArrayList<>();
        // Reloads from the server on each call, on the calling thread.
        for (com.raltavo.entertainment.commons.model.Collection item : getCollections(true)) keywords.add(item.getName());
        return keywords;
    }

    /** The "data" list of a wallpaper answer of the server; null when the server did not answer. */
    private static List<com.raltavo.entertainment.commons.model.Wallpaper> getWallpapers(String path) {
        String json = AppHelper.getText(AppPrefs.getInstance().getServer() + path);
        if (json == null) return null;
        JsonObject body = new Gson().fromJson(json, JsonObject.class);
        if (body == null || !body.has("data") || !body.get("data").isJsonArray()) return null;
        return new Gson().fromJson(body.get("data"), new TypeToken<List<com.raltavo.entertainment.commons.model.Wallpaper>>() {}.getType());
    }

    /** The wallpapers whose name or hashtag holds the text, one page (from 1). */
    public static List<com.raltavo.entertainment.commons.model.Wallpaper> searchWallpapers(String text, int page) {
        return getWallpapers("wallpapers/search?q=" + encode(text) + "&" + page(page));
    }

    public static List<com.raltavo.entertainment.commons.model.Wallpaper> getTopNew() {
        return getWallpapers("wallpapers/topnew?" + page(1));
    }

    public static List<com.raltavo.entertainment.commons.model.Wallpaper> getTopDownloadWallpapers() {
        return getWallpapers("wallpapers/topdown?" + page(1));
    }

    /**
     * No answer (null) and an empty page both count as empty.
     */
    public static boolean isEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }
}
