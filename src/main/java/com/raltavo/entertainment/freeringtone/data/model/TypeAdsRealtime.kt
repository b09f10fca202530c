/*
 * Enumerates four ad kinds: NONE, INTER, REWARD and REWARD_INTERSTITIAL.
 */
package com.raltavo.entertainment.freeringtone.data.model

enum class TypeAdsRealtime {
    NONE,
    INTER,
    REWARD,
    REWARD_INTERSTITIAL
}
