package ads

import cloudxserver.CloudXServer
import com.raltavo.entertainment.freeringtone.TestMainApplication
import io.cloudx.sdk.CloudXAdFormat
import io.cloudx.sdk.internal.AdNetwork
import io.cloudx.sdk.internal.CXSdk
import io.cloudx.sdk.internal.config.ConfigCacheStore
import io.cloudx.sdk.internal.initialization.InitializationState
import io.cloudx.sdk.internal.testing.CXDebugConfig

/**
 * The CloudX side is process-wide state that any earlier test may have started (a screen that asks
 * for ads starts it); tests of the AdMob-only path put it back to "not started" first.
 */
internal fun cloudXOff() {
    CXDebugConfig.deinitialize()
    // Its next start fetches the config anew, as on a first start.
    ConfigCacheStore.instance(org.robolectric.RuntimeEnvironment.getApplication()).wipe()
    // A private static field, hence the null receiver. Clearing it lets CloudXManager.initialize
    // run again.
    app.cloudx.CloudXManager::class.java.getDeclaredField("isInitialized").apply { isAccessible = true }.setBoolean(null, false)
}

/**
 * Gives the CloudX servers' stand-in inventory for [unit] ([format]), bid on by [network] (its SDK
 * stand-in fills a bid with markup). The SDK reads its ad units from the config it fetches when it
 * starts: one that has started already starts again (as the app starts it) to fetch the new config.
 */
internal fun cloudXFill(unit: String, format: CloudXAdFormat, network: AdNetwork = AdNetwork.Pangle) {
    TestMainApplication.cloudXServer.addUnit(unit, format, CloudXServer.Bid(network))
    // An SDK that is absent or still Uninitialized reads the new unit on its first start. Only one
    // that has started is restarted.
    if (CXSdk.instanceOrNull?.initState?.value.let { it != null && it !is InitializationState.Uninitialized }) {
        cloudXOff()
        app.cloudx.CloudXManager.initialize(org.robolectric.RuntimeEnvironment.getApplication())
    }
}

/**
 * Runs the main looper, without moving its clock, until [done] or 20 s: the CloudX SDK starts,
 * fetches its config and bids on its own threads and answers on the main one.
 */
internal fun cloudXIdleUntil(done: () -> Boolean) {
    // Wall-clock deadline, because the SDK threads run in real time while idle() leaves the
    // looper's clock still.
    val end = System.currentTimeMillis() + 20_000
    while (!done() && System.currentTimeMillis() < end) {
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle()
        // Gives the SDK threads time to post their answers between idles.
        Thread.sleep(10)
    }
}
