/*
 * Holds a settings item's twenty-five views as public final fields: an animation view, a switch,
 * three ConstraintLayouts for the content, the switch row and the footer, seven icon images and
 * thirteen text views. The constructor passes the first three arguments to ViewDataBinding and
 * then stores each view, so the fields never change after construction.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;

public abstract class SettingsItemBindingBase extends androidx.databinding.ViewDataBinding {
    @NonNull
    public final LottieAnimationView animationView;
    /**
     * The only toggle widget in the set; SettingsItemBinding fills it from slot 22.
     */
    @NonNull
    public final SwitchCompat toggle;

    /**
     * Filled from SettingsItemBinding's slot 17, the subtitle id, cast to ConstraintLayout.
     */
    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final AppCompatTextView textOne;

    @NonNull
    public final ConstraintLayout switchRow;

    @NonNull
    public final AppCompatImageView iconOne;

    @NonNull
    public final AppCompatImageView iconTwo;

    @NonNull
    public final ConstraintLayout footer;

    @NonNull
    public final AppCompatImageView iconThree;

    @NonNull
    public final AppCompatImageView iconFour;

    @NonNull
    public final AppCompatImageView iconFive;

    @NonNull
    public final AppCompatTextView textFour;

    @NonNull
    public final AppCompatTextView textTwo;

    @NonNull
    public final AppCompatImageView iconSix;

    @NonNull
    public final AppCompatImageView iconSeven;

    @NonNull
    public final AppCompatTextView textThree;

    @NonNull
    public final AppCompatTextView textFive;

    @NonNull
    public final AppCompatTextView textSix;

    @NonNull
    public final AppCompatTextView textSeven;

    /**
     * Filled from slot 4, which is the valueText id rather than a settingsText id.
     */
    @NonNull
    public final AppCompatTextView textEight;

    @NonNull
    public final AppCompatTextView textNine;

    @NonNull
    public final AppCompatTextView textTen;

    @NonNull
    public final AppCompatTextView textEleven;

    @NonNull
    public final AppCompatTextView textTwelve;

    @NonNull
    public final AppCompatTextView textThirteen;

    /**
     * Twenty-five views follow the superclass arguments, matched by position: animation, content
     * layout, icons one to seven, switch row, toggle, texts one to thirteen, then the footer. The
     * seven icons and thirteen texts share their types, so a reordered parameter list still
     * compiles but swaps fields; change it only together with every subclass call.
     */
    protected SettingsItemBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
            LottieAnimationView animationView, ConstraintLayout contentLayout, AppCompatImageView iconOne,
            AppCompatImageView iconTwo, AppCompatImageView iconThree, AppCompatImageView iconFour,
            AppCompatImageView iconFive, AppCompatImageView iconSix, AppCompatImageView iconSeven, ConstraintLayout switchRow,
            SwitchCompat toggle, AppCompatTextView textOne, AppCompatTextView textTwo, AppCompatTextView textThree,
            AppCompatTextView textFour, AppCompatTextView textFive, AppCompatTextView textSix, AppCompatTextView textSeven,
            AppCompatTextView textEight, AppCompatTextView textNine, AppCompatTextView textTen,
            AppCompatTextView textEleven, AppCompatTextView textTwelve, AppCompatTextView textThirteen,
            ConstraintLayout footer) {
        super(_bindingComponent, _root, _localFieldCount);
        this.animationView = animationView;
        this.contentLayout = contentLayout;
        this.iconOne = iconOne;
        this.iconTwo = iconTwo;

        this.iconThree = iconThree;
        this.iconFour = iconFour;
        this.iconFive = iconFive;

        this.iconSix = iconSix;
        this.iconSeven = iconSeven;
        this.switchRow = switchRow;

        this.toggle = toggle;
        this.textOne = textOne;
        this.textTwo = textTwo;

        this.textThree = textThree;
        this.textFour = textFour;
        this.textFive = textFive;

        this.textSix = textSix;
        this.textSeven = textSeven;

        this.textEight = textEight;
        this.textNine = textNine;
        this.textTen = textTen;

        this.textEleven = textEleven;
        this.textTwelve = textTwelve;

        this.textThirteen = textThirteen;
        this.footer = footer;
    }
}
