/*
 * Declares the view fields of a list item as an abstract ViewDataBinding: four icons, five
 * constraint rows, four text views and a gradient title. GradientItemBindingImpl maps the inflated
 * views into slots and calls the protected constructor, which stores them. After that the fields
 * are final and are only read by code that shows the item.
 */
package app.binding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.tp.inappbilling.utils.MyGradientTextView;

public abstract class GradientItemBinding extends ViewDataBinding {
    @NonNull
    public final AppCompatImageView fourthIcon;
    @NonNull
    public final AppCompatImageView secondIcon;
    @NonNull
    public final AppCompatImageView thirdIcon;
    @NonNull
    public final ConstraintLayout rowFive;
    @NonNull
    public final ConstraintLayout rowFour;
    @NonNull
    public final ConstraintLayout rowThree;
    @NonNull
    public final ConstraintLayout rowTwo;
    @NonNull
    public final AppCompatImageView firstIcon;
    @NonNull
    public final AppCompatTextView priceText;
    @NonNull
    public final ConstraintLayout rowOne;
    @NonNull
    public final AppCompatTextView subtitleText;
    @NonNull
    public final AppCompatTextView actionText;
    /**
     * This field is typed as the library's MyGradientTextView. The view that reaches it must be
     * that class, or the cast in the subclass fails with a ClassCastException.
     */
    @NonNull
    public final MyGradientTextView gradientTitle;
    @NonNull
    public final AppCompatTextView titleText;

    /**
     * Parameter order differs from field order: icons first, then rows one to five, then subtitle,
     * price, action and title texts, then the gradient title. Callers pass arguments positionally,
     * so exchanging two views of the same type compiles but binds the wrong view.
     */
    protected GradientItemBinding(Object bindingComponent,
                           View root,
                           int localFieldCount,
                           AppCompatImageView firstIcon,
                           AppCompatImageView secondIcon,
                           AppCompatImageView thirdIcon,
                           AppCompatImageView fourthIcon,
                           ConstraintLayout rowOne,
                           ConstraintLayout rowTwo,
                           ConstraintLayout rowThree,
                           ConstraintLayout rowFour,
                           ConstraintLayout rowFive,
                           AppCompatTextView subtitleText,
                           AppCompatTextView priceText,
                           AppCompatTextView actionText,
                           AppCompatTextView titleText,
                           MyGradientTextView gradientTitle) {

        // Must run before the field assignments; it registers the root with the binding and sizes
        // its tracking of observable fields from localFieldCount.
        super(bindingComponent, root, localFieldCount);
        this.firstIcon = firstIcon;
        this.secondIcon = secondIcon;
        this.thirdIcon = thirdIcon;
        this.fourthIcon = fourthIcon;
        this.rowOne = rowOne;
        this.rowTwo = rowTwo;
        this.rowThree = rowThree;
        this.rowFour = rowFour;
        this.rowFive = rowFive;
        this.subtitleText = subtitleText;
        this.priceText = priceText;
        this.actionText = actionText;
        this.titleText = titleText;
        this.gradientTitle = gradientTitle;
    }
}
