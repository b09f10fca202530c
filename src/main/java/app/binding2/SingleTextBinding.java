/*
 * Concrete binding for a layout whose root is itself the single text view held by
 * TitleTextBinding. With sViewIdMap null and a one-slot array, mapBindings fills only slot 0 with
 * the root, which the private constructor casts to AppCompatTextView. The constructor then clears
 * that view's tag, attaches the binding to root and requests a rebind. No variables exist, so a
 * rebind only resets dirtyFlags.
 */
package app.binding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

public class SingleTextBinding extends TitleTextBinding {
        @Nullable
        private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes
            = null;

        /**
         * Null because no child views are looked up by id; only the root is mapped.
         */
        @Nullable
        private static final SparseIntArray sViewIdMap
            = null;

        /**
         * Starts with all bits set; invalidateAll sets it to 1, and executeBindings sets it to 0.
         */
        private long dirtyFlags = -1;

        public SingleTextBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent,

            @NonNull View root
        ) {
                this(
                    bindingComponent, root, mapBindings(
                            bindingComponent,
                            root,
                            1,
                            sIncludes,
                            sViewIdMap
                    )
                );
        }

    private SingleTextBinding(
        androidx.databinding.DataBindingComponent bindingComponent, View root,
                                     Object[] bindings
    ) {
                // If the layout root is not an AppCompatTextView, this cast throws
                // ClassCastException.
                super(
                    bindingComponent, root, 0
                , (AppCompatTextView) bindings[0]
                );
                        // titleText is the root view itself, so this clears the root's view tag
                        // before setRootTag links the binding to it.
                        titleText.setTag(null);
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
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId
    ) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

    /**
     * Returns true for every id and ignores the value.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }
}
