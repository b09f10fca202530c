// Stand-in for the Bigo Ads SDK (not served by any registry): only what the CloudX Bigo adapter calls.
package sg.bigo.ads.api;

public final class InterstitialAdLoader extends AdLoader<InterstitialAdRequest, InterstitialAd> {
    private InterstitialAdLoader(AdLoadListener<InterstitialAd> listener) {
        super(listener);
    }

    @Override
    InterstitialAd create(InterstitialAdRequest request) {
        return new InterstitialAd(request);
    }

    public static final class Builder {
        private AdLoadListener<InterstitialAd> listener;

        public Builder withAdLoadListener(AdLoadListener<InterstitialAd> listener) { this.listener = listener; return this; }

        /** Mediation info, which the stand-in does not use. */
        public Builder withExt(String ext) { return this; }

        public InterstitialAdLoader build() { return new InterstitialAdLoader(listener); }
    }
}
