/*
 * Builds an ActivityIapInfoBinding from an inflated tree and keeps one dirty word for rebinding.
 * The public constructor has mapBindings fill a fifteen-slot array using the static id-to-slot
 * table, then the private constructor casts each slot to its field type and passes them to the
 * superclass. There are no variables and no observed fields, so a rebind only clears the dirty
 * word: invalidateAll sets it and requests a rebind, executeBindings clears it, and
 * hasPendingBindings reports whether it is non-zero.
 */
package com.tp.inappbilling.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class ActivityIapInfoBindingImpl extends ActivityIapInfoBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    // view id -> index in the bindings array
    static {
        // sIncludes is null, so mapBindings looks for no included layouts.
        sIncludes = null;
        // Slot 0 is absent from this table; the constructor reads that slot as the root
        // FrameLayout, and these fourteen entries fill slots 1 through 14.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131362389, 1);
        sViewsWithIds.put(2131363173, 2);
        sViewsWithIds.put(2131362402, 3);
        sViewsWithIds.put(2131362295, 4);
        sViewsWithIds.put(2131363060, 5);
        sViewsWithIds.put(2131362426, 6);
        sViewsWithIds.put(2131363078, 7);
        sViewsWithIds.put(2131363107, 8);
        sViewsWithIds.put(2131363032, 9);
        sViewsWithIds.put(2131363080, 10);
        sViewsWithIds.put(2131363179, 11);
        sViewsWithIds.put(2131363050, 12);
        sViewsWithIds.put(2131362014, 13);
        sViewsWithIds.put(2131362390, 14);
    }
    @NonNull
    private final FrameLayout mboundView0;

    public ActivityIapInfoBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The size 15 is one more than the highest slot in sViewsWithIds, which is 14; a smaller
        // size would leave no slot for the view stored there.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private ActivityIapInfoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slot order differs from the field order. For example, id 2131363173 maps to slot 2,
        // which becomes viewContainerIAP. The 0 tells the superclass that no local fields are
        // observed, which matches onFieldChange always returning false.
        super(bindingComponent, root, 0
            , (TextView) bindings[13]
            , (Guideline) bindings[4]
            , (AppCompatImageView) bindings[1]
            , (AppCompatImageView) bindings[14]
            , (ImageView) bindings[3]
            , (LinearLayout) bindings[6]
            , (AppCompatTextView) bindings[9]
            , (AppCompatTextView) bindings[12]
            , (AppCompatTextView) bindings[5]
            , (AppCompatTextView) bindings[7]
            , (AppCompatTextView) bindings[10]
            , (AppCompatTextView) bindings[8]
            , (ConstraintLayout) bindings[2]
            , (View) bindings[11]
            );
        // Slot 0 is the root; it is held only here, not as a public field.
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        // setRootTag attaches this binding to root after the root's own tag has been cleared.
        setRootTag(root);
        // Starts in the dirty state so the first scheduled rebind runs executeBindings once.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x1 is the only dirty bit. It is written under the lock because
                // executeBindings clears the same field, possibly on another thread. requestRebind
                // is called outside the lock.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any non-zero value counts as pending, including the all-ones value mDirtyFlags holds
            // before the constructor body sets it to 0x1.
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
    public void executeBindings() {
        synchronized(this) {
            // No view values are set here, so a rebind amounts to clearing the flag under the same
            // lock invalidateAll uses.
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
