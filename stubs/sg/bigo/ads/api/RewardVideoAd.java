// Stand-in for the Bigo Ads SDK (not served by any registry): only what the CloudX Bigo adapter calls.
package sg.bigo.ads.api;

import android.app.Activity;

public final class RewardVideoAd extends Ad<RewardAdInteractionListener> {
    RewardVideoAd(AdRequest request) {
        super(request);
    }

    /** The stand-in plays nothing: it opens, counts the impression, rewards and closes at once. */
    public void show(Activity activity) {
        RewardAdInteractionListener l = listener;
        if (l == null) return;
        if (destroyed || isExpired()) {
            l.onAdError(new AdError(2002, destroyed ? "Ad destroyed" : "Ad expired"));
            return;
        }
        l.onAdOpened();
        l.onAdImpression();
        l.onAdRewarded();
        l.onAdClosed();
    }
}
