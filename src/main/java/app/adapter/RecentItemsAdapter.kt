package app.adapter

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util.AppUtils
import com.raltavo.entertainment.freeringtone.data.model.AppResponse

/**
 * The recommended apps of the exit dialog, one row each: a tap opens the app's store link and then
 * tells the listener an item was picked.
 */
class RecentItemsAdapter(
    private val items: List<AppResponse.App>
) : RecyclerView.Adapter<RecentItemsAdapter.ItemHolder>() {

    /**
     * Null until set; a tap then only opens the store link.
     */
    private var onItemClick: (() -> Unit)? = null

    fun setOnItemClick(listener: () -> Unit) {
        onItemClick = listener
    }

    class ItemHolder(val label: TextView) : RecyclerView.ViewHolder(label)

    /**
     * Rows are plain TextViews built in code, full width and as tall as their text.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemHolder =
        ItemHolder(TextView(parent.context).apply {
            layoutParams = RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
            )
        })

    override fun onBindViewHolder(holder: ItemHolder, position: Int) {
        val app = items[position]
        holder.label.text = app.name
        // Set on every bind, so a recycled row opens the app it now shows.
        holder.label.setOnClickListener {
            AppUtils.openStoreLink(it.context, app.url)
            onItemClick?.invoke()
        }
    }

    override fun getItemCount(): Int = items.size
}
