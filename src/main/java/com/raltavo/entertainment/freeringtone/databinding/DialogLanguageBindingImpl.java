/*
 * Concrete data binding that finds the views of one dialog layout and tracks whether a rebind is
 * pending, with no data bound into them. The static table tells mapBindings which slot of a
 * seven-entry array each view goes to, and the private constructor hands those slots to the parent
 * as typed views. Rebind state is a single flag: invalidateAll sets it and requests a rebind,
 * executeBindings clears it, and hasPendingBindings reports whether it is nonzero.
 */
package com.raltavo.entertainment.freeringtone.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class DialogLanguageBindingImpl extends DialogLanguageBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Each key is a view id that mapBindings looks for, and each value is that view's slot in
        // the bindings array; slot 0 is left for the root, so values run 1 to 6 and the array size
        // passed below is 7.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(2131363136, 1);
        sViewsWithIds.put(2131363045, 2);
        sViewsWithIds.put(2131362817, 3);
        sViewsWithIds.put(2131362018, 4);
        sViewsWithIds.put(2131362836, 5);
        sViewsWithIds.put(2131362417, 6);
    }
    /**
     * Starts with every bit set; the constructor's call to invalidateAll replaces this with 0x1
     * straight away.
     */
    private long mDirtyFlags = -1L;

    public DialogLanguageBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private DialogLanguageBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the number of observed local fields; bindings[0] is the root ConstraintLayout
        // and every other slot follows the table above.
        super(bindingComponent, root, 0
                , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
                , (android.widget.FrameLayout) bindings[6]
                , (androidx.recyclerview.widget.RecyclerView) bindings[3]
                , (android.widget.FrameLayout) bindings[5]
                , (android.widget.TextView) bindings[2]
                , (android.widget.TextView) bindings[1]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
        );
        // Clears the tag that layout inflation left on this view now that mapBindings has placed
        // it.
        this.viewRequestOld.setTag(null);
        // Tags root with this binding so the binding can later be looked up from the view.
        setRootTag(root);
        // Marks the binding dirty so the first rebind runs executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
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
        return false;
    }

    @Override
    public void executeBindings() {
        // With nothing to bind, running the bindings only clears the flag, and hasPendingBindings
        // stays false until the next invalidateAll.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
