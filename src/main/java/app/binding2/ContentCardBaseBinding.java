/*
 * Keeps final references to a content card's views: an icon, an action button, the root constraint
 * layout and three text views. They are assigned once by the protected constructor after
 * ViewDataBinding is set up with the binding component, root and observed-field count. A subclass
 * finds the views and passes them in parameter order.
 */
package app.binding2;

import android.view.View;

import androidx.annotation.NonNull;

public abstract class ContentCardBaseBinding extends androidx.databinding.ViewDataBinding {

    // views
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView iconImage;
    @NonNull
    public final androidx.appcompat.widget.AppCompatButton actionButton;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    /**
     * The three text views share a type, so passing them out of order would compile yet wire the
     * wrong views.
     */
    protected ContentCardBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.appcompat.widget.AppCompatImageView iconImage
        , androidx.appcompat.widget.AppCompatButton actionButton
        , androidx.constraintlayout.widget.ConstraintLayout rootLayout
        , androidx.appcompat.widget.AppCompatTextView titleText
        , androidx.appcompat.widget.AppCompatTextView subtitleText
        , androidx.appcompat.widget.AppCompatTextView countText
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.iconImage = iconImage;
        this.actionButton = actionButton;
        this. rootLayout = rootLayout;
        this. titleText = titleText;
        this. subtitleText = subtitleText;
        this. countText = countText;
    }

    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView titleText;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView subtitleText;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView countText;
}
