/*
 * Concrete binding for the list-with-header layout: the constructor maps the root and six id'd
 * views into a seven-slot array, hands all seven to the parent's fields, clears the root's binding
 * tag, registers this binding on the root and schedules a rebind. With no variables or observed
 * fields, executeBindings only resets the flag that hasPendingBindings checks.
 */
package app.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.res.ResourceIds;

public class HeaderListBindingImpl extends HeaderListBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Id-to-slot map for mapBindings; the action button id fills slot 6, which the constructor
        // passes as the secondary image, and the progress bar id fills slot 5 for the loading bar.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ResourceIds.headerLayout, 1);
        sViewsWithIds.put(ResourceIds.titleText, 2);
        sViewsWithIds.put(ResourceIds.primaryImage, 3);
        sViewsWithIds.put(ResourceIds.recyclerList, 4);
        sViewsWithIds.put(ResourceIds.progressBar, 5);
        sViewsWithIds.put(ResourceIds.actionButton, 6);
    }

    private long mDirtyFlags = -1L;

    public HeaderListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private HeaderListBindingImpl(DataBindingComponent bindingComponent, View root,
                                  Object[] bindings) {
        // Slot 0 is the root and becomes the content layout; the rest follow the id map, for
        // example the title text id at slot 2 becomes the title field.
        super(bindingComponent, root, 0
                , (AppCompatImageView) bindings[3], (AppCompatImageView) bindings[6], (ConstraintLayout) bindings[1]
                , (ProgressBar) bindings[5], (ConstraintLayout) bindings[0], (RecyclerView) bindings[4]
                , (AppCompatTextView) bindings[2]
        );
        // Removes the tag mapBindings used to find the root before setRootTag tags the root with
        // this binding.
        this.contentLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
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
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }
}
