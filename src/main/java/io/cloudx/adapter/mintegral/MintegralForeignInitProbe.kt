package io.cloudx.adapter.mintegral

import com.mbridge.msdk.MBridgeSDK

/**
 * Reads the Mintegral SDK's own init state, to tell whether another mediator's init is running.
 * Null means the state could not be read.
 */
internal interface MintegralForeignInitProbe {
    /**
     * Null when the in-flight state cannot be read, not false.
     */
    fun isInitInFlight(sdk: MBridgeSDK): Boolean?

    fun isSdkInited(sdk: MBridgeSDK): Boolean?
}
