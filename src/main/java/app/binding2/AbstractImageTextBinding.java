/*
 * Abstract binding for an item layout with one image and two text views. A concrete subclass casts
 * entries of its mapped view array and passes them to this constructor, which keeps them as public
 * final fields.
 */
package app.binding2;

import android.view.View;

import androidx.annotation.NonNull;

public abstract class AbstractImageTextBinding extends androidx.databinding.ViewDataBinding {

    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView imageView;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView titleView;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView subtitleView;

    /**
     * Only the types of titleView and subtitleView tell them apart, and they share a type, so
     * argument order alone decides which view each field holds.
     */
    protected AbstractImageTextBinding(Object _bindingComponent, View _root, int _localFieldCount
            , androidx.appcompat.widget.AppCompatImageView imageView
            , androidx.appcompat.widget.AppCompatTextView titleView
            , androidx.appcompat.widget.AppCompatTextView subtitleView
            ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imageView = imageView;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
    }

}
