/*
 * Lists the ad sources an interstitial can come from, or none.
 */
package ads.interstitial

enum class ArbiterPlatform {
    CLOUDX,
    ADMOB,
    NONE
}
