/*
 * Holds the detail page's twenty-three views as public final fields: the root ConstraintLayout, a
 * title, a subtitle, icon and avatar images, five rows, a scroll view, eleven value texts and a
 * divider. The constructor forwards the three ViewDataBinding arguments to the superclass and then
 * only stores each view, so the fields stay fixed for the binding's lifetime.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

public abstract class PageDetailBindingBase extends androidx.databinding.ViewDataBinding {
    @NonNull
    public final AppCompatTextView titleView;

    @NonNull
    public final AppCompatImageView iconView;

    @NonNull
    public final AppCompatTextView subtitleView;

    @NonNull
    public final ConstraintLayout rootLayout;

    /**
     * A second image view alongside iconView; PageDetailBinding fills it from slot 2
     * (headerImage).
     */
    @NonNull
    public final AppCompatImageView avatarView;

    @NonNull
    public final LinearLayout rowOne;

    @NonNull
    public final LinearLayout rowTwo;

    @NonNull
    public final LinearLayout rowThree;

    @NonNull
    public final LinearLayout rowFour;

    @NonNull
    public final LinearLayout rowFive;

    @NonNull
    public final NestedScrollView contentScroll;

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
    public final AppCompatTextView valueSix;

    @NonNull
    public final AppCompatTextView valueSeven;

    @NonNull
    public final AppCompatTextView valueEight;

    @NonNull
    public final AppCompatTextView valueNine;

    @NonNull
    public final AppCompatTextView valueTen;

    @NonNull
    public final AppCompatTextView valueEleven;

    /**
     * Typed as a plain View, so the layout may use any widget for this divider.
     */
    @NonNull
    public final View divider;

    /**
     * Twenty-three views follow the superclass arguments, matched by position: title, icon,
     * subtitle, root, avatar, rows one to five, the scroll view, values one to eleven, then the
     * divider. Eleven parameters share the AppCompatTextView type, so reordering any two of them
     * would swap fields without a compile error.
     */
    protected PageDetailBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
            AppCompatTextView titleView, AppCompatImageView iconView, AppCompatTextView subtitleView,
            ConstraintLayout rootLayout, AppCompatImageView avatarView, LinearLayout rowOne,
            LinearLayout rowTwo, LinearLayout rowThree, LinearLayout rowFour, LinearLayout rowFive,
            NestedScrollView contentScroll, AppCompatTextView valueOne, AppCompatTextView valueTwo,
            AppCompatTextView valueThree, AppCompatTextView valueFour, AppCompatTextView valueFive,
            AppCompatTextView valueSix, AppCompatTextView valueSeven, AppCompatTextView valueEight,
            AppCompatTextView valueNine, AppCompatTextView valueTen, AppCompatTextView valueEleven,
            View divider) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleView = titleView;
        this.iconView = iconView;
        this.subtitleView = subtitleView;
        this.rootLayout = rootLayout;
        this.avatarView = avatarView;
        this.rowOne = rowOne;
        this.rowTwo = rowTwo;
        this.rowThree = rowThree;
        this.rowFour = rowFour;
        this.rowFive = rowFive;
        this.contentScroll = contentScroll;
        this.valueOne = valueOne;
        this.valueTwo = valueTwo;
        this.valueThree = valueThree;
        this.valueFour = valueFour;
        this.valueFive = valueFive;
        this.valueSix = valueSix;
        this.valueSeven = valueSeven;
        this.valueEight = valueEight;
        this.valueNine = valueNine;
        this.valueTen = valueTen;
        this.valueEleven = valueEleven;
        this.divider = divider;
    }
}
