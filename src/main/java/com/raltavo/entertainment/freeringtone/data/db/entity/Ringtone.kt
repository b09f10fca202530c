/*
 * Models one ringtone as a Moshi-serialisable record that holds catalogue data (id, name, url,
 * hashtags) alongside playback, download and set-ring state, and turns itself into a TrackingRing
 * for analytics events. setLoadingRing is called with true to stamp a start time and later with
 * false to turn that stamp into an elapsed time, which toTrackingRing then reports. toTrackingRing
 * calls buildCode, which may write code, so reporting can change the object. The companion's Gson
 * Type values let the same class be read as a single item or as a list.
 */
package com.raltavo.entertainment.freeringtone.data.db.entity

import app.config.orDefault
import app.config2.RegionSettings
import app.util.AppConfig
import app.util.AppLog
import app.util.ViewUtils
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import com.raltavo.entertainment.freeringtone.MainApplication
import com.raltavo.entertainment.freeringtone.model.CommonInfo
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.tp.tracking.event.ContentType
import com.tp.tracking.event.HomeType
import com.tp.tracking.event.PlayStateType
import com.tp.tracking.event.SetRingType
import com.tp.tracking.event.StatusType
import com.tp.tracking.event.UIType
import com.tp.tracking.model.TrackingRing
import java.lang.reflect.Type
import java.util.Locale

@JsonClass(generateAdapter = true)
data class Ringtone(
    @Json(name = "id") var id: String = "",
    @Json(name = "name") var name: String = "",
    @Json(name = "url") var url: String? = null,
    @Json(name = "path") var path: String? = null,
    @Json(name = "isOnline") var onlineRing: Int = 1,
    @Json(name = "index") var index: Int? = 0,
    @Json(name = "isFavorite") var favorite: Int = 0,
    @Json(name = "currentPosition") var currentPosition: Int? = -1,
    @Json(name = "file") var file: String? = null,
    @Json(name = "loadingTime") var loadingTime: Long? = -1L,
    @Json(name = "isLoading") var isLoading: Boolean? = false,
    @Json(name = "duration") var duration: Int? = 0,
    @Json(name = "createdDate") var createdDate: Long? = 0L,
    @Json(name = "hometype") var hometype: String = HomeType.NONE.value,
    var ringStorage: String? = null,
    var setRingType: SetRingType = SetRingType.RINGTONE,
    var ringindex: Int = -1,
    var playInDetail: StatusType = StatusType.NOK,
    var waitingTimeDown: Int = -1,
    var ringInGroup: String? = null,
    var pageindex: Int = -1,
    @Json(name = "datatype") var datatype: String? = null,
    var fromUI: UIType? = null,
    var categories: String? = null,
    var retryPlay: StatusType = StatusType.NOK,
    var retryDown: StatusType = StatusType.NOK,
    var playState: PlayStateType? = null,
    var code: Int? = 0,
    @Json(name = "isVip") @SerializedName(value = "isVip") var ringVip: Int = 0,
    @Json(name = "listHashtags") var listHashtags: List<Hashtag> = emptyList(),
    var hashtagName: String = "",
    var processStatus: Int? = 0,
    var updateType: Int? = 1,
    var buyStatus: Int? = 0 ,
    var entryPoint: String? = null
) {
    companion object {
        /**
         * Each access builds a new TypeToken instead of caching one.
         */
        val type: Type get() = object : TypeToken<Ringtone>() {}.type
        val listType: Type get() = object: TypeToken<MutableList<out Ringtone>>(){}.type
    }


    //region STRUCT
    fun buildCode(): Int {
        // A code of 0 is filled from the url's hashCode and stored. A null code is returned as 0
        // but left null in the field.
        if(code == 0 && url != null)
            code = url.hashCode()
        return code ?: 0
    }

    fun setIsLoading(loading: Boolean?) {
        this.isLoading = loading
    }

    fun setLoadingRing(loading: Boolean): Ringtone {
        // With true, the current time in ms is stored as the start; with false, a positive start
        // becomes elapsed ms, e.g. start 1000 and end 1500 give 500. The default -1 is kept when
        // no start was recorded.
        if (loading) {
            loadingTime = System.currentTimeMillis()
        } else {
            if (loadingTime != null) {
                if (loadingTime!! > 0) {
                    loadingTime = System.currentTimeMillis() - loadingTime!!
                }
            }
        }
        isLoading = loading
        return this
    }

    fun toTrackingRing(): TrackingRing {
        val ringTracking = TrackingRing()
        ringTracking.id = id
        ringTracking.name = name
        ringTracking.hometype = hometype
        ringTracking.isOnline = onlineRing == 1
        ringTracking.currentPosition = currentPosition
        ringTracking.loadingTime = loadingTime
        ringTracking.duration = duration
        ringTracking.waitingTimeDown = waitingTimeDown
        ringTracking.pageindex = pageindex
        ringTracking.hashTagName = hashtagName
        ringTracking.entryPoint = entryPoint


        ringTracking.inApp = updateType.orDefault(1)

        // The first choice of contentType depends on whether the saved country supports the site
        // group; the categories check below can replace it.
        if((MainApplication.getInstance().getAppConfigStore().commonInfo)
                .getSupportRingSiteGroup(MainApplication.getInstance().getAppPreferences().country)){
            ringTracking.contentType = ContentType.DATA_SITE
        }else{
            ringTracking.contentType = ContentType.RING_GLOBAL
        }
        // Empty categories set contentType to null, discarding the site or global choice made
        // above.
        if(ViewUtils.isEmpty(categories)){
            ringTracking.contentType = null
        }else{
            val sCountryCode = (RegionSettings.regionCode).uppercase(Locale.getDefault())
            AppLog.logInfo("-----> Update contentType = AI sing = $name, country = $sCountryCode, dataType: $datatype" )
            var sAITagId = ""
            // "dataglobal" rings look up their AI tag in otherAdZones; all others use
            // countryAdZones. Both are keyed by the upper-cased region code.
            if(datatype?.isNotEmpty() == true && "dataglobal" == datatype){
                sAITagId = AppConfig.otherAdZones[sCountryCode] ?: ""
            }else{
                sAITagId = AppConfig.countryAdZones[sCountryCode] ?: ""
            }
            // A plain substring test on the categories string; when the zone map has no entry, the
            // tag is empty and RING_AI is never set.
            if(sAITagId.isNotEmpty() && categories?.contains(sAITagId) == true){
                AppLog.logInfo("-----> Update contentType = AI sing = $name, categoryId AI = $sAITagId" )
                ringTracking.contentType = ContentType.RING_AI


            }


        }


        // A null datatype is reported as the literal "none".
        if (datatype != null)
            ringTracking.datatype = datatype
        else
            ringTracking.datatype = "none"
        if (fromUI != null)
            ringTracking.fromUI = fromUI?.value
        ringTracking.inDetail = playInDetail
        ringTracking.retryPlay = retryPlay
        ringTracking.retryDown = retryDown
        ringTracking.setRingType = setRingType
        // A null or empty group leaves TrackingRing's own value unchanged.
        if (ringInGroup?.isNotEmpty() == true) {
            ringTracking.ringInGroup = ringInGroup
        }
        ringTracking.playState = playState
        ringTracking.storage = ringStorage
        ringTracking.isVip = if (ringVip == 1) StatusType.OK else StatusType.NOK
        ringTracking.hashCode = buildCode()

        return ringTracking
    }


    fun topHashtags():List<Hashtag>{
        // One tag is kept when there are two or fewer, otherwise the two highest scores; e.g.
        // scores 5, 9, 2 give 9 then 5. An empty list gives an empty result.
        return listHashtags.sortedByDescending { it.score }.take( if(listHashtags.size <=2) 1 else  2)
    }
    //endregion
}
