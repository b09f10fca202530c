/*
 * Concrete binding for a layout with a ConstraintLayout root and one TextView, with no binding
 * variables. The public constructor maps the tree into a two-slot array, with the root at 0 and
 * labelText at 1. The private constructor passes slot 1 to AbstractTextBinding and tags the root.
 * It then queues a bind pass that only clears dirtyFlags.
 */
package app.binding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.res.ResourceIds;

public class TextBinding extends AbstractTextBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts includes = null;

    @Nullable
    private static final android.util.SparseIntArray viewIds;
    static {
        viewIds = new android.util.SparseIntArray();
        // labelText is placed at slot 1, which the private constructor casts to TextView.
        viewIds.put(ResourceIds.labelText, 1);
    }

    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    /**
     * -1 keeps hasPendingBindings true until the first executeBindings resets it.
     */
    private long dirtyFlags = -1L;

    public TextBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent,
                                        @NonNull View root) {
        // Two slots: the root at index 0 and the label at index 1.
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 2, includes,
                viewIds));
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any nonzero value means a rebind is still outstanding.
            if (dirtyFlags == 0L) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Marks the binding dirty and schedules executeBindings through requestRebind.
            dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Clearing the flag is the whole bind, since the layout binds no values.
            this.dirtyFlags = 0L;
        }
    }

    private TextBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, View root,
                                      Object[] bindings) {
        // If the labelText view is not a TextView, this cast throws during construction.
        super(bindingComponent, root, 0
                , (android.widget.TextView) bindings[1]
                );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the root's layout tag, then setRootTag attaches this binding to the root before
        // the first rebind is requested.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Always reports success and keeps nothing, as there are no variables.
        return true;
    }
}
