/*
 * Describes initializing the ad SDK and reading its version and initialization state.
 */
package app.mediation

import adsdk.AdConfiguration
import android.content.Context

interface SdkApi {

    fun initialize(context: Context, configuration: AdConfiguration)

    val sdkVersion: String

    val isInitialized: Boolean
}
