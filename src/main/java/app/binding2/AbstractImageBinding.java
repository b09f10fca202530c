/*
 * Abstract binding for a layout with six typed view references: four AppCompat text views, one
 * AppCompat image view and one plain ImageView. A subclass that has located these views passes
 * them to the constructor. The constructor stores each in a public final field so callers can
 * reach the views without a findViewById lookup.
 */
package app.binding2;

import android.view.View;

import androidx.annotation.NonNull;

public abstract class AbstractImageBinding extends androidx.databinding.ViewDataBinding {

    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView titleView;
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView iconView;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView primaryTextView;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView secondaryTextView;
    @NonNull
    public final android.widget.ImageView badgeView;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView captionView;

    /**
     * Because titleView, primaryTextView, secondaryTextView and captionView share one type, a
     * subclass that passes them in the wrong order still compiles but exposes the wrong views.
     */
    protected AbstractImageBinding(Object _bindingComponent, View _root, int _localFieldCount
            , androidx.appcompat.widget.AppCompatTextView titleView
            , androidx.appcompat.widget.AppCompatImageView iconView
            , androidx.appcompat.widget.AppCompatTextView primaryTextView
            , androidx.appcompat.widget.AppCompatTextView secondaryTextView
            , android.widget.ImageView badgeView
            , androidx.appcompat.widget.AppCompatTextView captionView
            ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleView = titleView;
        this.iconView = iconView;
        this.primaryTextView = primaryTextView;
        this.secondaryTextView = secondaryTextView;
        this.badgeView = badgeView;
        this.captionView = captionView;
    }

}
