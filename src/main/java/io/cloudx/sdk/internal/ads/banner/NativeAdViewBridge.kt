/*
 * Turns a native-ad adapter into an ad-view (banner) adapter. `load` builds native params from the
 * ad-view params, creates the native adapter through the factory and starts its load. Every native
 * callback is moved onto the main thread and mapped to a banner listener event. On a successful
 * load, the ad is rejected if it is video in a standard slot. Otherwise a binder is picked by slot
 * size, assets are filled into a `CloudXNativeAdView`, clickable views are registered, and the
 * view goes to the banner listener. The created adapter is kept so that attach and destroy can be
 * forwarded, and destroy releases it.
 */
package io.cloudx.sdk.internal.ads.banner

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import io.cloudx.sdk.CloudXError
import io.cloudx.sdk.CloudXErrorCode
import io.cloudx.sdk.CloudXNativeAd
import io.cloudx.sdk.CloudXNativeAdView
import io.cloudx.sdk.CloudXNativeAdViewBinder
import io.cloudx.sdk.toCloudXError
import io.cloudx.sdk.adapter.CloudXAdViewAdapter
import io.cloudx.sdk.adapter.CloudXAdViewAdapterParams
import io.cloudx.sdk.adapter.CloudXAdViewSize
import io.cloudx.sdk.adapter.CloudXAdapterLoadParams
import io.cloudx.sdk.adapter.CloudXNativeAdAdapter
import io.cloudx.sdk.adapter.CloudXNativeAdAdapterFactory
import io.cloudx.sdk.adapter.CloudXNativeAdAdapterListener
import io.cloudx.sdk.adapter.CloudXNativeAdAdapterParams
import io.cloudx.sdk.internal.adapter.AdapterParamsFactory
import io.cloudx.sdk.internal.ads.nativead.NativeAdmParser
import io.cloudx.sdk.internal.ads.nativead.NativeImageAssetBinder
import io.cloudx.sdk.internal.ads.nativead.NativeInAdViewBinders

internal class NativeAdViewBridge(
    private val adViewParams: CloudXAdViewAdapterParams,
    private val nativeFactory: CloudXNativeAdAdapterFactory,
) : CloudXAdViewAdapter() {

    /**
     * Stays null until `load` has called `adapter.load`, and is reset to null by `destroy`, so
     * attach and destroy calls made outside that window do nothing.
     */
    private var nativeAdapter: CloudXNativeAdAdapter? = null
    /**
     * Lazy, so the handler is only created the first time a callback arrives off the main thread.
     */
    private val mainHandler: Handler by lazy { Handler(Looper.getMainLooper()) }

    companion object {
        const val KEY_CONTAINER_TARGET_HEIGHT = "cloudx_container_target_height"
        const val KEY_CONTAINER_TARGET_WIDTH = "cloudx_container_target_width"
        const val KEY_IS_NATIVE_BANNER = "is_native_banner"
        const val KEY_IS_NATIVE_IN_AD_VIEW = "cloudx_is_native_in_ad_view"
        /**
         * `selectBinder` reads this flag from the native extras, and `forwardExtraInfo` strips it
         * before extras reach the banner listener.
         */
        const val KEY_REQUIRES_VISIBLE_MEDIA_VIEW = "cloudx_requires_visible_media_view"

        private const val VIDEO_IN_STANDARD_SLOT_MESSAGE =
            "Video native creative not supported in 320x50 slot"
    }

    private fun buildNativeParams(
        listener: CloudXNativeAdAdapterListener,
    ): CloudXNativeAdAdapterParams {
        // Copied so that adding the native-banner flag leaves the ad-view params' own server
        // extras untouched.
        val nativeServerExtras = Bundle(adViewParams.serverExtras)
        if (adViewParams.adViewSize == CloudXAdViewSize.standard) {
            nativeServerExtras.putBoolean(KEY_IS_NATIVE_BANNER, true)
        }
        // With Kotlin's `Map.plus`, the three bridge entries override any same-named keys in the
        // caller's local extras.
        return AdapterParamsFactory.createNativeParams(
            context = adViewParams.context,
            adUnitId = adViewParams.adUnitId,
            adm = adViewParams.adm,
            serverExtras = nativeServerExtras,
            localExtras = adViewParams.localExtras + mapOf(
                KEY_IS_NATIVE_IN_AD_VIEW to true,
                KEY_CONTAINER_TARGET_WIDTH to adViewParams.adViewSize.w,
                KEY_CONTAINER_TARGET_HEIGHT to adViewParams.adViewSize.h,
            ),
            listener = listener,
            component = "NativeInBannerBridge",
        )
    }

    override fun load(params: CloudXAdapterLoadParams) {
        val bannerListener = adViewParams.listener

        val nativeListener = object : CloudXNativeAdAdapterListener {
            override fun onNativeAdLoaded(nativeAd: CloudXNativeAd, extraInfo: Bundle?) {
                runOnMain {
                    // The stripped copy goes to the listener, but `selectBinder` below still gets
                    // the original `extraInfo`, because only the original carries the
                    // visible-media flag.
                    val forwardedExtras = forwardExtraInfo(extraInfo)
                    // Video is refused only in the standard size; any other size takes the MREC
                    // binder whether or not the ad has video.
                    if (adViewParams.adViewSize == CloudXAdViewSize.standard && isVideoNative(nativeAd)) {
                        adViewParams.logger.e(VIDEO_IN_STANDARD_SLOT_MESSAGE)
                        bannerListener.onAdError(
                            CloudXErrorCode.ADAPTER_INTERNAL_ERROR.toCloudXError(VIDEO_IN_STANDARD_SLOT_MESSAGE),
                            forwardedExtras,
                        )
                        return@runOnMain
                    }
                    val binder = selectBinder(adViewParams.adViewSize, extraInfo)
                    val nativeAdView = CloudXNativeAdView(adViewParams.context, binder = binder)
                    populateAssets(nativeAdView, nativeAd)
                    // Only views the chosen binder actually provides are registered; if
                    // registration reports false, no view is delivered and an error is sent
                    // instead.
                    if (nativeAd.prepareForInteraction(buildClickableViews(nativeAdView).filterNotNull(), nativeAdView)) {
                        bannerListener.onAdLoaded(nativeAdView, forwardedExtras)
                    } else {
                        adViewParams.logger.e("Native ad failed to register for interaction")
                        bannerListener.onAdError(
                            CloudXErrorCode.ADAPTER_INTERNAL_ERROR.toCloudXError("Native ad failed to register for interaction"),
                        )
                    }
                }
            }

            // A single native impression produces two banner events, displayed then impression.
            override fun onAdImpression(extraInfo: Bundle?) {
                runOnMain {
                    bannerListener.onAdDisplayed(extraInfo)
                    bannerListener.onAdImpression(extraInfo)
                }
            }

            override fun onAdClicked(extraInfo: Bundle?) {
                runOnMain { bannerListener.onAdClicked(extraInfo) }
            }

            override fun onAdClosed(extraInfo: Bundle?) {
                runOnMain { bannerListener.onAdHidden(extraInfo) }
            }

            override fun onAdError(error: CloudXError, extraInfo: Bundle?) {
                runOnMain { bannerListener.onAdError(error, extraInfo) }
            }

            // The banner listener gets no separate expiry event, so expiry is reported as an
            // adapter error.
            override fun onAdExpired(extraInfo: Bundle?) {
                runOnMain {
                    bannerListener.onAdError(
                        CloudXErrorCode.ADAPTER_INTERNAL_ERROR.toCloudXError("Native ad expired"),
                        extraInfo,
                    )
                }
            }
        }

        // The adapter is stored only after `load` is called on it, so a destroy arriving during
        // that call finds nothing to forward to.
        val nativeParams = buildNativeParams(nativeListener)
        val adapter = nativeFactory.create(nativeParams)
        adapter.load(params)
        nativeAdapter = adapter
    }

    private fun isVideoNative(nativeAd: CloudXNativeAd): Boolean {
        // Video is detected either from the ad object or from a video asset in the raw markup;
        // either one alone is enough.
        return nativeAd.isVideoContent ||
            NativeAdmParser.hasVideoAsset(adViewParams.adm)
    }

    override fun onAttachedToAdViewContainer() {
        nativeAdapter?.onAttachedToAdViewContainer()
    }

    override fun destroy() {
        nativeAdapter?.destroy()
        nativeAdapter = null
    }

    /**
     * Returns title, body, call-to-action, icon and media container in that order. Entries are
     * null where the binder lacks that view, and the caller filters them out. The advertiser view
     * is not clickable.
     */
    internal fun buildClickableViews(
        nativeAdView: CloudXNativeAdView,
    ): List<View?> = listOf(
        nativeAdView.getTitleView(),
        nativeAdView.getBodyView(),
        nativeAdView.getCallToActionView(),
        nativeAdView.getIconView(),
        nativeAdView.getMediaContentViewGroup(),
    )

    internal fun forwardExtraInfo(extraInfo: Bundle?): Bundle? {
        // Returns the same instance when there is nothing to strip. Otherwise it copies first: a
        // bundle holding {x, cloudx_requires_visible_media_view=true} yields a new bundle holding
        // only {x}, and the caller's bundle is unchanged.
        if (extraInfo == null || !extraInfo.containsKey(KEY_REQUIRES_VISIBLE_MEDIA_VIEW)) return extraInfo
        return Bundle(extraInfo).also { it.remove(KEY_REQUIRES_VISIBLE_MEDIA_VIEW) }
    }

    internal fun populateAssets(view: CloudXNativeAdView, ad: CloudXNativeAd) {
        view.getTitleView()?.text = ad.title
        view.getBodyView()?.text = ad.body
        view.getAdvertiserView()?.text = ad.advertiser

        // Text is set only when the call-to-action view is a `TextView`, but visibility applies to
        // any view type. A null or whitespace-only label such as "  " hides it.
        val ctaText = ad.callToAction
        (view.getCallToActionView() as? TextView)?.text = ctaText
        view.getCallToActionView()?.visibility = if (ctaText.isNullOrBlank()) View.GONE else View.VISIBLE

        val iconBound = NativeImageAssetBinder.bind(
            imageView = view.getIconView(),
            image = ad.icon,
        )
        // If the image binder reports false, the icon view is hidden rather than left showing
        // stale or empty content.
        if (!iconBound) {
            view.getIconView()?.visibility = View.GONE
        }

        val mediaView = ad.mediaView
        val mediaGroup = view.getMediaContentViewGroup()
        // A `View` can have only one parent, so the media view is detached from any previous
        // parent before `addView`; otherwise `addView` would throw.
        val mediaBound = if (mediaView != null && mediaGroup != null) {
            mediaGroup.removeAllViews()
            (mediaView.parent as? ViewGroup)?.removeView(mediaView)
            mediaGroup.addView(mediaView)
            true
        } else {
            false
        }
        // If either the media view or its container is missing, the container is emptied and
        // hidden.
        if (!mediaBound) {
            mediaGroup?.removeAllViews()
            mediaGroup?.visibility = View.GONE
        }

        val optionsView = ad.optionsView
        if (optionsView != null) {
            // The options view is moved only when the binder provides a target; otherwise it is
            // left where it is.
            reparent(optionsView, view.getOptionsContentViewGroup())
        }

        // The ad is recorded on the view only after all assets have been placed.
        view.renderedNativeAd = ad
    }

    private fun reparent(child: View, target: ViewGroup?) {
        // The child is detached before the target is cleared. If the child was already inside the
        // target, it is therefore re-added rather than lost.
        if (target == null) return
        (child.parent as? ViewGroup)?.removeView(child)
        target.removeAllViews()
        target.addView(child)
    }

    internal fun selectBinder(
        size: CloudXAdViewSize,
        extraInfo: Bundle?,
    ): CloudXNativeAdViewBinder = when (size) {
        CloudXAdViewSize.standard -> {
            // A missing bundle or key counts as false. For example, a standard slot with extras
            // {cloudx_requires_visible_media_view=true} gets the visible-media compact binder.
            val requiresVisibleMedia = extraInfo
                ?.getBoolean(KEY_REQUIRES_VISIBLE_MEDIA_VIEW, false)
                ?: false
            if (requiresVisibleMedia) {
                NativeInAdViewBinders.compactVisibleMedia()
            } else {
                NativeInAdViewBinders.compact()
            }
        }
        else -> NativeInAdViewBinders.mrec()
    }

    private fun runOnMain(block: () -> Unit) {
        // On the main thread the block runs inline before this method returns; from any other
        // thread it is posted and runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            block()
        } else {
            mainHandler.post(block)
        }
    }
}
