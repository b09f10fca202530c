/*
 * Declares the views of a list screen with a floating action button and a progress bar, plus a
 * content view model variable that subclasses store through setContent.
 */
package app.binding2;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import ui.home.ContentViewModel;

public abstract class FabRecyclerBinding extends ViewDataBinding {

    @NonNull
    public final FloatingActionButton fab;
    @NonNull
    public final ProgressBar progressBar;
    /**
     * Unlike the view fields, this one is protected and mutable; a subclass assigns it in
     * setContent, and it may be null.
     */
    protected ContentViewModel content;
    @NonNull
    public final RecyclerView recyclerView;

    protected FabRecyclerBinding(Object bindingComponent, View root, int localFieldCount
            , FloatingActionButton fab
            , ProgressBar progressBar
            , RecyclerView recyclerView) {
        super(bindingComponent, root, localFieldCount);
        this.fab = fab;
        this.progressBar = progressBar;
        this.recyclerView = recyclerView;
    }

    public abstract void setContent(@Nullable ContentViewModel content);
}
