/*
 * Shows a shuffled list of other apps in one of two row layouts, chosen for the whole adapter by
 * typeApp: 2 uses the exit row, while 1 and every other value use the menu row. onCreateViewHolder
 * and onBindViewHolder both switch on the same typeApp, so the holder cast during binding matches
 * the layout that was created. setMoreAppList replaces the backing list and signals the change.
 * Each row loads its images with Glide and wires a single-click handler on its layout.
 */
package com.raltavo.entertainment.freeringtone.ui.settings

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.raltavo.entertainment.freeringtone.R
import com.raltavo.entertainment.freeringtone.data.model.AppResponse
import com.raltavo.entertainment.freeringtone.databinding.MoreAppRowExitBinding
import com.raltavo.entertainment.freeringtone.databinding.MoreAppRowMenuBinding
import com.tp.tracking.event.StatusType
import app.util.setOnSafeClickListener as setOnSingleClickListener
import app.util.AppUtils
import app.tracking.EventTracker as EventTrackingManager
import image.RequestOptionsFactory

class MoreAppAdapter(
    private var typeApp: Int = 3,
    private var eventTrackingManager: EventTrackingManager
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The adapter owns this list, and only setMoreAppList changes it.
     */
    private val listApp: MutableList<AppResponse.App> = ArrayList()

    override fun getItemCount(): Int = listApp.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The default typeApp of 3 falls to else and gets the same menu row as 1.
        when (typeApp) {
            1 -> (holder as MenuViewHolder).bind(listApp[position], eventTrackingManager)
            2 -> (holder as ExitViewHolder).bind(listApp[position], eventTrackingManager)
            else -> (holder as MenuViewHolder).bind(listApp[position], eventTrackingManager)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (typeApp) {
            2 -> {
                val binding = DataBindingUtil.inflate<MoreAppRowExitBinding>(inflater, R.layout.more_app_row_exit, parent, false)
                // ExitViewHolder takes a plain View, so its lateinit binding must be set here
                // before bind runs, or bind throws.
                ExitViewHolder(binding.root).apply { this.binding = binding }
            }

            1 -> {
                val binding = DataBindingUtil.inflate<MoreAppRowMenuBinding>(inflater, R.layout.more_app_row_menu, parent, false)
                MenuViewHolder(binding)
            }

            else -> {
                val binding = DataBindingUtil.inflate<MoreAppRowMenuBinding>(inflater, R.layout.more_app_row_menu, parent, false)
                MenuViewHolder(binding)
            }
        }
    }

    fun setMoreAppList(moreApp: List<AppResponse.App>) {
        // Shuffles a copy, so the caller's list keeps its order and each call can yield a new
        // order.
        val newList = moreApp.toMutableList().also { it.shuffle() }
        // Read before clear so that the removal notice covers the rows that were on screen.
        val oldSize = listApp.size

        listApp.clear()
        listApp.addAll(newList)
        // Every old row is signalled removed and every new row inserted, so no row keeps an old
        // app on screen whether the list grows, shrinks or is reshuffled.
        notifyItemRangeRemoved(0, oldSize)
        notifyItemRangeInserted(0, newList.size)
    }

    class MenuViewHolder(val binding: MoreAppRowMenuBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(app: AppResponse.App, eventTrackingManager: EventTrackingManager) {
            binding.let { binding ->
                binding.layoutMoreApp.setOnSingleClickListener { view ->
                    AppUtils.openStoreLink(view.context, app.url)
                    // Tracked under the "setting" placement with an OK status and the app's id.
                    eventTrackingManager.trackMoreApp("setting", StatusType.OK, app.id)
                }
                Glide.with(binding.iconMoreApp.context)
                    .load(app.getUrlImg())
                    .apply(RequestOptionsFactory.create())
                    .into(binding.iconMoreApp)
                // The default thumb URL is loaded as a Glide thumbnail request, shown while the
                // main thumb is still loading.
                Glide.with(binding.roundedCorner.context)
                    .load(app.getUrlThumb())
                    .thumbnail(Glide.with(binding.roundedCorner.context).load(app.getUrlThumbDefault()))
                    .apply(RequestOptionsFactory.create())
                    .into(binding.roundedCorner)
                binding.titleMoreApp.text = app.name
                binding.executePendingBindings()
            }
        }
    }

    class ExitViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Set by onCreateViewHolder right after construction and read by bind.
         */
        lateinit var binding: MoreAppRowExitBinding

        fun bind(app: AppResponse.App, eventTrackingManager: EventTrackingManager) {
            binding.let { binding ->
                binding.layoutMoreApp.setOnSingleClickListener(AppClickListener(app, eventTrackingManager))
                Glide.with(binding.iconMoreApp.context)
                    .load(app.getUrlImg())
                    .apply(RequestOptionsFactory.create())
                    .into(binding.iconMoreApp)
                binding.titleMoreApp.text = app.name
                binding.executePendingBindings()
            }
        }
    }
}
