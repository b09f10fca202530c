/*
 * Shows a list of hashtags as RecyclerView rows built from the data-binding layout item_hashtag.
 * The list is replaced as a whole through setItems. Each bind gives the row a new
 * HashtagItemViewModel that holds a ClickCallback for that row's tag, so a tap reaches
 * onClickedItem with that tag.
 */
package com.raltavo.entertainment.freeringtone.ui.details.ringtone.hashtag

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.raltavo.entertainment.freeringtone.R
import com.raltavo.entertainment.freeringtone.data.model.HashTagsRing
import com.raltavo.entertainment.freeringtone.databinding.ItemHashtagBinding

class HashTagAdapter : RecyclerView.Adapter<HashTagAdapter.HashTagVH>() {

    private val items: MutableList<HashTagsRing> = mutableListOf()

    /**
     * Set by the screen using the adapter; ClickCallback reads it only when a row is tapped.
     */
    var onClickedItem: ((rings: HashTagsRing) -> Unit)? = null


    override fun getItemCount(): Int = items.size

    /**
     * Replaces the whole list and notifies the adapter, so the shown rows are bound again.
     */
    fun setItems(itemList: List<HashTagsRing>) {
        this.items.clear()
        this.items.addAll(itemList)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: HashTagVH, position: Int) {
        // A position outside the list leaves the holder with whatever it showed before.
        if (position >= 0 && position < items.size) {
            holder.onBind(items[position], position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HashTagVH {
        val itemView = DataBindingUtil.inflate<ItemHashtagBinding>(
            LayoutInflater.from(parent.context),
            R.layout.item_hashtag,
            parent,
            false
        )
        // DataBindingUtil.inflate returns null for a layout without data binding, so this throws
        // there instead of failing later.
        return HashTagVH(itemView!!)
    }


    inner class HashTagVH(val binding: ItemHashtagBinding) : RecyclerView.ViewHolder(binding.root) {
        private lateinit var hashTag: HashTagsRing

        private var viewModel: HashtagItemViewModel? = null

        private var mPosition: Int = 0

        fun onBind(tag: HashTagsRing, mPosition: Int) {
            this.hashTag = tag
            // The callback captures this tag, so a recycled holder never forwards the tag it was
            // bound to earlier.
            viewModel = HashtagItemViewModel(ClickCallback(this@HashTagAdapter, tag))
            binding.vm = viewModel
            this.mPosition = mPosition
            // For example, a name of "love" is shown as "#love".
            binding.tvHashTag.text = "#${hashTag.name}"
            // Applies the new view model now rather than on the next frame, so a recycled row does
            // not briefly show its old state.
            binding.executePendingBindings()
        }

    }

}
