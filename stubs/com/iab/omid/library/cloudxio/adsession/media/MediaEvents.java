// Stand-in for the IAB Open Measurement SDK as bundled (renamed) for CloudX (com.iab.omid.library.cloudxio;
// no registry serves it). Measurement is a service that is not rebuilt here: this plain stand-in accepts the
// calls the renderer makes and measures nothing. Only the members the CloudX renderer calls.
package com.iab.omid.library.cloudxio.adsession.media;

import com.iab.omid.library.cloudxio.adsession.AdSession;

public final class MediaEvents {
    private final AdSession adSession;

    private MediaEvents(AdSession adSession) {
        this.adSession = adSession;
    }

    /**
     * Only the null check here; the real SDK also refuses a session without native media events or
     * one already holding them.
     */
    public static MediaEvents createMediaEvents(AdSession adSession) {
        if (adSession == null) throw new IllegalArgumentException("AdSession is null");
        return new MediaEvents(adSession);
    }

    private static void checkVolume(float volume) {
        if (volume < 0f || volume > 1f) throw new IllegalArgumentException("Invalid Media volume");
    }

    public void start(float duration, float mediaPlayerVolume) {
        if (duration <= 0f) throw new IllegalArgumentException("Invalid Media duration");
        checkVolume(mediaPlayerVolume);
    }

    /**
     * Empty here; the real SDK forwards each event to the verification scripts.
     */
    public void firstQuartile() {}

    public void midpoint() {}

    public void thirdQuartile() {}

    public void complete() {}

    public void pause() {}

    public void resume() {}

    public void bufferStart() {}

    public void bufferFinish() {}

    public void skipped() {}

    public void volumeChange(float mediaPlayerVolume) {
        checkVolume(mediaPlayerVolume);
    }

    public void playerStateChange(PlayerState playerState) {
        if (playerState == null) throw new IllegalArgumentException("PlayerState is null");
    }

    public void adUserInteraction(InteractionType interactionType) {
        if (interactionType == null) throw new IllegalArgumentException("InteractionType is null");
    }
}
