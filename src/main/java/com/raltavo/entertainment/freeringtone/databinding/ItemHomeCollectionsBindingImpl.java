/*
 * Binds a list item whose root is a ConstraintLayout holding a RecyclerView and a TextView. The
 * public constructor has mapBindings walk the root into a three-slot array: slot 0 is the root,
 * and slots 1 and 2 are the views found by id. The private constructor hands those views to the
 * parent class. One dirty flag, guarded by locking the instance, tracks whether a rebind is
 * pending: invalidateAll sets it and requests a rebind, and executeBindings only clears it, since
 * no variables or observable fields are bound.
 */
package com.raltavo.entertainment.freeringtone.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public class ItemHomeCollectionsBindingImpl extends ItemHomeCollectionsBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array; the root is not listed because it
        // lands in slot 0, where the constructor reads it.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131363124, 1);
        sViewsWithIds.put(2131362477, 2);
    }
    @NonNull
    private final ConstraintLayout mboundView0;

    public ItemHomeCollectionsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The size 3 is one past the highest slot, 2, so every mapped view fits in the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ItemHomeCollectionsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts depend on the slot map above: slot 2 is passed as the RecyclerView and slot 1
        // as the TextView, so moving an id means changing these casts.
        super(bindingComponent, root, 0
            , (RecyclerView) bindings[2]
            , (TextView) bindings[1]
            );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        // Clears the root's tag after mapBindings has read it, then setRootTag attaches this
        // binding to the root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks everything dirty and schedules executeBindings, so hasPendingBindings is true
        // right after construction.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero value counts, including the all-ones value the field starts with.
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
        // The local field count passed to super is 0, so no observable fields are registered and
        // no change is handled.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // There is nothing to apply, so this only clears the flag, and hasPendingBindings
            // returns false until the next invalidateAll.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
