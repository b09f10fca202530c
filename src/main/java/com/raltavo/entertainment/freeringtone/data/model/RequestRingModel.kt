/*
 * Takes email, title and singer at construction; type, lang, appId and mobileId are set
 * afterwards.
 */
package com.raltavo.entertainment.freeringtone.data.model

class RequestRingModel(
    var email: String? =null,
    var title: String?=null,
    var singer: String?=null,
) {
    var type = "new"
    var lang: String =""
    var appId: String = ""
    var mobileId: String = ""
}
