/*
 * Android live wallpaper service that hands each surface and input callback of its engine to a
 * renderer picked by wallpaper type. onCreateEngine asks getWallpaperType for the type, and the
 * engine's constructor picks a video or image renderer from it and links that renderer back to the
 * engine. After that, every surface, touch and visibility event from the system reaches the
 * renderer through the matching engine override. Subclasses change only the type, as the image
 * variant does.
 */
package com.raltavo.entertainment.commons.service.livewallpaper;

import android.content.Intent;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.WindowInsets;

import com.raltavo.entertainment.commons.AppUtils;
import com.raltavo.entertainment.commons.service.livewallpaper.renderer.ImageRenderer;
import com.raltavo.entertainment.commons.service.livewallpaper.renderer.VideoRenderer;
import com.raltavo.entertainment.commons.service.livewallpaper.renderer.Renderer;

public class LiveWallpaper extends WallpaperService {

    /**
     * Holds the engine made by the latest onCreateEngine call; the system may create more than one
     * engine, for example for a preview, and each new one replaces the reference here.
     */
    protected WallpaperEngine engine;

    enum WallpaperType {
        IMAGE, VIDEO
    }

    /**
     * Subclasses override this to pick the renderer; the default is video.
     */
    protected WallpaperType getWallpaperType() {
        return WallpaperType.VIDEO;
    }

    @Override
    public Engine onCreateEngine() {
        AppUtils.log("CLiveWallpaper ( onCreateEngine )");
        // Reads the type at engine creation, so each engine keeps the type current at that moment.
        engine = new WallpaperEngine(getWallpaperType());
        return engine;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        AppUtils.log("CLiveWallpaper ( onStartCommand )");
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Engine that owns one renderer for its lifetime and forwards the system's lifecycle callbacks
     * to it.
     */
    class WallpaperEngine extends Engine {

        private Renderer renderer;
        private WallpaperType type;

        public WallpaperEngine(WallpaperType type) {
            super();
            AppUtils.log("CLiveWallpaper ( VideoEngine ) ");
            this.type = type;
            // Each enum value sets the renderer here, and the application context is passed so the
            // renderer does not hold the service itself.
            switch (type) {
                case VIDEO:
                    renderer = new VideoRenderer(getApplicationContext());
                    break;
                case IMAGE:
                    renderer = new ImageRenderer(getApplicationContext());
                    break;
            }
            // Gives the renderer a back reference to this engine before any surface callback
            // arrives.
            renderer.setEngine(this);
        }

        @Override
        public void onApplyWindowInsets(WindowInsets insets) {
            AppUtils.log("CLiveWallpaper ( INativeWallpaperEngine ): onApplyWindowInsets " + insets);
            super.onApplyWindowInsets(insets);
        }

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            AppUtils.log("CLiveWallpaper onCreate with preview: " + isPreview());
            super.onCreate(surfaceHolder);
            // Only the video type asks for touch events, so onTouchEvent is reached for video
            // wallpapers only.
            if (type == WallpaperType.VIDEO) setTouchEventsEnabled(true);
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            AppUtils.log("CLiveWallpaper onSurfaceChanged");
            // The renderer sees the new size and format before the base engine handles the change.
            renderer.onSurfaceChanged(holder, format, width, height);
            super.onSurfaceChanged(holder, format, width, height);
        }


        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            AppUtils.log("CLiveWallpaper onSurfaceCreated");
            renderer.onSurfaceCreated(holder);
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            AppUtils.log("CLiveWallpaper ( INativeWallpaperEngine ): onSurfaceDestroyed");
            renderer.onSurfaceDestroyed(holder);
        }

        @Override
        public void onTouchEvent(MotionEvent event) {
            renderer.onTouchEvent(event);
            super.onTouchEvent(event);
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            AppUtils.log("CLiveWallpaper onVisibilityChanged " + visible);
            renderer.onVisibilityChanged(visible);
            super.onVisibilityChanged(visible);
        }
    }

}
