// Stand-in for the Unity Ads SDK (com.unity3d.ads, its load/show API), which no registry serves (LevelPlay's mediation-sdk is another SDK): only what the CloudX Unity Ads adapter calls.
package com.unity3d.ads;

public class LoadConfiguration {
    final String placementId;
    final String adMarkup;
    final MediationInfo mediationInfo;

    LoadConfiguration(String placementId, String adMarkup, MediationInfo mediationInfo) {
        this.placementId = placementId;
        this.adMarkup = adMarkup;
        this.mediationInfo = mediationInfo;
    }

    public static final class Builder {
        private final String placementId;
        private String adMarkup;
        private MediationInfo mediationInfo;

        public Builder(String placementId) { this.placementId = placementId; }

        public Builder withAdMarkup(String adMarkup) { this.adMarkup = adMarkup; return this; }

        public Builder withMediationInfo(MediationInfo mediationInfo) { this.mediationInfo = mediationInfo; return this; }

        public LoadConfiguration build() { return new LoadConfiguration(placementId, adMarkup, mediationInfo); }
    }
}
