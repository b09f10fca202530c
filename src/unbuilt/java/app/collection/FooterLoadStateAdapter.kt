/*
 * Adds a footer row to a paged list that shows a loading layout while the next page loads. By
 * default LoadStateAdapter keeps this row while the state is Loading or Error. bindLoadState makes
 * the layout visible only for Loading, so during an error the row is present but GONE.
 */
package app.collection

import androidx.paging.LoadState
import androidx.paging.LoadStateAdapter
import app.binding2.LoadingBinding3
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class FooterLoadStateAdapter : LoadStateAdapter<FooterLoadStateAdapter.FooterViewHolder>() {

    override fun onBindViewHolder(holder: FooterViewHolder, loadState: LoadState) {
        holder.bindLoadState(loadState)
    }

    override fun onCreateViewHolder(parent: ViewGroup, loadState: LoadState): FooterViewHolder {
        val binding = LoadingBinding3.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return FooterViewHolder(binding)
    }

    class FooterViewHolder(private val binding: LoadingBinding3) : RecyclerView.ViewHolder(binding.root) {
        fun bindLoadState(loadState: LoadState) {
            binding.root.visibility = if (loadState is LoadState.Loading) View.VISIBLE else View.GONE
        }
    }
}
