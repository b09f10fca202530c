package app.collection

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.audiofocus.PlayerCallback
import app.audiofocus.RingtonePlayer
import app.event.ItemStateReset
import app.event.ShowDeleteDialogEvent
import app.state.HashtagDetailEvent
import app.util.HomeViewModel
import app.util.setOnSafeClickListener
import billing.BillingManager
import com.raltavo.entertainment.freeringtone.R
import com.raltavo.entertainment.freeringtone.data.db.entity.Ringtone
import com.raltavo.entertainment.freeringtone.ui.detail.DetailActivity
import com.tp.tracking.event.StatusType
import com.tp.tracking.event.UIType
import org.greenrobot.eventbus.EventBus

/**
 * The ringtone list of the home, category, collection, search, artist and my-list screens: one
 * row per ringtone with its name, a play/pause button that previews it through the shared
 * [RingtonePlayer], the premium mark for VIP ringtones the user has not unlocked, and (in the
 * favourite and downloaded lists) a delete button.
 */
class RingtoneAdapter(
    private val ringtoneViewModel: ViewModel,
    private val ringtonePlayer: RingtonePlayer,
    private val homeViewModel: HomeViewModel,
    private var uiType: UIType,
    private val billingManager: BillingManager,
    private val triggerType: String
) : ListAdapter<Ringtone, RingtoneAdapter.RingtoneHolder>(DIFF) {

    /**
     * Play state is kept by ringtone id: playingId for the pause icon, preparingId for the
     * spinner; both null means no row shows either.
     */
    private var itemClickListener: ((Ringtone, Int) -> Unit)? = null
    private var playingId: String? = null
    private var preparingId: String? = null
    private var adShowing = false
    private var rewardInterShown = false
    private var moodId: String? = ""
    private var collectionTag = ""
    private var artistSearch: String? = null
    private var artistFrom: String? = null
    private var keyword = ""
    /**
     * true while a page is awaited; loadMore refuses another until addRingtones or
     * setLoading(false) clears it.
     */
    private var loading = false
    /**
     * Set by the first play tap; never reset here, so shouldLogKeyword stays true for the
     * adapter's life.
     */
    private var playedInList = false

    private val playerCallback = object : PlayerCallback {
        override fun onStart() {}
        override fun onRingtoneChanged(ringName: String?) {}
        // onPlay and onPrepared move the mark from preparing to playing for whatever the player
        // holds now; every stop, pause, completion or destroy clears both marks.
        override fun onPlay() {
            markPlaying(ringtonePlayer.getCurrentRingtone()?.id, null)
        }
        override fun onProgress(progress: Int) {}
        override fun onBufferCount(count: Int) {}
        override fun onSeekStart() {}
        override fun onAudioFocusChanged(gainFocus: Boolean) {}
        override fun onStop() {
            markPlaying(null, null)
        }
        override fun onDestroy() {
            markPlaying(null, null)
        }
        override fun onPauseRingtone(isComplete: Boolean) {
            markPlaying(null, null)
        }
        override fun onComplete() {
            markPlaying(null, null)
        }
        override fun onPrepared() {
            markPlaying(ringtonePlayer.getCurrentRingtone()?.id, null)
        }
    }

    fun setOnItemClickListener(listener: ((Ringtone, Int) -> Unit)?) {
        itemClickListener = listener
    }

    // ---------- content ----------

    /** Replaces the list. */
    fun submitRingtones(ringtones: List<Ringtone>) = submitList(ArrayList(ringtones))

    /**
     * Same as submitRingtones, which submits a fresh copy: submitList ignores the list instance it
     * already holds.
     */
    fun submitItems(ringtones: List<Ringtone>) = submitRingtones(ringtones)

    /**
     * A null list clears the adapter.
     */
    fun setRingtones(ringtones: List<Ringtone>?) = submitRingtones(ringtones.orEmpty())

    fun updateRingtones(ringtones: List<Ringtone>) = submitRingtones(ringtones)

    /** Adds the ringtones after the ones shown, leaving out ids already in the list. */
    fun appendRingtones(ringtones: List<Ringtone>) {
        // add() returns false for an id already present, so duplicates inside the new page drop
        // too, the first kept. Shown [a, b], page [b, c, c] gives [a, b, c].
        val ids = currentList.mapTo(HashSet()) { it.id }
        // currentList + … builds a new list, which submitList needs to run a diff.
        submitList(currentList + ringtones.filter { ids.add(it.id) })
    }

    fun addRingtones(ringtones: List<Ringtone>) {
        // Cleared before appending so the next loadMore is accepted.
        loading = false
        appendRingtones(ringtones)
    }

    /** Puts the ringtone first, or refreshes its row when it is shown already. */
    fun addOrUpdateItem(ringtone: Ringtone) {
        val list = currentList.toMutableList()
        val index = list.indexOfFirst { it.id == ringtone.id }
        // An existing row keeps its position; a new ringtone goes to index 0.
        if (index >= 0) list[index] = ringtone else list.add(0, ringtone)
        submitList(list)
    }

    fun removeItem(ringtone: Ringtone) {
        submitList(currentList.filterNot { it.id == ringtone.id })
    }

    fun clear() = submitList(emptyList())

    fun clearItems() = clear()

    fun reset() {
        playingId = null
        preparingId = null
        clear()
    }

    fun setUiType(type: UIType) {
        uiType = type
        // uiType decides the favourite and delete buttons in bind, so every row is redrawn.
        notifyItemRangeChanged(0, itemCount)
    }

    // ---------- state of the rows ----------

    /** Redraws every row, e.g. after the ads or the refreshing state changed. */
    fun refresh() = notifyItemRangeChanged(0, itemCount)

    fun updateVipState() = refresh()

    fun resetItemState(event: ItemStateReset) {
        // The event's content is not read; any reset clears both marks.
        playingId = null
        preparingId = null
        refresh()
    }

    fun setAdShowing(showing: Boolean) {
        adShowing = showing
        // The preview pauses while an ad shows; onPlayClick also ignores taps until
        // setAdShowing(false).
        if (showing) ringtonePlayer.pauseIfPlaying()
    }

    fun setRewardInterShown(shown: Boolean) {
        rewardInterShown = shown
    }

    fun setMoodId(id: String?) {
        moodId = id
    }

    fun setCollectionTag(tag: String) {
        collectionTag = tag
    }

    fun setArtistSearch(artist: String?) {
        artistSearch = artist
    }

    fun setArtistFrom(from: String?) {
        artistFrom = from
    }

    fun setKeyword(value: String) {
        keyword = value
    }

    fun setLoading(value: Boolean) {
        loading = value
    }

    /** Marks that the next page is on its way; false when one is loading already. */
    fun loadMore(): Boolean {
        if (loading) return false
        loading = true
        return true
    }

    /** A searched keyword is worth logging once a result of it has been played. */
    fun shouldLogKeyword(): Boolean = keyword.isNotEmpty() && playedInList

    // The list has no ads of its own; the ad calls only redraw the rows.
    fun refreshAds() = refresh()

    fun clearAds() = refresh()

    fun releaseAds() {}

    /** Stops the preview when it is one of this list's rows. */
    fun stopAll() {
        val current = ringtonePlayer.getCurrentRingtone()
        // Stops only when the player's ringtone belongs to this list, so a preview started by
        // another screen keeps playing; the marks are cleared either way.
        if (current != null && currentList.any { it.id == current.id }) {
            ringtonePlayer.stopIfPlaying()
        }
        markPlaying(null, null)
    }

    fun release() {
        // Drops the player's callback and the marks; the rows stay as they are.
        ringtonePlayer.setCallback(null)
        playingId = null
        preparingId = null
    }

    fun releaseResources() = release()

    fun cleanup() = release()

    private fun markPlaying(playing: String?, preparing: String?) {
        playingId = playing
        preparingId = preparing
        // Redraws every row, not only the old and new ones, since either id may be absent from the
        // list.
        refresh()
    }

    // ---------- rows ----------

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RingtoneHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_home_ringtone, parent, false)
        return RingtoneHolder(view)
    }

    override fun onBindViewHolder(holder: RingtoneHolder, position: Int) {
        holder.bind(getItem(position))
    }

    private fun onPlayClick(ringtone: Ringtone) {
        if (adShowing) return
        // A tap on the ringtone now playing pauses it; any other tap starts the list at this
        // ringtone.
        if (ringtonePlayer.isCurrentRingtone(ringtone) && ringtonePlayer.isPlaying()) {
            ringtonePlayer.pauseIfPlaying()
            markPlaying(null, null)
            return
        }
        playedInList = true
        ringtone.fromUI = uiType
        // The spinner shows until the player's onPrepared or onPlay swaps it for the playing mark.
        markPlaying(null, ringtone.id)
        ringtonePlayer.playList(currentList, ringtone, playerCallback, StatusType.NOK)
    }

    /**
     * A row opens the ringtone's detail among this list (the session's current and recent
     * ringtones, which DetailFragment reads); inside the hashtag list, shown over a detail, the
     * open detail takes the list instead (HashtagDetailEvent).
     */
    private fun onRowClick(ringtone: Ringtone, position: Int, context: Context) {
        // Set before the detail opens, since DetailFragment reads them from the view model.
        homeViewModel.currentRingtone = ringtone
        homeViewModel.uiType = uiType
        ringtone.fromUI = uiType
        // A copy of the list as it is now; later submits do not change what the detail sees.
        homeViewModel.recentRingtones = ArrayList(currentList)
        if (uiType == UIType.LIST_IN_HASHTAG) {
            EventBus.getDefault().post(HashtagDetailEvent(ringtone, ArrayList(currentList)))
        } else {
            context.startActivity(Intent(context, DetailActivity::class.java))
        }
        itemClickListener?.invoke(ringtone, position)
    }

    inner class RingtoneHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val name: TextView = view.findViewById(R.id.nameSongTv)
        private val play: ImageView = view.findViewById(R.id.playOrPauseBtn)
        private val progress: View = view.findViewById(R.id.loadingPb)
        private val premium: View = view.findViewById(R.id.imgPremium)
        private val favorite: View = view.findViewById(R.id.containerFavorite)
        private val delete: View = view.findViewById(R.id.deleteBtn)

        fun bind(ringtone: Ringtone) {
            name.text = ringtone.name
            // The premium mark shows only for ringVip == 1 and a non-VIP user; updateVipState
            // redraws after the VIP state changes.
            premium.visibility =
                if (ringtone.ringVip == 1 && !billingManager.isVipUser) View.VISIBLE else View.GONE
            progress.visibility = if (preparingId == ringtone.id) View.VISIBLE else View.GONE
            play.isSelected = playingId == ringtone.id
            play.setImageResource(
                if (playingId == ringtone.id) android.R.drawable.ic_media_pause
                else android.R.drawable.ic_media_play
            )
            // Favourite and delete appear only in the user's own favourite and downloaded lists.
            val ownList = uiType == UIType.FAVORITE || uiType == UIType.DOWNLOADED
            favorite.visibility = if (ownList) View.VISIBLE else View.GONE
            delete.visibility = if (ownList) View.VISIBLE else View.GONE
            play.setOnSafeClickListener { onPlayClick(ringtone) }
            delete.setOnSafeClickListener { EventBus.getDefault().post(ShowDeleteDialogEvent(ringtone)) }
            itemView.setOnSafeClickListener {
                // NO_POSITION while the row is being removed or re-laid out; the tap is dropped
                // then.
                val position = bindingAdapterPosition
                if (position != RecyclerView.NO_POSITION) onRowClick(ringtone, position, itemView.context)
            }
        }
    }

    companion object {
        private val DIFF = object : DiffUtil.ItemCallback<Ringtone>() {
            override fun areItemsTheSame(oldItem: Ringtone, newItem: Ringtone) = oldItem.id == newItem.id
            // Only these four fields count as a change; play marks are not part of the diff and
            // arrive by refresh.
            override fun areContentsTheSame(oldItem: Ringtone, newItem: Ringtone) =
                oldItem.name == newItem.name && oldItem.favorite == newItem.favorite &&
                    oldItem.ringVip == newItem.ringVip && oldItem.onlineRing == newItem.onlineRing
        }
    }
}
