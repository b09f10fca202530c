/*
 * Fills the ringtone row binding. The public constructor has mapBindings walk the root into a
 * twelve-slot array. sViewsWithIds places eleven views by id in slots 1 to 11, with the root
 * RelativeLayout in slot 0. The private constructor casts each slot and passes it in the parent's
 * parameter order. A single dirty flag, locked on the instance, stays set from construction until
 * executeBindings clears it. No variables or fields are observed, so rebinding changes no views.
 */
package com.raltavo.entertainment.freeringtone.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.raltavo.entertainment.freeringtone.ui.custom.StatusImageView;

public class ItemHomeRingtoneBindingImpl extends ItemHomeRingtoneBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // These slot numbers decide which view each constructor argument receives, so editing one
        // means editing the matching cast below.
        sViewsWithIds.put(2131362840, 1);
        sViewsWithIds.put(2131362332, 2);
        sViewsWithIds.put(2131362106, 3);
        sViewsWithIds.put(2131362452, 4);
        sViewsWithIds.put(2131362797, 5);
        sViewsWithIds.put(2131362473, 6);
        sViewsWithIds.put(2131362736, 7);
        sViewsWithIds.put(2131362355, 8);
        sViewsWithIds.put(2131362112, 9);
        sViewsWithIds.put(2131362253, 10);
        sViewsWithIds.put(2131362136, 11);
    }

    public ItemHomeRingtoneBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The size 12 is one past the highest slot, 11.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private ItemHomeRingtoneBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The argument order follows the parent constructor, not slot order: for example, slot 9
        // becomes containerFavorite and slot 0, the root, becomes rowRingtone.
        super(bindingComponent, root, 0
            , (ConstraintLayout) bindings[9]
            , (FrameLayout) bindings[3]
            , (AppCompatImageView) bindings[11]
            , (StatusImageView) bindings[10]
            , (ImageView) bindings[2]
            , (AppCompatImageView) bindings[8]
            , (RelativeLayout) bindings[4]
            , (ProgressBar) bindings[6]
            , (TextView) bindings[7]
            , (StatusImageView) bindings[5]
            , (RelativeLayout) bindings[1]
            , (RelativeLayout) bindings[0]
            );
        // The root is also the rowRingtone field, so its tag is cleared through that field before
        // setRootTag attaches this binding.
        this.rowRingtone.setTag(null);
        setRootTag(root);
        // Sets the flag and requests a rebind, so hasPendingBindings reports true until
        // executeBindings runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // With one flag bit, 1 is the whole dirty set, so assignment is enough.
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
        // Reports success for any variable id without storing the value.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // There is nothing to apply to the views, so only the flag is reset under the lock.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
