/*
 * Describes one wallpaper or video item as nullable strings plus flags. Values are set through
 * chainable methods, each of which assigns one field and returns the same instance, or through the
 * newWallpaperModel factories. Thumbnail paths and the hash are derived from url on first read and
 * then cached, so url should be final, and non-null, before thumbUrl, minThumbUrl, isVideo or
 * hashCode are used. Parceling writes id, url, file, name, categories, imgSize and the two flags
 * in a fixed order that the parcel constructor and CREATOR read back. index, vipNumber and cached
 * values are not carried.
 */
package com.raltavo.entertainment.freeringtone.data.model

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import com.google.common.reflect.TypeToken
import java.lang.reflect.Type
import n8.i_2
import util.UrlUtils

open class Wallpaper() : Parcelable {
    var id: String? = ""
    var name: String? = ""
    var url: String? = ""
    var file: String? = ""
    var categories: String? = ""
    var imgSize: String? = ""
    var isFavorite: Boolean = false
    var isOnline: Boolean = true

    // Video thumbnails sit in a "thumbs/" folder next to the video file
    var thumbUrl: String = ""
        get() {
            // An empty field means the path has not been derived yet. The first read builds it
            // from url and stores it, so later url changes leave thumbUrl as it was. url must be
            // non-null here, or the !! throws.
            if (TextUtils.isEmpty(field)) {
                val fileName = if (isVideo) {
                    val name = UrlUtils.getFileName(url!!)
                    // replace swaps every occurrence of the file name in url. If getFileName
                    // yields "c.mp4" for "v/c.mp4", the result is "v/thumbs/c.mp4".
                    url!!.replace(name, "thumbs/$name")
                } else {
                    "thumbnails/$url"
                }
                field = fileName
            }
            return field
        }
        private set

    var minThumbUrl: String = ""
        get() {
            if (TextUtils.isEmpty(field)) {
                val minFileNames = if (isVideo) {
                    val name = UrlUtils.getFileName(url!!)
                    // Uses the same thumbs folder as thumbUrl, but the name's ".mp4" becomes
                    // ".jpg". Under the same getFileName result, "v/c.mp4" gives "v/thumbs/c.jpg".
                    url!!.replace(name, "thumbs/${name.replace(oldValue = ".mp4", newValue = ".jpg")}")
                } else {
                    "minthumbnails/$url"
                }
                field = minFileNames
            }
            return field
        }
        private set

    var index: Int = 0
    /**
     * Zero means not yet computed, so a null url or one whose hashCode is 0 is recomputed on every
     * call.
     */
    private var hash = 0

    /**
     * Not written to the parcel, so a parceled copy comes back with 0.
     */
    var vipNumber = 0

    // imgSize has the form "<width>x<height>"; unparsable sizes count as portrait
    private fun isPortrait(imgSize: String): Boolean {
        return try {
            val sizes = imgSize.split("x").toTypedArray()
            // For "1080x1920", 1080 <= 1920 gives true, and square sizes also count as portrait. A
            // size with no "x" throws on sizes[1] and falls through to true.
            sizes[0].toInt() <= sizes[1].toInt()
        } catch (returnValue: Exception) {
            true
        }
    }

    val isPortrait: Boolean
        get() = imgSize?.let { isPortrait(it) } ?: false

    fun categories(categories: String?): Wallpaper {
        this.categories = categories
        return this
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        // Any.equals here is an identity check.
        if (super.equals(other)) return true
        if (other is Wallpaper) {
            // Only the url hashes are compared, so equality agrees with hashCode.
            if (hashCode() > 0) {
                return hashCode() == other.hashCode()
            } else {
                return hashCode() == other.hashCode()
            }
        }
        return false
    }

    fun favorite(favorite: Boolean): Wallpaper {
        isFavorite = favorite
        return this
    }

    fun file(file: String?): Wallpaper {
        this.file = file
        return this
    }

    override fun hashCode(): Int {
        if (hash == 0) {
            // Computed once from url and never reset, so setting a different url afterwards leaves
            // hashCode and equals tied to the old one.
            hash = url()?.hashCode() ?: 0
        }
        return hash
    }

    fun id(id: String?): Wallpaper {
        this.id = id
        return this
    }

    fun imgSize(imgSize: String?): Wallpaper {
        this.imgSize = imgSize
        return this
    }

    fun isOnline(online: Boolean): Wallpaper {
        isOnline = online
        return this
    }

    val isOnline1: Boolean
        get() {
            url()
            return isOnline
        }

    val isVideo: Boolean
        get() {
            // Case-sensitive suffix test, and a null url throws.
            return url!!.endsWith(".mp4")
        }

    fun name(name: String?): Wallpaper {
        this.name = name
        return this
    }

    fun setIndex(index: Int): Wallpaper {
        this.index = index
        return this
    }

    fun categories(): String? {
        return categories
    }

    fun favorite(): Boolean {
        return isFavorite
    }

    fun file(): String? {
        return file
    }

    fun id(): String? {
        return id
    }

    fun name(): String? {
        return name
    }

    fun url(): String? {
        return url
    }

    override fun toString(): String {
        hashCode()
        return i_2().h(type, this@Wallpaper)
    }

    fun url(url: String?): Wallpaper {
        this.url = url
        return this
    }

    /**
     * The field order here must match both readers exactly, since Parcel values are read back by
     * position.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(url)
        dest.writeString(file)
        dest.writeString(name)
        dest.writeString(categories)
        dest.writeString(imgSize)
        // Each flag takes one byte, and the readers treat any nonzero byte as true.
        dest.writeByte((if (isFavorite) 1 else 0).toByte())
        dest.writeByte((if (isOnline) 1 else 0).toByte())
    }

    /**
     * This reads the layout that writeToParcel writes. index, hash and vipNumber keep their
     * defaults.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readString()
        url = parcel.readString()
        file = parcel.readString()
        name = parcel.readString()
        categories = parcel.readString()
        imgSize = parcel.readString()
        isFavorite = parcel.readByte().toInt() != 0
        isOnline = parcel.readByte().toInt() != 0
    }

    object CREATOR : Parcelable.Creator<Wallpaper> {
        override fun createFromParcel(parcel: Parcel): Wallpaper {
            return Wallpaper(parcel)
        }

        override fun newArray(size: Int): Array<Wallpaper?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Wallpaper?> = object : Parcelable.Creator<Wallpaper?> {
            override fun createFromParcel(`in`: Parcel): Wallpaper? {
                val wallpaperModel = Wallpaper()
                wallpaperModel.id = `in`.readString()
                wallpaperModel.url = `in`.readString()
                wallpaperModel.file = `in`.readString()
                wallpaperModel.name = `in`.readString()
                wallpaperModel.categories = `in`.readString()
                wallpaperModel.imgSize = `in`.readString()
                wallpaperModel.isFavorite = `in`.readByte().toInt() != 0
                wallpaperModel.isOnline = `in`.readByte().toInt() != 0
                return wallpaperModel
            }

            override fun newArray(size: Int): Array<Wallpaper?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Each read creates a fresh TypeToken subclass so the generic argument survives erasure.
         * listType does the same for List<Wallpaper?>.
         */
        val type: Type
            get() = object : TypeToken<Wallpaper?>() {}.type

        val listType: Type
            get() = object : TypeToken<List<Wallpaper?>?>() {}.type

        const val CONTENT_NORMAL = 0
        const val CONTENT_VIP_1 = 1
        const val CONTENT_VIP_2 = 2

        fun newWallpaperModel(): Wallpaper {
            return Wallpaper()
        }

        fun newWallpaperModel(
            id: String?,
            name: String?,
            url: String?,
            cate: String?,
            imgSize: String?,
            isFavorite: Boolean,
            isOnline: Boolean,
            index: Int
        ): Wallpaper {
            // file stays "" and vipNumber stays 0. Each chained call sets its own field, so their
            // order does not matter.
            return newWallpaperModel()
                .id(id).url(url).name(name).categories(cate)
                .favorite(isFavorite).isOnline(isOnline).setIndex(index).imgSize(imgSize)
        }
    }
}
