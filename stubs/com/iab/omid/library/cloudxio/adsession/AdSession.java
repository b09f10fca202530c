// Stand-in for the IAB Open Measurement SDK as bundled (renamed) for CloudX (com.iab.omid.library.cloudxio;
// no registry serves it). Measurement is a service that is not rebuilt here: this plain stand-in accepts the
// calls the renderer makes and measures nothing. Only the members the CloudX renderer calls.
package com.iab.omid.library.cloudxio.adsession;

import android.view.View;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public final class AdSession {
    final AdSessionConfiguration configuration;
    final AdSessionContext context;
    private WeakReference<View> adView = new WeakReference<View>(null);
    private final List<View> friendlyObstructions = new ArrayList<View>();
    boolean started;
    boolean finished;
    AdEvents adEvents;
    com.iab.omid.library.cloudxio.adsession.media.MediaEvents mediaEvents;

    private AdSession(AdSessionConfiguration configuration, AdSessionContext context) {
        this.configuration = configuration;
        this.context = context;
    }

    public static AdSession createAdSession(AdSessionConfiguration configuration, AdSessionContext context) {
        // Unlike the real SDK, no viewability measurement runs for the session.
        if (!com.iab.omid.library.cloudxio.Omid.isActive()) throw new IllegalStateException("Method called before OM SDK activation");
        if (configuration == null || context == null) throw new IllegalArgumentException("configuration and context must not be null");
        return new AdSession(configuration, context);
    }

    public void start() {
        if (finished) return;
        // Only sets a flag here; the real SDK starts measuring the registered view.
        started = true;
    }

    public void registerAdView(View view) {
        if (finished) return;
        if (view == null) throw new IllegalArgumentException("AdView is null");
        adView = new WeakReference<View>(view);
    }

    public void addFriendlyObstruction(View view, FriendlyObstructionPurpose purpose, String detailedReason) {
        if (finished) return;
        if (view == null) throw new IllegalArgumentException("FriendlyObstruction is null");
        if (!friendlyObstructions.contains(view)) friendlyObstructions.add(view);
    }

    public void removeAllFriendlyObstructions() {
        if (finished) return;
        friendlyObstructions.clear();
    }

    public void error(ErrorType errorType, String message) {
        if (finished) throw new IllegalStateException("AdSession is finished");
        if (errorType == null) throw new IllegalArgumentException("Error type is null");
    }

    public void finish() {
        if (finished) return;
        finished = true;
        adView.clear();
        friendlyObstructions.clear();
    }
}
