package ui.binding

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ui.category.detail.CategoryDetailViewModel

/** The binding adapters of the data-binding layouts. */
object BindingAdapters {

    /** The category detail list (item_detail): one column of ringtone rows, top to bottom. */
    @JvmStatic
    fun bindCategoryDetail(list: RecyclerView, item: CategoryDetailViewModel?) {
        // The layout manager is set once, and only after a view model is bound; later binds keep
        // the existing one.
        if (item != null && list.layoutManager == null) {
            list.layoutManager = LinearLayoutManager(list.context)
        }
    }
}
