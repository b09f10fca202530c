/*
 * Models a ringtone that Gson reads from server JSON and Room stores in the Ringtone table; fields
 * marked @Ignore live only in memory. The url becomes a full link through ServerConfig. The model
 * converts to a RingtoneSpecialEntity for the ringtone_special table, or to a TrackingRing for
 * event logging. Callers fill the tracking fields before calling toTrackingRing.
 */
package com.raltavo.entertainment.freeringtone.data.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import com.google.common.reflect.TypeToken
import com.google.gson.annotations.SerializedName
import com.raltavo.entertainment.freeringtone.MainApplication as App
import com.raltavo.entertainment.freeringtone.remote.model.ServerConfig
import com.tp.tracking.event.ContentType
import com.tp.tracking.event.HomeType
import com.tp.tracking.event.StatusType
import com.tp.tracking.model.TrackingRing
import debug.DebugTools
import util.ListUtil
import java.lang.reflect.Type
import config.AdConfig
import timber.log.Timber as Logger

@Entity(tableName = "Ringtone")
class RingtoneModel : BaseModel() {

    companion object {
        const val CONTENT_NORMAL = 0

        const val CONTENT_VIP_1 = 1
        const val CONTENT_VIP_2 = 2

        const val HOME_TYPE_NORMAL = "none"
        const val HOME_TYPE_GLOBAL = "global"
        const val HOME_TYPE_AMAZON = "amazon"
        const val HOME_TYPE_OFFLINE = "offline"
        const val DATA_TYPE_GLOBAL = "dataglobal"

        /**
         * A null name becomes an empty string, and every other field keeps its default.
         */
        fun newRingtone(name: String?): RingtoneModel {
            val ringtone = newRingtone()

            ringtone.name = name ?: ""

            return ringtone
        }

        fun newRingtone(id: String?, name: String?, url: String?): RingtoneModel {
            return newRingtone().apply {
                this.id = id ?: ""
                this.name = name ?: ""
                this.url = url
            }
        }

        private fun newRingtone(): RingtoneModel {
            return RingtoneModel()
        }

        /**
         * These give Gson the full type for a list or a single ringtone, because generic type
         * arguments are erased at runtime.
         */
        val listType: Type
            get() = object : TypeToken<List<RingtoneModel?>?>() {}.type

        val type: Type
            get() = object : TypeToken<RingtoneModel?>() {}.type
    }

    @SerializedName("filePath")
    @ColumnInfo(name = "filePath")
    @JvmField
    var filePath: String? = null

    @SerializedName("hometype")
    var homeType = HomeType.NONE.value

    @SerializedName("hashtag")
    @ColumnInfo(name = "hashtag")
    var hashtag: String = ""

    /**
     * Only the value "1" counts as VIP in toTrackingRing; any other value, including "2", maps to
     * NOK.
     */
    @SerializedName("isVip")
    @ColumnInfo(name = "isVip")
    var premiumRingtones: String = "0"

    @Ignore
    @SerializedName("isOnline")
    var isOnline: Boolean? = true

    @Ignore
    @SerializedName("datatype")
     var dataType: String = "none"

    @Ignore
    @SerializedName("pageIndex")
    var pageIndex = -1

    @Ignore
    @SerializedName("ringIndex")
    var ringIndex = -1

    @Ignore
    @SerializedName("loadingTime")
    var loadingTime: Long? = -1L

    @Ignore
    @SerializedName("isLoading")
    var isLoading: Boolean? = false


    @SerializedName("itemViewCategory")
    @Ignore
    var itemViewCategory: Boolean = false

    @SerializedName("itemViewCollection")
    @Ignore
    var itemViewCollection: Boolean = false


    /**
     * Marked transient, so Gson neither writes nor reads these playback values.
     */
    @Ignore
    @Transient
    @JvmField
    var hasLoadedLog = false

    @Ignore
    @Transient
    @JvmField
    var currentPosition: Long = 0L

    @Ignore
    @Transient
    @JvmField
    var duration: Long = 0L

    @Ignore
    @SerializedName("ringInGroup")
    var ringInGroup: String? = null


    /**
     * Returns true only for "global", "amazon" and "offline"; the default "none" and any other
     * value give false.
     */
    fun checkHomeTypeNoRecord(): Boolean {
        return (this.homeType == "global" || this.homeType == "amazon" || this.homeType == "offline")
    }

    fun copy(): RingtoneModel {
        return RingtoneModel()
    }

    /**
     * Passes the url to ServerConfig to pick the base address, then appends the url. A null url
     * gives an empty string.
     */
    fun toUrl(): String {
        return url?.let { ServerConfig.getInstance().getServerUrl(it) + it } ?: ""
    }

    fun toFailUrl(): String {
        return url?.let { ServerConfig.getInstance().serverDownload + it } ?: ""
    }

    // ringtone special
    fun toRingtoneSpecialEntity(): RingtoneSpecialEntity {

        return RingtoneSpecialEntity().apply {
            id = this@RingtoneModel.id
            name = this@RingtoneModel.name
            url = this@RingtoneModel.url
            homeType = this@RingtoneModel.homeType
            premiumRingtones = this@RingtoneModel.premiumRingtones
        }
    }

    /**
     * Hashes the url alone, so ringtones with the same url hash alike; a null url hashes to 0.
     */
    override fun hashCode(): Int {
        return url.hashCode()
    }

    // module tracking
    fun toTrackingRing(): TrackingRing {
        return TrackingRing().apply {

            id = this@RingtoneModel.id
            name = this@RingtoneModel.name
            hometype = homeType
            // A ringtone whose hasDownloaded is true is reported as offline, whatever isOnline
            // holds.
            isOnline = if (hasDownloaded == true) false else this@RingtoneModel.isOnline
            loadingTime = this@RingtoneModel.loadingTime
            // toInt narrows these Long values, so a value beyond Int range wraps.
            currentPosition = this@RingtoneModel.currentPosition.toInt()
            duration = this@RingtoneModel.duration.toInt()
            datatype = this@RingtoneModel.dataType
            pageindex = this@RingtoneModel.pageIndex
            ringindex = this@RingtoneModel.ringIndex
         // Only the base address returned for this url, without the url appended as toUrl does; a
         // null url gives an empty string.
         storage = url?.let { ServerConfig.getInstance().getServerUrl(it) }.orEmpty()
            isVip = if (premiumRingtones == "1")  StatusType.OK else StatusType.NOK
            hashCode = this@RingtoneModel.hashCode()
            if(!this@RingtoneModel.ringInGroup.isNullOrEmpty()){
                ringInGroup = this@RingtoneModel.ringInGroup
            }

            if(AdConfig.remoteConfig.enableTrackingContentAI){
                var categoryId = ""
                if(ListUtil.isDataSite(this@RingtoneModel.categories)){
                    contentType = ContentType.DATA_SITE
                    // Leaves the apply block early, so ringtones whose categories mark a data site
                    // skip the AI lookup below.
                    return@apply
                }

                val appCompanion = App.getInstance()
                val categoryInfo = appCompanion.localStorage.getCurrentCategory()
                // Here datatype is the tracking copy set from dataType above. Only "dataglobal"
                // uses the global id map, so "none", for example, falls back to getCategoryIds.
                if(!datatype.isNullOrEmpty() && datatype!!.isNotEmpty() && datatype == RingtoneModel.DATA_TYPE_GLOBAL){
                    categoryId = DebugTools.getGlobalCategoryIds().get(categoryInfo) ?: ""
                } else{
                    categoryId = DebugTools.getCategoryIds().get(categoryInfo) ?: ""
                }

                // RING_AI is set only when the lookup found an id and categories contains it;
                // otherwise contentType keeps whatever TrackingRing already had.
                if(!this@RingtoneModel.categories.isNullOrEmpty() && categoryId.isNotEmpty() && (this@RingtoneModel.categories?.contains(categoryId) == true)){
                    contentType = ContentType.RING_AI
                    Logger.tag("[appInfo_hihi]").d("-----> Update contentType = AI sing = ${this.name}, categoryId AI = ${categoryId}")
                }
            }
        }
    }
}
