/*
 * Stores a reduced ringtone record in the Room table ringtone_special, keyed by id. It converts to
 * and from RingtoneModel by copying id, name, url, homeType and premiumRingtones. lastUpdated,
 * isGlobal and online are not carried across in either direction.
 */
package com.raltavo.entertainment.freeringtone.data.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName

@Entity(tableName = "ringtone_special")
class RingtoneSpecialEntity {

    /**
     * As the primary key, each id appears at most once in the table.
     */
    @SerializedName("id")
    @ColumnInfo(name = "id")
    @PrimaryKey()
    var id: String = ""

    @SerializedName("name")
    @ColumnInfo(name = "name")
    var name: String = ""

    @SerializedName("lastUpdated")
    @ColumnInfo(name = "last_updated")
    var lastUpdated: Long = 0

    @SerializedName("homeType")
    @ColumnInfo(name = "home_type")
    var homeType: String = ""

    @SerializedName("isGlobal")
    @ColumnInfo(name = "is_global")
    var isGlobal: Boolean = false

    @SerializedName("url")
    @ColumnInfo(name = "url")
    var url: String? = null

    @SerializedName("online")
    @ColumnInfo(name = "online")
    var online: Boolean = true

    @SerializedName("isVip")
    @ColumnInfo(name = "isVip")
    var premiumRingtones: String = "0"

    /**
     * Fields other than the five copied keep RingtoneModel defaults, such as isOnline true and
     * pageIndex -1.
     */
    fun toRingtoneModel(): RingtoneModel {
        return RingtoneModel().apply {
            id = this@RingtoneSpecialEntity.id
            name = this@RingtoneSpecialEntity.name
            url = this@RingtoneSpecialEntity.url
            homeType = this@RingtoneSpecialEntity.homeType
            premiumRingtones = this@RingtoneSpecialEntity.premiumRingtones
        }
    }
}
