/*
 * Mutable request fields with defaults, so a caller can start empty and fill only what it knows;
 * type starts as "new".
 */
package com.raltavo.entertainment.freeringtone.data.model

/**
 * Counts still default to 0 and searchRingtones to an empty string.
 */
data class RequestRing (

    var type: String = "new",
    var title: String? =null,
    var singer: String? =null,
    var email: String? =null,
    var lang: String? =null,
    var appId: String ? =null,
    var mobileId: String ? =null,
    var fcmToken: String ? =null,
    var vipUser: Int ? =0,
    var searchRingtones: String? ="",
    var purchased: Int ? =0,
    var orderId: String ? =null,
    )
