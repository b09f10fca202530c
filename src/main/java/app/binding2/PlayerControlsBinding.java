/*
 * Binds a player controls layout to the view fields of LottieScreenBinding. Fourteen ids map to
 * slots 1 to 14 and the root to slot 0, and mapBindings resolves them against the root's view
 * tree. The private constructor then casts all 15 slots, including three Guideline views and a
 * plain View. After tagging the root, the class only tracks a dirty flag, which executeBindings
 * clears without writing to any view.
 */
package app.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;

import app.res.ResourceIds;

public class PlayerControlsBinding extends LottieScreenBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Each id takes a unique slot from 1 to 14, and slot 0 is left for the root.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(ResourceIds.contentPanel, 1);
        sViewsWithIds.put(ResourceIds.animationView, 2);
        sViewsWithIds.put(ResourceIds.valueOneText, 3);
        sViewsWithIds.put(ResourceIds.valueThreeText, 4);
        sViewsWithIds.put(ResourceIds.guidelineThree, 5);
        sViewsWithIds.put(ResourceIds.guidelineOne, 6);
        sViewsWithIds.put(ResourceIds.controlLabelText, 7);
        sViewsWithIds.put(ResourceIds.controlImage, 8);
        sViewsWithIds.put(ResourceIds.guidelineTwo, 9);
        sViewsWithIds.put(ResourceIds.extraTextTwo, 10);
        sViewsWithIds.put(ResourceIds.extraTextOne, 11);
        sViewsWithIds.put(ResourceIds.controlBar, 12);
        sViewsWithIds.put(ResourceIds.separatorView, 13);
        sViewsWithIds.put(ResourceIds.mediaFrame, 14);
    }

    public PlayerControlsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 15 slots: 14 ids + the root. A table value outside 0 to 14 would not fit this array.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private PlayerControlsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Order follows the superclass constructor. Slot 8 (the controlImage id) comes first as an
        // ImageView, slots 6, 9 and 5 are passed as three Guidelines, and slot 13 (separatorView)
        // stays an untyped View. A class mismatch throws ClassCastException during construction.
        super(bindingComponent, root, 0
            , (ImageView) bindings[8]
            , (ConstraintLayout) bindings[1]
            , (AppCompatTextView) bindings[7]
            , (LinearLayout) bindings[12]
            , (Guideline) bindings[6]
            , (Guideline) bindings[9]
            , (Guideline) bindings[5]
            , (FrameLayout) bindings[14]
            , (LottieAnimationView) bindings[2]
            , (ConstraintLayout) bindings[0]
            , (AppCompatTextView) bindings[3]
            , (AppCompatTextView) bindings[11]
            , (AppCompatTextView) bindings[4]
            , (AppCompatTextView) bindings[10]
            , (View) bindings[13]
            );
        // The footer's tag is cleared, and then setRootTag records this binding on root so the
        // binding can be looked up from the view.
        this.footer.setTag(null);
        setRootTag(root);
        // Lowers the all-ones initial flags to 0x1 and requests the first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // A single set bit marks the binding as needing a rebind. No other bit has meaning
            // here.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction until executeBindings first runs, and again after each
            // invalidateAll.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(
        int localFieldId
        , Object object
        , int fieldId
    ) {
        // With zero local fields there is nothing to observe, so false is returned for every id.
        return false;
    }


    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing under the lock keeps hasPendingBindings consistent when invalidateAll runs
            // on another thread.
            mDirtyFlags = 0;
        }
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Reports every variable as accepted and stores none.
        return true;
    }
}
