package com.raltavo.entertainment.freeringtone;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.raltavo.entertainment.freeringtone.ui.custom.FlowLayout;

/**
 * A FlowLayout of tags. The tags come from a TagAdapter; a click on one goes to the
 * OnTagClickListener.
 */
public class TagFlowLayout extends FlowLayout {
    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, TagFlowLayout parent);
    }

    private OnTagClickListener tagClickListener;

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(TagAdapter adapter) {
        // Old tags are removed first, so a new adapter replaces them rather than adding to them.
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Captured per tag so each click reports its own position.
            final int position = i;
            final View tag = adapter.getView(this, i, adapter.getItem(i));
            tag.setOnClickListener(v -> {
                // The listener is read at click time, so it may be set before or after the
                // adapter; with none set, a click does nothing.
                if (tagClickListener != null) tagClickListener.onTagClick(tag, position, TagFlowLayout.this);
            });
            addView(tag);
        }
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.tagClickListener = listener;
    }
}
