/*
 * Reports whether the Mintegral SDK is ready, using the adapter's own flag or a runtime status
 * check.
 */
package io.cloudx.adapter.mintegral

import com.mbridge.msdk.MBridgeSDK
import com.mbridge.msdk.out.MBridgeSDKFactory

internal fun isMintegralSdkInitialized(): Boolean {
    // Short-circuits, so the SDK status is queried only when the flag is false.
    return Initializer.initialized.get() || mbridgeStatusCompleted()
}

// Runtime check via MBridgeSDK.getStatus(); any failure counts as not completed.
internal fun mbridgeStatusCompleted(sdk: MBridgeSDK? = null): Boolean {
    return runCatching {
        val bridge = sdk ?: MBridgeSDKFactory.getMBridgeSDK()
        bridge.status == MBridgeSDK.PLUGIN_LOAD_STATUS.COMPLETED
    }.getOrDefault(false)
}
