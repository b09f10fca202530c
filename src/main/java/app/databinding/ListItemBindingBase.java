/*
 * Holds the list item's eighteen views as public final fields: a scroll container, a frame, the
 * root ConstraintLayout, three rows, two image views, a title and subtitle, seven value texts and
 * a divider. A subclass resolves the views and passes them through the constructor, which only
 * stores them, so the fields never change after construction.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

public abstract class ListItemBindingBase extends androidx.databinding.ViewDataBinding {
    /**
     * The field declarations follow a different order from the constructor's parameters; only the
     * parameter order matters to callers.
     */
    @NonNull
    public final FrameLayout frameLayout;
    @NonNull
    public final AppCompatImageView imageView;

    @NonNull
    public final LinearLayout rowOne;

    @NonNull
    public final LinearLayout rowTwo;

    @NonNull
    public final LinearLayout rowThree;

    @NonNull
    public final NestedScrollView contentScroll;

    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final AppCompatTextView titleView;

    @NonNull
    public final AppCompatTextView valueOne;

    @NonNull
    public final AppCompatTextView valueTwo;

    @NonNull
    public final AppCompatTextView valueThree;

    @NonNull
    public final AppCompatTextView valueFour;

    @NonNull
    public final AppCompatTextView valueFive;

    @NonNull
    public final AppCompatImageView iconView;

    /**
     * Typed as a plain View, so any kind of widget can fill this slot.
     */
    @NonNull
    public final View divider;

    @NonNull
    public final AppCompatTextView subtitleView;

    @NonNull
    public final AppCompatTextView valueSix;

    @NonNull
    public final AppCompatTextView valueSeven;

    /**
     * Eighteen views follow the three ViewDataBinding arguments, matched by position: title, icon,
     * subtitle, root, frame, image, the three rows, the scroll view, values one to seven, then the
     * divider. Reordering two parameters of the same type would swap fields without a compile
     * error.
     */
    protected ListItemBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
            AppCompatTextView titleView, AppCompatImageView iconView, AppCompatTextView subtitleView,
            ConstraintLayout rootLayout, FrameLayout frameLayout, AppCompatImageView imageView,
            LinearLayout rowOne, LinearLayout rowTwo, LinearLayout rowThree, NestedScrollView contentScroll,
            AppCompatTextView valueOne, AppCompatTextView valueTwo, AppCompatTextView valueThree,
            AppCompatTextView valueFour, AppCompatTextView valueFive, AppCompatTextView valueSix,
            AppCompatTextView valueSeven, View divider) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleView = titleView;
        this.iconView = iconView;
        this.subtitleView = subtitleView;
        this.rootLayout = rootLayout;
        this.frameLayout = frameLayout;
        this.imageView = imageView;

        this.rowOne = rowOne;
        this.rowTwo = rowTwo;
        this.rowThree = rowThree;
        this.contentScroll = contentScroll;
        this.valueOne = valueOne;
        this.valueTwo = valueTwo;
        this.valueThree = valueThree;
        this.valueFour = valueFour;
        this.valueFive = valueFive;
        this.valueSix = valueSix;
        this.valueSeven = valueSeven;
        this.divider = divider;
    }
}
