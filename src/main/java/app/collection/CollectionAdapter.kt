/*
 * Shows a RecyclerView list of Collection items with Glide-loaded images, and renders any row
 * whose id is "2" as a card for a promoted app instead. Data comes in through submitCollections or
 * addItemToTop, which pass new list copies to ListAdapter for diffing. getItemViewType picks the
 * layout, onCreateViewHolder inflates the matching binding, and onBindViewHolder either loads the
 * collection image and routes clicks to the listener or fills the app card. The preloader
 * callbacks and loadImage build image URLs the same way, and both use DiskCacheStrategy.ALL.
 * selectedApp is shared by every app row, so once chosen, each later bind shows the same app.
 */
package app.collection

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.binding2.AbstractAnimCardBinding
import app.binding2.AnimCardBinding
import app.prefs.RingtoneUrls
import app.res.IconIds
import app.util.AppLog
import app.util.AppUtils
import app.util.setOnSafeClickListener
import com.bumptech.glide.Glide
import com.bumptech.glide.ListPreloader
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.raltavo.entertainment.freeringtone.MainApplication
import com.raltavo.entertainment.freeringtone.data.model.AppResponse.App
import com.raltavo.entertainment.freeringtone.data.model.ObjectCollection.Collection
import com.tp.tracking.event.StatusType
import kotlin.random.Random

class CollectionAdapter(private val requestManager: RequestManager) :
    ListAdapter<Collection, RecyclerView.ViewHolder>(ItemDiffCallback),
    ListPreloader.PreloadModelProvider<Collection> {

    /**
     * Set through setOnItemClickListener. While it is null, taps on collection rows do nothing.
     */
    private var onItemClickListener: ((Collection, Int) -> Unit)? = null
    /**
     * While this is null, the next app-row bind picks a random app and stores it here. Setting it
     * from outside fixes which app is shown.
     */
    var selectedApp: App? = null

    /**
     * One of these is chosen at random for each image load, so neighbouring rows can show
     * different placeholders.
     */
    private val placeholderResIds = arrayListOf(
        IconIds.iconId10,
        IconIds.iconId13,
        IconIds.iconId16,
        IconIds.iconId19
    )


    /**
     * Returns at most one item. An out-of-range position or a blank url gives an empty list, so
     * nothing is preloaded. A null url is not blank here, so that item is still returned and its
     * path becomes an empty string.
     */
    override fun getPreloadItems(position: Int): List<Collection> {
        return if (position < 0 || position >= itemCount) {
            emptyList()
        } else {
            AppLog.logInfo("OptimizeImage ---> getPreloadItems position $position")
            val currentItem = getItem(position)
            if (currentItem.url?.isBlank() == true) {
                return emptyList()
            }
            listOf(currentItem)
        }
    }

    override fun getPreloadRequestBuilder(item: Collection): RequestBuilder<*>? {
        // Builds the URL the same way as loadImage.
        val url: String = RingtoneUrls.instance.CollectionUrl().withImage(item.url ?: "").toString()

        AppLog.logInfo("OptimizeImage ---> preload image $url")

        return requestManager.load(url)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
    }

    override fun getItemViewType(position: Int): Int {
        // The range check keeps getItem from failing on a stale position. For example, an item
        // with id "2" gets ITEM_VIEW_APP and any other id gets ITEM_VIEW_ITEM.
        return if (position < 0 || position >= currentList.size) ITEM_VIEW_ITEM else if (getItem(position).id == "2") ITEM_VIEW_APP else ITEM_VIEW_ITEM
    }

    override fun getItemCount(): Int {
        return currentList.size
    }


    @SuppressLint("NotifyDataSetChanged")
    fun submitCollections(collections: List<Collection>) {
        // A fresh list is passed because ListAdapter ignores a submit of the same list instance.
        // The copy also keeps the caller's later edits out of the diff.
        val newList: MutableList<Collection> = ArrayList()
        newList.addAll(collections)
        this.submitList(newList)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun addItemToTop(collection: Collection) {
        // Only inserts when at least two items are already shown. With zero or one item the call
        // leaves the list unchanged.
        if (this.currentList.size > 1) {
            val newList: MutableList<Collection> = currentList.toMutableList()
            newList.add(0, collection)
            this.submitList(newList)
        }
    }

    fun setOnItemClickListener(listener: ((Collection, Int) -> Unit)?) {
        onItemClickListener = listener
    }

    private fun notifyItemClick(position: Int, view: View) {
        // Passes the item at that position together with the position itself.
        onItemClickListener?.invoke(getItem(position), position)
    }

    // Inflate the correct layout for each view type
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The view type from getItemViewType picks between the app card binding and the collection
        // binding.
        return if (viewType == ITEM_VIEW_APP) {
            val binding = AnimCardBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            AppViewHolder(binding)
        } else {
            val binding = AbstractAnimCardBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            ItemViewHolder(binding)
        }
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ItemViewHolder) {
            // Collection item bind

            loadImage(getItem(position).url, holder, IconIds.iconId96)

            // The position is read from the holder at click time, so shifted rows report their
            // current position.
            holder.binding.root.setOnSafeClickListener { view ->
                val currentPosition = holder.adapterPosition
                if (currentPosition != RecyclerView.NO_POSITION) {
                    notifyItemClick(currentPosition, view)
                }
            }
        } else if (holder is AppViewHolder) {
            // Business App item bind
            holder.bind()
        }
    }

    /**
     * With a path, the image is loaded into the view with a random placeholder and a thumbnail at
     * 0.1 of full size, which appears while the full image loads.
     */
    private fun loadImage(path: String?, holder: ItemViewHolder, errorRes: Int) {
        if (!path.isNullOrEmpty()) {

            val urlImage = RingtoneUrls.instance.CollectionUrl().withImage(path).toString()

            AppLog.logInfo("setImageCollection >>>>>>>> urlImage=$urlImage")

            requestManager.load(urlImage)
                .placeholder(placeholderResIds[Random.nextInt(placeholderResIds.size)])
                .thumbnail(0.1f)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.binding.imageView)
        } else {
            // A missing path cancels any pending request, clears an earlier image in a recycled
            // view and sets the fallback as the background.
            requestManager.clear(holder.binding.imageView)
            holder.binding.imageView.setBackgroundResource(errorRes)
        }
    }



    /**
     * Item view holder
     */
    class ItemViewHolder(val binding: AbstractAnimCardBinding) : RecyclerView.ViewHolder(binding.root)


    /**
     * Shows an app picked at random from the available apps
     */
    inner class AppViewHolder(private var binding: AnimCardBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind() {
            // With no apps, the views are left as they were and only executePendingBindings runs.
            if (MainApplication.getInstance().homeViewModel.apps.isNotEmpty()) {
                val list: List<App> = MainApplication.getInstance().homeViewModel.apps
                // The app is picked once and reused, so scrolling a card out of view and back
                // shows the same app.
                if(selectedApp == null){
                    selectedApp = list[Random.nextInt(list.size)]
                }

                selectedApp?.let { item ->
                    Glide.with(binding.photoView.context)
                        .load(item.getUrlIcon())
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(binding.photoView)

                    // The badge falls back to the default thumb URL if the thumb load fails.
                    Glide.with(binding.badgeIcon.context)
                        .load(item.getUrlThumb())
                        .error(item.getUrlThumbDefault())
                        .placeholder(IconIds.iconId94)
                        .into(binding.badgeIcon)

                    binding.captionText.text = item.name

                    // A click first logs the more-app event with the app id, then opens the store
                    // link.
                    binding.root.setOnSafeClickListener {
                        // Log event
                        MainApplication.getInstance().eventTracker.trackMoreApp(
                            "local_collection", StatusType.OK, item.id
                        )

                        AppUtils.openStoreLink(binding.root.context, url = item.url)
                    }
                }
            }
            binding.executePendingBindings()
        }
    }

    /**
     * Rows count as the same item only when the objects are equal. Their contents count as
     * unchanged when their ids match.
     */
    private object ItemDiffCallback : DiffUtil.ItemCallback<Collection>() {

        override fun areItemsTheSame(oldItem: Collection, newItem: Collection): Boolean {
            return oldItem == newItem
        }

        override fun areContentsTheSame(oldItem: Collection, newItem: Collection): Boolean {
            return oldItem.id == newItem.id
        }
    }

    companion object {
        /**
         * These view type values are only compared with each other inside this adapter.
         */
        private const val ITEM_VIEW_ITEM = 1
        private const val ITEM_VIEW_APP = 2
    }

}
