/*
 * Holds one page of a swipeable list and plays a muted, looping preview for video wallpapers only
 * while its page is selected. `bindWallpaper` stores the wallpaper and page index and, for video,
 * registers a receiver for two broadcast actions. Every broadcast updates the shared
 * `selectedPage`. A page-selected broadcast for this page starts loading (URL resolution, then
 * `playThumbVideo`), while one for any other page stops playback and hides the video. Registration
 * follows attach and detach through `receiverRegistered`.
 */
package com.raltavo.entertainment.commons.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.raltavo.entertainment.commons.AppUtils;
import com.raltavo.entertainment.commons.media.VideoUrlResolver;
import com.raltavo.entertainment.commons.model.Wallpaper;
import com.raltavo.entertainment.freeringtone.R;

public class VideoSwipeLayout extends RelativeLayout {
    /**
     * The index given in `bindWallpaper`, compared with `selectedPage` before every playback step.
     */
    private int currentPage;
    private Wallpaper wallpaper;
    private VideoView videoView;
    private ProgressBar progressBar;
    private PageSelectionReceiver pageReceiver;
    private boolean receiverRegistered;
    /**
     * Written by the receiver from each broadcast's "indexPageSelected" extra, or −1 when the
     * extra is missing. It starts at 0, so page 0 counts as selected before any broadcast.
     */
    private int selectedPage;

    public VideoSwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void onVideoPrepared(MediaPlayer mp) {
        // Checked again because the selection can change while the video is preparing.
        if (currentPage == selectedPage) {
            mp.setLooping(true);
            mp.setVolume(0, 0);
            progressBar.setVisibility(GONE);
            videoView.setBackgroundColor(android.graphics.Color.TRANSPARENT);
            videoView.start();
        }
    }

    private void playThumbVideo(String thumbUrl) {
        if (currentPage != selectedPage) {
            return;
        }
        // A null URL triggers a second resolution through a fresh request for the same wallpaper.
        if (thumbUrl == null) {
            VideoUrlResolver.VideoUrlRequest videoUrlRequest =
                    VideoUrlResolver.getInstance()
                            .getRequestFactory()
                            .createRequest(
                                    wallpaper
                            );
            videoUrlRequest.resolve();
            thumbUrl = videoUrlRequest.getUrl();
        }
        AppUtils.logDebug(">>>>>>> playThumbVideo " + thumbUrl);
        videoView.setVisibility(VISIBLE);
        videoView.setVideoURI(Uri.parse(thumbUrl));
        videoView.requestFocus();
        videoView.setOnPreparedListener(mp -> onVideoPrepared(mp));
        // Returning true marks the error as handled, so VideoView shows no error dialog of its
        // own.
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, final int what, final int extra) {
                AppUtils.logDebug(">>>>>>>> load video error what " + what + " extra " + extra);
                videoView.setVisibility(GONE);
                progressBar.setVisibility(GONE);
                videoView.stopPlayback();
                return true;
            }
        });
    }

    /**
     * Does nothing until `onFinishInflate` has found both views.
     */
    public void loadThumbVideo() {
        if (videoView != null && progressBar != null) {
            progressBar.setVisibility(VISIBLE);
            VideoUrlResolver.VideoUrlRequest videoUrlRequest =
                    VideoUrlResolver.getInstance()
                            .getRequestFactory()
                            .createRequest(
                                    wallpaper
                            );
            videoUrlRequest.resolve();
            playThumbVideo(videoUrlRequest.getUrl());
        }
    }

    public ProgressBar getProgressBar() {
        return progressBar;
    }

    /**
     * Only video wallpapers get a receiver. For other wallpapers `pageReceiver` is not touched.
     */
    public void bindWallpaper(Wallpaper wallpaper, int index) {
        this.wallpaper = wallpaper;
        currentPage = index;
        if (wallpaper.isVideo()) {
            pageReceiver = new PageSelectionReceiver();
            registerPageReceiver();
        }
    }

    private void registerPageReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("actionDownloadVideoStart");
        intentFilter.addAction("actionPageSelected");
        getContext().registerReceiver(pageReceiver, intentFilter);
        receiverRegistered = true;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registers again when a detached page is reattached. The flag prevents a second
        // registration of the same receiver.
        if (pageReceiver != null && !receiverRegistered) {
            registerPageReceiver();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregisters before `super.onDetachedFromWindow`, and only if registered, since
        // unregistering an unregistered receiver throws.
        if (pageReceiver != null && receiverRegistered) {
            getContext().unregisterReceiver(pageReceiver);
            receiverRegistered = false;
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        videoView = (VideoView) findViewById(R.id.video_show);
        progressBar = findViewById(R.id.progress_bar_loading);
    }

    private class PageSelectionReceiver extends BroadcastReceiver {

        PageSelectionReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Updated before the action is checked, so either action moves the shared selection.
            selectedPage = intent.getIntExtra("indexPageSelected", -1);
            // A download start only hides this page's spinner when it is the selected page.
            if ("actionDownloadVideoStart".equals(action)) {
                if (currentPage == selectedPage) {
                    if (progressBar.getVisibility() == VISIBLE) {
                        progressBar.setVisibility(GONE);
                    }
                }
            } else if (currentPage == selectedPage) {
                // Places the video surface above the window so it is not hidden behind the page's
                // other views.
                videoView.setZOrderOnTop(true);
                loadThumbVideo();
            } else {
                videoView.stopPlayback();
                videoView.setVisibility(GONE);
                if (progressBar.getVisibility() == VISIBLE) {
                    progressBar.setVisibility(GONE);
                }
            }
        }
    }
}
