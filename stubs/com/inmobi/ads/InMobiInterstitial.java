// Stand-in for the InMobi SDK (com.inmobi; not served by any registry): only what the CloudX InMobi adapter calls.
package com.inmobi.ads;

import android.content.Context;
import com.inmobi.ads.listeners.InterstitialAdEventListener;
import java.util.Collections;
import java.util.Map;

/**
 * A filled ad is a placeholder: it draws nothing; a show counts as watched to the end (its rewards,
 * none here, are unlocked) and is dismissed at once.
 */
public class InMobiInterstitial {
    private final long placementId;
    private final InterstitialAdEventListener listener;
    private Map<String, String> extras;
    private AdMetaInfo loaded;

    public InMobiInterstitial(Context context, long placementId, InterstitialAdEventListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public void setExtras(Map<String, String> extras) {
        this.extras = extras;
    }

    public void load(byte[] response) {
        StandInLoad.load(placementId, response, info -> {
            loaded = info;
            listener.onAdFetchSuccessful(this, info);
            listener.onAdLoadSucceeded(this, info);
        }, (code, message) -> {
            InMobiAdRequestStatus status = new InMobiAdRequestStatus(code, message);
            listener.onAdFetchFailed(this, status);
            listener.onAdLoadFailed(this, status);
        });
    }

    public boolean isReady() {
        return loaded != null;
    }

    public void show() {
        AdMetaInfo info = loaded;
        if (info == null) {
            listener.onAdDisplayFailed(this);
            return;
        }
        loaded = null;
        // All callbacks run at once inside show(), unlike the real SDK, which reports them as its
        // full-screen ad opens and closes.
        listener.onAdWillDisplay(this);
        listener.onAdDisplayed(this, info);
        listener.onAdImpression(this);
        listener.onRewardsUnlocked(this, Collections.emptyMap());
        listener.onAdDismissed(this);
    }
}
