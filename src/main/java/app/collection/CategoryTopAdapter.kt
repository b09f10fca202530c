/*
 * Adapter that lists a fixed set of ringtone categories, plus the current mood when one is
 * available, in a grid of thumbnails. It also supports a promoted-app card. loadCategories fills
 * the shared categories list once, from init. prependCategory and updateMoodCategory later edit
 * that list and notify the adapter. getItemViewType maps id "2" to the app card, and
 * onCreateViewHolder and onBindViewHolder follow that type. Each row's icon, badge and click
 * target are chosen from its id and position.
 */
package app.collection

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.raltavo.entertainment.freeringtone.MainApplication
import com.raltavo.entertainment.freeringtone.R
import app.binding2.ShareDialogBinding
import app.binding2.ThumbnailBinding2
import app.prefs2.AppPreferencesHelper
import app.util.AppUtils
import app.util.setOnSafeClickListener
import com.raltavo.entertainment.freeringtone.data.model.AppResponse
import com.raltavo.entertainment.freeringtone.data.model.MoodRingtoneModel
import com.raltavo.entertainment.freeringtone.data.model.ObjectCateJson
import com.raltavo.entertainment.freeringtone.model.CommonInfo
import ui.home.ContentViewModel
import com.tp.tracking.event.StatusType
import kotlinx.coroutines.launch
import kotlin.random.Random

/**
 * The view model supplies the current mood and the coroutine scope used for badge updates. The
 * other two arguments only feed the country checks in loadCategories.
 */
class CategoryTopAdapter(
    private val homeViewModel: ContentViewModel,
    private val commonInfo: CommonInfo,
    private val preferencesHelper: AppPreferencesHelper
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    class CategoryViewHolder(val binding: ThumbnailBinding2) :
        RecyclerView.ViewHolder(binding.root) {
    }

    /**
     * Backing list for every row. Its order decides positions, badges and which entry
     * updateMoodCategory treats as the mood.
     */
    private val categories: MutableList<ObjectCateJson.Category> = mutableListOf()

    inner class TopViewHolder(private var binding: ShareDialogBinding) :
        RecyclerView.ViewHolder(binding.root) {
        init {
            binding.rightAvatar.clipToOutline = true
        }

        // Records a more-app event tagged "local_collection" with the app id, then opens the app's
        // store link using the card's context.
        private fun onAppClicked(app: AppResponse.App, holder: TopViewHolder, view: View) {

            MainApplication.getInstance().eventTracker.trackMoreApp(
                "local_collection",
                StatusType.OK,
                app.id
            )
            AppUtils.openStoreLink(holder.binding.root.context, app.url)
        }

        // Draws the promoted-app card from the application view model's app list. When that list
        // is empty, the views are left untouched and only pending bindings run.
        fun bindSelectedApp() {
            val apps = MainApplication.getInstance().homeViewModel.apps
            if (apps.isNotEmpty()) {
                // The pick is stored on the outer adapter, so rebinding or recycling the card
                // keeps showing the same randomly chosen app instead of a new one each time.
                if (selectedApp == null)
                    selectedApp = apps[Random.nextInt(apps.size)]

                if (selectedApp != null) {
                    val app = selectedApp!!
                    // Load avatar bằng Glide
                    Glide.with(binding.leftAvatar.context)
                        .load(app.getUrlIcon())
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(binding.leftAvatar)

                    Glide.with(binding.rightAvatar.context)
                        .load(app.getUrlThumb())
                        .placeholder(R.drawable.app_thumb_placeholder)
                        .error(app.getUrlThumbDefault())
                        .into(binding.rightAvatar)

                    // Gán text
                    binding.detailText.text = app.name

                    binding.root.setOnSafeClickListener { view ->
                        (onAppClicked(app, this, view))
                    }
                }
            }
            // Runs outside the app check, so the binding still flushes when no app is shown.
            binding.executePendingBindings()
        }
    }

    /**
     * Placeholder drawables shown while a category icon loads. One is picked at random on each
     * bind.
     */
    private val iconResIds = arrayListOf<Int>(
        R.drawable.category_placeholder_1,
        R.drawable.category_placeholder_2,
        R.drawable.category_placeholder_3,
        R.drawable.category_placeholder_4
    )


    /**
     * Inserts at the top and redraws everything, but only when the list already holds at least two
     * entries. With zero or one entry, the call is ignored.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun prependCategory(category: ObjectCateJson.Category) {
        if (categories.size > 1) {
            categories.add(0, category)
            notifyDataSetChanged()
        }
    }

    /**
     * Filled during construction, so the first layout pass already sees the full list.
     */
    init {
        loadCategories()
    }

    fun loadCategories() {
        // Outside local-collection countries, the list stays empty and getItemCount returns 0.
        if (!AppUtils.isLocalCollectionCountry(commonInfo, preferencesHelper)) return
        // The mood entry goes in first, so it sits at position 0. It reuses the mood name as both
        // the name and the fourth field, with an empty third field.
        if (homeViewModel.isMoodAvailable()) {
            homeViewModel.currentMood()?.run {
                categories.add(ObjectCateJson.Category(idMood, name, "", name))
            }
        }
        // Premium is only added for VIP countries. This shifts trends, top-down and new-ringtone
        // down by one position.
        if (AppUtils.isVipCountry(commonInfo, preferencesHelper))
            categories.add(
                ObjectCateJson.Category(
                    "10004",
                    MainApplication.getInstance().getString(R.string.category_premium),
                    "",
                    "premium"
                )
            )
        categories.add(
            ObjectCateJson.Category(
                "10003",
                MainApplication.getInstance().getString(R.string.category_trends),
                "",
                "trends"
            )
        )
        categories.add(
            ObjectCateJson.Category(
                "10002",
                MainApplication.getInstance().getString(R.string.category_top_down),
                "",
                "topdown"
            )
        )
        categories.add(
            ObjectCateJson.Category(
                "10001",
                MainApplication.getInstance().getString(R.string.category_new_ringtone),
                "",
                "newringtone"
            )
        )
    }
    /**
     * Rewrites position 0 with the new mood's id and name, keeping its third field. This only
     * happens when the entry currently there has an id found in the mood list. Otherwise, for
     * example when premium is first because no mood was added, nothing changes. An empty list
     * returns at once.
     */
    fun updateMoodCategory(mood : MoodRingtoneModel) {
        if (categories.isEmpty()) return
        val cachedMood = categories.first()
        val validId = MainApplication.getInstance().homeViewModel.buildMoodList().any { it.idMood == cachedMood.id }
        if (validId) {
            categories[0] = cachedMood.copy(mood.idMood, mood.name, cachedMood.component3(), mood.name)
            notifyItemChanged(0)
        }
    }
    override fun getItemCount(): Int {
        return categories.size
    }

    private var onItemClickListener: ((ObjectCateJson.Category, Int) -> Unit)? = null

    /**
     * Shared by every TopViewHolder; null until the first card bind picks an app.
     */
    var selectedApp: AppResponse.App? = null

    fun setOnItemClickListener(listener: ((ObjectCateJson.Category, Int) -> Unit)?) {
        onItemClickListener = listener
    }

    /**
     * Category rows get a label, icon, badge and click handler. App-card rows delegate to
     * bindSelectedApp.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is CategoryViewHolder -> {
                val category = categories[position]
                holder.binding.labelText.text = category.name

                // Fixed ids map to bundled icons. Any other id shows the current mood's banner if
                // the id matches that mood, otherwise the top-down icon.
                val iconCategory = when (category.id) {
                    "10004" -> R.drawable.icon_premium
                    "10003" -> R.drawable.icon_trends
                    "10002" -> R.drawable.icon_top_down
                    "10001" -> R.drawable.icon_new_ringtone
                    else -> {
                        if (category.id == homeViewModel.currentMood()?.idMood)
                            homeViewModel.currentMood()?.banner
                        else R.drawable.icon_top_down
                    }
                }
                holder.binding.thumbnail.run {
                    Glide.with(context)
                        .load(iconCategory)
                        .placeholder(iconResIds[Random.nextInt(iconResIds.size)])
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(this)
                }
                // Badges depend only on position, not content. Positions 1 and 3 get the new
                // badge, 0 and 2 get the hot badge, and position 4 or later has the badge made
                // invisible.
                val new = position == 1 || position == 3
                val hot = new || position == 0 || position == 2
                // The view updates run in a coroutine on the view model's scope rather than
                // directly in the bind call.
                with(homeViewModel.viewModelScope) {
                    launch {
                        holder.binding.labelText.visibility = View.VISIBLE
                         holder.binding.badgeIcon.apply {
                            if (hot) {
                                setImageResource(
                                    if (new) R.drawable.ic_badge_new
                                    else R.drawable.ic_badge_hot
                                )
                            }
                            visibility = if (hot) View.VISIBLE else View.INVISIBLE
                        }
                    }
                }
                // The listener looks up the category by the captured position when clicked. It
                // does nothing if no listener is set.
                holder.binding.root.setOnSafeClickListener {
                    onItemClickListener?.let { it(categories[position], position) }
                }

            }

            is TopViewHolder -> holder.bindSelectedApp()
        }
    }


    /**
     * Only an entry with id "2" becomes an app card (type 2). Every other id is a category
     * thumbnail (type 1).
     */
    override fun getItemViewType(position: Int): Int {

        return when (categories[position].id) {
            "2" -> {
                2
            }

            else -> {

                1
            }
        }
    }

    /**
     * Inflates the app-card layout for type 2 and the thumbnail layout for any other value.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        return when (viewType) {
            2 -> {
                val binding =
                    ShareDialogBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                TopViewHolder(binding)
            }

            else -> {
                val binding =
                    ThumbnailBinding2.inflate(LayoutInflater.from(parent.context), parent, false)
                CategoryViewHolder(binding)
            }
        }

    }
}
