/*
 * Binds a home-screen layout that has no bound variables or expressions. A static table maps view
 * ids to slots, the view tree is walked once into a 16-slot array, and each slot is handed to the
 * parent constructor as a typed view reference. The only mutable state is a dirty-flag word
 * guarded by this object's lock: invalidateAll sets it and schedules a rebind, executeBindings
 * just clears it, and hasPendingBindings reports whether it is non-zero.
 */
package com.raltavo.entertainment.freeringtone.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class FragmentHomeBindingImpl extends FragmentHomeBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Starts with every bit set, so a freshly built binding reports pending work until its first
     * executeBindings run.
     */
    private long mDirtyFlags = -1L;

    // view id -> index in the bindings array
    static {
        // Slot 0 is absent from the table; the constructor reads the root layout from that slot.
        sViewsWithIds.put(2131362309, 1);
        sViewsWithIds.put(2131362283, 2);
        sViewsWithIds.put(2131362419, 3);
        sViewsWithIds.put(2131362908, 4);
        sViewsWithIds.put(2131362481, 5);
        sViewsWithIds.put(2131362416, 6);
        sViewsWithIds.put(2131362438, 7);
        sViewsWithIds.put(2131362027, 8);
        sViewsWithIds.put(2131362418, 9);
        sViewsWithIds.put(2131361941, 10);
        sViewsWithIds.put(2131362025, 11);
        sViewsWithIds.put(2131362428, 12);
        sViewsWithIds.put(2131362891, 13);
        sViewsWithIds.put(2131361946, 14);
        sViewsWithIds.put(2131362165, 15);
    }

    public FragmentHomeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The slot count must be at least one more than the highest slot in the table (15), so
        // that every listed view fits in the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }

    private FragmentHomeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (com.airbnb.lottie.LottieAnimationView) bindings[10]
                , (com.airbnb.lottie.LottieAnimationView) bindings[14]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[11]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
                , (android.widget.FrameLayout) bindings[15]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
                , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[2]
                , (android.widget.FrameLayout) bindings[1]
                , (android.widget.FrameLayout) bindings[6]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[12]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
                , (com.google.android.material.bottomnavigation.BottomNavigationView) bindings[5]
                , (com.google.android.material.imageview.ShapeableImageView) bindings[13]
                , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[4]
                );
        // Clears the tag that mapBindings used to locate the root layout, leaving the view's tag
        // free once mapping is done.
        this.drawerLayout.setTag(null);
        // Stores this binding on the root view so it can be looked up again from that view.
        setRootTag(root);
        // Marks everything dirty and schedules the first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only flag bit this binding uses, and any non-zero value counts as
                // pending.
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
        // Returns true for any variable id and keeps nothing, because this class has no field to
        // hold a variable.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The constructor passes a local field count of 0, so there is no tracked field and no
        // change is ever reported.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // There are no expressions to evaluate, so running the bindings only clears the
            // pending state.
            mDirtyFlags = 0;
        }
    }
}
