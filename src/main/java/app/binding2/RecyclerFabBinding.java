/*
 * Base for a list screen with a RecyclerView, a floating action button, a ProgressBar and a header
 * of icon, title and subtitle. The seven views are final public fields set once by the
 * constructor. A mutable fragment reference is stored separately through setFragment.
 */
package app.binding2;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public abstract class RecyclerFabBinding extends ViewDataBinding {
    @NonNull
    public final AppCompatImageView icon;
    @NonNull
    public final AppCompatTextView titleText;
    @NonNull
    public final ConstraintLayout contentLayout;
    @NonNull
    public final AppCompatTextView subtitleText;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final FloatingActionButton fab;
    protected RecyclerFabBinding(Object _bindingComponent, View _root, int _localFieldCount,
        AppCompatImageView icon, AppCompatTextView titleText, ConstraintLayout contentLayout,
        AppCompatTextView subtitleText, ProgressBar progressBar, RecyclerView recyclerView,
        FloatingActionButton fab) {
        // The local field count is passed up unchanged for ViewDataBinding's observable tracking.
        super(_bindingComponent, _root, _localFieldCount);
        this.icon = icon;
        this.titleText = titleText;
        this.contentLayout = contentLayout;
        this.subtitleText = subtitleText;
        this.progressBar = progressBar;
        this.recyclerView = recyclerView;
        this.fab = fab;
    }

    /** The screen that hosts this layout (the artist page sets itself). */
    protected Object fragment;

    /**
     * Plain assignment: it neither marks the binding dirty nor requests a rebind, so views do not
     * change when it is called. A later call replaces any earlier value.
     */
    public void setFragment(Object fragment) {
        this.fragment = fragment;
    }
}
