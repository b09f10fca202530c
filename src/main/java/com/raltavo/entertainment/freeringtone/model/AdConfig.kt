/*
 * Groups ad entries by ad format and finds the entry for a placement name within one format. Each
 * lookup returns the first entry whose placements string equals the name exactly, so later
 * duplicates are ignored. A null list, or no matching entry, gives null. The id helpers run one
 * lookup and return that entry's id.
 */
package com.raltavo.entertainment.freeringtone.model

/**
 * Any of these lists may be null, and every lookup treats null the same as an empty list.
 */
data class AdConfig(
    val open_ad :List<AdItem>?,
    val inter :List<AdItem>? ,
    val banner :List<AdItem>? ,
    val native :List<AdItem>?,
    val reward :List<AdItem>?,
    val reward_inter :List<AdItem>?
){


    fun getOpenAdItemByPlacement(placement: String): AdItem? {
        return open_ad?.firstOrNull{ it.placements == placement}
    }
    fun getInterAdItemByPlacement(placement: String): AdItem? {
        return inter?.firstOrNull{ it.placements == placement}
    }
    fun getBannerItemByPlacement(placement: String): AdItem? {
        return banner?.firstOrNull{ it.placements == placement}
    }
    fun getNativeAdItemByPlacement(placement: String): AdItem? {
        return native?.firstOrNull{ it.placements == placement}
    }
    fun getRewardAdItemByPlacement(placement: String): AdItem? {
        return reward?.firstOrNull{ it.placements == placement}
    }

    fun getRewardInterAdItemByPlacement(placement: String): AdItem? {
        return reward_inter?.firstOrNull{ it.placements == placement}
    }
    // The ad unit id of the placement's entry, or null when there is none.
    fun getInterAdIdByPlacement(placement: String): String? = getInterAdItemByPlacement(placement)?.id
    /**
     * The id is returned as stored, even when empty, because it is read directly rather than
     * through AdItem.getAdId with a default.
     */
    fun getRewardAdIdByPlacement(placement: String): String? = getRewardAdItemByPlacement(placement)?.id
    fun getRewardInterAdIdByPlacement(placement: String): String? = getRewardInterAdItemByPlacement(placement)?.id
    fun getOpenAdIdByPlacement(placement: String): String? = getOpenAdItemByPlacement(placement)?.id
}
