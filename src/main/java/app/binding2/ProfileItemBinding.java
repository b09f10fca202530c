/*
 * Declares the views of an account profile item plus a protected InfoAccountViewModel slot. The
 * views are title, subtitle and badge texts, an avatar, two constraint rows, four plain View
 * dividers, an arrow icon and ten numbered labels. Subclasses supply the views through the
 * protected constructor and must implement setViewModel to receive the view model. The view fields
 * are final after construction; only viewModel can change.
 */
package app.binding2;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.imageview.ShapeableImageView;

import app.infoaccount.InfoAccountViewModel;

public abstract class ProfileItemBinding extends ViewDataBinding {
    @NonNull
    public final AppCompatImageView arrowIcon;
    @NonNull
    public final TextView badgeText;
    @NonNull
    public final AppCompatTextView labelEight;
    @NonNull
    public final AppCompatTextView labelFive;
    @NonNull
    public final AppCompatTextView labelFour;
    @NonNull
    public final AppCompatTextView labelNine;
    @NonNull
    public final AppCompatTextView labelOne;
    @NonNull
    public final AppCompatTextView labelSeven;
    @NonNull
    public final AppCompatTextView labelSix;
    @NonNull
    public final AppCompatTextView labelTen;
    @NonNull
    public final AppCompatTextView labelThree;
    @NonNull
    public final AppCompatTextView labelTwo;
    @NonNull
    public final View dividerEnd;
    @NonNull
    public final AppCompatTextView subtitleText;
    @NonNull
    public final AppCompatTextView titleText;
    @NonNull
    public final View dividerTop;
    @NonNull
    public final View dividerMiddle;
    @NonNull
    public final View dividerBottom;
    @NonNull
    public final ShapeableImageView avatarImage;
    @NonNull
    public final ConstraintLayout contentRow;
    @NonNull
    public final ConstraintLayout footerRow;

    /**
     * Neither final nor annotated, so it stays null until setViewModel stores a value; code
     * reading it must handle null.
     */
    protected InfoAccountViewModel viewModel;

    /**
     * Parameter order differs from field order: title, subtitle, badge, avatar, rows, three
     * dividers, arrow, labels one to ten, then dividerEnd. Arguments are matched by position, and
     * the many AppCompatTextView and View parameters accept each other's values without a compile
     * error.
     */
    protected ProfileItemBinding(Object bindingComponent,
                          View root,
                          int localFieldCount,
                          AppCompatTextView titleText,
                          AppCompatTextView subtitleText,
                          TextView badgeText,
                          ShapeableImageView avatarImage,
                          ConstraintLayout contentRow,
                          ConstraintLayout footerRow,
                          View dividerTop,
                          View dividerMiddle,
                          View dividerBottom,
                          AppCompatImageView arrowIcon,
                          AppCompatTextView labelOne,
                          AppCompatTextView labelTwo,
                          AppCompatTextView labelThree,
                          AppCompatTextView labelFour,
                          AppCompatTextView labelFive,
                          AppCompatTextView labelSix,
                          AppCompatTextView labelSeven,
                          AppCompatTextView labelEight,
                          AppCompatTextView labelNine,
                          AppCompatTextView labelTen,
                          View dividerEnd) {

        // Must come first; the superclass records the root and sizes its tracking of observable
        // fields from localFieldCount.
        super(bindingComponent, root, localFieldCount);
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.badgeText = badgeText;
        this.avatarImage = avatarImage;
        this.contentRow = contentRow;
        this.footerRow = footerRow;
        this.dividerTop = dividerTop;
        this.dividerMiddle = dividerMiddle;
        this.dividerBottom = dividerBottom;
        this.arrowIcon = arrowIcon;
        this.labelOne = labelOne;
        this.labelTwo = labelTwo;
        this.labelThree = labelThree;
        this.labelFour = labelFour;
        this.labelFive = labelFive;
        this.labelSix = labelSix;
        this.labelSeven = labelSeven;
        this.labelEight = labelEight;
        this.labelNine = labelNine;
        this.labelTen = labelTen;
        this.dividerEnd = dividerEnd;
    }

    /**
     * The annotation allows null, so implementations must accept clearing the view model.
     */
    public abstract void setViewModel(@Nullable InfoAccountViewModel viewModel);
}
