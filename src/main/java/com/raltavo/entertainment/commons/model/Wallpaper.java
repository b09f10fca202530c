package com.raltavo.entertainment.commons.model;

/**
 * A wallpaper of the wallpaper server: a picture (or a video), online until it is downloaded; the
 * user may mark it a favorite. Two wallpapers are the same when their ids are.
 */
public class Wallpaper {
    /**
     * Must not be null: equals and hashCode call methods on it, and newWallpaper stores whatever
     * id it gets.
     */
    private String id = "";
    private String name = "";
    private String url = "";
    private boolean video;
    /**
     * A new wallpaper counts as online until isOnline(false) marks it downloaded.
     */
    private boolean online = true;
    private boolean favorite;

    public static Wallpaper newWallpaper(String id, String name, String url) {
        Wallpaper wallpaper = new Wallpaper();
        wallpaper.id = id;
        wallpaper.name = name;
        wallpaper.url = url;
        return wallpaper;
    }

    public String id() {
        return id;
    }

    public String name() {
        return name;
    }

    /** The picture's address: absolute, or a path on the wallpaper server. */
    public String url() {
        return url;
    }

    public boolean isVideo() {
        return video;
    }

    public boolean isOnline() {
        return online;
    }

    /**
     * Shares the getter's name but sets the flag, returning this wallpaper for chaining.
     */
    public Wallpaper isOnline(boolean online) {
        this.online = online;
        return this;
    }

    public boolean favorite() {
        return favorite;
    }

    public Wallpaper favorite(boolean favorite) {
        this.favorite = favorite;
        return this;
    }

    @Override
    public boolean equals(Object o) {
        // Only the id counts, so copies differing in favorite or online flag are equal; hashCode
        // uses the id to match.
        return o instanceof Wallpaper && id.equals(((Wallpaper) o).id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }
}
