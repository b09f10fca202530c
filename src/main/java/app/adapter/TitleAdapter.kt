/*
 * Shows one fixed row whose text is the title given at construction. The item count is always 1,
 * so the row appears even when the title is empty.
 */
package app.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import app.binding2.TitleTextBinding
import androidx.recyclerview.widget.RecyclerView

class TitleAdapter(private val title: String) : RecyclerView.Adapter<TitleAdapter.TitleViewHolder>() {

    class TitleViewHolder(val binding: TitleTextBinding) : RecyclerView.ViewHolder(binding.root)

    override fun getItemCount(): Int = 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TitleViewHolder {
        val binding = TitleTextBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return TitleViewHolder(binding)
    }

    override fun onBindViewHolder(holder: TitleViewHolder, position: Int) {
        // Every bind sets the same title, since it cannot change after construction.
        holder.binding.titleText.text = title
    }


}
