/*
 * Concrete binding for the menu row layout. mapBindings scans the root into seven slots, using
 * sViewsWithIds to place six id-marked children in slots 1 to 6, while slot 0 holds the root
 * ConstraintLayout. The private constructor casts the slots into the parent's typed fields. A
 * single dirty flag tracks one empty rebind pass, since the layout has no variables or observed
 * fields.
 */
package com.raltavo.entertainment.freeringtone.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.imageview.ShapeableImageView;

public class MoreAppRowMenuBindingImpl extends MoreAppRowMenuBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131362104, 1);
        sViewsWithIds.put(2131362320, 2);
        sViewsWithIds.put(2131361951, 3);
        sViewsWithIds.put(2131363008, 4);
        sViewsWithIds.put(2131362396, 5);
        sViewsWithIds.put(2131362839, 6);
    }

    public MoreAppRowMenuBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private MoreAppRowMenuBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0, the root, becomes layoutMoreApp, while slot 1 becomes containerMoreApp and slot
        // 6 goes to roundedCorner, so slot order and field order differ.
        super(bindingComponent, root, 0
            , (AppCompatTextView) bindings[3]
            , (ConstraintLayout) bindings[1]
            , (ShapeableImageView) bindings[2]
            , (AppCompatImageView) bindings[5]
            , (ConstraintLayout) bindings[0]
            , (ShapeableImageView) bindings[6]
            , (AppCompatTextView) bindings[4]
            );
        this.layoutMoreApp.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Setting the flag to 1 under the lock and then calling requestRebind makes hasPendingBindings
     * true until executeBindings runs.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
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

    /**
     * Always reports success without storing anything.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Ends the pass started by requestRebind; no view is updated.
     */
    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
