/*
 * Maps a detail panel layout's five id-bearing views and its root into the fields of
 * DetailPanelBindingBase. The lookup table assigns slots, mapBindings collects the views into a
 * 6-slot array, and the constructor casts them in superclass order. Dirty tracking is a single
 * long that invalidateAll sets and executeBindings clears, with no views updated.
 */
package app.binding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.res.ResourceIds;

public class DetailPanelBinding extends DetailPanelBindingBase  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 1 to 5 belong to these ids, and slot 0 is always the root.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(ResourceIds.detailTitleText, 1);
        sViewsWithIds.put(ResourceIds.detailSubtitleText, 2);
        sViewsWithIds.put(ResourceIds.detailList, 3);
        sViewsWithIds.put(ResourceIds.detailInfoText, 4);
        sViewsWithIds.put(ResourceIds.actionView, 5);
    }

    public DetailPanelBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 = 5 table entries + 1 root slot. The array index equals the value stored in the table.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private DetailPanelBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 5 (the actionView id) is cast to AppCompatImageView and passed first. Slot 0, the
        // root ConstraintLayout, is passed third. A mismatched view class fails the cast here.
        super(bindingComponent, root, 0
            , (AppCompatImageView) bindings[5]
            , (AppCompatTextView) bindings[4]
            , (ConstraintLayout) bindings[0]
            , (RecyclerView) bindings[3]
            , (AppCompatTextView) bindings[2]
            , (AppCompatTextView) bindings[1]
            );
        // The root's layout tag is cleared so that the binding stored by setRootTag is the only
        // tag on root.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Sets the flags from all ones, or from 0, to 0x1 before scheduling the rebind.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Read under the same monitor that invalidateAll and executeBindings write under.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(
        int localFieldId
        , Object object
        , int fieldId
    ) {
        // Nothing observable is tracked, so every change notification is ignored.
        return false;
    }


    @Override
    protected void executeBindings() {
        synchronized(this) {
            // The flag reset is the only effect. No view is touched.
            mDirtyFlags = 0;
        }
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Any variable id is accepted and then discarded.
        return true;
    }
}
