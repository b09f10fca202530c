/*
 * Builds the concrete binding for the purchase layout. The constructor scans the inflated tree
 * once, places each view named in the static id-to-slot table into an array, and forwards 36 of
 * those slots to the superclass fields. The NestedScrollView root occupies slot 0. No variables or
 * observable fields exist, so the dirty flag only records that a rebind was requested, and
 * executeBindings clears it without touching any view.
 */
package com.tp.inappbilling.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

public class ViewIapPurchaseBindingImpl extends ViewIapPurchaseBinding {

    /**
     * Null because this layout includes no other layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
        // Maps each view id to a bindings slot. The entries fill slots 1 through 36 with no
        // repeats, and slot 0 is kept for the root, giving the 37-element array built in the
        // constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131362990, 1);
        sViewsWithIds.put(2131362859, 2);
        sViewsWithIds.put(2131362280, 3);
        sViewsWithIds.put(2131362282, 4);
        sViewsWithIds.put(2131362381, 5);
        sViewsWithIds.put(2131362933, 6);
        sViewsWithIds.put(2131362949, 7);
        sViewsWithIds.put(2131362902, 8);
        sViewsWithIds.put(2131362932, 9);
        sViewsWithIds.put(2131362905, 10);
        sViewsWithIds.put(2131363000, 11);
        sViewsWithIds.put(2131362943, 12);
        sViewsWithIds.put(2131362940, 13);
        sViewsWithIds.put(2131362281, 14);
        sViewsWithIds.put(2131362995, 15);
        sViewsWithIds.put(2131362922, 16);
        sViewsWithIds.put(2131362988, 17);
        sViewsWithIds.put(2131362714, 18);
        sViewsWithIds.put(2131362930, 19);
        sViewsWithIds.put(2131362931, 20);
        sViewsWithIds.put(2131363004, 21);
        sViewsWithIds.put(2131362925, 22);
        sViewsWithIds.put(2131362989, 23);
        sViewsWithIds.put(2131362715, 24);
        sViewsWithIds.put(2131362951, 25);
        sViewsWithIds.put(2131362952, 26);
        sViewsWithIds.put(2131362950, 27);
        sViewsWithIds.put(2131362367, 28);
        sViewsWithIds.put(2131362934, 29);
        sViewsWithIds.put(2131362937, 30);
        sViewsWithIds.put(2131362273, 31);
        sViewsWithIds.put(2131362272, 32);
        sViewsWithIds.put(2131362022, 33);
        sViewsWithIds.put(2131362904, 34);
        sViewsWithIds.put(2131362947, 35);
        sViewsWithIds.put(2131362361, 36);
    }
    /**
     * Starts at -1, with every bit set, so a pending rebind is reported until executeBindings
     * first clears it.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final NestedScrollView mboundView0;

    public ViewIapPurchaseBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 37 must cover the highest slot, 36, plus the root at slot 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 37, sIncludes, sViewsWithIds));
    }
    private ViewIapPurchaseBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are handed over in superclass parameter order, not slot order. For example, slot
        // 33 becomes btnStartTrial, slot 36 ivClose and slot 1 viewContainerIAP. A cast fails with
        // ClassCastException if the view in the layout has a different type. The 0 means no
        // observable fields are tracked.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[33]
            , (androidx.constraintlayout.widget.Group) bindings[32]
            , (androidx.constraintlayout.widget.Group) bindings[31]
            , (android.view.View) bindings[3]
            , (androidx.constraintlayout.widget.Guideline) bindings[14]
            , (android.view.View) bindings[4]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[36]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[28]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.ImageView) bindings[18]
            , (android.widget.ImageView) bindings[24]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[34]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[16]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[22]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[19]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[20]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[9]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[29]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[30]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[13]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[12]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[35]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[27]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[25]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[26]
            , (android.view.View) bindings[17]
            , (android.view.View) bindings[23]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[15]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[11]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[21]
            );
        this.mboundView0 = (androidx.core.widget.NestedScrollView) bindings[0];
        // Clears the root's tag before setRootTag stores this binding on it, so the binding can be
        // recovered from the view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any nonzero value marks a rebind as pending; requestRebind then schedules
                // executeBindings.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Checked under the same lock that invalidateAll and executeBindings use to write the
            // flag.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variables are declared, so nothing is stored and every id is reported as set.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, because the superclass was given zero local fields.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Resetting to 0 is all the work there is, since no expressions are bound to any view.
            mDirtyFlags = 0;
        }
    }
}
