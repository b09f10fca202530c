/*
 * Creates a new JoinCustomAudienceRequest builder on each call, so callers never share builder
 * state.
 */
package ads.builders;

import android.adservices.customaudience.JoinCustomAudienceRequest;

public final class JoinCustomAudienceRequestBuilderFactory {
  public static JoinCustomAudienceRequest.Builder newBuilder() {
    return new JoinCustomAudienceRequest.Builder();
  }
}
