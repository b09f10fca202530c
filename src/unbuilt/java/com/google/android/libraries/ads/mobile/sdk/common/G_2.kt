/*
 * Combines an ad unit ID and extras bundles with a base p_2 to build an i_2.
 */
package com.google.android.libraries.ads.mobile.sdk.common

import android.os.Bundle

class G_2(
  val adUnitId: String,
  val googleExtrasBundle: Bundle,
  val adSourceExtrasBundles: Map<*, *>,
  val baseRequest: p_2,
) {

  /**
   * Arguments are positional, so the ad unit ID and both extras must stay in their slots between
   * the base values.
   */
  fun a() =
    i_2(
      adUnitId,
      baseRequest.q(),
      baseRequest.r(),
      baseRequest.s(),
      googleExtrasBundle,
      baseRequest.u(),
      baseRequest.v(),
      adSourceExtrasBundles,
      baseRequest.x(),
      baseRequest.y(),
      baseRequest.w(),
      baseRequest.z(),
    )
}
