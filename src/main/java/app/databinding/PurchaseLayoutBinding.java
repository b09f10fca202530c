/*
 * Holds typed references to the named views of the purchase screen, so callers read them as public
 * final fields instead of searching the view tree. PurchaseLayoutBindingImpl builds each instance:
 * it runs ViewDataBinding.mapBindings over the root view with a 46-slot array, casts each slot to
 * the matching view type and passes the results to the protected constructor, which stores them
 * once. The layout declares no variables, so after construction the binding only tracks a dirty
 * flag that invalidateAll sets and executeBindings clears.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;

/**
 * Data binding that holds the views of the purchase layout.
 */
public abstract class PurchaseLayoutBinding extends ViewDataBinding {

    /**
     * Filled from slot 38, which the static map in PurchaseLayoutBindingImpl ties to
     * ResourceIds.lottieAnimation; if a view of another type sits at that id, the cast throws
     * ClassCastException while the binding is built.
     */
    @NonNull public final LottieAnimationView lottieAnimation;

    /**
     * Comes from slot 36, mapped from ResourceIds.rootLayout; it is separate from
     * PurchaseLayoutBindingImpl's private boundRootLayout, which is read from slot 0 and has its
     * tag cleared.
     */
    @NonNull public final ConstraintLayout rootLayout;

    @NonNull public final AppCompatImageView leftImage;

    @NonNull public final AppCompatImageView rightImage;

    @NonNull public final ConstraintLayout leftPanel;

    @NonNull public final ConstraintLayout rightPanel;

    @NonNull public final LinearLayoutCompat optionsGroup;

    /**
     * Slot 5; the binding only holds this RecyclerView and attaches no adapter or layout manager
     * to it.
     */
    @NonNull public final RecyclerView itemList;

    /**
     * The five card containers come from slots that are not adjacent (A 16, B 12, C 24, D 28, E
     * 20), so changing the id map means changing the constructor's indexes in step.
     */
    @NonNull public final ConstraintLayout cardLayoutA;

    @NonNull public final ConstraintLayout cardLayoutB;

    @NonNull public final ConstraintLayout cardLayoutC;

    @NonNull public final ConstraintLayout cardLayoutD;

    @NonNull public final ConstraintLayout cardLayoutE;

    /**
     * Slot 42; the binding neither reads its checked state nor sets a listener on it.
     */
    @NonNull public final SwitchCompat autoRenewSwitch;

    @NonNull public final AppCompatTextView titleText;

    @NonNull public final AppCompatTextView subtitleText;

    @NonNull public final AppCompatTextView priceText;

    @NonNull public final AppCompatTextView originalPriceText;

    @NonNull public final AppCompatTextView discountText;

    @NonNull public final AppCompatTextView durationText;

    @NonNull public final AppCompatTextView featureOneText;

    @NonNull public final AppCompatTextView featureTwoText;

    @NonNull public final AppCompatTextView featureThreeText;

    @NonNull public final AppCompatTextView buttonText;

    @NonNull public final AppCompatTextView footerText;

    @NonNull public final AppCompatTextView badgeText;

    @NonNull public final AppCompatTextView badgeCountText;

    @NonNull public final AppCompatTextView savingsText;

    @NonNull public final AppCompatTextView trialText;

    @NonNull public final AppCompatTextView legalText;

    @NonNull public final AppCompatTextView renewText;

    @NonNull public final AppCompatTextView cancelText;

    @NonNull public final AppCompatTextView restoreText;

    @NonNull public final AppCompatTextView hintText;

    @NonNull public final AppCompatTextView captionText;

    @NonNull public final AppCompatTextView noteText;

    @NonNull public final AppCompatTextView summaryText;

    @NonNull public final AppCompatTextView timerText;

    @NonNull public final AppCompatTextView expiryText;

    @NonNull public final AppCompatTextView promoText;

    /**
     * This is the only text field typed as plain TextView (slot 10), so an AppCompatTextView at
     * that id also passes the cast because it is a subclass of TextView.
     */
    @NonNull public final TextView promoLabel;

    @NonNull public final ConstraintLayout bannerLayout;

    @NonNull public final ConstraintLayout bottomLayout;

    @NonNull public final ConstraintLayout footerLayout;

    /**
     * Slot 33 is cast only to View, so any view class at ResourceIds.dividerView is accepted.
     */
    @NonNull public final View dividerView;

    /**
     * Receives all view references of the layout.
     *
     * @param bindingComponent The data binding component.
     * @param rootView         The root view of the layout.
     * @param localFieldId     Number of local observable fields.
     */
    protected PurchaseLayoutBinding(
            Object bindingComponent, View rootView, int localFieldId,
            LottieAnimationView lottieAnimation,
            ConstraintLayout rootLayout,
            AppCompatImageView leftImage,
            AppCompatImageView rightImage,
            ConstraintLayout leftPanel,
            ConstraintLayout rightPanel,
            LinearLayoutCompat optionsGroup,
            RecyclerView itemList,
            ConstraintLayout cardLayoutA, ConstraintLayout cardLayoutB,
            ConstraintLayout cardLayoutC, ConstraintLayout cardLayoutD,
            ConstraintLayout cardLayoutE,
            SwitchCompat autoRenewSwitch,
            AppCompatTextView titleText, AppCompatTextView subtitleText,
            AppCompatTextView priceText, AppCompatTextView originalPriceText, AppCompatTextView discountText,
            AppCompatTextView durationText, AppCompatTextView featureOneText,
            AppCompatTextView featureTwoText, AppCompatTextView featureThreeText,
            AppCompatTextView buttonText, AppCompatTextView footerText,
            AppCompatTextView badgeText, AppCompatTextView badgeCountText,
            AppCompatTextView savingsText, AppCompatTextView trialText,
            AppCompatTextView legalText, AppCompatTextView renewText,
            AppCompatTextView cancelText, AppCompatTextView restoreText,
            AppCompatTextView hintText, AppCompatTextView captionText,
            AppCompatTextView noteText, AppCompatTextView summaryText,
            AppCompatTextView timerText, AppCompatTextView expiryText,
            AppCompatTextView promoText,
            TextView promoLabel,
            ConstraintLayout bannerLayout, ConstraintLayout bottomLayout,
            ConstraintLayout footerLayout, View dividerView
    ) {
        // Java requires the ViewDataBinding constructor to run first; PurchaseLayoutBindingImpl
        // passes 0 as localFieldId, and its onFieldChange never reports a change.
        super(bindingComponent, rootView, localFieldId);
        // Each parameter is stored as received, in declaration order. The subclass passes its
        // arguments by position, and many neighbouring parameters share the type AppCompatTextView
        // or ConstraintLayout, so swapping two of them would still compile but would bind the
        // wrong view.
        this.lottieAnimation = lottieAnimation;
        this.rootLayout = rootLayout;
        this.leftImage = leftImage;
        this.rightImage = rightImage;
        this.leftPanel = leftPanel;
        this.rightPanel = rightPanel;
        this.optionsGroup = optionsGroup;
        this.itemList = itemList;
        this.cardLayoutA = cardLayoutA;
        this.cardLayoutB = cardLayoutB;
        this.cardLayoutC = cardLayoutC;
        this.cardLayoutD = cardLayoutD;
        this.cardLayoutE = cardLayoutE;
        this.autoRenewSwitch = autoRenewSwitch;
        // The AppCompatTextView fields from titleText to promoText are assigned in parameter
        // order, but their slots follow the static id map instead; for example, titleText is slot
        // 25 and subtitleText is slot 43.
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.priceText = priceText;
        this.originalPriceText = originalPriceText;
        this.discountText = discountText;
        this.durationText = durationText;
        this.featureOneText = featureOneText;
        this.featureTwoText = featureTwoText;
        this.featureThreeText = featureThreeText;
        this.buttonText = buttonText;
        this.footerText = footerText;
        this.badgeText = badgeText;
        this.badgeCountText = badgeCountText;
        this.savingsText = savingsText;
        this.trialText = trialText;
        this.legalText = legalText;
        this.renewText = renewText;
        this.cancelText = cancelText;
        this.restoreText = restoreText;
        this.hintText = hintText;
        this.captionText = captionText;
        this.noteText = noteText;
        this.summaryText = summaryText;
        this.timerText = timerText;
        this.expiryText = expiryText;
        this.promoText = promoText;
        this.promoLabel = promoLabel;
        this.bannerLayout = bannerLayout;
        this.bottomLayout = bottomLayout;
        this.footerLayout = footerLayout;
        this.dividerView = dividerView;
    }
}
