// Stand-in for the Bigo Ads SDK (not served by any registry): only what the CloudX Bigo adapter calls.
package sg.bigo.ads.api;

public final class BannerAdLoader extends AdLoader<BannerAdRequest, BannerAd> {
    private BannerAdLoader(AdLoadListener<BannerAd> listener) {
        super(listener);
    }

    @Override
    BannerAd create(BannerAdRequest request) {
        return new BannerAd(request);
    }

    public static final class Builder {
        private AdLoadListener<BannerAd> listener;

        public Builder withAdLoadListener(AdLoadListener<BannerAd> listener) { this.listener = listener; return this; }

        /** Mediation info, which the stand-in does not use. */
        public Builder withExt(String ext) { return this; }

        public BannerAdLoader build() { return new BannerAdLoader(listener); }
    }
}
