package com.raltavo.entertainment.commons.service.livewallpaper;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.service.wallpaper.WallpaperService;
import android.view.Surface;
import android.view.SurfaceHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LiveWallpaperTest {

    /** A surface that hands out canvases over a bitmap and counts the frames posted. */
    private static class BitmapSurface implements SurfaceHolder {
        int posted;

        /**
         * Each lock returns a fresh 90x160 canvas, matching getSurfaceFrame. Nothing is kept
         * between frames.
         */
        @Override public Canvas lockCanvas() { return new Canvas(Bitmap.createBitmap(90, 160, Bitmap.Config.ARGB_8888)); }
        @Override public Canvas lockCanvas(Rect dirty) { return lockCanvas(); }
        @Override public void unlockCanvasAndPost(Canvas canvas) { posted++; }
        @Override public void addCallback(Callback callback) { }
        @Override public void removeCallback(Callback callback) { }
        @Override public boolean isCreating() { return false; }
        @Override public void setType(int type) { }
        @Override public void setFixedSize(int width, int height) { }
        @Override public void setSizeFromLayout() { }
        @Override public void setFormat(int format) { }
        @Override public void setKeepScreenOn(boolean screenOn) { }
        @Override public Rect getSurfaceFrame() { return new Rect(0, 0, 90, 160); }
        @Override public Surface getSurface() { return null; }
    }

    @Test
    public void theImageWallpaperDrawsAFrameWhenItsSurfaceChangesAndWhenItIsShown() {
        WallpaperService.Engine engine = Robolectric.setupService(LiveImageWallpaper.class).onCreateEngine();
        BitmapSurface surface = new BitmapSurface();

        // Creating and then changing the surface together post exactly one frame.
        engine.onSurfaceCreated(surface);
        engine.onSurfaceChanged(surface, 0, 90, 160);
        assertEquals(1, surface.posted);

        // Hiding and then showing add exactly one frame, taking the count from 1 to 2.
        engine.onVisibilityChanged(false);
        engine.onVisibilityChanged(true);
        assertEquals(2, surface.posted);
    }
}
