/*
 * On a close message, sets the request's ds0 to CUSTOM before finishing its l; nothing happens
 * when m is null.
 */
package app.ads3

import ads_mobile_sdk.ds0
import ads_mobile_sdk.lw0
import ads_mobile_sdk.nu
import ads_mobile_sdk.ru0

class CloseMessageHandler : AdSlot {
  override suspend fun loadAd(
    interstitialOutOfContextRequest: lw0,
    gmsgAdsSignalsMap: Map<String, String>,
  ) {
    interstitialOutOfContextRequest.m?.let { gmsgUtil ->
      (gmsgUtil as ds0).t = nu.CUSTOM
      gmsgUtil.l?.finish()
    }
  }

  override fun getTarget(): ru0 = ru0.GMSG_CLOSE
}
