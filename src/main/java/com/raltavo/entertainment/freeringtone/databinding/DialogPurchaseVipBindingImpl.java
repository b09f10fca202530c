package com.raltavo.entertainment.freeringtone.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * This binding has no variables, includes or observed fields. A binding pass only clears the dirty
 * flag.
 */
public class DialogPurchaseVipBindingImpl extends DialogPurchaseVipBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Twelve slots: 0 for the root, 1 to 10 for the views with ids, and 11 for the included
        // layout's binding.
        sIncludes = new ViewDataBinding.IncludedLayouts(12);
        // The included layout_ads sits inside view slot 10 (rootViewBanner), and its binding goes
        // into slot 11. That is the entry cast to LayoutAdsBinding below.
        sIncludes.setIncludes(10,
            new String[] {"layout_ads"},
            new int[] {11},
            new int[] {com.raltavo.entertainment.freeringtone.R.layout.layout_ads});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.raltavo.entertainment.freeringtone.R.id.image, 1);
        sViewsWithIds.put(com.raltavo.entertainment.freeringtone.R.id.loadingChangeUI, 2);
        sViewsWithIds.put(com.raltavo.entertainment.freeringtone.R.id.tvCounting, 3);
        sViewsWithIds.put(com.raltavo.entertainment.freeringtone.R.id.titleDialog, 4);
        sViewsWithIds.put(com.raltavo.entertainment.freeringtone.R.id.labelDialog, 5);
        sViewsWithIds.put(com.raltavo.entertainment.freeringtone.R.id.btnVip, 6);
        sViewsWithIds.put(com.raltavo.entertainment.freeringtone.R.id.btnReward, 7);
        sViewsWithIds.put(com.raltavo.entertainment.freeringtone.R.id.btnVip3, 8);
        sViewsWithIds.put(com.raltavo.entertainment.freeringtone.R.id.imgClose, 9);
        sViewsWithIds.put(com.raltavo.entertainment.freeringtone.R.id.rootViewBanner, 10);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public DialogPurchaseVipBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Must equal the twelve slots above, or there is no room for the included binding at index
        // 11.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private DialogPurchaseVipBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Array indices follow the sViewsWithIds map, not argument order. For example, btnReward
        // comes from slot 7 because R.id.btnReward was put at 7.
        super(bindingComponent, root, 1
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[9]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (com.raltavo.entertainment.freeringtone.databinding.LayoutAdsBinding) bindings[11]
            , (android.widget.ProgressBar) bindings[2]
            , (android.widget.FrameLayout) bindings[10]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Registers the ad binding as contained, so its rebind requests go through this binding.
        setContainedBinding(this.layoutAds);
        // Stores this binding on the root view so it can be found from that view later.
        setRootTag(root);
        // This is the last step because it touches layoutAds and schedules a pass, so every field
        // must already be set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // The included binding is invalidated too, so a full rebind also refreshes its views.
        layoutAds.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included binding counts as pending here, even when this binding's
        // own flag is clear.
        if (layoutAds.hasPendingBindings()) {
            return true;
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
        // There are no observed fields, so a field change never triggers a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // No view of this layout is written. The pass only runs the included binding's pending
        // work.
        executeBindingsOn(layoutAds);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
