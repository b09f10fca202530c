/*
 * Shows a list of artists as one outer row that hosts a nested horizontal RecyclerView. The outer
 * adapter has a single item while the artist list is non-empty. setArtists swaps the list and
 * refreshes, and binding that row builds a fresh inner adapter over the same list. The inner
 * adapter fills each avatar with a name, a formatted ringtone count and a cached image. It
 * forwards taps to the callback given at construction, with a 1-based position and the list size.
 */
package app.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import app.binding2.AvatarBinding
import app.binding2.RecyclerListBinding
import app.res.IconIds
import app.res.StringIds
import app.util.RingtoneStorage
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.raltavo.entertainment.freeringtone.data.model.ArtistModel

class ArtistAdapter(private val onArtistClick: (artist: ArtistModel, position: Int, count: Int) -> Unit) : RecyclerView.Adapter<ArtistAdapter.ArtistListViewHolder>() {

    private var artists: List<ArtistModel> = emptyList()

    class ArtistListViewHolder(private val binding: RecyclerListBinding, private val onArtistClick: (artist: ArtistModel, position: Int, count: Int) -> Unit) : RecyclerView.ViewHolder(binding.root) {
        fun bindArtists(artists: List<ArtistModel>) {
            with(binding) {
                with(recyclerList) {
                    // The layout manager is created only on the first bind and is kept when the
                    // row is bound again.
                    if (layoutManager == null) {
                        layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                    }
                    setHasFixedSize(true)
                    // With nested scrolling off, the horizontal inner list does not take part in
                    // the parent's nested scrolling.
                    isNestedScrollingEnabled = false
                    adapter = ArtistItemAdapter(artists, onArtistClick)
                }
            }
        }
    }

    private class ArtistItemAdapter(private val artists: List<ArtistModel>, private val onArtistClick: (artist: ArtistModel, position: Int, count: Int) -> Unit) : RecyclerView.Adapter<ArtistItemAdapter.ArtistItemViewHolder>() {

        class ArtistItemViewHolder(val binding: AvatarBinding) : RecyclerView.ViewHolder(binding.root)

        override fun getItemCount():

                Int = artists.size

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): ArtistItemViewHolder {
            val binding = AvatarBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return ArtistItemViewHolder(binding)
        }

        override fun onBindViewHolder(holder: ArtistItemViewHolder, position: Int) {
            val item = artists[position]
            holder.binding.initialsText.text = item.name.orEmpty()
            // A null ringtone count is shown as 0.
            holder.binding.nameText.text = holder.binding.root.context.getString(StringIds.ringtoneCountFormat, item.ringtoneCount ?: 0)

            // The image comes from a cache file keyed by the hashtag's string form. If the file is
            // missing, null is loaded, so Glide shows the artist placeholder icon, which is also
            // set as the error image.
            val imageFile = RingtoneStorage.getImageCacheFile(item.hashtag.toString())
            Glide.with(holder.binding.root.context)
                .load(if (imageFile.exists()) imageFile else null)
                .placeholder(IconIds.artistPlaceholder)
                .error(IconIds.artistPlaceholder)
                .into(holder.binding.avatarImage)

            holder.itemView.setOnClickListener {
                // The position is read when the tap happens rather than captured at bind time, so
                // it reflects where the holder sits now. NO_POSITION means the holder is no longer
                // tied to the data, and the tap is ignored.
                val pos = holder.bindingAdapterPosition
                if (pos != RecyclerView.NO_POSITION) {
                    val artist = artists[pos]
                    // The position is passed 1-based: tapping the third of five artists calls back
                    // with (artist, 3, 5).
                    onArtistClick.invoke(artist, pos + 1, artists.size)
                }
            }
        }
    }

    // A single row that holds the horizontal list of artists.
    override fun getItemCount(): Int {
        return if (artists.isNotEmpty()) 1 else 0
    }

    fun setArtists(newArtists: List<ArtistModel>) {
        artists = newArtists
        // A full refresh is used because the single outer row depends on the whole list.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ArtistListViewHolder {
        val binding = RecyclerListBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ArtistListViewHolder(binding, onArtistClick)
    }

    override fun onBindViewHolder(holder: ArtistListViewHolder, position: Int) {
        holder.bindArtists(artists)
    }
}
