// Stand-in for the Vungle (Liftoff Monetize) SDK, which no registry serves: only what the CloudX Vungle adapter calls.
package com.vungle.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;

/** A banner slot: once filled it holds a plain grey view of the banner's size. */
public class VungleBannerView extends RelativeLayout {
    private final VungleAdSize adSize;
    private final BaseAd ad;
    private BannerAdListener adListener;

    public VungleBannerView(Context context, String placementId, VungleAdSize adSize) {
        super(context);
        this.adSize = adSize;
        ad = new BaseAd(context, placementId, new AdConfig()) {
            @Override
            public BaseAdListener getAdListener() { return adListener; }

            @Override
            void onFilled() {
                View creative = new View(getContext());
                creative.setBackgroundColor(Color.LTGRAY);
                float density = getResources().getDisplayMetrics().density;
                addView(creative, new LayoutParams((int) (adSize.getWidth() * density), (int) (adSize.getHeight() * density)));
            }
        };
    }

    public BannerAdListener getAdListener() { return adListener; }

    public void setAdListener(BannerAdListener listener) { adListener = listener; }

    public void setAdapterAdFormat(String format) { ad.setAdapterAdFormat(format); }

    public void load(String adMarkup) {
        ad.load(adMarkup);
    }

    public void finishAd() {
        removeAllViews();
        ad.loaded = false;
    }
}
