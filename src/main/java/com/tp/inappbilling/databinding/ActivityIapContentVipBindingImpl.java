/*
 * Binds the views of activity_iap_content_vip, a layout rooted at a ConstraintLayout, to the
 * fields declared in ActivityIapContentVipBinding, with no layout variables. A static table maps
 * view ids to slots 1 to 39. mapBindings fills a 40-slot array from the root, and the private
 * constructor casts each slot into the superclass constructor's parameter order. The dirty-flag
 * handling follows the same scheme as the other bindings: invalidateAll sets it,
 * hasPendingBindings reads it and executeBindings only clears it.
 */
package com.tp.inappbilling.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Adds the root reference, the lookup table and the rebind bookkeeping to the abstract binding.
 */
public class ActivityIapContentVipBindingImpl extends ActivityIapContentVipBinding {

    /**
     * No included layouts need bindings of their own.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slot 0 is absent because the root is read from it below.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    // maps each view id to its slot in the bindings array
    static {
        // Each slot from 1 to 39 appears once, so with slot 0 the length 40 passed to mapBindings
        // covers every index. A new view needs an entry here, a larger length and a matching cast.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(2131362389, 1);
        sViewsWithIds.put(2131362102, 2);
        sViewsWithIds.put(2131362297, 3);
        sViewsWithIds.put(2131362447, 4);
        sViewsWithIds.put(2131363003, 5);
        sViewsWithIds.put(2131362427, 6);
        sViewsWithIds.put(2131362329, 7);
        sViewsWithIds.put(2131363026, 8);
        sViewsWithIds.put(2131363027, 9);
        sViewsWithIds.put(2131362330, 10);
        sViewsWithIds.put(2131363028, 11);
        sViewsWithIds.put(2131363029, 12);
        sViewsWithIds.put(2131362331, 13);
        sViewsWithIds.put(2131363030, 14);
        sViewsWithIds.put(2131363031, 15);
        sViewsWithIds.put(2131362441, 16);
        sViewsWithIds.put(2131362946, 17);
        sViewsWithIds.put(2131363091, 18);
        sViewsWithIds.put(2131363075, 19);
        sViewsWithIds.put(2131362977, 20);
        sViewsWithIds.put(2131362941, 21);
        sViewsWithIds.put(2131363135, 22);
        sViewsWithIds.put(2131363132, 23);
        sViewsWithIds.put(2131363061, 24);
        sViewsWithIds.put(2131362944, 25);
        sViewsWithIds.put(2131362982, 26);
        sViewsWithIds.put(2131363133, 27);
        sViewsWithIds.put(2131362945, 28);
        sViewsWithIds.put(2131362983, 29);
        sViewsWithIds.put(2131363134, 30);
        sViewsWithIds.put(2131362978, 31);
        sViewsWithIds.put(2131362021, 32);
        sViewsWithIds.put(2131361942, 33);
        sViewsWithIds.put(2131362443, 34);
        sViewsWithIds.put(2131363079, 35);
        sViewsWithIds.put(2131362955, 36);
        sViewsWithIds.put(2131363034, 37);
        sViewsWithIds.put(2131363101, 38);
        sViewsWithIds.put(2131362390, 39);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout boundRootView;

    /**
     * mapBindings places each view whose id is in the table at its listed slot, then the private
     * constructor unpacks the array.
     */
    public ActivityIapContentVipBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 40, sIncludes, sViewsWithIds));
    }
    /**
     * For example, the first view argument, which the superclass stores in animGoVip, takes slot
     * 33. The fourth argument, guidelineTwo, takes slot 3 and must really be a Guideline, or the
     * cast throws ClassCastException. The 0 means no observable local fields.
     */
    private ActivityIapContentVipBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.airbnb.lottie.LottieAnimationView) bindings[33]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[32]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (androidx.constraintlayout.widget.Guideline) bindings[3]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[7]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[10]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[13]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[39]
            , (android.widget.LinearLayout) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[16]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[34]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[21]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[25]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[28]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[17]
            , (androidx.appcompat.widget.SwitchCompat) bindings[36]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[20]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[31]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[26]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[29]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[9]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[11]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[12]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[14]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[15]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[37]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[24]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[19]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[35]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[18]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[38]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[23]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[27]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[30]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[22]
            );
        // The layout's root must be a ConstraintLayout for this cast to succeed.
        this.boundRootView = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.boundRootView.setTag(null);
        // Stores this binding on the root, so a lookup from that view returns this object.
        setRootTag(root);
        // Narrows the all-ones initial flags to 1 and schedules the first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // While the flag is 1, hasPendingBindings reports true. requestRebind is called after the
        // lock is released.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // The answer stays true from construction until executeBindings sets the flags to 0.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variables exist, so true is returned for every id and value and nothing is kept.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no change marks the binding dirty.
        return false;
    }

    @Override
    public void executeBindings() {
        // With no expressions to evaluate, a rebind only clears the flags under the lock.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
