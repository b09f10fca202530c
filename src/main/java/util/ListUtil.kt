package util

/** List helpers of the earlier app version. */
object ListUtil {
    /** Ring-site items come without categories; catalogue ringtones carry their category ids. */
    fun isDataSite(categories: String?): Boolean = categories.isNullOrBlank()
}
