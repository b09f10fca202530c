/*
 * Concrete binding that scans an inflated root into a four-slot array and passes the typed views
 * to the parent. Slot 0 is kept here as the root ConstraintLayout, and the other three fill the
 * parent's fields. Rebind state lives in mDirtyFlags: invalidateAll sets it, executeBindings
 * clears it, and hasPendingBindings reads it. No variables or fields are bound, so executing
 * bindings changes no view.
 */
package com.raltavo.entertainment.freeringtone.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class DialogLoadingAdsBindingImpl extends DialogLoadingAdsBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Values 1 to 3 are slots in the bindings array, with slot 0 left free for the root; that
        // is why mapBindings below is given a size of 4.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131363171, 1);
        sViewsWithIds.put(2131362151, 2);
        sViewsWithIds.put(2131361947, 3);
    }
    // views
    @NonNull
    private final ConstraintLayout mboundView0;
    /**
     * -1 sets every bit, and the constructor's invalidateAll narrows it to 0x1.
     */
    private long mDirtyFlags = -1L;

    public DialogLoadingAdsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private DialogLoadingAdsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means nothing is observed, so onFieldChange never has a field
        // to handle.
        super(bindingComponent, root, 0
                , (com.airbnb.lottie.LottieAnimationView) bindings[3]
                , (android.widget.TextView) bindings[2]
                , (android.view.View) bindings[1]
        );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Removes the binding tag from the root layout once it has been mapped.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Ensures the first rebind is pending as soon as the binding exists.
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
        // Any id and object are accepted and discarded, so true comes back every time.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        // Clearing the flag is the whole rebind, because no expression writes to a view.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
