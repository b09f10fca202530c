/*
 * Concrete binding for the ringtone detail page. One mapBindings pass collects the root and three
 * id-tagged views into an array, and the private constructor hands them to the parent. A single
 * dirty flag records whether a rebind is pending. The layout declares no variables or observed
 * fields, so executeBindings writes nothing to the views and only clears the flag.
 */
package com.raltavo.entertainment.freeringtone.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ItemViewPagerRingtoneDetailBindingImpl extends ItemViewPagerRingtoneDetailBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each view id maps to its slot in the bindings array; slot 0 is the root, so the ids take
        // slots 1 to 3 and mapBindings is given length 4.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131362076, 1);
        sViewsWithIds.put(2131362108, 2);
        sViewsWithIds.put(2131362473, 3);
    }

    public ItemViewPagerRingtoneDetailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ItemViewPagerRingtoneDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots follow the table above: the root in slot 0 becomes cardView, and the ids mapped to
        // 1, 2 and 3 become childCardView, containerVideo and loadingPb.
        super(bindingComponent, root, 0
            , (com.raltavo.entertainment.freeringtone.ui.custom.AnimCardView) bindings[0]
            , (androidx.cardview.widget.CardView) bindings[1]
            , (android.widget.FrameLayout) bindings[2]
            , (android.widget.ProgressBar) bindings[3]
            );
        this.cardView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0 marks the one binding group dirty; requestRebind then schedules
                // executeBindings, which clears it.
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
