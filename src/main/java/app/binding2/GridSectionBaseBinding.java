/*
 * Keeps final references to the views of a grid section: an action button, two constraint layouts,
 * a guideline, an icon, two frame layouts and three text views. A subclass finds these views and
 * calls the protected constructor. The constructor sets up ViewDataBinding with the binding
 * component, root and observed-field count and then stores each view, giving callers direct access
 * without lookups.
 */
package app.binding2;

import android.view.View;

import androidx.annotation.NonNull;

public abstract class GridSectionBaseBinding extends androidx.databinding.ViewDataBinding {

    // views
    @NonNull
    public final androidx.appcompat.widget.AppCompatButton actionButton;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    @NonNull
    public final androidx.constraintlayout.widget.Guideline guideline;
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView iconImage;
    @NonNull
    public final android.widget.FrameLayout frameLayout;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout contentLayout;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView titleText;

    /**
     * Parameter order is what a subclass must match. frameLayout and overlayLayout share a type,
     * as do the three text views, so a wrong order compiles but mixes them up.
     */
    protected GridSectionBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.appcompat.widget.AppCompatButton actionButton
        , androidx.constraintlayout.widget.ConstraintLayout rootLayout
        , androidx.constraintlayout.widget.Guideline guideline
        , androidx.appcompat.widget.AppCompatImageView iconImage
        , android.widget.FrameLayout frameLayout
        , androidx.constraintlayout.widget.ConstraintLayout contentLayout
        , androidx.appcompat.widget.AppCompatTextView titleText
        , androidx.appcompat.widget.AppCompatTextView subtitleText
        , androidx.appcompat.widget.AppCompatTextView captionText
        , android.widget.FrameLayout overlayLayout
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.actionButton = actionButton;
        this. rootLayout = rootLayout;
        this.guideline = guideline;
        this.iconImage = iconImage;
        this.frameLayout = frameLayout;
        this. contentLayout = contentLayout;
        this. titleText = titleText;
        this. subtitleText = subtitleText;
        this. captionText = captionText;
        this.overlayLayout = overlayLayout;
    }

    /**
     * These fields are declared after the constructor but are still final and get their single
     * assignment there.
     */
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView subtitleText;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView captionText;
    @NonNull
    public final android.widget.FrameLayout overlayLayout;
}
