/*
 * Returns a new TrustedBiddingData builder on every call and keeps no state.
 */
package ads.builders;

import android.adservices.customaudience.TrustedBiddingData;

public final class TrustedBiddingDataBuilderFactory {
  public static TrustedBiddingData.Builder newBuilder() {
    return new TrustedBiddingData.Builder();
  }
}
