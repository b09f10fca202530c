/*
 * Keeps final references to the views of a banner layout: two images, three text views, two
 * constraint layouts and a guideline. A subclass finds the views and calls the protected
 * constructor. The constructor passes the binding component, root and observed-field count to
 * ViewDataBinding and then stores each view, so users of the binding reach views directly instead
 * of looking them up.
 */
package app.binding2;

import android.view.View;

import androidx.annotation.NonNull;

public abstract class BannerBaseBinding extends androidx.databinding.ViewDataBinding {

    // views
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView iconImage;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView titleText;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    @NonNull
    public final androidx.constraintlayout.widget.Guideline guideline;
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView secondIconImage;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout contentLayout;

    /**
     * Views arrive in parameter order and each is stored in the field of the same name. A subclass
     * must pass them in exactly this order: several parameters share a type, so a swap would still
     * compile but wire the wrong view.
     */
    protected BannerBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.appcompat.widget.AppCompatImageView iconImage
        , androidx.appcompat.widget.AppCompatTextView titleText
        , androidx.constraintlayout.widget.ConstraintLayout rootLayout
        , androidx.constraintlayout.widget.Guideline guideline
        , androidx.appcompat.widget.AppCompatImageView secondIconImage
        , androidx.constraintlayout.widget.ConstraintLayout contentLayout
        , androidx.appcompat.widget.AppCompatTextView subtitleText
        , androidx.appcompat.widget.AppCompatTextView captionText
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.iconImage = iconImage;
        this.titleText = titleText;
        this. rootLayout = rootLayout;
        this.guideline = guideline;
        this.secondIconImage = secondIconImage;
        this. contentLayout = contentLayout;
        this. subtitleText = subtitleText;
        this. captionText = captionText;
    }

    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView subtitleText;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView captionText;
}
