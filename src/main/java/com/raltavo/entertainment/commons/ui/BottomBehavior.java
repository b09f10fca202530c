package com.raltavo.entertainment.commons.ui;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.raltavo.entertainment.commons.AppUtils;

/**
 * Coordinator behavior that slides a bottom bar down when content scrolls up and back when it
 * scrolls down.
 */
public class BottomBehavior extends CoordinatorLayout.Behavior<View> {

    /**
     * Static, so the tallest bar height seen is shared by every instance of this behavior.
     */
    private static int maxHeight;
    /**
     * True after show and false after hide; onNestedPreScroll reads it to avoid repeating the same
     * animation.
     */
    private boolean hidden;

    private int viewHeight;

    /**
     * The first pre-scroll event acts on direction alone, without checking the flag.
     */
    private boolean firstLayout = true;

    public BottomBehavior() {
    }

    /** A behavior that first brings the given bar back into view. */
    public BottomBehavior(View child) {
        // Calling show here also sets the shared bottomBarHidden flag to false.
        if (child != null) show(child);
    }

    @Override
    public boolean onStartNestedScroll(final CoordinatorLayout coordinatorLayout,
                                       final View child, final View directTargetChild, final View target, final int nestedScrollAxes, int type) {
        // Ensure we react to vertical scrolling
        return nestedScrollAxes == ViewCompat.SCROLL_AXIS_VERTICAL;
    }

    private void hide(View child) {
        hidden = false;
        AppUtils.bottomBarHidden = true;
        child.clearAnimation();
        // Keeps 15 pixels of the bar visible; a 56 px bar moves down 41 px.
        child.animate().translationY(viewHeight-15).setDuration(150);
    }

    public void show(View child) {
        hidden = true;
        AppUtils.bottomBarHidden = false;
        child.clearAnimation();
        child.animate().translationY(0).setDuration(150);
    }

    private void handleScroll(int dy, View child) {
        if (dy > 0) {
            hide(child);
        } else if (dy < 0) {
            show(child);
        }
    }

    @Override
    public boolean onLayoutChild(@NonNull CoordinatorLayout parent, @NonNull View child, int layoutDirection) {
        viewHeight = child.getHeight();
        return super.onLayoutChild(parent, child, layoutDirection);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout,
                                  View child,
                                  View target,
                                  int dx,
                                  int dy,
                                  int[] consumed,
                                  int type) {
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);
        viewHeight = child.getHeight();
        if(maxHeight<viewHeight) maxHeight = viewHeight;
        // Ignores scrolling while the bar is shorter than the tallest height seen, e.g. 40 px
        // against a recorded 56 px.
        if(viewHeight<maxHeight) return;


        if(firstLayout) {
            firstLayout = false;
            handleScroll(dy,child);
        } else if (dy > 0 && hidden) {
            hide(child);
        } else if (dy < 0 && !hidden) {
            show(child);
        }
    }
}
