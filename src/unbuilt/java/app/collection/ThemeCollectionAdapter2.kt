/*
 * Shows theme collection groups as thumbnail-and-caption cells in a RecyclerView and reports taps
 * through the constructor's callback. The adapter inflates one ImageTextBinding2 per holder. On
 * bind it takes the group at that position and hands it, with the callback, to the holder. The
 * holder loads the thumbnail with Glide, capitalizes the hashtag for the caption and wires the
 * click. List updates are diffed by ThemeCollectionDiff, which treats two groups as the same row
 * only when both id and order match.
 */
package app.collection

import adapter.BaseAsyncListAdapter
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.binding2.ImageTextBinding2
import app.res.IconIds
import app.util.ThumbnailUrl
import app.util.setOnSafeClickListener
import com.bumptech.glide.Glide
import com.raltavo.entertainment.freeringtone.data.model.ThemeCollectionGroup
import java.util.Locale

class ThemeCollectionAdapter2(
    private val onItemClick: (ThemeCollectionGroup) -> Unit
) : BaseAsyncListAdapter<ThemeCollectionGroup, ThemeCollectionAdapter2.ThemeCollectionViewHolder>(
    ThemeCollectionDiff.instance
) {

    class ThemeCollectionViewHolder(
        private val binding: ImageTextBinding2
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(
            group: ThemeCollectionGroup,
            onItemClick: (ThemeCollectionGroup) -> Unit
        ) {

            // A null or blank url skips Glide and sets the placeholder directly, which also
            // replaces any image a recycled holder still shows from an earlier item.
            if (!group.url.isNullOrBlank()) {
                Glide.with(binding.shapeImage.context)
                    .load(ThumbnailUrl.getThumbnailUrl(group.url, null))
                    .placeholder(IconIds.thumbnailPlaceholder)
                    .error(IconIds.thumbnailPlaceholder)
                    .into(binding.shapeImage)
            } else {
                binding.shapeImage.setImageResource(IconIds.thumbnailPlaceholder)
            }

            // Only the first character changes, so "summer vibes" becomes "Summer vibes", and a
            // null hashtag gives an empty caption.
            binding.captionText.text =
                group.hashtag.orEmpty().replaceFirstChar {
                    if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString()
                }

            binding.root.setOnSafeClickListener {
                onItemClick(group)
            }
        }
    }

    private class ThemeCollectionDiff : DiffUtil.ItemCallback<ThemeCollectionGroup>() {
        companion object {
            val instance = ThemeCollectionDiff()
        }

        /**
         * Because order is part of identity, a group whose order changes is diffed as a removal
         * plus an insertion rather than as a move.
         */
        override fun areItemsTheSame(
            oldItem: ThemeCollectionGroup,
            newItem: ThemeCollectionGroup
        ): Boolean =
            oldItem.id == newItem.id && oldItem.order == newItem.order

        override fun areContentsTheSame(
            oldItem: ThemeCollectionGroup,
            newItem: ThemeCollectionGroup
        ): Boolean = oldItem == newItem
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ThemeCollectionViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = ImageTextBinding2.inflate(inflater, parent, false)
        return ThemeCollectionViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ThemeCollectionViewHolder, position: Int) {
        val item = getItem(position)
        // A null item leaves the holder unbound, so it keeps whatever it last showed.
        if (item != null) {
            holder.bind(item, onItemClick)
        }
    }
}
