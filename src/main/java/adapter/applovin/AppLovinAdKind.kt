/*
 * Lists five ad kinds, AD_VIEW through NATIVE, with no extra data per constant.
 */
package adapter.applovin

enum class AppLovinAdKind {
    AD_VIEW,
    INTERSTITIAL,
    REWARDED,
    APP_OPEN,
    NATIVE,
}
