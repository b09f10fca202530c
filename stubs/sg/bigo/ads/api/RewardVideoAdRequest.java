// Stand-in for the Bigo Ads SDK (not served by any registry): only what the CloudX Bigo adapter calls.
package sg.bigo.ads.api;

public final class RewardVideoAdRequest extends AdRequest {
    private RewardVideoAdRequest(String slotId, String bid) {
        super(slotId, bid);
    }

    public static final class Builder {
        private String slotId;
        private String bid;

        public Builder withSlotId(String slotId) { this.slotId = slotId; return this; }

        public Builder withBid(String bid) { this.bid = bid; return this; }

        public RewardVideoAdRequest build() { return new RewardVideoAdRequest(slotId, bid); }
    }
}
