package app.util

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**

Dùng onScrolledNearEnd để lắng nghe sự kiện cuộn sắp chạm đáy (preloadBefore item còn lại).

 */
fun RecyclerView.onScrolledNearEnd(
    manager: LinearLayoutManager?,
    dy: Int,
    preloadBefore: Int,
    onScrollEvent: () -> Unit
) {
    if (dy < 0 || adapter == null || manager == null) return

    val itemCount = manager.itemCount
    val lastVisible = manager.findLastVisibleItemPosition()

    // For example, itemCount 20 and preloadBefore 5 give 14.
    val endBoundary = itemCount - (preloadBefore + 1)

    // Fires on every matching scroll event, so the caller must guard against repeated loads.
    // Scrolls upward return earlier.
    if (itemCount > 0 && lastVisible >= endBoundary) {
        onScrollEvent.invoke()
    }
}
