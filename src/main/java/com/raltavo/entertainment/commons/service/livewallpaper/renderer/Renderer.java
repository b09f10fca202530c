package com.raltavo.entertainment.commons.service.livewallpaper.renderer;

import android.content.Context;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import java.io.File;

/**
 * Draws a live wallpaper on the surface of its engine. The content is the file the app saved as
 * its live wallpaper in its files folder (see fileName()).
 */
public abstract class Renderer {
    protected final Context context;
    protected WallpaperService.Engine engine;
    protected SurfaceHolder holder;

    protected Renderer(Context context) {
        this.context = context;
    }

    /** The name of the content file in the app's files folder. */
    protected abstract String fileName();

    protected File contentFile() {
        return new File(context.getFilesDir(), fileName());
    }

    public void setEngine(WallpaperService.Engine engine) {
        this.engine = engine;
    }

    public void onSurfaceCreated(SurfaceHolder holder) {
        this.holder = holder;
    }

    public void onSurfaceDestroyed(SurfaceHolder holder) {
    }

    public abstract void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height);

    public abstract void onVisibilityChanged(boolean visible);

    public void onTouchEvent(MotionEvent event) {
    }
}
