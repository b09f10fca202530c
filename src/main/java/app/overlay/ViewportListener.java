/*
 * Callback that receives a new ViewportState whenever the viewport changes.
 */
package app.overlay;

public interface ViewportListener {
    void onViewportChanged(ViewportState state);
}
