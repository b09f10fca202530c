// Stand-in for the Bigo Ads SDK (not served by any registry): only what the CloudX Bigo adapter calls.
package sg.bigo.ads.api;

import android.os.SystemClock;

/** A loaded placeholder ad: it remembers its slot and bid and expires an hour after loading. */
public abstract class Ad<L extends AdInteractionListener> {
    private static final long TTL_MS = 60 * 60 * 1000L;

    private final String creativeId;
    private final long loadedAt = SystemClock.elapsedRealtime();
    protected L listener;
    protected boolean destroyed;

    Ad(AdRequest request) {
        creativeId = request.slotId + "-" + Integer.toHexString(request.bid.hashCode());
    }

    public String getCreativeId() { return creativeId; }

    public boolean isExpired() { return SystemClock.elapsedRealtime() - loadedAt > TTL_MS; }

    public L getAdInteractionListener() { return listener; }

    public void setAdInteractionListener(L listener) { this.listener = listener; }

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
