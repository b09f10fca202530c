/*
 * Ad slot contract: implementers supply target and the suspending loadAd, while the other members
 * default to null, false, this or doing nothing.
 */
package app.ads3

import ads_mobile_sdk.it0
import ads_mobile_sdk.lw0
import ads_mobile_sdk.ru0

interface AdSlot {

    val fallbackId: String?
        get() = null

    val target: ru0

    fun resolve(): AdSlot = this

    val isSkippable: Boolean
        get() = false

    fun requireAdKey(adKey: String) { }

    @Throws(it0::class)
    suspend fun loadAd(params: lw0, options: Map<String, Any?>): Any?
}
