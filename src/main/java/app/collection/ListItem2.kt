/*
 * Wraps each paged list row as either a theme with its index or a native ad slot with an id.
 */
package app.collection

import com.raltavo.entertainment.freeringtone.data.model.ThemeItem
import nativeads.NativeAd2

sealed class ListItem2 {
    data class ThemeElement(
        val theme: ThemeItem,
        val globalIndex: Int
    ) : ListItem2()

    data class NativeAdElement(
        val nativeAd: NativeAd2?,
        val adId: String
    ) : ListItem2()
}
