/*
 * Holds settings shared across ads, read by Gson from the JSON keys named in each @SerializedName.
 * response_info_extras is kept as an unparsed JsonObject.
 */
package app.ads.config

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

data class ParentCommonConfig(
    @SerializedName("nofill_urls")
    val noFillUrls: List<String>,
    @SerializedName("refresh_interval")
    val refreshIntervalInSeconds: Long,
    @SerializedName("gws_query_id")
    val gwsQueryId: String,
    @SerializedName("response_info_extras")
    val responseInfoExtras: JsonObject
)
