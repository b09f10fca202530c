package io.cloudx.sdk.internal.ads.coordinator

import android.content.Context
import android.content.Intent

/**
 * [FillSourceNotifier] that broadcasts the resolved ad fill source after a
 * successful load, when [isEnabled] allows it. The intent is restricted to the
 * app's own package.
 *
 * The three seams default to real-Android implementations so call sites can
 * construct the notifier with just a `Context`; tests can override
 * [isEnabled] / [intentFactory] / [broadcastSender].
 */
class BroadcastFillSourceNotifier(
    private val context : Context,
    private val isEnabled : () -> Boolean = { readFillSourceDebugFlag() },
    private val intentFactory : (String) -> Intent = { Intent(it) },
    private val broadcastSender : (Intent) -> Unit = { context.sendBroadcast(it) },
) : FillSourceNotifier {

    override fun notifyLoadSuccess(adUnitId : String, auctionId : String, fillSource : String) {
        // The flag is checked on every call, so toggling it takes effect without rebuilding the
        // notifier.
        if (!isEnabled()) return
        val intent = intentFactory(ACTION).apply {
            // Limiting the intent to the app's own package keeps the ad unit and auction ids from
            // reaching other apps' receivers.
            setPackage(context.packageName)
            putExtra(EXTRA_AD_UNIT_ID, adUnitId)
            putExtra(EXTRA_AUCTION_ID, auctionId)
            putExtra(EXTRA_FILL_SOURCE, fillSource)
        }
        // Broadcast failures are swallowed so a failed notification never breaks the load path.
        runCatching { broadcastSender(intent) }
    }

    // These strings form the contract with any receiver; renaming the action or a key silently
    // stops the receiver from matching or reading the extras.
    private companion object {
        /**
         * Broadcast action and extra keys of the fill-source notification.
         */
        private const val ACTION : String = "io.cloudx.sdk.debug.FILL_SOURCE"
        private const val EXTRA_AD_UNIT_ID : String = "adUnitId"
        private const val EXTRA_AUCTION_ID : String = "auctionId"
        private const val EXTRA_FILL_SOURCE : String = "fillSource"
    }
}
