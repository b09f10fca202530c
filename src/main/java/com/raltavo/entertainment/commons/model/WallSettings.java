package com.raltavo.entertainment.commons.model;

import java.util.ArrayList;
import java.util.List;

/** Default wallpaper list for one country; the list starts empty, not null. */
public class WallSettings extends AbsSettings {
    /**
     * The getter returns this list itself, so callers' changes show here.
     */
    private List<Wallpaper> wallpapers = new ArrayList<>();

    public List<Wallpaper> getWallpapers() {
        return wallpapers;
    }
}
