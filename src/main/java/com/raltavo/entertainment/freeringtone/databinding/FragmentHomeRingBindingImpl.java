/*
 * Maps the ring home layout's views into a 13-slot array and passes them to the parent
 * constructor. The root coordinator layout sits in slot 0, and the other twelve views come from
 * the id table. There are no variables or expressions, so the binding state is a single dirty-flag
 * word guarded by this object's lock: invalidateAll sets it and schedules a rebind,
 * executeBindings clears it, and hasPendingBindings checks it.
 */
package com.raltavo.entertainment.freeringtone.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class FragmentHomeRingBindingImpl extends FragmentHomeRingBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * All bits are set at construction, so a new binding reports pending work before its first
     * run.
     */
    private long mDirtyFlags = -1L;

    // view id -> index in the bindings array
    static {
        // The slot number, not the order of the ids, decides which constructor argument receives a
        // view; for example, the view mapped to slot 12 becomes homeRingViewPager.
        sViewsWithIds.put(2131361950, 1);
        sViewsWithIds.put(2131362087, 2);
        sViewsWithIds.put(2131362300, 3);
        sViewsWithIds.put(2131362818, 4);
        sViewsWithIds.put(2131362367, 5);
        sViewsWithIds.put(2131362038, 6);
        sViewsWithIds.put(2131363087, 7);
        sViewsWithIds.put(2131363082, 8);
        sViewsWithIds.put(2131363187, 9);
        sViewsWithIds.put(2131363170, 10);
        sViewsWithIds.put(2131362957, 11);
        sViewsWithIds.put(2131362310, 12);
    }

    public FragmentHomeRingBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 13 slots: slot 0 for the root plus slots 1 to 12 from the table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }

    private FragmentHomeRingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are not in field order: slot 6 goes to btnVipSaleOff and slot 4 to relativeLayout.
        // Any change to the table must be matched by the casts here.
        super(bindingComponent, root, 0
                , (com.google.android.material.appbar.AppBarLayout) bindings[1]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
                , (com.google.android.material.appbar.CollapsingToolbarLayout) bindings[2]
                , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
                , (android.widget.RelativeLayout) bindings[3]
                , (com.raltavo.entertainment.freeringtone.ui.custom.BaseViewPager) bindings[12]
                , (android.widget.ImageView) bindings[5]
                , (android.widget.RelativeLayout) bindings[4]
                , (com.google.android.material.tabs.TabLayout) bindings[11]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
                , (android.view.View) bindings[10]
                , (android.view.View) bindings[9]
                );
        // Clears the tag on the root layout now that mapping has used it.
        this.coordinatorLayoutHome.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // One flag bit is enough because nothing is bound beyond the views themselves.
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
        // The local field count is 0, so there is never a tracked field to change.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Nothing to evaluate; clearing the flags makes hasPendingBindings return false until
            // the next invalidateAll.
            mDirtyFlags = 0;
        }
    }
}
