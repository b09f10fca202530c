/*
 * Declares the typed view references for a card layout: a card, a transformation layout, a title
 * text and two images. Subclasses supply these views through the protected constructor, which
 * passes the binding component, root and observed-field count on to ViewDataBinding.
 */
package app.binding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import com.skydoves.transformationlayout.TransformationLayout;

public abstract class CardTransformBinding extends ViewDataBinding {

    @NonNull
    public final CardView cardView;
    @NonNull
    public final TransformationLayout transformLayout;
    @NonNull
    public final AppCompatTextView titleText;
    @NonNull
    public final AppCompatImageView thumbnail;
    @NonNull
    public final AppCompatImageView actionIcon;
    /**
     * Stores each view argument as given; the fields are final, so the set of views is fixed for
     * the binding's lifetime.
     */
    protected CardTransformBinding(Object bindingComponent, View root, int localFieldCount
        , CardView cardView, TransformationLayout transformLayout, AppCompatTextView titleText
        , AppCompatImageView thumbnail, AppCompatImageView actionIcon) {
        super(bindingComponent, root, localFieldCount);
        this.cardView = cardView;
        this.transformLayout = transformLayout;
        this.titleText = titleText;
        this.thumbnail = thumbnail;
        this.actionIcon = actionIcon;
    }
}
