/*
 * Hands out a fresh AdData builder on each call, sharing no state.
 */
package ads.builders;

import android.adservices.common.AdData;

public final class AdDataBuilderFactory {
  public static AdData.Builder newBuilder() {
    return new AdData.Builder();
  }
}
