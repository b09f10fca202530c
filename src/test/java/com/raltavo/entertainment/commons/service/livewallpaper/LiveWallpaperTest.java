/*
 * Drives two wallpaper engines through their surface lifecycle callbacks by hand, with a fake
 * SurfaceHolder in place of a real window. LiveImageWallpaper's engine is expected to post one
 * frame when its surface changes and one more each time it becomes visible. LiveWallpaper's engine
 * is expected to release its MediaPlayer when the surface is destroyed and to start a fresh player
 * on the next surface. ShadowMediaPlayer reports the player states, and its create listener
 * records every player built, in order, so each can be inspected.
 */
package com.raltavo.entertainment.commons.service.livewallpaper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.service.wallpaper.WallpaperService;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.raltavo.entertainment.commons.service.livewallpaper.renderer.VideoRenderer;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class LiveWallpaperTest {

    /** A surface that hands out canvases over a bitmap and counts the frames posted. */
    private static class BitmapSurface implements SurfaceHolder {
        /**
         * Counts unlockCanvasAndPost calls, which the tests read as the number of frames drawn.
         */
        int posted;

        /**
         * Each lock returns a new canvas over a fresh 90×160 bitmap, the same size getSurfaceFrame
         * reports, so drawing works without a real surface.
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

        engine.onSurfaceCreated(surface);
        engine.onSurfaceChanged(surface, 0, 90, 160);
        // After onSurfaceCreated and onSurfaceChanged, exactly one frame has been posted in total.
        assertEquals(1, surface.posted);

        // Hiding and then showing the wallpaper raises the count from 1 to 2, so hiding itself
        // must post nothing.
        engine.onVisibilityChanged(false);
        engine.onVisibilityChanged(true);
        assertEquals(2, surface.posted);
    }

    @Test
    public void theVideoWallpaperReleasesItsPlayerWithItsSurfaceAndPlaysAgainOnANewOne() throws Exception {
        File video = new File(RuntimeEnvironment.getApplication().getFilesDir(), VideoRenderer.FILE_NAME);
        // A one-byte file is enough because the shadow player never decodes it. It only needs
        // MediaInfo registered for this path: a 60000 ms duration and a 0 ms preparation delay.
        Files.write(video.toPath(), new byte[] {0});
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getPath()), new ShadowMediaPlayer.MediaInfo(60000, 0));
        List<MediaPlayer> players = new ArrayList<>();
        // The listener receives every MediaPlayer built after this point, so players.get(0)
        // belongs to the first surface and players.get(1) to the second.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        WallpaperService.Engine engine = Robolectric.setupService(LiveWallpaper.class).onCreateEngine();
        BitmapSurface surface = new BitmapSurface();

        engine.onSurfaceCreated(surface);
        engine.onSurfaceDestroyed(surface);
        // END is the state a player reaches after release().
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());

        engine.onSurfaceCreated(surface);
        // STARTED on the second player shows the engine builds a new player rather than reusing
        // the released one.
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(players.get(1)).getState());
    }
}
