package com.raltavo.entertainment.freeringtone;

/**
 * The wallpaper side of the server: its built-in storage address, and the addresses of its
 * pictures (full or thumbnail) and of its view count.
 */
public class ApiClient2 {
    public static final String DEFAULT_WALL_STORAGE = "https://storage.example/wallpaper/";

    private static final ApiClient2 INSTANCE = new ApiClient2();
    private final Endpoints endpoints = new Endpoints();

    public static ApiClient2 getInstance() {
        return INSTANCE;
    }

    public Endpoints getEndpoints() {
        return endpoints;
    }

    /** The wallpaper storage the settings name, else the built-in one. */
    static String storage() {
        String server = AppPrefs.getInstance().getWallServer();
        // An empty value counts as unset, like null.
        return server == null || server.isEmpty() ? DEFAULT_WALL_STORAGE : server;
    }

    public static class Endpoints {
        /** The address of a wallpaper's picture: its url when absolute, else the path on the storage. */
        public UrlBuilder wallpaperUrl(String url) {
            return new UrlBuilder(url);
        }

        /** The address that counts one view of the wallpaper. */
        public String stream(String id) {
            // Joined without a separator, so the storage must end with '/', as the built-in one
            // does; id 7 gives the storage followed by stream?id=7.
            return storage() + "stream?id=" + id;
        }
    }

    public static class UrlBuilder {
        private final String url;
        private boolean thumbnail;

        UrlBuilder(String url) {
            this.url = url;
        }

        /** The small picture instead of the full one. */
        public UrlBuilder useThumbnail() {
            // Returns this, so calls chain: wallpaperUrl(u).useThumbnail().build().
            thumbnail = true;
            return this;
        }

        public String build() {
            // Only http and https urls count as absolute; any other text is taken as a path on the
            // storage.
            String full = url.startsWith("http://") || url.startsWith("https://") ? url : storage() + url;
            // The size joins with '&' when the url has a query already: a.jpg gives
            // a.jpg?size=thumb, a.jpg?v=2 gives a.jpg?v=2&size=thumb.
            return thumbnail ? full + (full.contains("?") ? "&" : "?") + "size=thumb" : full;
        }
    }
}
