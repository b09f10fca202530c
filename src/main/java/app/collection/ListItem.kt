/*
 * Defines the two kinds of rows the collection list shows: a theme collection group or a native ad
 * slot keyed by its ad id.
 */
package app.collection

import com.raltavo.entertainment.freeringtone.data.model.ThemeCollectionGroup

sealed class ListItem {
    data class CollectionItem(val group: ThemeCollectionGroup) : ListItem()

    data class NativeAdItem(val adId: String) : ListItem()
}
