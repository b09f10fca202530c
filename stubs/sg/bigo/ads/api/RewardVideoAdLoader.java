// Stand-in for the Bigo Ads SDK (not served by any registry): only what the CloudX Bigo adapter calls.
package sg.bigo.ads.api;

public final class RewardVideoAdLoader extends AdLoader<RewardVideoAdRequest, RewardVideoAd> {
    private RewardVideoAdLoader(AdLoadListener<RewardVideoAd> listener) {
        super(listener);
    }

    @Override
    RewardVideoAd create(RewardVideoAdRequest request) {
        return new RewardVideoAd(request);
    }

    public static final class Builder {
        private AdLoadListener<RewardVideoAd> listener;

        public Builder withAdLoadListener(AdLoadListener<RewardVideoAd> listener) { this.listener = listener; return this; }

        /** Mediation info, which the stand-in does not use. */
        public Builder withExt(String ext) { return this; }

        public RewardVideoAdLoader build() { return new RewardVideoAdLoader(listener); }
    }
}
