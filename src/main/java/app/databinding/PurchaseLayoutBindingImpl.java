package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;

import app.res.ResourceIds;

/**
 * Binding implementation for {@link PurchaseLayoutBinding}. The layout has no variables,
 * so it only looks up its views.
 */
public class PurchaseLayoutBindingImpl extends PurchaseLayoutBinding {

    /**
     * Included layouts (none).
     */
    @Nullable private static final ViewDataBinding.IncludedLayouts includes = null;

    /**
     * Maps view ids to their slot in the bindings array.
     */
    @Nullable private static final SparseIntArray viewIdsMap = new SparseIntArray();

    static {
        // Each id maps to a unique slot from 1 to 45. Slot 0 is left for the root view, which
        // mapBindings fills without an entry here. Every slot used must be smaller than the count
        // of 46 passed to mapBindings. A duplicate slot would make two ids overwrite each other in
        // the array.
        viewIdsMap.put(ResourceIds.leftImage, 1);
        viewIdsMap.put(ResourceIds.bottomLayout, 2);
        viewIdsMap.put(ResourceIds.optionsGroup, 3);
        viewIdsMap.put(ResourceIds.promoText, 4);
        viewIdsMap.put(ResourceIds.itemList, 5);
        viewIdsMap.put(ResourceIds.bannerLayout, 6);
        viewIdsMap.put(ResourceIds.footerLayout, 7);
        viewIdsMap.put(ResourceIds.badgeCountText, 8);
        viewIdsMap.put(ResourceIds.badgeText, 9);
        viewIdsMap.put(ResourceIds.promoLabel, 10);
        viewIdsMap.put(ResourceIds.leftPanel, 11);
        viewIdsMap.put(ResourceIds.cardLayoutB, 12);
        viewIdsMap.put(ResourceIds.noteText, 13);
        viewIdsMap.put(ResourceIds.cancelText, 14);
        viewIdsMap.put(ResourceIds.featureOneText, 15);
        viewIdsMap.put(ResourceIds.cardLayoutA, 16);
        viewIdsMap.put(ResourceIds.captionText, 17);
        viewIdsMap.put(ResourceIds.renewText, 18);
        viewIdsMap.put(ResourceIds.durationText, 19);
        viewIdsMap.put(ResourceIds.cardLayoutE, 20);
        viewIdsMap.put(ResourceIds.legalText, 21);
        viewIdsMap.put(ResourceIds.timerText, 22);
        viewIdsMap.put(ResourceIds.buttonText, 23);
        viewIdsMap.put(ResourceIds.cardLayoutC, 24);
        viewIdsMap.put(ResourceIds.titleText, 25);
        viewIdsMap.put(ResourceIds.restoreText, 26);
        viewIdsMap.put(ResourceIds.featureTwoText, 27);
        viewIdsMap.put(ResourceIds.cardLayoutD, 28);
        viewIdsMap.put(ResourceIds.savingsText, 29);
        viewIdsMap.put(ResourceIds.summaryText, 30);
        viewIdsMap.put(ResourceIds.hintText, 31);
        viewIdsMap.put(ResourceIds.featureThreeText, 32);
        viewIdsMap.put(ResourceIds.dividerView, 33);
        viewIdsMap.put(ResourceIds.originalPriceText, 34);
        viewIdsMap.put(ResourceIds.priceText, 35);
        viewIdsMap.put(ResourceIds.rootLayout, 36);
        viewIdsMap.put(ResourceIds.discountText, 37);
        viewIdsMap.put(ResourceIds.lottieAnimation, 38);
        viewIdsMap.put(ResourceIds.trialText, 39);
        viewIdsMap.put(ResourceIds.rightPanel, 40);
        viewIdsMap.put(ResourceIds.footerText, 41);
        viewIdsMap.put(ResourceIds.autoRenewSwitch, 42);
        viewIdsMap.put(ResourceIds.subtitleText, 43);
        viewIdsMap.put(ResourceIds.expiryText, 44);
        viewIdsMap.put(ResourceIds.rightImage, 45);
    }

    /**
     * Pending-change flags; non-zero means a binding pass is due.
     */
    private long dirtyFlags = -1;

    /**
     * The layout's root ConstraintLayout.
     */
    @NonNull private final ConstraintLayout boundRootLayout;

    /**
     * @param bindingComponent The data binding component.
     * @param rootView         The root view of the layout.
     */
    public PurchaseLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View rootView) {
        // mapBindings walks the inflated tree once and returns an Object[] of 46 entries. The
        // index of each entry comes from viewIdsMap, and index 0 holds the root. Chaining into the
        // private constructor lets the final fields be filled from that array in one step.
        this(
                bindingComponent,
                rootView,
                ViewDataBinding.mapBindings(
                        bindingComponent, rootView,
                        46, // number of bound views
                        includes,
                        viewIdsMap
                )
        );
    }

    /**
     * @param bindingComponent The data binding component.
     * @param rootView         The root view of the layout.
     * @param bindings         The views found in the layout, indexed by slot.
     */
    private PurchaseLayoutBindingImpl(
            DataBindingComponent bindingComponent,
            View rootView,
            Object[] bindings
    ) {
        // The localFieldId argument is 0 because the layout has no observable fields to track.
        // Each cast must match the real view class at that slot, or construction throws
        // ClassCastException. For example, bindings[38] must be a LottieAnimationView. A slot left
        // null by mapBindings passes the cast as null despite the @NonNull field.
        super(
                bindingComponent,
                rootView,
                0,
                (LottieAnimationView) bindings[38], //lottieAnimation
                (ConstraintLayout)    bindings[36], //rootLayout
                (AppCompatImageView)  bindings[1], //leftImage
                (AppCompatImageView)  bindings[45], //rightImage
                (ConstraintLayout)    bindings[11], //leftPanel
                (ConstraintLayout)    bindings[40], //rightPanel
                (LinearLayoutCompat)  bindings[3], // optionsGroup
                (RecyclerView)        bindings[5], // itemList
                (ConstraintLayout)    bindings[16], // cardLayoutA
                (ConstraintLayout)    bindings[12], // cardLayoutB
                (ConstraintLayout)    bindings[24], // cardLayoutC
                (ConstraintLayout)    bindings[28], // cardLayoutD
                (ConstraintLayout)    bindings[20], // cardLayoutE
                (SwitchCompat)        bindings[42], // autoRenewSwitch
                (AppCompatTextView)   bindings[25], // titleText
                (AppCompatTextView)   bindings[43], // subtitleText
                (AppCompatTextView)   bindings[35], // priceText
                (AppCompatTextView)   bindings[34], // originalPriceText
                (AppCompatTextView)   bindings[37], // discountText
                (AppCompatTextView)   bindings[19], // durationText
                (AppCompatTextView)   bindings[15], // featureOneText
                (AppCompatTextView)   bindings[27], // featureTwoText
                (AppCompatTextView)   bindings[32], // featureThreeText
                (AppCompatTextView)   bindings[23], // buttonText
                (AppCompatTextView)   bindings[41], // footerText
                (AppCompatTextView)   bindings[9],  // badgeText
                (AppCompatTextView)   bindings[8],  // badgeCountText
                (AppCompatTextView)   bindings[29], // savingsText
                (AppCompatTextView)   bindings[39], // trialText
                (AppCompatTextView)   bindings[21], // legalText
                (AppCompatTextView)   bindings[18], // renewText
                (AppCompatTextView)   bindings[14], // cancelText
                (AppCompatTextView)   bindings[26], // restoreText
                (AppCompatTextView)   bindings[31], // hintText
                (AppCompatTextView)   bindings[17], // captionText
                (AppCompatTextView)   bindings[13],  // noteText
                (AppCompatTextView)   bindings[30], // summaryText
                (AppCompatTextView)   bindings[22], // timerText
                (AppCompatTextView)bindings[44],  // expiryText
                (AppCompatTextView)   bindings[4], // promoText
                (TextView)            bindings[10], // promoLabel
                (ConstraintLayout)    bindings[6], // bannerLayout
                (ConstraintLayout)    bindings[2],  // bottomLayout
                (ConstraintLayout)bindings[7],  //footerLayout
                (View)bindings[33] // dividerView
        );
        // Slot 0 is the root view, which mapBindings puts there without a map entry.
        this.boundRootLayout = (ConstraintLayout) bindings[0];
        // Clearing the tag removes the layout marker that data binding put on the root for
        // mapping. This frees the root's tag for setRootTag and any other use.
        this.boundRootLayout.setTag(null);

        // Tags the root view with this binding.
        setRootTag(rootView);

        // Marks everything dirty so the first binding pass runs.
        invalidateAll();
    }

    /**
     * @return true if any dirtyFlags are set.
     */
    @Override
    public boolean hasPendingBindings() {
        // Reads are taken under the same lock as the writes in invalidateAll and executeBindings,
        // so a rebind request from another thread is seen consistently.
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
            // Any non-zero value marks work as pending. Here 1 replaces the initial -1, and both
            // read as dirty.
            dirtyFlags = 1;
        }
        // requestRebind is called outside the lock, so scheduling the pass does not hold this
        // binding's monitor.
        requestRebind();
    }

    /**
     * The layout has no observable fields.
     *
     * @return always false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returning false means no field change ever triggers a rebind.
        return false;
    }

    /**
     * Clears the dirty flags; there is nothing else to bind.
     */
    @Override
    protected void executeBindings() {
        // Resetting to 0 is the only step, so hasPendingBindings turns false after the first pass.
        synchronized (this) {
            dirtyFlags = 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }
}
