/*
 * Binds the ringtone detail fragment's view tree. The constructor walks the inflated root once
 * through mapBindings, casts each of the 28 slots to its widget type and passes them to the parent
 * class, which holds them as fields. The only nested binding is the included ads layout. All
 * dirty-flag bookkeeping, rebinding and lifecycle forwarding here keeps that child in step with
 * this binding: invalidateAll marks this binding dirty and requests a rebind, and executeBindings
 * later clears the flags and runs the child's bindings.
 */
package com.raltavo.entertainment.freeringtone.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.raltavo.entertainment.freeringtone.ui.custom.ViewPagerCard;

public class FragmentRingtoneDetailBindingImpl extends FragmentRingtoneDetailBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slot 1 is a container that includes the layout_ads layout, and its binding goes to slot
        // 2 of the bindings array, which is why the constructor casts bindings[2] to
        // LayoutAdsBinding.
        sIncludes = new ViewDataBinding.IncludedLayouts(28);
        sIncludes.setIncludes(1, 
            new String[] {"layout_ads"},
            new int[] {2},
            new int[] {2131558544});
        // Keys are view ids and values are array positions, filling slots 3 to 27 for views that
        // mapBindings must find by id; slots 0 to 2 are reached through tags and the include.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131362107, 3);
        sViewsWithIds.put(2131361984, 4);
        sViewsWithIds.put(2131363011, 5);
        sViewsWithIds.put(2131362355, 6);
        sViewsWithIds.put(2131362032, 7);
        sViewsWithIds.put(2131363182, 8);
        sViewsWithIds.put(2131362438, 9);
        sViewsWithIds.put(2131362399, 10);
        sViewsWithIds.put(2131362027, 11);
        sViewsWithIds.put(2131362439, 12);
        sViewsWithIds.put(2131362345, 13);
        sViewsWithIds.put(2131361952, 14);
        sViewsWithIds.put(2131362282, 15);
        sViewsWithIds.put(2131363183, 16);
        sViewsWithIds.put(2131362354, 17);
        sViewsWithIds.put(2131362806, 18);
        sViewsWithIds.put(2131362176, 19);
        sViewsWithIds.put(2131363140, 20);
        sViewsWithIds.put(2131362164, 21);
        sViewsWithIds.put(2131362888, 22);
        sViewsWithIds.put(2131362254, 23);
        sViewsWithIds.put(2131362302, 24);
        sViewsWithIds.put(2131362255, 25);
        sViewsWithIds.put(2131362892, 26);
        sViewsWithIds.put(2131362893, 27);
    }

    /**
     * Bit 0x1 marks the ads child as changed and bit 0x2 requests a full rebind; starting at -1
     * sets every bit, so the binding counts as dirty until invalidateAll narrows it.
     */
    private long mDirtyFlags = -1;

    public FragmentRingtoneDetailBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 28 must equal the slot count given to sIncludes, because the private constructor
        // reads positions 0 to 27 of the array that mapBindings returns.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 28, sIncludes, sViewsWithIds));
    }
    private FragmentRingtoneDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed local fields: just the ads include, which onFieldChange
        // treats as local field 0. Each cast must match the widget at that slot, or a
        // ClassCastException is thrown here.
        super(bindingComponent, root, 1
            , (AppCompatTextView) bindings[14]
            , (ImageButton) bindings[4]
            , (AppCompatTextView) bindings[11]
            , (ImageButton) bindings[7]
            , (FrameLayout) bindings[1]
            , (ConstraintLayout) bindings[3]
            , (ConstraintLayout) bindings[0]
            , (AppCompatImageView) bindings[21]
            , (TextView) bindings[19]
            , (FrameLayout) bindings[23]
            , (TextView) bindings[25]
            , (AppCompatImageView) bindings[15]
            , (ImageView) bindings[24]
            , (AppCompatImageView) bindings[13]
            , (ImageView) bindings[17]
            , (AppCompatImageView) bindings[6]
            , (AppCompatImageView) bindings[10]
            , (LayoutAdsBinding) bindings[2]
            , (ConstraintLayout) bindings[9]
            , (ConstraintLayout) bindings[12]
            , (ProgressBar) bindings[18]
            , (TextView) bindings[22]
            , (ImageView) bindings[26]
            , (TextView) bindings[27]
            , (TextView) bindings[5]
            , (TextView) bindings[20]
            , (ViewPagerCard) bindings[8]
            , (ConstraintLayout) bindings[16]
            );
        // Clears the binding tags that mapBindings read on these two views, so they no longer
        // carry binding markers.
        this.containerAds.setTag(null);
        this.containerViewPager.setTag(null);
        // Registering the ads binding as a child routes its rebind requests through this binding.
        setContainedBinding(this.layoutAds);
        setRootTag(root);
        // Runs last so that every field is assigned before the first rebind request.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Keeps only the full-rebind bit and drops any pending child bit, because the child is
        // invalidated directly on the next line.
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        layoutAds.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Pending if this binding has any dirty bit, or if the ads child still has work of its
        // own.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (layoutAds.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // The layout declares no variables, so the id and value are ignored and true is returned
        // for any input.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the ads include, matching the count of 1 given to the parent
        // constructor; any other id reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeLayoutAds((com.raltavo.entertainment.freeringtone.databinding.LayoutAdsBinding) object, fieldId);
        }
        return false;
    }
    /**
     * Only a whole-object change sets bit 0x1 and returns true to schedule a rebind; a specific
     * property id returns false.
     */
    private boolean onChangeLayoutAds(LayoutAdsBinding LayoutAds, int fieldId) {
        // field id 0 means every property changed
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so that LiveData-bound views inside the ads layout follow the same owner as
        // this binding.
        this.layoutAds.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Flags are cleared under the lock before any work, so a change that arrives during
            // execution sets them again and causes another pass.
            mDirtyFlags = 0;
        }
        executeBindingsOn(layoutAds);
    }
    /* flag mapping
        flag 0 (0x1L): layoutAds
        flag 1 (0x2L): null
        flag mapping end*/
}
