/*
 * Keeps typed references to the sale-offer screen's views, including a Lottie animation, four
 * CountDownSaleOffTextView fields and a MyGradientTextView. SaleOfferLayoutBindingImpl maps 16
 * slots from R.id values, casts them and passes them here. containerLayout is taken from slot 0,
 * and the subclass clears its tag before tagging the root view with the binding. No variables
 * exist, so each binding pass only resets the dirty flag.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.tp.inappbilling.utils.CountDownSaleOffTextView;
import com.tp.inappbilling.utils.MyGradientTextView;

/**
 * Data binding that holds the views of the sale offer layout.
 */
public abstract class SaleOfferLayoutBinding extends ViewDataBinding {

    /**
     * Slot 13, from R.id.lottieAnimation.
     */
    @NonNull public final LottieAnimationView animationView;

    @NonNull public final AppCompatTextView titleText;

    /**
     * The root container of the layout.
     */
    @NonNull public final ConstraintLayout containerLayout;

    @NonNull public final AppCompatImageView iconA;

    @NonNull public final AppCompatImageView iconB;

    @NonNull public final ConstraintLayout bannerLayout;

    @NonNull public final AppCompatTextView saleLabel;

    /**
     * The countdown views come from slots 7, 6, 9 and 5 (days, hours, minutes, seconds).
     * countdownSeconds is declared apart from the other three, so the subclass's argument order
     * must follow the field order, not the grouping of the names.
     */
    @NonNull public final CountDownSaleOffTextView countdownDays;

    @NonNull public final CountDownSaleOffTextView countdownHours;

    @NonNull public final CountDownSaleOffTextView countdownMinutes;

    @NonNull public final AppCompatTextView subtitleText;

    @NonNull public final AppCompatTextView descriptionText;

    /**
     * Slot 4; the view at R.id.saleOfferGradientText must be a MyGradientTextView or a subclass of
     * it, or the cast fails while the binding is built.
     */
    @NonNull public final MyGradientTextView gradientText;

    @NonNull public final AppCompatTextView priceText;

    @NonNull public final CountDownSaleOffTextView countdownSeconds;

    /**
     * Slot 10, from R.id.saleOfferBuyText; it is the last constructor argument.
     */
    @NonNull public final AppCompatTextView buyText;

    /**
     * Receives all view references of the layout.
     *
     * @param bindingComponent The data binding component.
     * @param rootView         The root view of the layout.
     * @param localFieldId     Number of local observable fields.
     */
    protected SaleOfferLayoutBinding(
            Object bindingComponent, View rootView, int localFieldId,
            LottieAnimationView animationView,
            AppCompatTextView titleText,
            ConstraintLayout containerLayout,
            AppCompatImageView iconA,
            AppCompatImageView iconB,
            ConstraintLayout bannerLayout,
            AppCompatTextView saleLabel,
            CountDownSaleOffTextView countdownDays,
            CountDownSaleOffTextView countdownHours,
            CountDownSaleOffTextView countdownMinutes,
            AppCompatTextView subtitleText,
            AppCompatTextView descriptionText,
            MyGradientTextView gradientText,
            AppCompatTextView priceText,
            CountDownSaleOffTextView countdownSeconds,
            AppCompatTextView buyText
    ) {
        // This call must come first; SaleOfferLayoutBindingImpl passes 0 as localFieldId.
        super(bindingComponent, rootView, localFieldId);
        // Fields are stored in parameter order; only the subclass decides which slot feeds each
        // one.
        this.animationView = animationView;
        this.titleText = titleText;
        this.containerLayout = containerLayout;
        this.iconA = iconA;
        this.iconB = iconB;
        this.bannerLayout = bannerLayout;

        this.saleLabel = saleLabel;
        this.countdownDays = countdownDays;
        this.countdownHours = countdownHours;
        this.countdownMinutes = countdownMinutes;

        this.subtitleText = subtitleText;
        this.descriptionText = descriptionText;
        this.gradientText = gradientText;

        this.priceText = priceText;
        this.countdownSeconds = countdownSeconds;
        this.buyText = buyText;
    }
}
