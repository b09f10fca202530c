/*
 * Builds an ActivityIapSaleOffBinding by mapping the inflated tree into a thirty-two-slot array
 * and keeps one dirty word for rebinding. The public constructor calls mapBindings with the static
 * id-to-slot table, and the private constructor casts each slot and passes them, in the superclass
 * parameter order, to ActivityIapSaleOffBinding. The binding has no variables or observed fields,
 * so invalidateAll, executeBindings and hasPendingBindings only set, clear and test the dirty
 * word.
 */
package com.tp.inappbilling.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.tp.inappbilling.utils.CountDownSaleOffTextView;
import com.tp.inappbilling.utils.MyGradientTextView;

public class ActivityIapSaleOffBindingImpl extends ActivityIapSaleOffBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    // view id -> index in the bindings array
    static {
        // null means mapBindings resolves no included layouts for this tree.
        sIncludes = null;
        // Slots 1 through 31 come from this table; slot 0 is read by the constructor as the root
        // ConstraintLayout.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131362389, 1);
        sViewsWithIds.put(2131362101, 2);
        sViewsWithIds.put(2131362297, 3);
        sViewsWithIds.put(2131362401, 4);
        sViewsWithIds.put(2131363086, 5);
        sViewsWithIds.put(2131363088, 6);
        sViewsWithIds.put(2131363063, 7);
        sViewsWithIds.put(2131363054, 8);
        sViewsWithIds.put(2131362422, 9);
        sViewsWithIds.put(2131363039, 10);
        sViewsWithIds.put(2131362441, 11);
        sViewsWithIds.put(2131362944, 12);
        sViewsWithIds.put(2131362982, 13);
        sViewsWithIds.put(2131362420, 14);
        sViewsWithIds.put(2131363073, 15);
        sViewsWithIds.put(2131363110, 16);
        sViewsWithIds.put(2131363094, 17);
        sViewsWithIds.put(2131362314, 18);
        sViewsWithIds.put(2131362445, 19);
        sViewsWithIds.put(2131363089, 20);
        sViewsWithIds.put(2131362945, 21);
        sViewsWithIds.put(2131363097, 22);
        sViewsWithIds.put(2131362421, 23);
        sViewsWithIds.put(2131363074, 24);
        sViewsWithIds.put(2131363111, 25);
        sViewsWithIds.put(2131363095, 26);
        sViewsWithIds.put(2131362021, 27);
        sViewsWithIds.put(2131361942, 28);
        sViewsWithIds.put(2131363034, 29);
        sViewsWithIds.put(2131363101, 30);
        sViewsWithIds.put(2131362390, 31);
    }
    @NonNull
    private final ConstraintLayout mboundView0;

    public ActivityIapSaleOffBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The size 32 covers slots 0 through 31; the highest entry in sViewsWithIds is slot 31.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 32, sIncludes, sViewsWithIds));
    }
    private ActivityIapSaleOffBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots follow the table, not the field order. The first field, animGoVip, reads slot 28
        // (id 2131361942), and ivClose reads slot 31, the last entry. The custom types are cast
        // here, so a view of another type in that slot fails with a ClassCastException.
        super(bindingComponent, root, 0
            , (LottieAnimationView) bindings[28]
            , (AppCompatTextView) bindings[27]
            , (ConstraintLayout) bindings[2]
            , (Guideline) bindings[3]
            , (AppCompatImageView) bindings[18]
            , (AppCompatImageView) bindings[1]
            , (AppCompatImageView) bindings[31]
            , (AppCompatImageView) bindings[4]
            , (LinearLayout) bindings[14]
            , (LinearLayout) bindings[23]
            , (ConstraintLayout) bindings[9]
            , (ConstraintLayout) bindings[11]
            , (ConstraintLayout) bindings[19]
            , (ConstraintLayout) bindings[12]
            , (ConstraintLayout) bindings[21]
            , (AppCompatTextView) bindings[13]
            , (AppCompatTextView) bindings[29]
            , (MyGradientTextView) bindings[10]
            , (CountDownSaleOffTextView) bindings[8]
            , (CountDownSaleOffTextView) bindings[7]
            , (AppCompatTextView) bindings[15]
            , (MyGradientTextView) bindings[24]
            , (AppCompatTextView) bindings[5]
            , (MyGradientTextView) bindings[6]
            , (AppCompatTextView) bindings[20]
            , (AppCompatTextView) bindings[17]
            , (AppCompatTextView) bindings[26]
            , (AppCompatTextView) bindings[22]
            , (AppCompatTextView) bindings[30]
            , (AppCompatTextView) bindings[16]
            , (MyGradientTextView) bindings[25]
            );
        // The root ConstraintLayout is kept privately rather than exposed as a field.
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // setRootTag attaches this binding to the root after the root's own tag has been cleared.
        setRootTag(root);
        // Sets the dirty state so the first scheduled rebind runs once.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only dirty bit. It is written under the lock shared with
                // executeBindings, and requestRebind runs after the lock is released.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Non-zero means pending, which also covers the all-ones value set before the
            // constructor body runs.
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
            // No view values are assigned, so a rebind only clears the flag.
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With zero observed local fields, no field change ever asks for a rebind.
        return false;
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
