/*
 * Describes an earned reward by its amount and type, and exposes DEFAULT_CONFIG as a static field
 * to Java.
 */
package app.rewarded

import ads_mobile_sdk.ds2

interface RewardItem {
    fun getAmount(): Int
    fun getType(): String
    companion object {
        @JvmField
        val DEFAULT_CONFIG: ds2 = ds2.a
    }
}
