/*
 * Holds single shared AppLovinSdkManager and AppLovinModeLeaseManager instances, built on first
 * access to the object.
 */
package adapter.applovin

internal object AdDefaults {
    val config: AppLovinSdkManager = AppLovinSdkManager()
    val environment: AppLovinModeLeaseManager = AppLovinModeLeaseManager()
}
