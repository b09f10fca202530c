/*
 * Lists keywords as title rows and reports taps on a row's title to an optional listener, passing
 * the keyword, its 0-based position and the list size. setKeywords copies the given list into an
 * internal list and refreshes only when the contents differ. The listener can be set or cleared at
 * any time, and a tap while it is null does nothing.
 */
package app.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import app.binding2.TitleBaseBinding
import app.res.LayoutIds
import home.blocks.setOnSafeClickListener
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.raltavo.entertainment.freeringtone.data.model.Keyword

class KeywordAdapter : RecyclerView.Adapter<KeywordAdapter.KeywordViewHolder>() {

    private var onKeywordClick: ((Keyword, Int, Int) -> Unit)? = null
    private val keywords = ArrayList<Keyword>()

    fun setOnKeywordClickListener(listener: ((Keyword, Int, Int) -> Unit)?) {
        onKeywordClick = listener
    }

    fun setKeywords(list: List<Keyword>) {
        // List equality compares the lists element by element, so passing a list with the same
        // contents skips both the copy and the refresh.
        if (keywords == list) return
        keywords.clear()
        keywords.addAll(list)
        notifyDataSetChanged()
    }

    class KeywordViewHolder(val binding: TitleBaseBinding) : RecyclerView.ViewHolder(binding.root) {

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): KeywordViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = DataBindingUtil.inflate<TitleBaseBinding>(inflater, LayoutIds.keywordItem, parent, false)!!
        return KeywordViewHolder(binding)
    }

    override fun onBindViewHolder(holder: KeywordViewHolder, position: Int) {
        with(holder) {
            binding.titleText.text = keywords[position].name
            binding.executePendingBindings()

            binding.titleText.setOnSafeClickListener {
                // Keywords without a name are not reported to the listener.
                if (keywords[position].name != null) {
                    onKeywordClick?.invoke(keywords[position], position, keywords.size)
                }
            }
        }
    }

    override fun getItemCount(): Int = keywords.size
}
