/*
 * Binds hashtag rows for search suggestions, each showing its name and one action button whose
 * icon and click handler both depend on isHistory. The owner supplies the three callbacks. After
 * each data swap it is told the row count and whether the list holds history, judged by the first
 * item only.
 */
package com.raltavo.entertainment.freeringtone.ui.search

import com.raltavo.entertainment.freeringtone.R
import com.raltavo.entertainment.freeringtone.data.model.HashTags
import com.raltavo.entertainment.freeringtone.databinding.ItemSuggestSearchBinding
import com.raltavo.entertainment.freeringtone.ui.base.adapter.BaseAdapterList

class SearchSuggestionAdapter<T : HashTags> : BaseAdapterList<T, ItemSuggestSearchBinding>({ R.layout.item_suggest_search }) {
    var onClickNewText: ((T, Int) -> Unit)? = null
    var onDeleteItem: ((T, Int) -> Unit)? = null
    var onDataChanged: ((Int, Boolean) -> Unit)? = null

    override fun setData(data: List<T>) {
        super.setData(data)
        // An empty list reports false here, since a null first item never equals true.
        onDataChanged?.invoke(getSize(), data.firstOrNull()?.isHistory == true)
    }

    override fun onBindViewHolder(holder: BaseAdapterList.BaseViewHolder<T, ItemSuggestSearchBinding>, position: Int) {
        super.onBindViewHolder(holder, position)
        val hashTags = getData(position)
        holder.dataBinding.apply {
            name.text = hashTags.name
            val icon = if (hashTags.isHistory) {
                R.drawable.ic_clock
            } else {
                R.drawable.ic_arrow_sugg_search
            }
            utilButton.setImageResource(icon)
            // History entries get removed, plain suggestions get picked
            utilButton.setOnClickListener {
                if (hashTags.isHistory) {
                    onDeleteItem?.invoke(hashTags, position)
                } else {
                    onClickNewText?.invoke(hashTags, position)
                }
            }
        }
    }
}
