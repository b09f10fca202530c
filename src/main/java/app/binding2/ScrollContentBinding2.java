/*
 * Concrete binding for a scrolling detail layout, built on ScrollContentBinding. mapBindings fills
 * a six-slot array with the root in slot 0 and five views by id. The private constructor casts
 * each slot to the type the parent constructor takes. Once the parent has stored the views, the
 * root's tag is cleared, this binding is attached to root and a rebind is requested. No variables
 * are bound, so each rebind only resets dirtyFlags.
 */
package app.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import app.res.ResourceIds;

public class ScrollContentBinding2 extends ScrollContentBinding {
        @Nullable
        private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes
            = null;

        /**
         * Slot numbers do not follow the parent's argument order: titleBar takes slot 5 but is
         * passed second, as a FrameLayout.
         */
        @Nullable
        private static final SparseIntArray sViewIdMap
            = new SparseIntArray();

        static {
                sViewIdMap.put(ResourceIds.detailContainer, 1);
                sViewIdMap.put(ResourceIds.extraImage, 2);
                sViewIdMap.put(ResourceIds.scrollLayout, 3);
                sViewIdMap.put(ResourceIds.summaryLayout, 4);
                sViewIdMap.put(ResourceIds.titleBar, 5);
        }

        /**
         * Starts with all bits set, is set to 1 by invalidateAll in the constructor, and is
         * cleared by executeBindings.
         */
        private long dirtyFlags = -1;

        public ScrollContentBinding2(@Nullable androidx.databinding.DataBindingComponent bindingComponent,

            @NonNull View root
        ) {
                // 6 is the root plus the five ids mapped above.
                this(
                    bindingComponent, root, mapBindings(
                            bindingComponent,
                            root,
                            6,
                            sIncludes,
                            sViewIdMap
                    )
                );
        }

    private ScrollContentBinding2(
        androidx.databinding.DataBindingComponent bindingComponent, View root,
                                     Object[] bindings
    ) {
                // Slot 0, the ConstraintLayout root, goes first. Slot 1 (detailContainer) is cast
                // to LinearLayout, and slot 3 (scrollLayout) is cast to NestedScrollView.
                super(
                    bindingComponent, root, 0
                , (ConstraintLayout) bindings[0]
                , (FrameLayout) bindings[5]
                , (AppCompatImageView) bindings[2]
                , (NestedScrollView) bindings[3]
                , (LinearLayout) bindings[1]
                , (AppCompatTextView) bindings[4]
                );
                        // rootLayout comes from the parent class, so this line depends on the
                        // super call having stored slot 0 there.
                        rootLayout.setTag(null);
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

    /**
     * Sets the single dirty bit under the lock, then calls requestRebind after the lock is
     * released.
     */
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
     * Returns true for any id without storing the value.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }
}
