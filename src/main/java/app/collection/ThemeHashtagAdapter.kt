/*
 * Shows hashtag models as clickable text rows and passes the tapped row's model to the caller's
 * callback. Lists submitted to the ListAdapter are diffed with the companion callback. Each holder
 * sets its click listener once, at creation, and looks up the current item by adapter position
 * when tapped, so rebinding never has to replace the listener.
 */
package app.collection

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.binding2.TextOnlyBinding
import app.res.StringIds
import app.util.setOnSafeClickListener
import com.raltavo.entertainment.freeringtone.data.model.ThemeHashtagModel

/**
 * Simple adapter showing theme hashtags as clickable items
 */
class ThemeHashtagAdapter(
    private val onItemClick: (ThemeHashtagModel) -> Unit
) : ListAdapter<ThemeHashtagModel, ThemeHashtagAdapter.HashtagViewHolder>(diffCallback) {

    /**
     * Inner class so the click listener can reach the adapter's onItemClick and getItem.
     */
    inner class HashtagViewHolder(private val binding: TextOnlyBinding) :
        RecyclerView.ViewHolder(binding.root) {

        init {
            binding.root.setOnSafeClickListener {
                // The position is NO_POSITION while the holder is detached or its item is being
                // removed, and getItem would fail with it, so the tap is ignored.
                if (bindingAdapterPosition != RecyclerView.NO_POSITION) {
                    onItemClick(getItem(bindingAdapterPosition))
                }
            }
        }

        fun bind(hashtag: ThemeHashtagModel) {
            // A null name is passed to the format string as an empty string rather than as the
            // text "null".
            binding.titleText.text = binding.root.context.getString(StringIds.hashtagFormat, hashtag.name ?: "")
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HashtagViewHolder {
        val binding = TextOnlyBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return HashtagViewHolder(binding)
    }

    override fun onBindViewHolder(holder: HashtagViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    companion object {
        private val diffCallback = object : DiffUtil.ItemCallback<ThemeHashtagModel>() {
            override fun areItemsTheSame(
                oldItem: ThemeHashtagModel,
                newItem: ThemeHashtagModel
            ): Boolean {
                // Match by id when both sides carry one; otherwise fall back to the hashtag.
                return if (oldItem.id != null && newItem.id != null) {
                    // Example: ids 5 and 5 match even if the hashtag text changed, and that change
                    // then shows up in areContentsTheSame as an update in place.
                    oldItem.id == newItem.id
                } else {
                    oldItem.hashtag == newItem.hashtag
                }
            }

            override fun areContentsTheSame(
                oldItem: ThemeHashtagModel,
                newItem: ThemeHashtagModel
            ): Boolean {
                // Full equality decides whether a matched row must be rebound.
                return oldItem == newItem
            }
        }
    }
}
