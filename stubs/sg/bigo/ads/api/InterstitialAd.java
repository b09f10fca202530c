// Stand-in for the Bigo Ads SDK (not served by any registry): only what the CloudX Bigo adapter calls.
package sg.bigo.ads.api;

import android.app.Activity;

public final class InterstitialAd extends Ad<AdInteractionListener> {
    InterstitialAd(AdRequest request) {
        super(request);
    }

    /** The stand-in draws nothing: it opens, counts the impression and closes at once. */
    public void show(Activity activity) {
        AdInteractionListener l = listener;
        if (l == null) return;
        if (destroyed || isExpired()) {
            l.onAdError(new AdError(2002, destroyed ? "Ad destroyed" : "Ad expired"));
            return;
        }
        l.onAdOpened();
        l.onAdImpression();
        l.onAdClosed();
    }
}
