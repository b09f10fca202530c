package com.raltavo.entertainment.freeringtone.data.model

import androidx.room.Entity
import androidx.room.Ignore
import com.google.gson.annotations.SerializedName as JsonKey
import java.io.Serializable

// The given id is passed on to the base
@Entity(tableName = "HashTagsRing")
class HashTagsRing(id:Long = 0, hashtag:String?, name:String) : HashTags(id, hashtag, name), Serializable {
    /**
     * Kept out of the Room table and read only from JSON "keyword"; empty when absent.
     */
    @Ignore
    @JsonKey("keyword")
    var keyword: String = ""

}
