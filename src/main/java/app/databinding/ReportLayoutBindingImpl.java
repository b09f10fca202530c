package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.ResourceIds;

/**
 * Binding implementation for {@link ReportLayoutBinding}. The layout has no variables,
 * so it only looks up its views.
 */
public class ReportLayoutBindingImpl extends ReportLayoutBinding {

    /**
     * Included layouts (none).
     */
    @Nullable private static final ViewDataBinding.IncludedLayouts includes = null;

    /**
     * Mapping of layout element IDs to their slot in the bindings array.
     */
    @Nullable private static final SparseIntArray viewIdsMap = new SparseIntArray();

    static {
        // Map each resource ID from the report layout to an internal index.
        viewIdsMap.put(ResourceIds.reportScrollContainer, 1);
        // Slots run from 1 to 31. Slot 0 is reserved for the root, which mapBindings places
        // without an entry. All slots must stay below the count of 32 passed to mapBindings, and
        // each must be used once.
        viewIdsMap.put(ResourceIds.reportFirstIcon, 2);
        viewIdsMap.put(ResourceIds.reportDividerView, 3);
        viewIdsMap.put(ResourceIds.promoText, 4);
        viewIdsMap.put(ResourceIds.reportLinearA, 5);
        viewIdsMap.put(ResourceIds.reportLinearB, 6);
        viewIdsMap.put(ResourceIds.reportLinearC, 7);
        viewIdsMap.put(ResourceIds.reportFrameHolder, 8);
        viewIdsMap.put(ResourceIds.reportFooterContainer, 9);
        viewIdsMap.put(ResourceIds.reportFourthIcon, 10);
        viewIdsMap.put(ResourceIds.reportInfoText12, 11);
        viewIdsMap.put(ResourceIds.reportInfoText7, 12);
        viewIdsMap.put(ResourceIds.reportInfoText4, 13);
        viewIdsMap.put(ResourceIds.reportInfoText15, 14);
        viewIdsMap.put(ResourceIds.reportTitleText, 15);
        viewIdsMap.put(ResourceIds.reportHeaderContainer, 16);
        viewIdsMap.put(ResourceIds.reportSecondIcon, 17);
        viewIdsMap.put(ResourceIds.reportInfoText10, 18);
        viewIdsMap.put(ResourceIds.reportInfoText5, 19);
        viewIdsMap.put(ResourceIds.reportInfoText2, 20);
        viewIdsMap.put(ResourceIds.reportInfoText13, 21);
        viewIdsMap.put(ResourceIds.reportBodyContainer, 22);
        viewIdsMap.put(ResourceIds.reportThirdIcon, 23);
        viewIdsMap.put(ResourceIds.reportInfoText11, 24);
        viewIdsMap.put(ResourceIds.reportInfoText6, 25);
        viewIdsMap.put(ResourceIds.reportInfoText3, 26);
        viewIdsMap.put(ResourceIds.reportInfoText14, 27);
        // The root's own id is listed as well, so that view is also stored at slot 28, in addition
        // to slot 0.
        viewIdsMap.put(ResourceIds.rootLayout, 28);
        viewIdsMap.put(ResourceIds.reportInfoText1, 29);
        viewIdsMap.put(ResourceIds.reportInfoText8, 30);
        viewIdsMap.put(ResourceIds.reportIconImage, 31);
    }

    /**
     * Pending-change flags; non-zero means a binding pass is due.
     */
    private long dirtyFlags = -1;

    /** The root ConstraintLayout, stored for direct access and tag assignment. */
    @NonNull private final ConstraintLayout rootLayout;

    /**
     * @param bindingComponent The data binding component.
     * @param rootView         The root view of the layout.
     */
    public ReportLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View rootView) {
        // The result holds 32 entries, indexed 0 to 31 by viewIdsMap. An id missing from the
        // inflated layout leaves its slot null.
        this(bindingComponent, rootView, ViewDataBinding.mapBindings(bindingComponent, rootView, 32, includes, viewIdsMap));
    }

    /**
     * @param bindingComponent The data binding component.
     * @param rootView         The root view of the layout.
     * @param bindings         The views found in the layout, indexed by slot.
     */
    private ReportLayoutBindingImpl(DataBindingComponent bindingComponent, View rootView, Object[] bindings) {
        // The localFieldId argument is 0 because nothing is observed. Every cast must match the
        // view class inflated at that slot, or construction throws ClassCastException.
        super(
                bindingComponent,
                rootView,
                0,
                (AppCompatTextView)   bindings[15], // titleText
                (AppCompatImageView)  bindings[31], // iconImage
                (AppCompatTextView)   bindings[28], // captionText
                (ConstraintLayout)    bindings[16], // headerContainer
                (ConstraintLayout)    bindings[22], // bodyContainer
                (ConstraintLayout)    bindings[9],  // footerContainer
                (FrameLayout)         bindings[8],  // frameHolder
                (AppCompatImageView)  bindings[2],  // firstIcon
                (AppCompatImageView)  bindings[17], // secondIcon
                (AppCompatImageView)  bindings[23], // thirdIcon
                (AppCompatImageView)  bindings[10], // fourthIcon
                (LinearLayout)        bindings[5],  // linearA
                (LinearLayout)        bindings[6],  // linearB
                (LinearLayout)        bindings[7],  // linearC
                (NestedScrollView)    bindings[1],  // scrollContainer
                (AppCompatTextView)   bindings[29], // infoText1
                (AppCompatTextView)   bindings[20], // infoText2
                (AppCompatTextView)   bindings[26], // infoText3
                (AppCompatTextView)   bindings[13], // infoText4
                (AppCompatTextView)   bindings[19], // infoText5
                (AppCompatTextView)   bindings[25], // infoText6
                (AppCompatTextView)   bindings[12], // infoText7
                (AppCompatTextView)   bindings[30], // infoText8
                (AppCompatTextView)   bindings[4],  // infoText9
                (AppCompatTextView)   bindings[18], // infoText10
                (AppCompatTextView)   bindings[24], // infoText11
                (AppCompatTextView)   bindings[11], // infoText12
                (AppCompatTextView)   bindings[21], // infoText13
                (AppCompatTextView)   bindings[27], // infoText14
                (AppCompatTextView)   bindings[14], // infoText15
                (View)                bindings[3]
        );
        // Slot 0 always holds the root view handed to mapBindings.
        this.rootLayout = (ConstraintLayout) bindings[0];
        // Clearing the tag drops the data-binding marker on the root so setRootTag can use it.
        this.rootLayout.setTag(null);

        // Tags the root view with this binding.
        setRootTag(rootView);

        // Marks everything dirty so the first binding pass runs.
        invalidateAll();
    }

    /**
     * Whether the layout has pending binding changes that haven't yet been applied.
     *
     * @return <code>true</code> if any dirty flag is set.
     */
    @Override
    public boolean hasPendingBindings() {
        // The lock is shared with invalidateAll and executeBindings so that flag reads and writes
        // do not interleave across threads.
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
            // The value 1 is enough to mark the binding dirty. Any non-zero value counts as
            // pending.
            dirtyFlags = 1;
        }
        // The rebind is requested after the lock is released, so it does not run while the monitor
        // is held.
        requestRebind();
    }

    /**
     * Since no observables exist in this layout, we do nothing here.
     *
     * @return always false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The result is always false, so no change notification leads to a rebind.
        return false;
    }

    /**
     * Clears all dirty flags; there is nothing else to bind.
     */
    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Once this runs, hasPendingBindings returns false until the next invalidateAll.
            dirtyFlags = 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }
}
