/*
 * Subclass of the wallpaper service whose engine is built for the image type instead of video.
 */
package com.raltavo.entertainment.commons.service.livewallpaper;

public class LiveImageWallpaper extends LiveWallpaper {
    @Override
    protected WallpaperType getWallpaperType() {
        return WallpaperType.IMAGE;
    }
}
