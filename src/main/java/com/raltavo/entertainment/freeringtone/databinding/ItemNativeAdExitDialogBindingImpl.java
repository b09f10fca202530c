/*
 * Fills the native ad binding. mapBindings walks the root NativeAdView into a six-slot array,
 * placing five child views by id, and the private constructor casts each slot into the parent's
 * fields. A dirty flag, guarded by locking the instance, is set by invalidateAll and cleared by
 * executeBindings. Nothing is observed or bound, so rebinding leaves the views as they are.
 */
package com.raltavo.entertainment.freeringtone.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdView;

public class ItemNativeAdExitDialogBindingImpl extends ItemNativeAdExitDialogBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps five view ids to slots 1 to 5; the root fills slot 0.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131361868, 1);
        sViewsWithIds.put(2131362317, 2);
        sViewsWithIds.put(2131361872, 3);
        sViewsWithIds.put(2131361874, 4);
        sViewsWithIds.put(2131361870, 5);
    }

    public ItemNativeAdExitDialogBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The size 6 covers slot 0 plus the five mapped slots.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ItemNativeAdExitDialogBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 1 is adAppIcon and slot 2 is iconAd, while slot 3 is the headline and slot 5 is the
        // call to action. Both same-typed pairs rely on this exact mapping.
        super(bindingComponent, root, 0
            , (ImageView) bindings[1]
            , (TextView) bindings[5]
            , (TextView) bindings[3]
            , (RatingBar) bindings[4]
            , (ImageView) bindings[2]
            , (NativeAdView) bindings[0]
            );
        // Clears the root's tag after mapping, then setRootTag attaches this binding to it.
        this.nativeAdView.setTag(null);
        setRootTag(root);
        // Leaves a rebind pending from the start.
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
            // True from construction until the first executeBindings.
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
        // The local field count is 0, so no change is ever handled.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Only resets the flag, so hasPendingBindings turns false.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
