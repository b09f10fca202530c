// Stand-in for the Bigo Ads SDK (not served by any registry): only what the CloudX Bigo adapter calls.
package sg.bigo.ads.api;

/** What a load asks for: a slot and, for bidding, the winning bid's payload. */
public class AdRequest {
    final String slotId;
    final String bid;

    AdRequest(String slotId, String bid) {
        this.slotId = slotId;
        this.bid = bid;
    }
}
