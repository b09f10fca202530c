/*
 * Binds a layout of five divider views and a root ConstraintLayout to the fields of its
 * superclass. The public constructor collects them into a six-slot array with mapBindings. The
 * private constructor casts and forwards them, clears the root's plain tag, stores the binding on
 * the root and schedules a rebind. No variables or observed fields exist, so setVariable stores
 * nothing and onFieldChange never asks for a rebind.
 */
package app.binding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.res.ResourceIds;

public class DividerBindingImpl extends DividerBaseBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final android.util.SparseIntArray viewsWithIds;
    static {
        // Ids map to slots 1 to 5 in divider order; slot 0 is reserved for the root, which is why
        // the array size is 6.
        viewsWithIds = new android.util.SparseIntArray();
        viewsWithIds.put(ResourceIds.firstDivider, 1);
        viewsWithIds.put(ResourceIds.secondDivider, 2);
        viewsWithIds.put(ResourceIds.thirdDivider, 3);
        viewsWithIds.put(ResourceIds.fourthDivider, 4);
        viewsWithIds.put(ResourceIds.fifthDivider, 5);
    }

    public DividerBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, includes, viewsWithIds));
    }
    private DividerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The order is set by the superclass constructor: slots 1, 2, 3, 4, 5, then root 0.
        // Reordering them silently swaps which divider each field refers to.
        super(bindingComponent, root, 0
            , (android.view.View) bindings[1]
            , (android.view.View) bindings[2]
            , (android.view.View) bindings[3]
            , (android.view.View) bindings[4]
            , (android.view.View) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            );
        // rootLayout receives slot 0 through the superclass; its plain tag is cleared and the
        // binding is attached to root before invalidateAll runs.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for any id and stores nothing, since this class has no variable fields.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            dirtyFlags = 0;
        }
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
}
