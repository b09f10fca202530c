package com.raltavo.entertainment.freeringtone;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Asks for the next page once a list is scrolled to its last item, once per length of the list;
 * reset() starts over for a new first page.
 */
public abstract class PagingScrollListener extends RecyclerView.OnScrollListener {
    private final GridLayoutManager layoutManager;
    /**
     * The item count when the last page was asked for. No new request until the list has grown
     * past it.
     */
    private int requestedAt;

    protected PagingScrollListener(GridLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    protected abstract void loadNextPage();

    public void reset() {
        // Needed after the list is replaced by a new first page. Otherwise a list no longer than
        // requestedAt would never ask again.
        requestedAt = 0;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        int count = layoutManager.getItemCount();
        // Only while scrolling down. Example: at 20 items the next page is asked for once; it is
        // asked again at 40 only once the page added items.
        if (dy > 0 && count > requestedAt && layoutManager.findLastVisibleItemPosition() >= count - 1) {
            requestedAt = count;
            loadNextPage();
        }
    }
}
