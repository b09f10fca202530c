/*
 * Keeps final references to a row item's title, subtitle and caption text views and its icon
 * image. The protected constructor sets up ViewDataBinding with the binding component, root and
 * observed-field count, then stores each view. A subclass passes the views in parameter order;
 * because three of them are text views, a swapped order would still compile.
 */
package app.binding2;

import android.view.View;

import androidx.annotation.NonNull;

public abstract class RowItemBaseBinding extends androidx.databinding.ViewDataBinding {

    // views
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView titleText;
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView iconImage;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView subtitleText;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView captionText;

    protected RowItemBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.appcompat.widget.AppCompatTextView titleText
        , androidx.appcompat.widget.AppCompatImageView iconImage
        , androidx.appcompat.widget.AppCompatTextView subtitleText
        , androidx.appcompat.widget.AppCompatTextView captionText
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
        this.iconImage = iconImage;
        this.subtitleText = subtitleText;
        this.captionText = captionText;
    }

}
