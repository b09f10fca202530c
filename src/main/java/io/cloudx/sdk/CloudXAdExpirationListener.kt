/*
 * Callback receiving an expired ad and the ad reloaded to replace it.
 */
package io.cloudx.sdk

interface CloudXAdExpirationListener {
    fun onExpiredAdReloaded(expiredAd: CloudXAd, newAd: CloudXAd): Unit
}
