/*
 * Holds one ad's settings as Gson reads them from JSON. Each property is filled from the key named
 * in its @SerializedName, so changing an annotation string changes which JSON key is read, while
 * renaming a Kotlin property does not. Request parameters and signal collection stay as raw Gson
 * trees for callers to read.
 */
package app.ads.config

import android.os.Bundle
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

/**
 * Only rewardsBundles can be reassigned after construction. It and recursiveSignalCollectionConfig
 * are the only nullable properties, so callers must null-check those two.
 */
data class ParentAdConfig(
    @SerializedName("initial_ad_unit_id")
    val innerAdUnitId: String,
    @SerializedName("ad_source_name")
    val adSourceName: String,
    @SerializedName("click_urls")
    val clickUrls: List<String>,
    @SerializedName("imp_urls")
    val impressionUrls: List<String>,
    @SerializedName("manual_tracking_urls")
    val manualTrackingUrls: List<String>,
    @SerializedName("fill_urls")
    val fillUrls: List<String>,
    @SerializedName("video_start_urls")
    val videoStartUrls: List<String>,
    @SerializedName("video_reward_urls")
    val videoRewardsUrls: List<String>,
    @SerializedName("video_complete_urls")
    val videoCompleteUrls: List<String>,
    @SerializedName("is_closable_area_disabled")
    val isClosableAreaDisabled: Boolean,
    @SerializedName("recursive_request_parameters")
    val recursiveRequestParameters: JsonObject,
    @SerializedName("is_analytics_logging_enabled")
    val isAnalyticsLoggingEnabled: Boolean,
    @SerializedName("rewards")
    var rewardsBundles: List<Bundle>?,
    @SerializedName("recursive_signal_collection")
    val recursiveSignalCollectionConfig: JsonArray?
)
