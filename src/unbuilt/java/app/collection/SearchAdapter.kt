/*
 * Shows category search results in a list that may use a grid, with category cards, titles and
 * native ads as view types 0, 2 and 3. In a grid, ad rows span the whole row and every other row
 * takes one column. Category cards load a thumbnail from a url built from the category image and a
 * folder path from the view model, and they report clicks through onItemCLickListener. Each ad
 * holder reuses one lazily inflated ad view and collapses when no ad is loaded. The diff callback
 * matches categories by id, titles by text, and any ad with any ad.
 */
package app.collection

import ads.AdManager
import androidx.core.view.ViewCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.binding2.CardTransformBinding
import app.binding2.ContainerBinding2
import app.prefs.RingtoneUrls
import app.res.IconIds
import app.res.LayoutIds
import app.util.HomeViewModel
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.raltavo.entertainment.freeringtone.data.model.ObjectCateJson
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdView

class SearchAdapter(
    private val appSession: HomeViewModel,
    var onItemCLickListener: OnCategoryClickListener?,
    private val adManager: AdManager
) : ListAdapter<CategoryItem, RecyclerView.ViewHolder>(SearchDiffCallback()) {

    /**
     * The when lists the three subtypes with no else, so a new CategoryItem subtype needs a type
     * here and a case in onCreateViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        return when (getItem(position)) {
            is CategoryItem.Category -> 0
            is CategoryItem.Title -> 2
            is CategoryItem.NativeAd2 -> 3
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        val layoutManager = recyclerView.layoutManager
        // The lookup is set only if a GridLayoutManager is already attached when the adapter is;
        // for example, with spanCount 3 an ad row takes 3 spans and each category takes 1.
        if (layoutManager is GridLayoutManager) {
            layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    if (getItemViewType(position) == 3) { // Native Ad
                        return layoutManager.spanCount
                    }
                    return 1
                }
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        // A holder binds only when the item has the matching subtype; any other pairing leaves the
        // view as it was.
        when (holder) {
            is CategoryViewHolder -> {
                if (item is CategoryItem.Category) holder.bind(item)
            }
            is SearchAdViewHolder -> {
                if (item is CategoryItem.NativeAd2) holder.bind(item)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Any type other than 3, including 2 for titles, is inflated as a category card.
        return when (viewType) {
            3 -> SearchAdViewHolder(DataBindingUtil.inflate(inflater, LayoutIds.adContainerLayout, parent, false))
            else -> CategoryViewHolder(DataBindingUtil.inflate(inflater, LayoutIds.categoryItemLayout, parent, false))
        }
    }

    inner class CategoryViewHolder(private val binding: CardTransformBinding) : RecyclerView.ViewHolder(binding.root) {

        init {
            // Every card gets the same transition name.
            ViewCompat.setTransitionName(binding.thumbnail, "category_header")
        }

        fun bind(item: CategoryItem.Category) {
            binding.transformLayout.setDuration(2000L)
            binding.titleText.text = item.category.name
            // The listener property is read at click time, so a listener set on the adapter later
            // still receives clicks, and a null listener ignores them.
            itemView.setOnClickListener { onItemCLickListener?.onCategorySelected(item.category) }

            // CHỈ hiển thị icon nếu là New HOẶC Hot
            val showIcon = item.isNew || item.isHot
            binding.actionIcon.apply {
                if (showIcon) {
                    val iconRes = if (item.isNew) IconIds.newBadge else IconIds.hotBadge
                    setImageResource(iconRes)
                    visibility = View.VISIBLE
                } else {
                    visibility = View.INVISIBLE // Đảm bảo gọn gàng (giữ slot)
                }
            }

            val cateFile = item.category.url
            val ringtoneUrls = RingtoneUrls.getInstance()
            val fullUrl = app.prefs.CategoryUrl()
                .withImage(cateFile ?: "")
                .withFolderPath(appSession.getSecretKeyBase())
                .toString()

            // DiskCacheStrategy.ALL keeps both the downloaded image and the resized result on disk
            // for later binds.
            Glide.with(binding.thumbnail.context)
                .load(fullUrl)
                .apply(RequestOptions()
                    .placeholder(IconIds.categoryPlaceholder)
                    .diskCacheStrategy(DiskCacheStrategy.ALL))
                .into(binding.thumbnail)

            // Applies pending data binding changes now instead of on the next frame, so the card
            // is complete before it is measured.
            binding.executePendingBindings()
        }
    }

    private inner class SearchAdViewHolder(private val binding: ContainerBinding2) : RecyclerView.ViewHolder(binding.root) {
        /**
         * One ad view per holder, inflated on first use with no parent and reused on each later
         * bind.
         */
        private val adView: NativeAdView by lazy { createAdView() }

        private fun createAdView(): NativeAdView {
            return LayoutInflater.from(binding.rootView.context)
                .inflate(LayoutIds.nativeAdLayout, null) as NativeAdView
        }

        fun bind(item: CategoryItem.NativeAd2) {
            val nativeAd = item.nativeAd
            if (nativeAd != null) {
                binding.rootView.visibility = View.VISIBLE
                adManager.bindNativeAd(adView, binding.rootView, nativeAd, adManager.nativeCategoryActiveUnit, "search")
            } else {
                // A null ad sets the full-width row to GONE, so it takes no height in the list.
                binding.rootView.visibility = View.GONE
            }
        }
    }

    interface OnCategoryClickListener {
        fun onCategorySelected(cate: ObjectCateJson.Category)
    }

    class SearchDiffCallback : DiffUtil.ItemCallback<CategoryItem>() {
        override fun areContentsTheSame(oldItem: CategoryItem, newItem: CategoryItem): Boolean {
            return oldItem == newItem
        }

        override fun areItemsTheSame(oldItem: CategoryItem, newItem: CategoryItem): Boolean {
            return if (oldItem is CategoryItem.Category && newItem is CategoryItem.Category) {
                oldItem.category.id == newItem.category.id
            } else if (oldItem is CategoryItem.Title && newItem is CategoryItem.Title) {
                oldItem.title == newItem.title
            } else oldItem is CategoryItem.NativeAd2 && newItem is CategoryItem.NativeAd2
        }
    }
}
