/*
 * Describes one ad placement: a primary id, two high ids, an on/off flag for each, and a flag for
 * trying high ids first.
 */
package com.raltavo.entertainment.freeringtone.model

data class AdItem(
    val placements : String, // ten dat quang
    var id :String = "",
    var idHigh1 :String = "",
    var idHigh2 :String = "",
    var onAds: Boolean = true,
    var onHighFirst: Boolean = false,
    var onAdsHigh1: Boolean = true,
    var onAdsHigh2: Boolean = false) {

    /**
     * An empty id with default "x" gives "x". A non-empty id, even one of only spaces, is returned
     * unchanged, as in both high getters.
     */
    fun getAdId(default : String) :String{
        return id.ifEmpty {
            default
        }
    }

    fun getAdUnitHigh1(default : String) :String{
        return idHigh1.ifEmpty {
            default
        }
    }

    fun getAdUnitHigh2(default : String) :String{
        return idHigh2.ifEmpty {
            default
        }
    }

    fun  getSupportAds() : Boolean{
        return onAds
    }

    fun  getSupportHigh1() : Boolean{
        return onAdsHigh1
    }
    fun  getSupportHigh2() : Boolean{
        return onAdsHigh2
    }
    fun  getSupportHighFirst() : Boolean{
        return onHighFirst
    }
}
