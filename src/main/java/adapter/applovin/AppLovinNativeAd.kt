package adapter.applovin

import android.view.View
import android.view.ViewGroup
import com.applovin.mediation.nativeAds.MaxNativeAd
import io.cloudx.sdk.CloudXLogger
import io.cloudx.sdk.CloudXNativeAd
import io.cloudx.sdk.CloudXNativeAdImage

/**
 * CloudXNativeAd over one acquired MAX native ad; [stateHandler] decides whether it may be shown
 * and hears when its views are wired.
 */
internal class AppLovinNativeAd(
    private val nativeAd: MaxNativeAd,
    private val stateHandler: AdStateHandler,
    private val logger: CloudXLogger,
) : CloudXNativeAd {

    /**
     * Volatile, so a destroy on one thread is seen by isExpired and prepareForInteraction on
     * another.
     */
    @Volatile private var destroyed = false

    override val title: String? get() = nonBlankTextOrNull(nativeAd.title)
    override val body: String? get() = nonBlankTextOrNull(nativeAd.body)
    override val advertiser: String? get() = nonBlankTextOrNull(nativeAd.advertiser)
    override val callToAction: String? get() = nonBlankTextOrNull(nativeAd.callToAction)
    override val starRating: Double? get() = nativeAd.starRating
    override val icon: CloudXNativeAdImage? get() = nativeAd.icon.toCloudXImage()
    override val mainImage: CloudXNativeAdImage? get() = nativeAd.mainImage.toCloudXImage()
    override val mediaView: View? get() = nativeAd.mediaView
    override val optionsView: View? get() = nativeAd.optionsView
    /**
     * This is always false, whatever media the MAX ad holds.
     */
    override val isVideoContent: Boolean = false
    override val mediaContentAspectRatio: Float get() = nativeAd.mediaContentAspectRatio
    /**
     * Once destroyed, the ad reads as expired even while the MAX ad itself has not expired.
     */
    override val isExpired: Boolean get() = destroyed || nativeAd.isExpired

    fun hasRenderableAssets(): Boolean = hasRenderableContent(nativeAd)

    override fun prepareForInteraction(clickableViews: List<View>, container: ViewGroup): Boolean {
        // This is checked before touching the MAX ad, so a destroyed ad, or one the handler
        // refuses, never gets its views wired.
        if (destroyed || !stateHandler.canShow(this)) {
            logger.e("prepareForInteraction failed: AppLovin native ad cannot be shown")
            return false
        }
        val prepared = try {
            nativeAd.prepareForInteraction(clickableViews, container)
        } catch (e: Exception) {
            logger.e("prepareForInteraction failed", e)
            false
        }
        // The handler hears onAdShown only for an ad whose views were actually wired.
        if (prepared) stateHandler.onAdShown(this)
        return prepared
    }

    fun destroy() {
        destroyed = true
    }
}
