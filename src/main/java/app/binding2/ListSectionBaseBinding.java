/*
 * Keeps final references to the parts of a list section: a header with a title and an add button,
 * a RecyclerView, an empty-state image, a footer with text, a divider and the root. The protected
 * constructor sets up ViewDataBinding with the binding component, root and observed-field count,
 * then stores each part. A subclass supplies the parts in parameter order.
 */
package app.binding2;

import android.view.View;

import androidx.annotation.NonNull;

public abstract class ListSectionBaseBinding extends androidx.databinding.ViewDataBinding {

    // views
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView titleText;
    @NonNull
    public final com.google.android.material.floatingactionbutton.FloatingActionButton addButton;
    @NonNull
    public final android.widget.LinearLayout headerLayout;
    /**
     * Unlike the other fields, this is a nested binding object, not a view. A subclass that hands
     * it in is responsible for linking it as a contained binding.
     */
    @NonNull
    public final app.binding2. AbstractFourViewBinding skeletonLayout;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView emptyImage;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView itemList;
    @NonNull
    public final android.widget.LinearLayout footerLayout;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView footerText;
    @NonNull
    public final View divider;

    /**
     * headerLayout and footerLayout share a type, as do titleText and footerText, so mistakes in
     * order still compile.
     */
    protected ListSectionBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.appcompat.widget.AppCompatTextView titleText
        , com.google.android.material.floatingactionbutton.FloatingActionButton addButton
        , android.widget.LinearLayout headerLayout
        , app.binding2. AbstractFourViewBinding skeletonLayout
        , androidx.constraintlayout.widget.ConstraintLayout rootLayout
        , androidx.appcompat.widget.AppCompatImageView emptyImage
        , androidx.recyclerview.widget.RecyclerView itemList
        , android.widget.LinearLayout footerLayout
        , androidx.appcompat.widget.AppCompatTextView footerText
        , View divider
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
        this.addButton = addButton;
        this.headerLayout = headerLayout;
        this.skeletonLayout = skeletonLayout;
        this. rootLayout = rootLayout;
        this.emptyImage = emptyImage;
        this.itemList = itemList;
        this.footerLayout = footerLayout;
        this.footerText = footerText;
        this.divider = divider;
    }

}
