// Stand-in for the Bigo Ads SDK (not served by any registry): only what the CloudX Bigo adapter calls.
package sg.bigo.ads.api;

public final class BannerAdRequest extends AdRequest {
    final AdSize[] sizes;

    private BannerAdRequest(String slotId, String bid, AdSize[] sizes) {
        super(slotId, bid);
        this.sizes = sizes;
    }

    public static final class Builder {
        private String slotId;
        private String bid;
        private AdSize[] sizes = new AdSize[0];

        public Builder withSlotId(String slotId) { this.slotId = slotId; return this; }

        public Builder withBid(String bid) { this.bid = bid; return this; }

        public Builder withAdSizes(AdSize... sizes) { this.sizes = sizes; return this; }

        public BannerAdRequest build() { return new BannerAdRequest(slotId, bid, sizes); }
    }
}
