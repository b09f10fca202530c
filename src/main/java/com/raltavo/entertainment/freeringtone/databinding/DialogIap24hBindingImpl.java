/*
 * Supplies the concrete binding for the dialog. A static table gives each view id a slot, and the
 * public constructor has the library walk the inflated tree into a 50-element array using that
 * table. The private constructor then casts each slot into its field in the parent class. No
 * variables are stored and executeBindings writes nothing to the views, so the rebind cycle only
 * tracks one dirty flag: invalidateAll sets it and schedules a rebind, executeBindings clears it,
 * and hasPendingBindings reports it. All flag access is synchronized on the instance.
 */
package com.raltavo.entertainment.freeringtone.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class DialogIap24hBindingImpl extends DialogIap24hBinding  {

    /**
     * No included layouts are mapped, so mapBindings has no include handling to do.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // maps each view id to its slot in the bindings array
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots run from 1 to 49 with none repeated. Slot 0 is not in the table; the private
        // constructor takes it as the ConstraintLayout stored in constraint. Adding a view needs a
        // new slot, a larger count in the public constructor and a matching cast.
        sViewsWithIds.put(2131362374, 1);
        sViewsWithIds.put(2131362406, 2);
        sViewsWithIds.put(2131362483, 3);
        sViewsWithIds.put(2131363109, 4);
        sViewsWithIds.put(2131362484, 5);
        sViewsWithIds.put(2131361945, 6);
        sViewsWithIds.put(2131361946, 7);
        sViewsWithIds.put(2131361949, 8);
        sViewsWithIds.put(2131361950, 9);
        sViewsWithIds.put(2131362036, 10);
        sViewsWithIds.put(2131363110, 11);
        sViewsWithIds.put(2131362377, 12);
        sViewsWithIds.put(2131361995, 13);
        sViewsWithIds.put(2131363116, 14);
        sViewsWithIds.put(2131363053, 15);
        sViewsWithIds.put(2131362436, 16);
        sViewsWithIds.put(2131363006, 17);
        sViewsWithIds.put(2131362442, 18);
        sViewsWithIds.put(2131363008, 19);
        sViewsWithIds.put(2131362446, 20);
        sViewsWithIds.put(2131363007, 21);
        sViewsWithIds.put(2131363009, 22);
        sViewsWithIds.put(2131362021, 23);
        sViewsWithIds.put(2131363020, 24);
        sViewsWithIds.put(2131363001, 25);
        sViewsWithIds.put(2131363049, 26);
        sViewsWithIds.put(2131363105, 27);
        sViewsWithIds.put(2131363118, 28);
        sViewsWithIds.put(2131362850, 29);
        sViewsWithIds.put(2131361947, 30);
        sViewsWithIds.put(2131362017, 31);
        sViewsWithIds.put(2131363062, 32);
        sViewsWithIds.put(2131362774, 33);
        sViewsWithIds.put(2131362775, 34);
        sViewsWithIds.put(2131362015, 35);
        sViewsWithIds.put(2131363124, 36);
        sViewsWithIds.put(2131362852, 37);
        sViewsWithIds.put(2131361948, 38);
        sViewsWithIds.put(2131362020, 39);
        sViewsWithIds.put(2131361952, 40);
        sViewsWithIds.put(2131362776, 41);
        sViewsWithIds.put(2131363107, 42);
        sViewsWithIds.put(2131362368, 43);
        sViewsWithIds.put(2131363071, 44);
        sViewsWithIds.put(2131363070, 45);
        sViewsWithIds.put(2131363061, 46);
        sViewsWithIds.put(2131363106, 47);
        sViewsWithIds.put(2131362147, 48);
        sViewsWithIds.put(2131361941, 49);
    }

    public DialogIap24hBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 50 is the array size: the 49 mapped slots plus slot 0. A slot whose id is missing from
        // the inflated tree stays null and would then be stored in a @NonNull field.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 50, sIncludes, sViewsWithIds));
    }
    private DialogIap24hBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments are cast from slots in the parent constructor's parameter order, not slot
        // order. For example, animationView comes from slot 49 and the next argument from slot 6.
        // The 0 is the count of observed local fields.
        super(bindingComponent, root, 0
            , (com.airbnb.lottie.LottieAnimationView) bindings[49]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[6]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[7]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[30]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[38]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[9]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[40]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[13]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[35]
            , (android.widget.TextView) bindings[31]
            , (android.widget.TextView) bindings[39]
            , (android.widget.LinearLayout) bindings[23]
            , (android.widget.TextView) bindings[10]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.TextView) bindings[48]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[43]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[12]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[16]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[18]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[20]
            , (com.google.android.material.imageview.ShapeableImageView) bindings[3]
            , (com.google.android.material.card.MaterialCardView) bindings[5]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[33]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[34]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[41]
            , (com.google.android.material.imageview.ShapeableImageView) bindings[29]
            , (com.google.android.material.imageview.ShapeableImageView) bindings[37]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[25]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[17]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[21]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[19]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[22]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[24]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[26]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[15]
            , (android.widget.TextView) bindings[46]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[32]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[45]
            , (android.widget.TextView) bindings[44]
            , (android.view.View) bindings[27]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[47]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[42]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[11]
            , (android.view.View) bindings[14]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[28]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[36]
            );
        // Clears the root container's tag. setRootTag then tags the root with this binding, so
        // DataBindingUtil.getBinding on that view returns this instance.
        this.constraint.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and schedules the first rebind.
        invalidateAll();
    }

    /**
     * Any nonzero value means pending. Assigning 0x1 outright, rather than OR-ing bits, works
     * because 0x1 is the only flag value ever set besides the initial all-ones.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * Reads under the same lock the writers use, so a flag set on another thread is seen here.
     */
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

    /**
     * No observable fields are registered, since the count passed up is 0, so a change
     * notification never asks for a rebind.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Nothing is written to the views. A rebind only clears the flag, so hasPendingBindings
     * reports false afterwards.
     */
    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    /**
     * Starts with every bit set; the constructor's invalidateAll replaces this with 0x1 before any
     * rebind runs.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
