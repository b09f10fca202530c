/*
 * Grants exclusive claims on ad unit IDs under a lock on the map; claim returns null while an ID
 * is held, otherwise a handle whose release frees it.
 */
package io.cloudx.mediator.applovin

internal class AdUnitOwnershipRegistry {

    fun interface OwnershipHandle {

        fun release()
    }

    private val adUnits = mutableMapOf<String, Any>()

    fun claim(adUnitId: String): OwnershipHandle? =
        synchronized(adUnits) {
            if (adUnits.containsKey(adUnitId)) {
                null
            } else {
                // A fresh token per claim makes a repeated or stale release a no-op once the ID
                // has been freed or claimed again.
                val token = Any()
                adUnits[adUnitId] = token
                OwnershipHandle {
                    releaseOwnership(adUnitId, token)
                }
            }
        }

    private fun releaseOwnership(adUnitId: String, token: Any) {
        synchronized(adUnits) {
            // Only the handle that claimed the ad unit may release it.
            if (adUnits[adUnitId] === token) {
                adUnits.remove(adUnitId)
            }
        }
    }
}
