// Stand-in for the Bigo Ads SDK (not served by any registry): only what the CloudX Bigo adapter calls.
package sg.bigo.ads.api;

import android.os.Handler;
import android.os.Looper;
import sg.bigo.ads.BigoAdSdk;

/** Loads on the main thread: fails before init or without a slot and bid, else fills. */
abstract class AdLoader<R extends AdRequest, A> {
    private final AdLoadListener<A> listener;

    AdLoader(AdLoadListener<A> listener) {
        this.listener = listener;
    }

    abstract A create(R request);

    public void loadAd(R request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) return;
            if (!BigoAdSdk.isInitialized()) {
                listener.onError(new AdError(1000, "SDK not initialized"));
            } else if (request.slotId == null || request.slotId.isEmpty() || request.bid == null || request.bid.isEmpty()) {
                listener.onError(new AdError(1001, "Slot id and bid are required"));
            } else {
                listener.onAdLoaded(create(request));
            }
        });
    }
}
