/*
 * Loads a Vungle banner or MREC for one placement and reports its lifecycle to a CloudX ad-view
 * listener. load first checks that the Vungle SDK is initialized and that serverExtras hold a
 * placement ID. It then maps the size, stores a new VungleBannerView in bannerView and loads it
 * with the adm markup. Vungle then drives the callbacks built by createAdListener, whose
 * onAdLoaded hands that same bannerView to CloudX. destroy detaches those callbacks, finishes the
 * view and drops both the view and the CloudX listener.
 */
package io.cloudx.adapter.vungle

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import com.vungle.ads.BannerAdListener
import com.vungle.ads.BaseAd
import com.vungle.ads.VungleAdSize
import com.vungle.ads.VungleAds
import com.vungle.ads.VungleBannerView
import com.vungle.ads.VungleError
import io.cloudx.sdk.CloudXErrorCode
import io.cloudx.sdk.CloudXLogger
import io.cloudx.sdk.adapter.CloudXAdViewAdapter
import io.cloudx.sdk.adapter.CloudXAdViewAdapterListener
import io.cloudx.sdk.adapter.CloudXAdViewSize
import io.cloudx.sdk.adapter.CloudXAdapterLoadParams
import io.cloudx.sdk.toCloudXError

class VungleAdViewAdapter(
  private val context: Context,
  private val serverExtras: Bundle,
  private val adm: String,
  private val adViewSize: CloudXAdViewSize,
  private var listener: CloudXAdViewAdapterListener?,
  private val logger: CloudXLogger,
) : CloudXAdViewAdapter() {

  private companion object {
    /**
     * Format tag handed to the banner view through setAdapterAdFormat on each load.
     */
    const val AdapterAdFormat = "CloudXAdViewAdapter"
  }

  /**
   * Set by load and cleared by destroy; onAdLoaded reads it, so a load callback that arrives after
   * destroy finds null.
   */
  private var bannerView: VungleBannerView? = null

  /**
   * Builds the Vungle callbacks for one load, capturing the placement ID for log lines and the
   * CloudX listener as it stood when load ran, so later changes to the listener field do not reach
   * them.
   */
  private fun createAdListener(
    vunglePlacementId: String,
    adapterListener: CloudXAdViewAdapterListener?,
  ): BannerAdListener = object : BannerAdListener {
    override fun onAdClicked(baseAd: BaseAd) {
      logger.d("Banner ad clicked for Vungle placement: $vunglePlacementId")
      adapterListener?.onAdClicked()
    }

    override fun onAdEnd(baseAd: BaseAd) {
      logger.d("Banner ad ended for Vungle placement: $vunglePlacementId")
      adapterListener?.onAdHidden()
    }

    override fun onAdFailedToLoad(baseAd: BaseAd, adError: VungleError) {
      logger.e("Banner ad failed to load for Vungle placement $vunglePlacementId with error: ${adError.errorMessage} (${adError.code})")
      adapterListener?.onAdError(adError.convertToCloudXError())
    }

    override fun onAdFailedToPlay(baseAd: BaseAd, adError: VungleError) {
      logger.e("Banner ad failed to play for Vungle placement $vunglePlacementId with error: ${adError.errorMessage} (${adError.code})")
      adapterListener?.onAdError(adError.convertToCloudXError(true))
    }

    // One Vungle impression is reported to CloudX as both displayed and impression, in that order.
    override fun onAdImpression(baseAd: BaseAd) {
      logger.d("Banner ad impression logged for Vungle placement: $vunglePlacementId")
      adapterListener?.onAdDisplayed()
      adapterListener?.onAdImpression()
    }

    override fun onAdLeftApplication(baseAd: BaseAd) {
      logger.d("Banner ad left application for Vungle placement: $vunglePlacementId")
    }

    override fun onAdLoaded(baseAd: BaseAd) {
      logger.d("Banner ad loaded for Vungle placement: $vunglePlacementId")
      // Copies the field into a local so the null check holds for the smart cast; a null view
      // means destroy ran first, and it is reported as an invalid load state instead of a load.
      val bannerView = bannerView
      if (bannerView != null) {
        bannerView.setGravity(Gravity.CENTER)
        adapterListener?.onAdLoaded(bannerView, baseAd.vungleCreativeIdExtras())
      } else {
        val msg = "Vungle onAdLoaded fired but bannerView was null (placement: $vunglePlacementId)"
        logger.e(msg)
        adapterListener?.onAdError(
          CloudXErrorCode.ADAPTER_INVALID_LOAD_STATE.toCloudXError(
            msg
          )
        )
      }
    }

    override fun onAdStart(baseAd: BaseAd) {
      logger.d("Banner ad started for Vungle placement: $vunglePlacementId")
    }
  }

  override fun destroy() {
    val vunglePlacementId = serverExtras.getVunglePlacementId()
    logger.d("Destroying banner ad for Vungle placement: $vunglePlacementId")

    // The listener is cleared before finishAd so no callback from the finishing view reaches the
    // CloudX listener captured at load time.
    bannerView?.apply {
      adListener = null
      finishAd()
    }

    bannerView = null
    listener = null
  }

  override fun load(params: CloudXAdapterLoadParams) {
    if (!VungleAds.isInitialized()) {
      logger.e("Vungle SDK not initialized")
      listener?.onAdError(CloudXErrorCode.ADAPTER_NOT_INITIALIZED.toCloudXError("Vungle SDK not initialized"))
      return
    }

    val vunglePlacementId = serverExtras.getVunglePlacementId()

    if (vunglePlacementId.isNullOrEmpty()) {
      logger.e("Vungle placement ID is null or empty")
      listener?.onAdError(CloudXErrorCode.ADAPTER_INVALID_SERVER_EXTRAS.toCloudXError("Vungle placement ID is null or empty"))
      return
    }

    logger.d("Loading banner ad for Vungle placement: $vunglePlacementId")

    // Only standard and MREC have a direct match; any other size falls back to the standard banner
    // size.
    val adSize = when (adViewSize) {
      CloudXAdViewSize.standard -> VungleAdSize.BANNER
      CloudXAdViewSize.MREC -> VungleAdSize.MREC
      else -> {
        VungleAdSize.BANNER
      }
    }

    bannerView = VungleBannerView(
      context,
      vunglePlacementId,
      adSize
    )

    bannerView!!.apply {
      adListener = createAdListener(
        vunglePlacementId = vunglePlacementId,
        adapterListener = listener,
      )
      setAdapterAdFormat(AdapterAdFormat)

      logger.d("Starting to load banner ad for Vungle placement: $vunglePlacementId")
      load(adm)
    }
  }
}
