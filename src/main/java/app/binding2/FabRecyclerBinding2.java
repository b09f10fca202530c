/*
 * Abstract holder that exposes the views of a list screen as public final fields: a RecyclerView,
 * a floating action button, a loading bar, header images and text, side containers and a divider.
 * A concrete subclass locates the views and passes them to the protected constructor. That
 * constructor hands the binding component, root and local field count to ViewDataBinding before
 * storing each view, and the fields are never reassigned afterwards.
 */
package app.binding2;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public abstract class FabRecyclerBinding2 extends androidx.databinding.ViewDataBinding {
    @NonNull
    public final AppCompatImageView backImage;

    @NonNull
    public final FrameLayout leftContainer;

    @NonNull
    public final FrameLayout rightContainer;

    @NonNull
    public final FloatingActionButton fab;

    @NonNull
    public final AppCompatImageView imageAction;

    /**
     * Root of the layout. FabRecyclerItemBinding passes slot 0 of its bindings array here and
     * clears this view's tag after construction.
     */
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final ProgressBar loadingBar;

    @NonNull
    public final RecyclerView recyclerList;

    @NonNull
    public final AppCompatTextView titleText;

    /**
     * Typed as plain View, so any widget in the layout can fill it.
     */
    @NonNull
    public final View divider;

    /**
     * Parameter order is not the subclass's slot order, so each argument must be matched by type
     * and name when views are added or moved. Two FrameLayout and two AppCompatImageView
     * parameters can be swapped without a compile error.
     */
    protected FabRecyclerBinding2(Object _bindingComponent, View _root,
                                         int _localFieldCount,
                                         AppCompatImageView backImage
        , FrameLayout leftContainer
        , FrameLayout rightContainer
        , FloatingActionButton fab
        , AppCompatImageView imageAction
        , ConstraintLayout rootLayout
        , ProgressBar loadingBar
        , RecyclerView recyclerList
        , AppCompatTextView titleText
        , View divider
    ) {
                super(_bindingComponent, _root, _localFieldCount);
                    this.backImage = backImage;
            this.leftContainer = leftContainer;
            this.rightContainer = rightContainer;
            this.fab = fab;
            this.imageAction = imageAction;
            this.rootLayout = rootLayout;
            this.loadingBar = loadingBar;
            this.recyclerList = recyclerList;
            this.titleText = titleText;
            this.divider = divider;
    }

}
