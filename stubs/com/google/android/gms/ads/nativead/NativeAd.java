// Stand-in for Google Mobile Ads (legacy com.google.android.gms.ads; the SDK is not served): a native ad.
// The stand-in's ads are placeholders: a headline and a call to action, no other assets.
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;

public class NativeAd {
    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }

    public abstract static class Image {
        public abstract Drawable getDrawable();
    }

    private final String headline;
    private final String callToAction;

    public NativeAd(String headline, String callToAction) {
        this.headline = headline;
        this.callToAction = callToAction;
    }

    public String getHeadline() { return headline; }
    public String getBody() { return null; }
    public String getCallToAction() { return callToAction; }
    public Image getIcon() { return null; }
    public Double getStarRating() { return null; }
    public String getAdvertiser() { return null; }

    /**
     * An empty body in this stub; the SDK's destroy releases the ad's resources.
     */
    public void destroy() {
    }
}
