package com.raltavo.entertainment.freeringtone.ui.custom

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Keeps [marginItem] px between the tiles of a grid: half of it on each side of every tile (the
 * grid adapter takes the same margin off each tile's width).
 */
class ItemDecorationRecyclerView(val marginItem: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Integer halving: a margin of 9 gives 4 per side, so 8 px between adjacent tiles.
        val half = marginItem / 2
        outRect.set(half, half, half, half)
    }
}
