/*
 * Shows search suggestions in a RecyclerView as an optional singer section (a header plus either
 * one artist row or a nested horizontal artist list) followed by an optional section of the
 * remaining suggestions with its own header. A query enters through the Filter's publishResults,
 * which debounces it in the view model's scope and, by query length, asks the view model for
 * history, name matches or fetched suggestions. Results return through the deliver methods, which
 * drop stale replies, then setSuggestions splits the list into singers and others and redraws
 * everything. Clicks report an index into the full delivered list, not an adapter position.
 */
package app.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding2.AbstractImageTextBinding
import app.binding2.RecyclerListBinding
import app.binding2.ShapeImageRowBinding
import app.binding2.ShapeImageTextBinding
import app.binding2.TitleTextBinding
import app.hilt.fragment.SearchViewModel
import app.res.IconIds
import app.res.LayoutIds
import app.res.StringIds
import app.util.AppLog
import app.util.RingtoneStorage
import app.util.hide
import app.util.show
import com.bumptech.glide.Glide
import com.raltavo.entertainment.freeringtone.data.model.Suggestion
import java.io.File
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SuggestionAdapter(
    private val context: Context,
    private val viewModel: SearchViewModel
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), Filterable {

    companion object {
        private const val TYPE_SECTION = 0
        private const val TYPE_SUGGESTION = 1
        private const val TYPE_SINGLE_SINGER = 2
        private const val TYPE_ARTIST_LIST = 3

        /**
         * Shares the value 1 with TYPE_SUGGESTION but is only compared with queryMode, never used
         * as a view type; queryMode 0 means the last query had three or more characters.
         */
        private const val TYPE_KEYWORD = 1
    }

    /**
     * Indices passed to positionClickListener and read by getSuggestionAt and
     * getPositionForSuggestion refer to this list, which still contains the singers.
     */
    private var allSuggestions: List<Suggestion> = mutableListOf()
    private var itemClickListener: ((Suggestion) -> Unit)? = null
    /**
     * Receives (index in allSuggestions, a count); the single artist row passes singers.size as
     * the count, the other rows pass allSuggestions.size.
     */
    var positionClickListener: ((Int, Int) -> Unit)? = null

    private var singers: List<Suggestion> = emptyList()
    private var others: List<Suggestion> = emptyList()

    /**
     * Bumped once per published query; each launched search captures it, and results are applied
     * only if both it and currentQuery still match, so a slow reply for an older query is
     * discarded.
     */
    private var queryVersion: Long = 0L
    private var currentQuery: String = ""
    private var queryMode: Int = 0
    /**
     * Cancelled at each new query; the deliver methods repeat the version check for results that
     * arrive after a newer query has started.
     */
    var searchJob: Job? = null

    private val filter = object : Filter() {
        // No work happens here; everything is done in publishResults.
        override fun performFiltering(constraint: CharSequence?): FilterResults = FilterResults()

        @SuppressLint("NotifyDataSetChanged")
        override fun publishResults(constraint: CharSequence?, results: FilterResults) {
            // A null constraint becomes an empty query, which loads the search history.
            val query = constraint?.toString()?.trim().orEmpty()
            queryVersion++
            val version = queryVersion
            currentQuery = query
            AppLog.logInfo("SuggestionAdapter query length=${query.length}")


            searchJob?.cancel()
            searchJob = viewModel.viewModelScope.launch {
                // 100 ms debounce: typing "a", "ab", "abc" quickly cancels the first two jobs
                // during their delay, so only "abc" reaches the view model.
                delay(100)
                if (version == queryVersion && query == currentQuery) {
                    // Examples: "" loads history, "ab" calls findSuggestionsByName, both in
                    // keyword mode; "abc" calls fetchSuggestion with queryMode 0.
                    if (query.length < 3) {
                        queryMode = TYPE_KEYWORD
                        val listener: (List<Suggestion>)->Unit = { list ->
                            deliverShortQueryResults(version, query, list)
                        }
                        if (query.isEmpty()) {
                            viewModel.loadSearchHistory(listener)
                        } else {
                            viewModel.findSuggestionsByName(query, listener)
                        }
                    } else {
                        queryMode = 0
                        viewModel.fetchSuggestion(query) { list ->
                            deliverLongQueryResults(version, query, list)
                        }
                    }
                }
            }
        }
    }

    /**
     * Must run after every change to allSuggestions, since item counts, view types and binding all
     * read singers and others; filtering keeps the original order.
     */
    private fun partitionSuggestions() {
        singers = allSuggestions.filter { it.type == "singer" }
        others  = allSuggestions.filter { it.type != "singer" }
    }

    /**
     * Counts the rows before the first entry of others, which is how SuggestionHolder positions
     * map back into others.
     */
    private fun computeHeaderCount(): Int = hasSingerSection() + hasSingerHeader() + hasOthersSection()

    private fun  hasOthersSection() : Int = if (others.isNotEmpty()) 1 else 0

    /**
     * Example: 2 singers and 3 others give 1+1+3+1 = 6 rows: singer header, artist list, others
     * header, then three suggestions.
     */
    override fun getItemCount(): Int = hasSingerSection() + hasSingerHeader() + others.size + hasOthersSection()

    private fun hasSingerSection() : Int = if (singers.isNotEmpty()) 1 else 0

    /**
     * Same condition as hasSingerSection, so a non-empty singer list always adds two rows: its
     * header and the artist row or list.
     */
    private fun hasSingerHeader() : Int = if (singers.isNotEmpty()) 1 else 0

    /**
     * With no singers both offsets are 0, so position 0 becomes the others header; with singers,
     * position 1 is the artist row and position 2 the others header.
     */
    override fun getItemViewType(position: Int): Int {
        val singerStart = hasSingerSection()
        val singerEnd = singerStart + hasSingerHeader()

        if (singers.isNotEmpty() && position == 0) return TYPE_SECTION
        if (singers.isNotEmpty() && position == singerStart) {
            return if (singers.size == 1) TYPE_SINGLE_SINGER else TYPE_ARTIST_LIST
        }
        if (others.isNotEmpty() && position == singerEnd) return TYPE_SECTION
        return TYPE_SUGGESTION
    }


    @SuppressLint("NotifyDataSetChanged")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is TitleHolder -> holder.bindTitle(getSectionTitle(position))

            is SingleArtistHolder -> {
                // indexOf matches by equality, so duplicate entries map to the first occurrence.
                val artist = singers.first()
                holder.bindArtist(artist)
                holder.itemView.setOnClickListener {
                        val index = allSuggestions.indexOf(artist)
                        positionClickListener?.invoke(index, singers.size)
                }

            }

            is ArtistListHolder -> holder.bindArtists(singers)

            is SuggestionHolder -> {
                // Example: 2 singers and 3 others, position 3 minus 3 header rows gives others[0].
                val suggestion = others[position -  computeHeaderCount()]
                bindSuggestion(holder, suggestion)
            }

        }
    }


    /**
     * Position 0 with singers is the singer header; any other header is the others header, titled
     * by the current query mode.
     */
    private fun getSectionTitle(position: Int): String {
        return when {
            singers.isNotEmpty() && position == 0 -> context.getString(StringIds.singerSectionTitle)

            queryMode == TYPE_KEYWORD -> context.getString(StringIds.keywordSectionTitle)

            else -> context.getString(StringIds.defaultSectionTitle)
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // TYPE_SUGGESTION falls to the else branch.
        return when (viewType) {
            TYPE_SECTION -> {
                val binding = DataBindingUtil.inflate<TitleTextBinding>(inflater, LayoutIds.titleLayout, parent, false)
                TitleHolder(binding)
            }
            TYPE_SINGLE_SINGER -> {
                val binding = DataBindingUtil.inflate<ShapeImageRowBinding>(inflater, LayoutIds.artistRowLayout, parent, false)
                SingleArtistHolder(binding)
            }
            TYPE_ARTIST_LIST -> {
                val binding = DataBindingUtil.inflate<RecyclerListBinding>(inflater, LayoutIds.artistListLayout, parent, false)
                ArtistListHolder(binding)
            }
            else -> {
                val binding = DataBindingUtil.inflate<AbstractImageTextBinding>(inflater, LayoutIds.suggestionItemLayout, parent, false)
                SuggestionHolder(binding)
            }
        }
    }

    /**
     * Listeners are reassigned on every bind because holders are recycled between suggestions.
     */
    private fun bindSuggestion(holder: SuggestionHolder, suggestion: Suggestion)  {
        holder.bindSuggestion(suggestion , queryMode)
        holder.itemView.setOnClickListener {
            val index = allSuggestions.indexOf(suggestion)
            positionClickListener?.invoke(index, allSuggestions.size)
        }

        // In keyword mode the icon deletes the entry and then reloads history straight into
        // setSuggestions, bypassing the version check; otherwise it forwards the suggestion to
        // itemClickListener.
        holder.binding.imageView.setOnClickListener {
            if (queryMode  == TYPE_KEYWORD) {
                viewModel.deleteSuggestion(suggestion) {
                    viewModel.loadSearchHistory { listsuggestions ->
                        this.setSuggestions(listsuggestions)
                    }
                }
            } else  itemClickListener?.invoke(suggestion)
        }

        // Only display labels for category and collection types
        if (suggestion.type == "category"|| suggestion.type == "collection") {
            holder.binding.subtitleView.show()
            holder.binding.subtitleView.text = if (suggestion.type == "category")
                context.getString(StringIds.categoryLabel)
            else context.getString(StringIds.collectionLabel)
            // Dynamically adjust title margin based on subtitle width
            val lp = holder.binding.titleView.layoutParams as ViewGroup.MarginLayoutParams
            // Uses the subtitle's current measured width as the title's end margin so the title
            // does not run under the label.
            lp.marginEnd = holder.binding.subtitleView.width
            holder.binding.titleView.layoutParams = lp
        } else {
            // Recycled holders may have shown a label for an earlier category or collection, so it
            // is hidden explicitly.
            holder.binding.subtitleView.hide()
        }
    }

    fun  setItemClickListener(listener: ((Suggestion)-> Unit)?) {
        itemClickListener = listener
    }

    fun isQueryMode(): Boolean = queryMode == TYPE_KEYWORD

    fun submitList(listsuggestions: List<Suggestion>) {
        this.setSuggestions(listsuggestions)
    }

    /**
     * Returns a 1-based rank among singers and the singer count; a non-singer gives (0, count), an
     * out-of-range position (0, 0). Example: list [s1, x, s2] at position 2 gives (2, 2).
     */
    fun getPositionForSuggestion(position: Int): Pair<Int,Int> {
        val suggestion = allSuggestions.getOrNull(position)?: return 0 to 0
        val totalArtists = singers.size
        val artistIndex = singers.indexOf(suggestion).takeIf { it >= 0 }
        val pos = (artistIndex?.plus(1) ?: 0)
        return Pair(pos, totalArtists)
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun setSuggestions(list: List<Suggestion>) {
        // Stores a new copy, re-partitions, then refreshes every row because the header layout can
        // change with any list.
        this.allSuggestions  = list.toMutableList()
        partitionSuggestions()
        notifyDataSetChanged()
    }
    /**
     * Inner class so its click handler can read allSuggestions and positionClickListener of the
     * outer adapter.
     */
    private inner class ArtistAdapter(private val artists: List<Suggestion>) : RecyclerView.Adapter<ArtistAdapter.ArtistViewHolder>() {

        inner class ArtistViewHolder(val binding: ShapeImageTextBinding) : RecyclerView.ViewHolder(binding.root)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ArtistViewHolder {
            val binding =  DataBindingUtil.inflate<ShapeImageTextBinding>(
                LayoutInflater.from(parent.context),
                LayoutIds.artistItemLayout,
                parent,
                false
            )
            return ArtistViewHolder(binding)
        }

        override fun getItemCount(): Int = artists.size

        override fun onBindViewHolder(holder: ArtistViewHolder, position: Int) {
            val artist = artists[position]
            holder.binding.titleText.text = artist.name
            // The image comes only from a local cache file keyed by searchkey; when it does not
            // exist Glide gets a null model and shows the fallback icon.
            val cacheFile = RingtoneStorage.getImageCacheFile(artist.searchkey)
            Glide.with(holder.binding.root.context)
                .load(if (cacheFile.exists()) cacheFile else null)
                .placeholder(IconIds.iconId76)
                .error(IconIds.iconId76)
                .into(holder.binding.shapeImage)

            holder.itemView.setOnClickListener {
               // Unlike the single artist row, this reports the full list size as the count.
               val index = allSuggestions.indexOf(artist)
               positionClickListener?.invoke(index, allSuggestions.size)
            }
        }
    }

    inner class ArtistListHolder(private val binding : RecyclerListBinding ) : RecyclerView.ViewHolder(binding.root) {

        fun bindArtists(artists: List<Suggestion>) {
            val rv = binding.recyclerList
            // The layout manager is kept across rebinds of a recycled holder; only the adapter is
            // replaced.
            if (rv.layoutManager == null) {
                rv.layoutManager = LinearLayoutManager(rv.context, LinearLayoutManager.HORIZONTAL, false)
            }
            rv.setHasFixedSize(true)
            rv.isNestedScrollingEnabled = false
            // A fresh ArtistAdapter on each bind holds the singer list passed in at that moment.
            rv.adapter = ArtistAdapter(artists)
        }
    }

    inner class SingleArtistHolder(private val binding: ShapeImageRowBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bindArtist(artist: Suggestion) {
            binding.titleText.text = artist.name
            val cacheFile = RingtoneStorage.getImageCacheFile(artist.searchkey)
            Glide.with(binding.root.context)
                .load(if (cacheFile.exists()) cacheFile else null)
                .placeholder(IconIds.iconId76)
                .error(IconIds.iconId76)
                .into(binding.shapeImage)
        }
    }

    inner class TitleHolder(private val binding: TitleTextBinding) : RecyclerView.ViewHolder(binding.root) {

        fun  bindTitle(title: String) {
            binding.titleText.text = title
        }
    }
    inner class SuggestionHolder(val binding: AbstractImageTextBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bindSuggestion(suggestion: Suggestion, typeSuggestion: Int) {
            binding.titleView.text = suggestion.name
            // This icon view is also the one whose click either deletes a history entry or
            // forwards the suggestion, depending on the mode.
            binding.imageView.setImageResource(if (typeSuggestion == TYPE_KEYWORD) IconIds.iconId23 else IconIds.iconId30 )
        }
    }

    override fun getFilter(): Filter  = filter


    private fun deliverShortQueryResults(version: Long, query: String, list: List<Suggestion>) {
        // Drops results from any query that has since been replaced.
        if (version != queryVersion || query != currentQuery) return
        setSuggestions(list)
    }


    private fun deliverLongQueryResults(version: Long, query: String, list: List<Suggestion>) {
        // Same staleness check as for short queries.
        if (version != queryVersion || query != currentQuery) return
        setSuggestions(list)
    }

    /**
     * Indexes allSuggestions, not adapter positions, and returns null when out of range.
     */
    fun getSuggestionAt(position: Int): Suggestion? =
        allSuggestions.getOrNull(position)


}
