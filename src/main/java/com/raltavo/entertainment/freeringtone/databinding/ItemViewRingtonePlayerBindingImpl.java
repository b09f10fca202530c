/*
 * Concrete binding for the ringtone player layout. A single mapBindings pass fills an eight-slot
 * array with the root LinearLayout and seven id-tagged views. The private constructor passes seven
 * of them to the parent and keeps the root itself. No variables or observed fields exist, so the
 * only state is a dirty flag that invalidateAll sets and executeBindings clears.
 */
package com.raltavo.entertainment.freeringtone.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ItemViewRingtonePlayerBindingImpl extends ItemViewRingtonePlayerBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 1 to 7 hold the id-tagged views and slot 0 holds the root, which is why
        // mapBindings is given length 8.
        sViewsWithIds.put(2131362806, 1);
        sViewsWithIds.put(2131362354, 2);
        sViewsWithIds.put(2131363128, 3);
        sViewsWithIds.put(2131362176, 4);
        sViewsWithIds.put(2131362348, 5);
        sViewsWithIds.put(2131362350, 6);
        sViewsWithIds.put(2131362341, 7);
    }
    /**
     * The root has no public field in the parent, so the subclass holds it here in order to clear
     * its tag.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ItemViewRingtonePlayerBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ItemViewRingtonePlayerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Parent arguments are not in slot order: slot 4 is duration, 7 imgClose, 5 imgModePlay, 6
        // imgNext, 2 imgPlayPause, 1 progressBar and 3 txtNameRingtone. Changing the table above
        // means updating these indexes.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[4]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ProgressBar) bindings[1]
            , (android.widget.TextView) bindings[3]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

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

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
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
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
