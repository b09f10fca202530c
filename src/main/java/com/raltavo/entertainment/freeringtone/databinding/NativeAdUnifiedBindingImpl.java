/*
 * Creates the concrete binding for native_ad_unified. It maps the root and one id-bearing view
 * into a two-slot array and passes both to the superclass. With no variables or observed fields, a
 * dirty flag is the only state. The constructor sets it through invalidateAll, executeBindings
 * clears it, and hasPendingBindings reads it.
 */
package com.raltavo.entertainment.freeringtone.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.raltavo.entertainment.freeringtone.R;

public class NativeAdUnifiedBindingImpl extends NativeAdUnifiedBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Only the FrameLayout id is mapped, to index 1; index 0 holds the CardView root, so
     * mapBindings is sized 2.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.native_ad_view_applovin, 1);
    }
    // all bits set: everything needs binding
    private long mDirtyFlags = 0xffffffffffffffffL;

    public NativeAdUnifiedBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array has the root at index 0 and the FrameLayout at index 1.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private NativeAdUnifiedBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[1]
            , (androidx.cardview.widget.CardView) bindings[0]
            );
        // Removes the root's mapping tag and records this binding on the root, so later lookups
        // reuse it.
        this.rootView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0 is the only flag; any non-zero value reads as pending.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true until the scheduled executeBindings runs and resets the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variableValue) {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so a field change never triggers a rebind.
        return false;
    }


    @Override
    public void executeBindings() {
        synchronized(this) {
            // Resets all flags under the lock; an invalidateAll after this marks the binding
            // pending again.
            mDirtyFlags = 0;
        }
        // batch finished
    }
}
