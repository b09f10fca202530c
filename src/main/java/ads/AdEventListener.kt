/*
 * Open listener with no-op ad event hooks, so subclasses override only the events they need.
 */
package ads

open class AdEventListener {

    open fun onAdLoaded() {}

    open fun onAdClicked() {}

    open fun onAdImpression() {}

    open fun onFinished() {}
}
