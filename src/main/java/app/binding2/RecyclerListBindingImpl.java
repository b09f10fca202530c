/*
 * Concrete binding for the single-list layout: the constructor maps the root and one id'd list
 * into a two-slot array, exposes the list through the parent, keeps the root privately, tags the
 * root with this binding and schedules a rebind. No data is bound; the dirty flag only records
 * whether a rebind is pending, and executeBindings resets it.
 */
package app.binding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.res.ResourceIds;

public class RecyclerListBindingImpl extends RecyclerListBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Only the list has an id entry, at slot 1; slot 0 is kept for the root, giving the array
        // size of 2.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ResourceIds.itemsList, 1);
    }

    @NonNull
    private final ConstraintLayout rootLayout;

    private long mDirtyFlags = -1L;

    public RecyclerListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private RecyclerListBindingImpl(DataBindingComponent bindingComponent, View root
                                    , Object[] bindings) {
        super(bindingComponent, root, 0
                , (RecyclerView) bindings[1]

        );
        // The cast requires the layout's root to be a ConstraintLayout; any other root type fails
        // here during construction.
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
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
