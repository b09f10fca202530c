/*
 * Exposes one SdkApi whose members delegate straight to SdkCore, so the version and initialized
 * flag are read from SdkCore on every access.
 */
package app.mediation

import adsdk.AdConfiguration
import adsdk.SdkCore
import android.content.Context

object SdkBridgeHolder {
    val sdkBridge: SdkApi = object: SdkApi {

        override val isInitialized: Boolean
            get() = SdkCore.isInitialized()

        override fun initialize(context: Context, configuration: AdConfiguration) {
            SdkCore.initialize(context, configuration)
        }

        override val sdkVersion: String
            get() = SdkCore.getSdkSemanticVersion()
    }
}
