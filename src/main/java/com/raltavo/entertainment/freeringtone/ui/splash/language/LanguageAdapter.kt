/*
 * Shows languages in a RecyclerView where at most one row is marked as chosen. Each bound row gets
 * a click handler. The handler records that row's position and rebinds both the old and the new
 * row, so only the new one shows the check mark and gold outline. It then passes the language to
 * the callback. The selection is held only in this adapter and starts with nothing chosen.
 */
package com.raltavo.entertainment.freeringtone.ui.splash.language

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.raltavo.entertainment.freeringtone.R
import com.raltavo.entertainment.freeringtone.data.model.LanguageModel

class LanguageAdapter(
    private val languageList: List<LanguageModel>,
    private val onLanguageSelected: (LanguageModel) -> Unit
) : RecyclerView.Adapter<LanguageAdapter.LanguageViewHolder>() {

    /**
     * -1 means no language is chosen yet, so every row binds in the unselected style until the
     * first click.
     */
    private var selectedPosition = -1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LanguageViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_language, parent, false)
        return LanguageViewHolder(view)
    }

    override fun onBindViewHolder(holder: LanguageViewHolder, position: Int) {
        val language = languageList[position]
        holder.bind(language, position == selectedPosition)
        // The handler captures the language and position from this bind, so a click reports the
        // row as it was when last bound.
        holder.itemView.setOnClickListener {
            val previousSelected = selectedPosition
            selectedPosition = position
            // Rebinding the previous row clears its highlight and rebinding the new one applies
            // it, because bind compares each position against selectedPosition.
            notifyItemChanged(previousSelected)
            notifyItemChanged(selectedPosition)
            onLanguageSelected(language)
        }
    }

    override fun getItemCount(): Int = languageList.size

    class LanguageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val flagImage: ImageView = itemView.findViewById(R.id.ivFlag)
        private val languageText: TextView = itemView.findViewById(R.id.tvLanguage)
        private val checkMark: ImageView = itemView.findViewById(R.id.ivCheck)
        private val ctnView: LinearLayout = itemView.findViewById(R.id.layoutBg)

        fun bind(language: LanguageModel, isSelected: Boolean) {
            flagImage.setImageResource(language.image)
            languageText.text = language.name
            // Both branches set the check mark, background and text color, because a recycled view
            // still carries the previous row's styling.
            checkMark.visibility = if (isSelected) View.VISIBLE else View.GONE
            if (isSelected){
                ctnView.setBackgroundResource(R.drawable.bg_outline_lang_adapter)
                languageText.setTextColor(ContextCompat.getColor(itemView.context, R.color.gold))
            }else{
                ctnView.setBackgroundColor(0)
                languageText.setTextColor(ContextCompat.getColor(itemView.context, R.color.white))
            }
        }
    }
}
