package app.collection

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.raltavo.entertainment.freeringtone.R
import com.raltavo.entertainment.freeringtone.data.model.MoodRingtoneModel

/**
 * The moods of the onboarding's mood page: icon and name per row; one mood at a time is marked
 * selected (by a tap, or by [selectItem]). A tap also goes to [onMoodClick].
 */
class MoodAdapter(private val onMoodClick: (MoodRingtoneModel) -> Unit) :
    ListAdapter<MoodRingtoneModel, MoodAdapter.MoodViewHolder>(DIFF) {

    /**
     * Selection is kept by id, not position, so it survives list updates and reordering; null
     * means nothing is selected.
     */
    private var selectedId: String? = null

    /** Marks [mood] as the selected row (and unmarks the one before). */
    fun selectItem(mood: MoodRingtoneModel) {
        // Looked up before selectedId changes; afterwards it would find the new row instead of the
        // old one.
        val previous = currentList.indexOfFirst { it.idMood == selectedId }
        selectedId = mood.idMood
        if (previous >= 0) notifyItemChanged(previous)
        val current = currentList.indexOfFirst { it.idMood == mood.idMood }
        // Skips a second notify when the same mood is tapped again.
        if (current >= 0 && current != previous) notifyItemChanged(current)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MoodViewHolder =
        MoodViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_intro_mood, parent, false))

    override fun onBindViewHolder(holder: MoodViewHolder, position: Int) {
        val mood = getItem(position)
        holder.bind(mood, mood.idMood == selectedId)
        // Set on every bind so the click uses the mood now in this row, not one from a recycled
        // bind.
        holder.itemView.setOnClickListener {
            selectItem(mood)
            onMoodClick(mood)
        }
    }

    class MoodViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val icon: ImageView = itemView.findViewById(R.id.moodIcon)
        private val name: TextView = itemView.findViewById(R.id.moodName)

        fun bind(mood: MoodRingtoneModel, selected: Boolean) {
            icon.setImageResource(mood.icon)
            name.text = mood.name
            itemView.isSelected = selected
        }
    }

    private companion object {
        val DIFF = object : DiffUtil.ItemCallback<MoodRingtoneModel>() {
            override fun areItemsTheSame(oldItem: MoodRingtoneModel, newItem: MoodRingtoneModel) = oldItem.idMood == newItem.idMood
            // The selection is not part of the model, so a selection change never shows in the
            // diff; selectItem notifies those rows itself.
            override fun areContentsTheSame(oldItem: MoodRingtoneModel, newItem: MoodRingtoneModel) = oldItem == newItem
        }
    }
}
