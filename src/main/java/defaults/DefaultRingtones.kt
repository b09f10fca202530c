package defaults

import com.raltavo.entertainment.freeringtone.MainApplication
import com.raltavo.entertainment.freeringtone.R
import com.raltavo.entertainment.freeringtone.data.model.CategoryModel
import com.raltavo.entertainment.freeringtone.ui.home.ringtone.HomeRingtoneViewModel

/**
 * The collections every install has (the server's top lists), shown while the server's own list
 * is missing or empty.
 */
object DefaultRingtones {

    /**
     * A new list on every call: trending, top downloads, top new, each with its
     * HomeRingtoneViewModel hashtag constant.
     */
    fun items(): List<CategoryModel> {
        // Names are read from resources on each call, not cached.
        val res = MainApplication.getInstance().resources
        return listOf(
            CategoryModel(id = CategoryModel.RINGTONE_TOP_TRENDING, name = res.getString(R.string.trending_label))
                .apply { hashtag = HomeRingtoneViewModel.TRENDING_HASHTAG },
            CategoryModel(id = CategoryModel.RINGTONE_TOP_DOWN, name = res.getString(R.string.top_download_label))
                .apply { hashtag = HomeRingtoneViewModel.TOPDOWN_HASHTAG },
            CategoryModel(id = CategoryModel.RINGTONE_TOP_NEW, name = res.getString(R.string.top_new_label))
                .apply { hashtag = HomeRingtoneViewModel.TOP_NEW_HASHTAG }
        )
    }
}
