/*
 * Wraps a loaded Vungle native ad and its media view as a CloudX native ad. Text properties read
 * straight from the Vungle ad on each access, while main image, star rating and options view are
 * always absent. prepareForInteraction checks that the ad is still current and playable, then
 * finds or inserts a FrameLayout to register with. It also picks an icon ImageView and registers
 * the clickable views plus the media view with Vungle.
 */
package io.cloudx.adapter.vungle

import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.FrameLayout
import android.widget.ImageView
import com.vungle.ads.NativeAd
import com.vungle.ads.internal.ui.view.MediaView
import io.cloudx.sdk.CloudXLogger
import io.cloudx.sdk.CloudXNativeAd
import io.cloudx.sdk.CloudXNativeAdImage
import io.cloudx.sdk.CloudXNativeAdView

internal class VungleCloudXNativeAd(
  private val vungleNativeAd: NativeAd,
  private val vungleMediaView: MediaView,
  private val logger: CloudXLogger,
  private val isCurrentAd: () -> Boolean,
) : CloudXNativeAd {

  override val isExpired: Boolean = false

  override val advertiser: String?
    get() = vungleNativeAd.adSponsoredText

  override val body: String?
    get() = vungleNativeAd.adBodyText

  override val callToAction: String?
    get() = vungleNativeAd.adCallToActionText

  /**
   * A null or blank icon string gives no image rather than a Uri parsed from an empty value.
   */
  override val icon: CloudXNativeAdImage?
    get() {
      val uri = vungleNativeAd.appIcon
        ?.takeIf { it.isNotBlank() }
        ?.let { Uri.parse(it) }
      return uri?.let {
        CloudXNativeAdImage(uri = it)
      }
    }

  override val mainImage: CloudXNativeAdImage?
    get() = null

  override val mediaContentAspectRatio: Float
    get() = vungleNativeAd.mediaAspectRatio

  override val mediaView: View
    get() = vungleMediaView

  override val optionsView: View?
    get() = null

  override val starRating: Double?
    get() = null

  override val title: String?
    get() = vungleNativeAd.adTitle

  override val isVideoContent: Boolean = false

  override fun prepareForInteraction(clickableViews: List<View>, container: ViewGroup): Boolean {
    if (!isCurrentAd()) {
      logger.e("Vungle native: prepareForInteraction failed — native ad is no longer current")
      return false
    }
    if (!vungleNativeAd.canPlayAd()) {
      logger.e("Vungle native: prepareForInteraction failed — canPlayAd() returned false")
      return false
    }
    val target = resolveRegistrationContainer(container)
    val iconImageView = resolveIconImageView(container, clickableViews)
    val registrationViews = (clickableViews + vungleMediaView)
      .filterNotNull()
    return try {
      // Unregistering first lets a repeated call re-register with new views instead of adding to
      // an earlier registration; any exception from either call is logged and reported as false.
      vungleNativeAd.unregisterView()
      vungleNativeAd.registerViewForInteraction(
        target,
        vungleMediaView,
        iconImageView,
        registrationViews,
      )
      true
    } catch (e: Exception) {
      logger.e("Vungle native: registerViewForInteraction failed", e)
      false
    }
  }

  /**
   * Vungle registration takes a FrameLayout: the container itself if it is one, else a tagged
   * child inserted earlier, else a new full-size child at index 0, behind the other children. The
   * tag lookup keeps repeated calls from stacking extra children.
   */
  private fun resolveRegistrationContainer(container: ViewGroup): FrameLayout {
    (container as? FrameLayout)?.let { return it }
    findRegistrationShim(container)?.let { return it }
    return FrameLayout(container.context).apply {
      tag = REGISTRATION_CONTAINER_TAG
      container.addView(this, 0, ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT))
    }
  }

  private fun findRegistrationShim(container: ViewGroup): FrameLayout? {
    for (i in 0 until container.childCount) {
      val child = container.getChildAt(i)
      if (child is FrameLayout && child.tag == REGISTRATION_CONTAINER_TAG) return child
    }
    return null
  }

  /**
   * Prefers the icon view of a CloudXNativeAdView container, then the first ImageView among the
   * clickable views; null when neither exists.
   */
  private fun resolveIconImageView(container: ViewGroup, clickableViews: List<View>): ImageView? {
    (container as? CloudXNativeAdView)?.getIconView()?.let { return it }
    return clickableViews.firstOrNull { it is ImageView } as ImageView?
  }

  private companion object {
    const val REGISTRATION_CONTAINER_TAG = "cloudx_vungle_registration_container"
  }
}
