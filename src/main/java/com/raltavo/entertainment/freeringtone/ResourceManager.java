package com.raltavo.entertainment.freeringtone;

import android.media.MediaPlayer;

/** The player of the ringtone previews, shared by the lists; release() stops and frees it. */
public class ResourceManager {
    private static final ResourceManager INSTANCE = new ResourceManager();
    private MediaPlayer player;

    public static ResourceManager getInstance() {
        return INSTANCE;
    }

    public synchronized MediaPlayer getPlayer() {
        // Made on first use, and made anew after release().
        if (player == null) player = new MediaPlayer();
        return player;
    }

    public synchronized void release() {
        if (player == null) return;
        try {
            // MediaPlayer.stop throws IllegalStateException on a player never prepared. The
            // release below still runs.
            player.stop();
        } catch (IllegalStateException ignored) {
        }
        player.release();
        // The next getPlayer() returns a fresh player.
        player = null;
    }
}
