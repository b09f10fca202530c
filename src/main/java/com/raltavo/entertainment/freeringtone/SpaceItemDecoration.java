package com.raltavo.entertainment.freeringtone;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/** Keeps the given space (px) right of and below each item of a grid. */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;

    public SpaceItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Space goes only right and below, e.g. space 8 gives 8 px right of and below each item,
        // none left or above.
        outRect.set(0, 0, space, space);
    }
}
