/*
 * Concrete subclass of FragmentPersonalizationBinding that finds every view with a listed id in
 * one pass and tracks a single dirty flag. The public constructor asks mapBindings for a 28-slot
 * array, and the private constructor casts each slot into the inherited fields, storing slot 0 as
 * personalizationScreen. No variables or observable fields are bound, so invalidateAll sets the
 * flag, hasPendingBindings reads it, and executeBindings only clears it. Every access to the flag
 * is synchronized on the instance.
 */
package com.raltavo.entertainment.freeringtone.databinding;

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
import androidx.viewpager.widget.ViewPager;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.tabs.TabLayout;

public class FragmentPersonalizationBindingImpl extends FragmentPersonalizationBinding {

    /**
     * Null because this binding maps no included layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    // view ids mapped to their index in the bindings array
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Indices run from 1 to 27 with no gaps or repeats, so together with slot 0 they fill the
        // 28-element array requested below; a view whose id is not found stays null in its slot.
        sViewsWithIds.put(2131362294, 1);
        sViewsWithIds.put(2131362389, 2);
        sViewsWithIds.put(2131362430, 3);
        sViewsWithIds.put(2131362368, 4);
        sViewsWithIds.put(2131361943, 5);
        sViewsWithIds.put(2131362038, 6);
        sViewsWithIds.put(2131363087, 7);
        sViewsWithIds.put(2131363082, 8);
        sViewsWithIds.put(2131362392, 9);
        sViewsWithIds.put(2131362889, 10);
        sViewsWithIds.put(2131362805, 11);
        sViewsWithIds.put(2131362804, 12);
        sViewsWithIds.put(2131362431, 13);
        sViewsWithIds.put(2131363108, 14);
        sViewsWithIds.put(2131363047, 15);
        sViewsWithIds.put(2131363064, 16);
        sViewsWithIds.put(2131362398, 17);
        sViewsWithIds.put(2131363176, 18);
        sViewsWithIds.put(2131363177, 19);
        sViewsWithIds.put(2131362957, 20);
        sViewsWithIds.put(2131362834, 21);
        sViewsWithIds.put(2131362428, 22);
        sViewsWithIds.put(2131362891, 23);
        sViewsWithIds.put(2131361946, 24);
        sViewsWithIds.put(2131362438, 25);
        sViewsWithIds.put(2131362027, 26);
        sViewsWithIds.put(2131363182, 27);
    }

    public FragmentPersonalizationBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree once and puts each matched view at its index; 28 must be
        // one more than the highest index in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 28, sIncludes, sViewsWithIds));
    }
    private FragmentPersonalizationBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the local field count: no observable fields are registered, which is why
        // onFieldChange returns false. Every cast index must agree with sViewsWithIds; for example
        // animVip takes bindings[5], the view whose id is mapped to 5.
        super(bindingComponent, root, 0
            , (LottieAnimationView) bindings[5]
            , (LottieAnimationView) bindings[24]
            , (AppCompatTextView) bindings[26]
            , (ConstraintLayout) bindings[6]
            , (Guideline) bindings[1]
            , (AppCompatImageView) bindings[4]
            , (AppCompatImageView) bindings[2]
            , (AppCompatImageView) bindings[9]
            , (AppCompatImageView) bindings[17]
            , (ConstraintLayout) bindings[22]
            , (ConstraintLayout) bindings[3]
            , (LinearLayout) bindings[13]
            , (ConstraintLayout) bindings[25]
            , (ConstraintLayout) bindings[0]
            , (AppCompatTextView) bindings[12]
            , (ShapeableImageView) bindings[11]
            , (ConstraintLayout) bindings[21]
            , (AppCompatImageView) bindings[10]
            , (ShapeableImageView) bindings[23]
            , (TabLayout) bindings[20]
            , (AppCompatTextView) bindings[15]
            , (AppCompatTextView) bindings[16]
            , (AppCompatTextView) bindings[8]
            , (AppCompatTextView) bindings[7]
            , (AppCompatTextView) bindings[14]
            , (View) bindings[18]
            , (View) bindings[19]
            , (ViewPager) bindings[27]
            );
        // Clears the lookup tag on the slot-0 view now that the field holds it.
        this.personalizationScreen.setTag(null);


        // Stores this binding on the root view, so a later lookup of the binding from that view
        // returns this instance.
        setRootTag(root);
        // Runs last so that every field is assigned before the first rebind is requested.
        invalidateAll();
    }


    @Override
    public void invalidateAll() {
        synchronized(this) {
                // One bit is enough because there is only one dirty state; this replaces the
                // all-ones initial value.
                mDirtyFlags = 0x1L;
        }
        // requestRebind schedules executeBindings rather than running it at once, so the flag
        // stays set until then.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero value counts as pending, including the all-ones initial value.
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
        // No observable field is registered, so a field change never triggers a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // With no expressions to evaluate, a rebind only clears the flag, and after that
            // hasPendingBindings returns false.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
