// Stand-in for the IAB Open Measurement SDK as bundled (renamed) for CloudX (com.iab.omid.library.cloudxio;
// no registry serves it). Measurement is a service that is not rebuilt here: this plain stand-in accepts the
// calls the renderer makes and measures nothing. Only the members the CloudX renderer calls.
package com.iab.omid.library.cloudxio.adsession;

import com.iab.omid.library.cloudxio.adsession.media.VastProperties;

public final class AdEvents {
    private final AdSession adSession;
    private boolean loaded;
    private boolean impression;

    private AdEvents(AdSession adSession) {
        this.adSession = adSession;
    }

    public static AdEvents createAdEvents(AdSession adSession) {
        if (adSession == null) throw new IllegalArgumentException("AdSession is null");
        if (adSession.finished) throw new IllegalStateException("AdSession is finished");
        if (adSession.adEvents != null) throw new IllegalStateException("AdEvents already exists for AdSession");
        AdEvents events = new AdEvents(adSession);
        adSession.adEvents = events;
        return events;
    }

    public void impressionOccurred() {
        if (adSession.finished) throw new IllegalStateException("AdSession is finished");
        if (!adSession.started) throw new IllegalStateException("AdSession is not started");
        impression = true;
    }

    public void loaded() {
        if (adSession.finished) throw new IllegalStateException("AdSession is finished");
        loaded = true;
    }

    public void loaded(VastProperties vastProperties) {
        if (vastProperties == null) throw new IllegalArgumentException("VastProperties is null");
        loaded();
    }
}
