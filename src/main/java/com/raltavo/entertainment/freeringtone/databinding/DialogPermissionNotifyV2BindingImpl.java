/*
 * Concrete binding that maps an inflated root into six slots, with the root ConstraintLayout at 0
 * and five tagged views at 1 to 5, and passes those views to the parent's fields. Rebind state is
 * one dirty flag: invalidateAll sets it and requests a rebind, executeBindings clears it, and
 * hasPendingBindings reads it. Nothing is observed or bound, so a rebind only resets that flag.
 */
package com.raltavo.entertainment.freeringtone.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class DialogPermissionNotifyV2BindingImpl extends DialogPermissionNotifyV2Binding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Keys are view ids looked up by mapBindings and values are slots 1 to 5, which leaves
        // slot 0 for the root; hence the array size of 6.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131362321, 1);
        sViewsWithIds.put(2131362115, 2);
        sViewsWithIds.put(2131363010, 3);
        sViewsWithIds.put(2131362011, 4);
        sViewsWithIds.put(2131362023, 5);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * Every bit is set at creation; invalidateAll in the constructor narrows it to 0x1.
     */
    private long mDirtyFlags = -1L;

    public DialogPermissionNotifyV2BindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private DialogPermissionNotifyV2BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are reordered into the parent's parameter order: bindings[4] and bindings[5]
        // become the first two TextViews, and slot 1 is the image view.
        super(bindingComponent, root, 0
                , (android.widget.TextView) bindings[4]
                , (android.widget.TextView) bindings[5]
                , (android.widget.TextView) bindings[2]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
                , (android.widget.TextView) bindings[3]
        );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Drops the binding tag from the root layout now that it has been mapped.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Makes the first rebind pending as soon as the binding exists.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With a local field count of 0 there is never a field to react to.
        return false;
    }

    @Override
    public void executeBindings() {
        // Resetting the flag is the entire rebind, since no expression targets a view.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
