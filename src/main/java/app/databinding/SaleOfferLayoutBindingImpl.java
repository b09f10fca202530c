package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.tp.inappbilling.utils.CountDownSaleOffTextView;
import com.tp.inappbilling.utils.MyGradientTextView;

import com.raltavo.entertainment.freeringtone.R;

/**
 * Binding implementation for {@link SaleOfferLayoutBinding}. The layout has no variables,
 * so it only looks up its views.
 */
public class SaleOfferLayoutBindingImpl extends SaleOfferLayoutBinding {

    /**
     * Included layouts (none).
     */
    @Nullable private static final ViewDataBinding.IncludedLayouts includes = null;

    /**
     * Maps view ids to their slot in the bindings array.
     */
    @Nullable private static final SparseIntArray viewsWithIds = new SparseIntArray();
    static {
        // Slots 1 to 15 are unique. Slot 0 is the root and needs no entry. Each slot must stay
        // below the count of 16 passed to mapBindings.
        viewsWithIds.put(R.id.rightImage, 1);
        viewsWithIds.put(R.id.saleOfferIconB, 2);
        viewsWithIds.put(R.id.saleOfferDescriptionText, 3);
        viewsWithIds.put(R.id.saleOfferGradientText, 4);
        viewsWithIds.put(R.id.saleOfferCountdownSeconds, 5);
        viewsWithIds.put(R.id.saleOfferCountdownHours, 6);
        viewsWithIds.put(R.id.saleOfferCountdownDays, 7);
        viewsWithIds.put(R.id.saleOfferSubtitleText, 8);
        viewsWithIds.put(R.id.saleOfferCountdownMinutes, 9);
        viewsWithIds.put(R.id.saleOfferBuyText, 10);
        viewsWithIds.put(R.id.saleOfferBannerLayout, 11);
        viewsWithIds.put(R.id.saleOfferTitleText, 12);
        viewsWithIds.put(R.id.lottieAnimation, 13);
        viewsWithIds.put(R.id.subtitleText, 14);
        viewsWithIds.put(R.id.saleOfferPriceText, 15);
    }

    /**
     * Pending-change flags; non-zero means a binding pass is due.
     */
    private long dirtyFlags = -1;

    /**
     * @param bindingComponent The data binding component.
     * @param rootView         The root view of the layout.
     */
    public SaleOfferLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent,
                                      @NonNull View rootView) {
        // mapBindings fills a 16-entry array indexed by viewsWithIds, with the root at index 0.
        this(
                bindingComponent,
                rootView,
                ViewDataBinding.mapBindings(
                        bindingComponent, rootView,
                        16,
                        includes,
                        viewsWithIds
                )
        );
    }

    /**
     * @param bindingComponent The data binding component.
     * @param rootView         The root view of the layout.
     * @param bindings         The views found in the layout, indexed by the viewsWithIds map.
     */
    private SaleOfferLayoutBindingImpl(DataBindingComponent bindingComponent,
                                       View rootView,
                                       Object[] bindings) {
        // The localFieldId argument is 0 because there are no observables. containerLayout
        // receives bindings[0], which is the root view. Each cast must match the inflated view
        // class at its slot, or construction throws ClassCastException.
        super(
                bindingComponent,
                rootView,
                0,
                (LottieAnimationView) bindings[13], //animationView,
                (AppCompatTextView)   bindings[12], // titleText
                (ConstraintLayout)    bindings[0], // containerLayout
                (AppCompatImageView)  bindings[1], // iconA
                (AppCompatImageView)  bindings[2], // iconB
                (ConstraintLayout)    bindings[11], // bannerLayout
                (AppCompatTextView)   bindings[14], // saleLabel
                (CountDownSaleOffTextView) bindings[7], // countdownDays
                (CountDownSaleOffTextView) bindings[6], // countdownHours
                (CountDownSaleOffTextView) bindings[9], // countdownMinutes
                (AppCompatTextView)   bindings[8], // subtitleText
                (AppCompatTextView)   bindings[3], // descriptionText
                (MyGradientTextView)  bindings[4], // gradientText
                (AppCompatTextView)   bindings[15],  // priceText
                (CountDownSaleOffTextView)bindings[5],  // countdownSeconds
                (AppCompatTextView)bindings[10]  // buyText
        );
        // containerLayout is the field set by the super call, and it is the root. Clearing its
        // data-binding tag frees it for setRootTag.
        containerLayout.setTag(null);

        // This stores the binding on the root view so it can later be looked up from that view.
        setRootTag(rootView);

        // Starting dirty makes the first rebind run and clears the -1 initial state.
        invalidateAll();
    }

    /**
     * @return true if any dirty flag is set.
     */
    @Override
    public boolean hasPendingBindings() {
        // The lock is shared with the writers of dirtyFlags.
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    /**
     * Marks all bindings dirty and requests a rebind.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Any non-zero value counts as pending.
            dirtyFlags = 1;
        }
        // The rebind is requested outside the lock.
        requestRebind();
    }

    /**
     * The layout has no observable fields.
     *
     * @return always <code>false</code>.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The result is always false, so field changes never trigger a rebind.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    /**
     * Clears the dirty flags; there is nothing else to bind.
     */
    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Clearing to 0 ends the pending state, and no views are updated.
            dirtyFlags = 0L;
        }
    }
}
