// Stand-in for the Vungle (Liftoff Monetize) SDK, which no registry serves: only what the CloudX Vungle adapter calls.
package com.vungle.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import com.vungle.ads.internal.ui.view.MediaView;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A native ad: once filled, a placeholder title, body, sponsor and call to action with no icon.
 * Registering its views puts a grey creative in the media view, counts the impression once and
 * reports a click on any of the clickable views.
 */
public final class NativeAd extends BaseAd {
    private NativeAdListener adListener;
    private final List<View> registeredViews = new ArrayList<>();
    private MediaView registeredMediaView;
    private boolean impressionReported;

    public NativeAd(Context context, String placementId) {
        super(context, placementId, new AdConfig());
    }

    @Override
    public NativeAdListener getAdListener() { return adListener; }

    public void setAdListener(NativeAdListener listener) { adListener = listener; }

    /**
     * These are fixed placeholder texts once loaded and empty before; the real SDK returns the
     * served ad's own title, body, call to action and sponsor.
     */
    public String getAdTitle() { return loaded ? "Placeholder ad" : ""; }

    public String getAdBodyText() { return loaded ? "A placeholder native ad from the Vungle stand-in" : ""; }

    public String getAdCallToActionText() { return loaded ? "Learn more" : ""; }

    public String getAdSponsoredText() { return loaded ? "Vungle" : ""; }

    /** The stand-in's ads have no icon. */
    public String getAppIcon() { return null; }

    public float getMediaAspectRatio() { return loaded ? 16f / 9f : 0f; }

    public void registerViewForInteraction(FrameLayout rootView, MediaView mediaView, ImageView iconImageView, Collection<View> clickableViews) {
        View creative = new View(mediaView.getContext());
        creative.setBackgroundColor(Color.LTGRAY);
        mediaView.addView(creative, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        registeredMediaView = mediaView;
        for (View view : clickableViews) {
            view.setOnClickListener(v -> {
                NativeAdListener l = adListener;
                if (l != null) l.onAdClicked(this);
            });
            registeredViews.add(view);
        }
        NativeAdListener l = adListener;
        if (!impressionReported && l != null) {
            impressionReported = true;
            l.onAdImpression(this);
        }
    }

    public void unregisterView() {
        for (View view : registeredViews) view.setOnClickListener(null);
        registeredViews.clear();
        if (registeredMediaView != null) registeredMediaView.removeAllViews();
        registeredMediaView = null;
    }
}
