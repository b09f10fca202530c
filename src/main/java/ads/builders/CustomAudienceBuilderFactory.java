/*
 * Returns a new CustomAudience builder per call; callers fill and build it.
 */
package ads.builders;

import android.adservices.customaudience.CustomAudience;

public final class CustomAudienceBuilderFactory {
  public static CustomAudience.Builder newBuilder() {
    return new CustomAudience.Builder();
  }
}
