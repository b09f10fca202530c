/*
 * Abstract binding for a list screen that exposes seven views: four text views, a frame container,
 * the ConstraintLayout root and a RecyclerView. A subclass supplies them from its mapped view
 * array. Unlike the other bindings here, the root layout is a public field on this base class. The
 * subclass relies on that field instead of holding the root itself.
 */
package app.binding2;

import android.view.View;

import androidx.annotation.NonNull;

public abstract class AbstractRecyclerBinding extends androidx.databinding.ViewDataBinding {

    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView titleView;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView subtitleView;
    @NonNull
    public final android.widget.FrameLayout containerLayout;
    /**
     * Holds the layout's root view, so a subclass can clear the root's tag through this field once
     * the constructor has run.
     */
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView footerView;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView headerView;

    /**
     * The four AppCompatTextView parameters share a type, so a subclass must keep the exact
     * positional order to wire the header, footer, title and subtitle correctly.
     */
    protected AbstractRecyclerBinding(Object _bindingComponent, View _root, int _localFieldCount
            , androidx.appcompat.widget.AppCompatTextView titleView
            , androidx.appcompat.widget.AppCompatTextView subtitleView
            , android.widget.FrameLayout containerLayout
            , androidx.constraintlayout.widget.ConstraintLayout rootLayout
            , androidx.recyclerview.widget.RecyclerView recyclerView
            , androidx.appcompat.widget.AppCompatTextView footerView
            , androidx.appcompat.widget.AppCompatTextView headerView
            ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.containerLayout = containerLayout;
        this.rootLayout = rootLayout;
        this.recyclerView = recyclerView;
        this.footerView = footerView;
        this.headerView = headerView;
    }

}
