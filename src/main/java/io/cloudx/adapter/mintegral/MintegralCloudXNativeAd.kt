package io.cloudx.adapter.mintegral

import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup

import com.mbridge.msdk.nativex.view.MBMediaView
import com.mbridge.msdk.out.Campaign
import com.mbridge.msdk.out.MBBidNativeHandler
import com.mbridge.msdk.widget.MBAdChoice

import io.cloudx.sdk.CloudXLogger
import io.cloudx.sdk.CloudXNativeAd
import io.cloudx.sdk.CloudXNativeAdImage

/**
 * CloudXNativeAd for one Mintegral campaign; the handler that loaded it registers its views.
 */
internal class MintegralCloudXNativeAd(
    private val handler: MBBidNativeHandler,
    private val campaign: Campaign,
    private val mbMediaView: MBMediaView,
    private val adChoice: MBAdChoice,
    @Volatile private var iconDrawable: Drawable?,
    private val logger: CloudXLogger,
    private val isCurrentAd: () -> Boolean,
    private val layoutNudger: MintegralMediaViewLayoutNudger?
) : CloudXNativeAd {

    /**
     * Set only after registerView succeeds; unregister uses it to undo that registration.
     */
    private var registeredContainer: ViewGroup? = null
    private var registeredViews: List<View> = emptyList()

    override val title: String? get() = campaign.appName
    override val body: String? get() = campaign.appDesc
    override val advertiser: String? = null
    override val callToAction: String? get() = campaign.adCall
    /**
     * A rating of zero or less is reported as null, e.g. 0.0 gives no rating.
     */
    override val starRating: Double? get() = campaign.rating.takeIf { it > 0 }
    override val icon: CloudXNativeAdImage? get() = iconDrawable?.let { CloudXNativeAdImage(drawable = it) }
    override val mainImage: CloudXNativeAdImage? = null
    override val mediaView: View get() = mbMediaView
    override val optionsView: View get() = adChoice
    /**
     * Video is inferred from a positive video length only.
     */
    override val isVideoContent: Boolean get() = campaign.videoLength > 0
    override val mediaContentAspectRatio: Float = DEFAULT_MEDIA_CONTENT_ASPECT_RATIO
    override val isExpired: Boolean = false
    override val videoDuration: Double get() = campaign.videoLength.toDouble()

    override fun prepareForInteraction(clickableViews: List<View>, container: ViewGroup): Boolean {
        // A replaced ad must not register views; it returns false without touching the handler.
        if (!isCurrentAd()) {
            logger.e("prepareForInteraction failed: Mintegral native ad is no longer current")
            return false
        }
        // Registration errors are logged and reported as false rather than thrown.
        return try {
            handler.registerView(container, clickableViews, campaign)
            registeredContainer = container
            registeredViews = clickableViews
            true
        } catch (e: Exception) {
            logger.e("prepareForInteraction failed", e)
            false
        }
    }

    fun unregister() {
        // Does nothing when nothing was registered; otherwise the same container, views and
        // campaign go back to the handler.
        registeredContainer?.let { handler.unregisterView(it, registeredViews, campaign) }
        registeredContainer = null
        registeredViews = emptyList()
    }

    /**
     * Stops the nudger before detaching the views from their parents.
     */
    fun destroyViews() {
        layoutNudger?.stop()
        (mbMediaView.parent as? ViewGroup)?.removeView(mbMediaView)
        (adChoice.parent as? ViewGroup)?.removeView(adChoice)
    }

    /**
     * From here on [icon] returns null.
     */
    fun clearIcon() {
        iconDrawable = null
    }

    private companion object {
        /**
         * Used as mediaContentAspectRatio for every ad.
         */
        const val DEFAULT_MEDIA_CONTENT_ASPECT_RATIO = 1.91f
    }
}
