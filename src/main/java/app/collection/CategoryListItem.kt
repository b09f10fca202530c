/*
 * Sealed row types for a category list: a category with new and hot flags, an optional native ad,
 * or a title.
 */
package app.collection

import com.raltavo.entertainment.freeringtone.data.model.ObjectCateJson

sealed class CategoryListItem {
    data class CategoryItem(val category: ObjectCateJson.Category, val isNew: Boolean, val isHot: Boolean) : CategoryListItem()

    data class NativeAdItem(val nativeAd: nativeads.NativeAd2?) : CategoryListItem()

    data class TitleItem(val title: String) : CategoryListItem()
}
