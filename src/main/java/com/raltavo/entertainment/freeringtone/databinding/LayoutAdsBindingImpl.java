/*
 * Concrete binding for the ad container layout. mapBindings fills a five-slot array with the root
 * and four id-tagged layouts, the private constructor passes them on to the parent, and one dirty
 * flag tracks whether a rebind is pending. With no variables or observed fields, executeBindings
 * only clears that flag.
 */
package com.raltavo.entertainment.freeringtone.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class LayoutAdsBindingImpl extends LayoutAdsBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each id maps to a slot; slot 0 is left for the root, so four ids need an array of length
        // 5.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131362449, 1);
        sViewsWithIds.put(2131362451, 2);
        sViewsWithIds.put(2131361887, 3);
        sViewsWithIds.put(2131362100, 4);
    }

    public LayoutAdsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private LayoutAdsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The root in slot 0 becomes container, while slots 3, 4, 1 and 2 become
        // adaptiveAdViewBanner, containerAds, layoutAd and layoutGmsAds.
        super(bindingComponent, root, 0
            , (android.widget.RelativeLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.FrameLayout) bindings[4]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.RelativeLayout) bindings[2]
            );
        this.container.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Setting bit 0 marks the one binding group dirty, so hasPendingBindings returns true
        // until executeBindings runs.
        synchronized(this) {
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
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
