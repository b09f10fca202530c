/*
 * Creates the sale-off dialog binding. Its constructor maps seven views, the root plus six ids,
 * from the inflated tree into an array and passes six of them to the parent fields in parameter
 * order. There are no variables or observed fields, so mDirtyFlags is the only state.
 * invalidateAll sets it and asks for a rebind, executeBindings clears it without touching any
 * view, and hasPendingBindings reports it.
 */
package com.raltavo.entertainment.freeringtone.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class DialogSaleOffBindingImpl extends DialogSaleOffBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // These are slots 1 to 6. Slot 0 is reserved for the root, which has no entry here.
        sViewsWithIds.put(com.raltavo.entertainment.freeringtone.R.id.shapeableImageView, 1);
        sViewsWithIds.put(com.raltavo.entertainment.freeringtone.R.id.constraintLayout2, 2);
        sViewsWithIds.put(com.raltavo.entertainment.freeringtone.R.id.tVTitle, 3);
        sViewsWithIds.put(com.raltavo.entertainment.freeringtone.R.id.tvSubtitle, 4);
        sViewsWithIds.put(com.raltavo.entertainment.freeringtone.R.id.btnYes, 5);
        sViewsWithIds.put(com.raltavo.entertainment.freeringtone.R.id.btnDisagree, 6);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public DialogSaleOffBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 7 covers root slot 0 plus the six mapped ids, the highest of which is slot 6.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private DialogSaleOffBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots map to fields as follows: 6 btnDisagree, 5 btnYes, 2 constraintLayout2, 1
        // shapeableImageView, 3 tVTitle and 4 tvSubtitle. Each cast throws ClassCastException if
        // the view found in that slot has a different class.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[6]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Removes the root's layout marker tag. setRootTag then attaches this binding to the root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets the single flag, then requestRebind schedules executeBindings.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // There are no observed fields, so no change can require a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Only resets the flags, because there are no expressions to apply to the views.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
