// Stand-in for the Unity Ads SDK (com.unity3d.ads, its load/show API), which no registry serves (LevelPlay's mediation-sdk is another SDK): only what the CloudX Unity Ads adapter calls.
package com.unity3d.ads;

public final class BannerConfiguration extends LoadConfiguration {
    final BannerSize size;
    final BannerShowListener showListener;

    BannerConfiguration(String placementId, BannerSize size, BannerShowListener showListener, String adMarkup, MediationInfo mediationInfo) {
        super(placementId, adMarkup, mediationInfo);
        this.size = size;
        this.showListener = showListener;
    }

    public static final class Builder {
        private final String placementId;
        private final BannerSize size;
        private final BannerShowListener showListener;
        private String adMarkup;
        private MediationInfo mediationInfo;

        public Builder(String placementId, BannerSize size, BannerShowListener showListener) {
            this.placementId = placementId;
            this.size = size;
            this.showListener = showListener;
        }

        public Builder withAdMarkup(String adMarkup) { this.adMarkup = adMarkup; return this; }

        public Builder withMediationInfo(MediationInfo mediationInfo) { this.mediationInfo = mediationInfo; return this; }

        public BannerConfiguration build() { return new BannerConfiguration(placementId, size, showListener, adMarkup, mediationInfo); }
    }
}
