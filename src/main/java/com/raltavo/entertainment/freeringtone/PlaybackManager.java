package com.raltavo.entertainment.freeringtone;

import android.media.AudioAttributes;
import android.media.MediaPlayer;

/** Plays one ringtone preview at a time (an address or a file); stop() ends it, release() frees the player. */
public class PlaybackManager {
    private static final PlaybackManager INSTANCE = new PlaybackManager();
    private MediaPlayer player;
    private String playing;

    public static PlaybackManager getInstance() {
        return INSTANCE;
    }

    public synchronized void play(String source, MediaPlayer.OnCompletionListener onDone) {
        // Stops and frees the earlier player first, so at most one preview plays.
        stop();
        try {
            player = new MediaPlayer();
            player.setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA).build());
            player.setDataSource(source);
            // prepareAsync returns at once; playback starts only when preparation is done.
            player.setOnPreparedListener(MediaPlayer::start);
            // On completion the player is kept, and isPlaying stays true until stop or release,
            // unless onDone calls one of them.
            player.setOnCompletionListener(onDone);
            player.prepareAsync();
            // Set only once prepareAsync did not throw.
            playing = source;
        } catch (Exception e) {
            AppHelper.logException(e, "play");
            // A failure frees the player and clears playing, so isPlaying is false afterwards.
            release();
        }
    }

    public synchronized boolean isPlaying(String source) {
        // True from play() until stop or release, including while still preparing. This is not
        // MediaPlayer.isPlaying().
        return player != null && source != null && source.equals(playing);
    }

    public synchronized void stop() {
        if (player == null) return;
        try {
            // MediaPlayer.stop throws IllegalStateException in states such as preparing. The
            // player is released right after anyway.
            player.stop();
        } catch (IllegalStateException ignored) {
        }
        release();
    }

    public synchronized void release() {
        if (player != null) player.release();
        player = null;
        playing = null;
    }
}
