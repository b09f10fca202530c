/*
 * Builds a ym1 from the given pu0 values and streaming flag; every call gets a fresh random UUID
 * and a new gd3 built from new tm2, ke1, rp2 and m8_2 instances.
 */
package app.ads3

import ads_mobile_sdk.gd3
import ads_mobile_sdk.ke1
import ads_mobile_sdk.m8_2
import ads_mobile_sdk.pu0
import ads_mobile_sdk.rp2
import ads_mobile_sdk.tm2
import ads_mobile_sdk.ym1

import java.util.UUID

object AdRequestFactory {
  fun create(
    cuiName: pu0,
    tags: List<pu0>,
    streamingDataRequired: Boolean,
  ): ym1 =
    ym1(
      cuiName,
      tags,
      UUID.randomUUID(),
      gd3(tm2(), ke1(), rp2(), m8_2()),
      0,
      0,
      null,
      streamingDataRequired,
    )
}
