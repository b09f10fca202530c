/*
 * Models SDK setup as Uninitialized, Initializing or Initialized, where only Initialized carries a
 * context.
 */
package io.cloudx.sdk.internal.initialization

import io.cloudx.sdk.internal.CXSdkConfiguration
import io.cloudx.sdk.internal.CXSdkContext

internal sealed class InitializationState {

    data object Uninitialized : InitializationState()

    data object Initializing : InitializationState()

    data class Initialized(val sdkContext: CXSdkContext) : InitializationState() {
        /**
         * Built once per Initialized instance from sdkContext.config.
         */
        val configuration = CXSdkConfiguration(sdkContext.config)
    }
}
