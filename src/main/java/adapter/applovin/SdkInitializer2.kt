/*
 * Initializes the AppLovin SDK for MAX mediation and exposes its key and initialized state through
 * SdkInitializer.
 */
package adapter.applovin

import android.content.Context

import com.applovin.sdk.AppLovinMediationProvider
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkInitializationConfiguration

internal class SdkInitializer2(private val context: Context) : SdkInitializer {
    private val sdk: AppLovinSdk = AppLovinSdk.getInstance(context.applicationContext)

    override fun initialize(sdkKey: String, pluginVersion: String, completion: () -> Unit) {
        val config = AppLovinSdkInitializationConfiguration.builder(sdkKey, context.applicationContext)
            .setMediationProvider(AppLovinMediationProvider.MAX)
            .setPluginVersion(pluginVersion)
            .build()
        // completion runs from the SDK's initialization callback, so it fires only after the SDK
        // finishes, not when initialize returns.
        sdk.initialize(config) {
            completion()
        }
    }

    override val sdkKey: String? get() = sdk.sdkKey
    override val isInitialized: Boolean get() = sdk.isInitialized
}
