/*
 * Holds final references to the eleven views of a content screen layout, among them a list, a
 * progress bar and a floating action button, so callers reach them without lookups. The class
 * declares no factory and no binding logic. A subclass must find each view in the inflated tree
 * and pass it in constructor order.
 */
package app.binding2;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public abstract class ContentScreenBinding extends ViewDataBinding {

    @NonNull
    public final AppCompatImageView backImage;
    @NonNull
    public final AppCompatTextView titleText;
    @NonNull
    public final FrameLayout contentFrame;
    @NonNull
    public final FloatingActionButton fab;
    @NonNull
    public final AppCompatImageView iconImage;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final AppCompatTextView actionText;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final AppCompatTextView footerText;
    @NonNull
    public final View divider;

    /**
     * Several parameters share a type, for example three AppCompatTextView and two
     * AppCompatImageView, so swapping two of them still compiles but binds the wrong view.
     * localFieldCount tells ViewDataBinding how many observable fields to track.
     */
    protected ContentScreenBinding(Object bindingComponent, View root, int localFieldCount
            , AppCompatImageView backImage
            , AppCompatTextView titleText
            , FrameLayout contentFrame
            , FloatingActionButton fab
            , AppCompatImageView iconImage
            , RecyclerView recyclerView
            , ConstraintLayout rootLayout
            , AppCompatTextView actionText
            , ProgressBar progressBar
            , AppCompatTextView footerText
            , View divider) {
        super(bindingComponent, root, localFieldCount);
        this.backImage = backImage;
        this.titleText = titleText;
        this.contentFrame = contentFrame;
        this.fab = fab;
        this.iconImage = iconImage;
        this.recyclerView = recyclerView;
        this.rootLayout = rootLayout;
        this.actionText = actionText;
        this.progressBar = progressBar;
        this.footerText = footerText;
        this.divider = divider;
    }
}
