/*
 * Room row for the Best_Hash_Tags table: a hashtag string, an image flag, a count and an average.
 */
package com.raltavo.entertainment.freeringtone.data.db

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "Best_Hash_Tags")
data class BestHashTags(

    @ColumnInfo(name = "hash_tags", defaultValue = "")
    val hashTags: String = "",

    @ColumnInfo(name = "is_image")
    val isImage: Boolean = true,

    @ColumnInfo(name = "count")
    var count: Int = 0,

    @ColumnInfo(name = "avg")
    var avg: Double = 0.0
) {
    /**
     * Kept out of the constructor, so data-class equals, hashCode and copy ignore it; Room fills
     * it on insert while it is 0.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    var id: Int = 0
}
