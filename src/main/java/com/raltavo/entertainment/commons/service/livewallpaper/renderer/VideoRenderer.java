/*
 * Plays the content file through one MediaPlayer tied to the wallpaper surface. The player is
 * built and started when the surface is created, paused and resumed as visibility changes, and
 * released when the surface is destroyed. The player field stays null when no file exists, when
 * setup fails, or after the surface is gone, and the visibility and destroy handlers check it
 * first.
 */
package com.raltavo.entertainment.commons.service.livewallpaper.renderer;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;

import com.raltavo.entertainment.commons.AppUtils;

/**
 * Plays the saved video on the surface, muted and looping, while the wallpaper is visible.
 */
public class VideoRenderer extends Renderer {
    public static final String FILE_NAME = "live_wallpaper.mp4";

    private MediaPlayer player;

    public VideoRenderer(Context context) {
        super(context);
    }

    @Override
    protected String fileName() {
        return FILE_NAME;
    }

    @Override
    public void onSurfaceCreated(SurfaceHolder holder) {
        super.onSurfaceCreated(holder);
        // With no saved file, no player is made, so the later handlers do nothing.
        if (!contentFile().exists()) return;
        try {
            player = new MediaPlayer();
            player.setSurface(holder.getSurface());
            player.setDataSource(contentFile().getPath());
            player.setLooping(true);
            player.setVolume(0f, 0f);
            // prepare() is synchronous, so start() runs only once the file is ready to play.
            player.prepare();
            player.start();
        } catch (Exception e) {
            AppUtils.logException(e);
            // A failed setup frees the player and leaves the field null, as if no file existed.
            player.release();
            player = null;
        }
    }

    @Override
    public void onSurfaceDestroyed(SurfaceHolder holder) {
        if (player == null) return;
        // Releasing here means the next onSurfaceCreated builds a fresh player for the new
        // surface.
        player.release();
        player = null;
    }

    @Override
    public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        this.holder = holder;
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        if (player == null) return;
        // Hiding the wallpaper pauses playback, and showing it again resumes from the same point.
        if (visible) player.start();
        else player.pause();
    }
}
