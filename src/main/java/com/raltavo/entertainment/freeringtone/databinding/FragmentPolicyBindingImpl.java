/*
 * Concrete subclass of FragmentPolicyBinding that finds its six listed views plus slot 0 in one
 * pass and tracks one dirty flag. The public constructor asks mapBindings for a 7-slot array, and
 * the private constructor casts each slot into the inherited fields, storing slot 0 as
 * linearPolicy. No variables or observable fields are bound, so executeBindings only clears the
 * flag that invalidateAll sets and hasPendingBindings reads.
 */
package com.raltavo.entertainment.freeringtone.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

public class FragmentPolicyBindingImpl extends FragmentPolicyBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    // view ids mapped to their index in the bindings array
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Indices 1 to 6 each occur once, so together with slot 0 they fill the 7-element array
        // requested below.
        sViewsWithIds.put(2131361950, 1);
        sViewsWithIds.put(2131362087, 2);
        sViewsWithIds.put(2131361984, 3);
        sViewsWithIds.put(2131363011, 4);
        sViewsWithIds.put(2131362816, 5);
        sViewsWithIds.put(2131362985, 6);
    }

    public FragmentPolicyBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 must be one more than the highest index in sViewsWithIds, or a mapped view would have
        // no slot.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private FragmentPolicyBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast must use the index its id maps to; for example appBarLayout takes bindings[1],
        // and titleTv takes bindings[4].
        super(bindingComponent, root, 0
            , (AppBarLayout) bindings[1]
            , (ImageButton) bindings[3]
            , (CollapsingToolbarLayout) bindings[2]
            , (LinearLayout) bindings[0]
            , (NestedScrollView) bindings[5]
            , (TextView) bindings[6]
            , (TextView) bindings[4]
            );
        // Slot 0 is stored as linearPolicy, and its lookup tag is cleared once the field holds it.
        this.linearPolicy.setTag(null);


        setRootTag(root);
        // Called after every field is assigned, so the rebind it requests sees a fully built
        // binding.
        invalidateAll();
    }


    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The flag is set before requestRebind, so the scheduled pass finds pending work.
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false because no observable field is registered.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Takes the same lock as invalidateAll and hasPendingBindings, so reads and writes of
            // the flag never interleave.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
