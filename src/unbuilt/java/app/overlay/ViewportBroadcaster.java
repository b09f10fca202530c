/*
 * Holds the current ViewportState and pushes changes to registered layers. A change updates each
 * layer's viewport, notifies the layer's cached views that implement ViewportListener, and lays
 * the layer out again.
 */
package app.overlay;

import L5.ObserverList;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public final class ViewportBroadcaster {
    public final ObserverList listeners = new ObserverList();
    public ViewportState viewport;

    public ViewportBroadcaster(ViewportState viewport) {
        this.viewport = viewport;
    }

    /**
     * A state equal to the current one, meaning the same visible, total and flags, is ignored, so
     * no relayout happens. The current viewport must be non-null. Observers are first copied into
     * a list, and each is treated as an InAppLayer.
     */
    public final void setViewport(ViewportState state) {
        if (this.viewport.equals(state)) {
            return;
        }
        this.viewport = state;
        ObserverList observerList = this.listeners;
        ArrayList arrayList = new ArrayList();
        observerList.collect(arrayList);
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            InAppLayer layer = (InAppLayer) it.next();
            layer.viewport = state;
            Iterator entries = layer.viewCache.entrySet().iterator();
            while (entries.hasNext()) {
                Map.Entry entry = (Map.Entry) entries.next();
                if (entry.getValue() instanceof ViewportListener) {
                    ((ViewportListener) entry.getValue()).onViewportChanged(layer.viewport);
                }
            }
            layer.layoutViews(layer.backdrop.getWidth(), layer.backdrop.getHeight());
        }
    }
}
