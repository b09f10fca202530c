/*
 * Mutable record filled by Gson with fields such as ip, city and timezone. Each property maps to
 * the JSON key named in its annotation and stays null when that key is absent.
 */
package com.raltavo.entertainment.freeringtone.data.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class LocationModel {
    @SerializedName("country")
    @Expose
    var country: String? = null

    @SerializedName("ip")
    @Expose
    var ip: String? = null

    @SerializedName("loc")
    @Expose
    var loc: String? = null

    @SerializedName("city")
    @Expose
    var city: String? = null

    @SerializedName("org")
    @Expose
    var org: String? = null

    @SerializedName("timezone")
    @Expose
    var timezone: String? = null

    @SerializedName("postal")
    @Expose
    var postal: String? = null

    @SerializedName("region")
    @Expose
    var region: String? = null

    @SerializedName("hostname")
    @Expose
    var hostname: String? = null

    @SerializedName("readme")
    @Expose
    var readme: String? = null
}
