/*
 * Grants each ad unit id to the first owner token that claims it, under a lock on the map.
 */
package adapter.applovin

class AdUnitOwnerRegistry {
    private val owners = mutableMapOf<String, Any>()

    fun tryRegister(adUnitId: String, ownerToken: Any): Boolean {
        synchronized(owners) {
            if (owners.containsKey(adUnitId)) return false
            owners[adUnitId] = ownerToken
            return true
        }
    }

    fun unregister(adUnitId: String, ownerToken: Any) {
        synchronized(owners) {
            // This is an identity check, so only the exact token that won tryRegister can release
            // the id.
            if (owners[adUnitId] === ownerToken) {
                owners.remove(adUnitId)
            }
        }
    }
}
