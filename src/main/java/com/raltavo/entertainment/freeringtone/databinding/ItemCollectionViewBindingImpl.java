/*
 * Binds a layout rooted at a MaskableFrameLayout, exposing a CardView, three image views and a
 * text view through the superclass fields. mapBindings uses the static id table to fill the array,
 * the private constructor casts each slot into place, and invalidateAll then marks the binding
 * dirty. With no variables, executeBindings only clears the dirty flag, so the views are never
 * changed by the binding after inflation.
 */
package com.raltavo.entertainment.freeringtone.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.raltavo.entertainment.freeringtone.R;

public class ItemCollectionViewBindingImpl extends ItemCollectionViewBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot numbers are fixed here and must match the indices the constructor reads: container
        // 1, imgDisable 2, icLockTrending 3, title 4, cardView 5.
        sViewsWithIds.put(R.id.container, 1);
        sViewsWithIds.put(R.id.imgDisable, 2);
        sViewsWithIds.put(R.id.icLockTrending, 3);
        sViewsWithIds.put(R.id.title, 4);
        sViewsWithIds.put(R.id.cardView, 5);
    }
    // views
    @NonNull
    private final com.google.android.material.carousel.MaskableFrameLayout boundView0;

    public ItemCollectionViewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size is 6: slot 0 holds the root and slots 1 to 5 hold the views mapped above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ItemCollectionViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass parameter order, not slot order: cardView comes first
        // from slot 5, and imgDisable is read from slot 2 after icLockTrending from slot 3. If a
        // view in the layout has a different type, the cast throws ClassCastException.
        super(bindingComponent, root, 0
            , (androidx.cardview.widget.CardView) bindings[5]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            );
        // Slot 0 always holds the root passed to mapBindings.
        this.boundView0 = (com.google.android.material.carousel.MaskableFrameLayout) bindings[0];
        this.boundView0.setTag(null);
        setRootTag(root);
        // Runs after setRootTag so that the binding is already attached to its root when the
        // rebind is requested.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The lock keeps the flag consistent if invalidateAll and executeBindings run on different
        // threads.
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
        // Reports any variable id as set without storing anything.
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
