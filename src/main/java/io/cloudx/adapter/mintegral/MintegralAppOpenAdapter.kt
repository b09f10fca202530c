/*
 * Wraps Mintegral's splash handler as an app open ad. load checks the SDK init state, the server
 * extras and the bid token, then builds a handler with no activity and preloads it by that token
 * on the main thread. show checks readiness with the same token, adds a full-screen overlay to the
 * caller's activity and shows the ad into it. Two inner listener classes turn Mintegral load and
 * show callbacks into CloudX listener calls, and each returns early once destroy has set the
 * volatile flag. The handler, the placement and unit IDs and the container are shared by load,
 * show and destroy, so show only succeeds after a load that got past its checks.
 */
package io.cloudx.adapter.mintegral

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.mbridge.msdk.out.MBSplashHandler
import com.mbridge.msdk.out.MBSplashLoadListener
import com.mbridge.msdk.out.MBSplashShowListener
import com.mbridge.msdk.out.MBridgeIds
import io.cloudx.sdk.CloudXErrorCode
import io.cloudx.sdk.CloudXLogger
import io.cloudx.sdk.toCloudXError
import io.cloudx.sdk.adapter.CloudXAdapterLoadParams
import io.cloudx.sdk.adapter.CloudXAdapterShowParams
import io.cloudx.sdk.adapter.CloudXAppOpenAdapter
import io.cloudx.sdk.adapter.CloudXAppOpenAdapterListener

/**
 * Mintegral adapter for app open ads.
 * Uses MBSplashHandler to display splash/app open ads.
 */
internal class MintegralAppOpenAdapter(
    private val serverExtras: Bundle,
    private val adm: String,
    private var listener: CloudXAppOpenAdapterListener?,
    private val logger: CloudXLogger,
    private val createSplashHandler: (
        Activity?, String, String
    ) -> MBSplashHandler = { activity, placementId, unitId ->
        if (activity != null) {
            MBSplashHandler(activity, placementId, unitId)
        } else {
            // load passes a null activity, so this activity-less constructor is the branch it
            // reaches.
            MBSplashHandler(placementId, unitId)
        }
    },
    private val createOverlayContainer: (Activity) -> ViewGroup = { activity ->
        RelativeLayout(activity).also {
            // The overlay is added above the activity's existing content at full width and height
            // (-1 in both directions), and removeContainer later detaches it through its parent.
            activity.addContentView(it, ViewGroup.LayoutParams(-1, -1))
        }
    }
) : CloudXAppOpenAdapter() {

    private var placementId: String? = null
    private var unitId: String? = null
    // Read by SDK callbacks and by blocks posted to the main thread, so destroy's write must be
    // visible to them.
    @Volatile private var isDestroyed = false
    // Created lazily, on the first call to runOnMain that comes from a thread other than the main
    // one.
    private val mainHandler: Handler by lazy { Handler(Looper.getMainLooper()) }
    private var preloadHandler: MBSplashHandler? = null
    private var container: ViewGroup? = null

    private inner class SplashLoadListener(private val placementId: String) : MBSplashLoadListener {
        override fun onLoadSuccessed(mBridgeIds: MBridgeIds?, reqType: Int) {
            if (isDestroyed) return
            // Read from the handler that load stored; the value may be null and is passed on as
            // extra info either way.
            val creativeId = preloadHandler?.creativeIdWithUnitId
            logger.d("App open ad loaded for Mintegral placement: $placementId, creativeId: $creativeId")
            listener?.onAdLoaded(extraInfo = mintegralCreativeIdExtras(creativeId))
        }

        override fun onLoadFailed(mBridgeIds: MBridgeIds?, errorMsg: String?, reqType: Int) {
            if (isDestroyed) return
            logger.e("App open ad failed to load for Mintegral placement $placementId: $errorMsg")
            listener?.onAdError(errorMsg.toMintegralError())
        }

        override fun isSupportZoomOut(mBridgeIds: MBridgeIds?, b: Boolean) {}
    }

    private inner class SplashShowListener(private val placementId: String) : MBSplashShowListener {
        override fun onShowSuccessed(mBridgeIds: MBridgeIds?) {
            if (isDestroyed) return
            logger.d("App open ad displayed for Mintegral placement: $placementId")
            listener?.onAdDisplayed()
            // Display and impression are both reported from this single show-success callback.
            listener?.onAdImpression()
        }

        override fun onShowFailed(mBridgeIds: MBridgeIds?, errorMsg: String?) {
            if (isDestroyed) return
            logger.e("App open ad failed to show for Mintegral placement $placementId: $errorMsg")
            // The overlay is removed before the error is reported, so a failed show leaves no
            // empty view over the activity.
            removeContainer()
            listener?.onAdError(
                CloudXErrorCode.ADAPTER_DISPLAY_FAILED.toCloudXError("[Mintegral] ${errorMsg ?: "Ad display failed"}")
            )
        }

        override fun onAdClicked(mBridgeIds: MBridgeIds?) {
            if (isDestroyed) return
            logger.d("App open ad clicked for Mintegral placement: $placementId")
            listener?.onAdClicked()
        }

        override fun onAdTick(mBridgeIds: MBridgeIds?, l: Long) {}
        override fun onDismiss(mBridgeIds: MBridgeIds?, closeType: Int) {
            if (isDestroyed) return
            logger.d("App open ad hidden for Mintegral placement: $placementId")
            // The overlay is detached on dismiss before onAdHidden is called.
            removeContainer()
            listener?.onAdHidden()
        }

        override fun onZoomOutPlayStart(mBridgeIds: MBridgeIds?) {}
        override fun onZoomOutPlayFinish(mBridgeIds: MBridgeIds?) {}
    }

    private fun removeContainer() {
        container?.also { cont ->
            (cont.parent as? ViewGroup)?.removeView(cont)
        }
        // The field is cleared even when the container had no parent, so a second call does
        // nothing.
        container = null
    }

    override fun load(params: CloudXAdapterLoadParams) {
        // The checks run in order, and the first failure reports one error and returns, leaving
        // the IDs and handler unset so a later show reports not-ready.
        if (!isMintegralSdkInitialized()) {
            logger.e("Mintegral SDK not initialized")
            listener?.onAdError(CloudXErrorCode.ADAPTER_NOT_INITIALIZED.toCloudXError("Mintegral SDK not initialized"))
            return
        }

        val mintegralPlacementId = serverExtras.getMintegralPlacementId()
        val mintegralAdUnitId = serverExtras.getMintegralAdUnitId()

        if (mintegralPlacementId.isNullOrEmpty()) {
            logger.e("Mintegral placement ID is null or empty")
            listener?.onAdError(CloudXErrorCode.ADAPTER_INVALID_SERVER_EXTRAS.toCloudXError("Mintegral placement ID is null or empty"))
            return
        }

        if (mintegralAdUnitId.isNullOrEmpty()) {
            logger.e("Mintegral ad unit ID is null or empty")
            listener?.onAdError(CloudXErrorCode.ADAPTER_INVALID_SERVER_EXTRAS.toCloudXError("Mintegral ad unit ID is null or empty"))
            return
        }

        if (adm.isEmpty()) {
            logger.e("Mintegral bid token (adm) is empty")
            listener?.onAdError(CloudXErrorCode.ADAPTER_INVALID_SERVER_EXTRAS.toCloudXError("Mintegral bid token (adm) is empty"))
            return
        }

        // Saved only after every check passes; show reads these and refuses to run while either is
        // null.
        placementId = mintegralPlacementId
        unitId = mintegralAdUnitId

        logger.d("Loading app open ad for Mintegral placement: $mintegralPlacementId, adUnit: $mintegralAdUnitId")

        val h = createSplashHandler(
            /* activity = */ null,
            /* placementId = */ mintegralPlacementId,
            /* unitId = */ mintegralAdUnitId
        )
        // Stored before preloading so the load listener can read the creative ID from it.
        preloadHandler = h

        h.setSplashLoadListener(SplashLoadListener(mintegralPlacementId))
        // The destroy check runs inside the block, so a preload posted from another thread is
        // skipped if destroy ran before the block did.
        runOnMain { if (!isDestroyed) h.preLoadByToken(adm) }
    }

    override fun show(params: CloudXAdapterShowParams) {
        val h = preloadHandler
        val placementId = placementId
        val unitId = unitId

        // Readiness is checked against the same adm token that load preloaded with.
        if (h == null || placementId == null || unitId == null || !h.isReady(adm)) {
            logger.w("App open ad is not loaded or ready to play")
            listener?.onAdError(
                CloudXErrorCode.ADAPTER_AD_NOT_READY.toCloudXError(
                    "App open ad is not loaded or ready to play"
                )
            )
            return
        }

        val activity = params.activity

        runOnMain {
            if (isDestroyed) return@runOnMain

            val cont = createOverlayContainer(activity)
            // Kept so that a dismiss, a show failure or destroy can remove it.
            container = cont

            // The show listener is attached here, right before showing, rather than at load.
            h.setSplashShowListener(SplashShowListener(placementId))
            logger.d("Showing app open ad for Mintegral")
            h.show(cont, adm)
        }
    }

    override fun isAdReady(): Boolean {
        // Returns false after destroy even if the handler would still report ready.
        return !isDestroyed && preloadHandler?.isReady(adm) == true
    }

    override fun destroy() {
        logger.d("Destroying app open ad")
        // The flag is set first so that callbacks arriving during teardown are dropped.
        isDestroyed = true

        // Ensure any container is removed from its parent before destroying the handler
        removeContainer()
        // Ensure handler callbacks fully cleared and resources released
        preloadHandler?.also { h ->
            h.setSplashLoadListener(null)
            h.setSplashShowListener(null)
            h.onDestroy()
        }

        preloadHandler = null
        // Cleared last; after this, no CloudX callbacks are made.
        listener = null
    }

    private fun runOnMain(block: () -> Unit) {
        // Runs the block right away on the main thread; otherwise it is queued to the main looper
        // and runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) block() else mainHandler.post { block() }
    }
}
