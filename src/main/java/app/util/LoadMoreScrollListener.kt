package app.util

import androidx.recyclerview.widget.RecyclerView

/**
 * Registers itself on construction, so one instance must not be added again.
 */
class LoadMoreScrollListener(
    recyclerView: RecyclerView,
    private val loadMore: () -> Unit
) : RecyclerView.OnScrollListener() {

    init {
        recyclerView.addOnScrollListener(this)
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)

        // canScrollVertically(1) = true nghĩa là vẫn còn nội dung có thể vuốt xuống được nữa
        // Nếu trả về false nghĩa là đang ở đáy dưới cùng của RecyclerView
        if (!recyclerView.canScrollVertically(1) && dy > 0) {
            AppLog.logInfo("HIHI --> onScrolled: Home Loadmore dy = $dy")
            // Tải thêm dữ liệu
            loadMore.invoke()
        }
    }
}
