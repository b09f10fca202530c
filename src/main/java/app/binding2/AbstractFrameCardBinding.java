/*
 * Abstract binding for a card layout that holds six typed view references: two image views, a
 * frame container and three text views. A concrete subclass casts each entry of its mapped view
 * array to the declared type and hands them to this constructor. The constructor keeps them in
 * public final fields that callers read directly.
 */
package app.binding2;

import android.view.View;

import androidx.annotation.NonNull;

public abstract class AbstractFrameCardBinding extends androidx.databinding.ViewDataBinding {

    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView imageView;
    @NonNull
    public final android.widget.FrameLayout containerLayout;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView primaryTextView;
    @NonNull
    public final android.widget.TextView secondaryTextView;
    @NonNull
    public final android.widget.ImageView iconView;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView captionView;

    /**
     * Arguments are assigned by position. A subclass that reorders them puts the wrong view into a
     * field, and the compiler catches this only when the swapped types differ.
     */
    protected AbstractFrameCardBinding(Object _bindingComponent, View _root, int _localFieldCount
            , androidx.appcompat.widget.AppCompatImageView imageView
            , android.widget.FrameLayout containerLayout
            , androidx.appcompat.widget.AppCompatTextView primaryTextView
            , android.widget.TextView secondaryTextView
            , android.widget.ImageView iconView
            , androidx.appcompat.widget.AppCompatTextView captionView
            ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imageView = imageView;
        this.containerLayout = containerLayout;
        this.primaryTextView = primaryTextView;
        this.secondaryTextView = secondaryTextView;
        this.iconView = iconView;
        this.captionView = captionView;
    }

}
