/*
 * Builds the concrete binding for native_ad_unified_ringtone_detail. A single tree walk fills a
 * twelve-slot array with the root and eleven id-bearing views, which are cast and passed to the
 * superclass. No variables or observed fields exist, so a dirty flag is the whole lifecycle:
 * invalidateAll sets it and schedules a pass, executeBindings clears it, and hasPendingBindings
 * reads it.
 */
package com.raltavo.entertainment.freeringtone.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.raltavo.entertainment.freeringtone.R;

public class NativeAdUnifiedRingtoneDetailBindingImpl extends NativeAdUnifiedRingtoneDetailBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to array indexes, starting at 1 because index 0 is the root; 11 ids plus the
     * root give the 12 slots passed to mapBindings.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.native_ad_view_applovin, 1);
        sViewsWithIds.put(R.id.nativeAdView, 2);
        sViewsWithIds.put(R.id.ad_app_icon, 3);
        sViewsWithIds.put(R.id.icon_ad, 4);
        sViewsWithIds.put(R.id.ad_headline, 5);
        sViewsWithIds.put(R.id.barrier, 6);
        sViewsWithIds.put(R.id.ad_stars, 7);
        sViewsWithIds.put(R.id.barrier2, 8);
        sViewsWithIds.put(R.id.layout_media, 9);
        sViewsWithIds.put(R.id.ad_media, 10);
        sViewsWithIds.put(R.id.ad_call_to_action, 11);
    }
    // all bits set: everything needs binding
    private long mDirtyFlags = 0xffffffffffffffffL;

    public NativeAdUnifiedRingtoneDetailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Returns the view array that the private constructor unpacks by index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private NativeAdUnifiedRingtoneDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The indexes follow sViewsWithIds: for example, R.id.ad_call_to_action maps to 11, so
        // bindings[11] becomes adCallToAction.
        super(bindingComponent, root, 0
            , (com.google.android.material.imageview.ShapeableImageView) bindings[3]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[5]
            , (com.google.android.libraries.ads.mobile.sdk.nativead.MediaView) bindings[10]
            , (android.widget.RatingBar) bindings[7]
            , (androidx.constraintlayout.widget.Barrier) bindings[6]
            , (androidx.constraintlayout.widget.Barrier) bindings[8]
            , (android.widget.TextView) bindings[4]
            , (android.widget.LinearLayout) bindings[9]
            , (com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdView) bindings[2]
            , (android.widget.FrameLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[0]
            );
        // Clears the mapping tag on the root, then stores this binding on it so a later bind on
        // the root reuses this instance.
        this.rootView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only bit 0; hasPendingBindings checks for any non-zero value.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Pending from construction or invalidateAll until executeBindings zeroes the flags.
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
        // No observables are registered, so field changes never request a rebind.
        return false;
    }


    @Override
    public void executeBindings() {
        synchronized(this) {
            // Clears the flags under the same monitor as invalidateAll; there are no view updates
            // to make.
            mDirtyFlags = 0;
        }
        // batch finished
    }
}
