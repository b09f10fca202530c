/*
 * Binds a layout whose root is a ConstraintLayout holding three text views to the fields of
 * TripleTextBinding. The public constructor has mapBindings collect the views into a four-slot
 * array through sViewIdMap. The private constructor casts those slots into the base fields, keeps
 * the root, tags the root with this binding and marks everything dirty. No variables or observable
 * fields are bound, so a rebind only clears dirtyFlags.
 */
package app.binding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.res.ResourceIds;

public class ConstraintTextBinding extends TripleTextBinding {
        @Nullable
        private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes
            = null;

        /**
         * Maps view ids to array slots: thirdText to 1, secondText to 2, firstText to 3. Slot 0 is
         * read as the root layout, which is why mapBindings is given a size of 4 below.
         */
        @Nullable
        private static final SparseIntArray sViewIdMap
            = new SparseIntArray();

        static {
                sViewIdMap.put(ResourceIds.thirdText, 1);
                sViewIdMap.put(ResourceIds.secondText, 2);
                sViewIdMap.put(ResourceIds.firstText, 3);
        }

        @NonNull
        private final ConstraintLayout rootLayout;

        /**
         * Starts with all bits set. The constructor's invalidateAll then sets it to 1, and only
         * executeBindings brings it to 0, which is the value hasPendingBindings checks.
         */
        private long dirtyFlags = -1;

        public ConstraintTextBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent,

            @NonNull View root
        ) {
                this(
                    bindingComponent, root, mapBindings(
                            bindingComponent,
                            root,
                            4,
                            sIncludes,
                            sViewIdMap
                    )
                );
        }

    private ConstraintTextBinding(
        androidx.databinding.DataBindingComponent bindingComponent, View root,
                                     Object[] bindings
    ) {
                // Slots are read in reverse to match sViewIdMap: slot 3 (the firstText id) becomes
                // firstText, slot 2 becomes secondText, and slot 1 becomes thirdText.
                super(
                    bindingComponent, root, 0
                , (AppCompatTextView) bindings[3]
                , (AppCompatTextView) bindings[2]
                , (AppCompatTextView) bindings[1]
                );
                            this.rootLayout = (ConstraintLayout) bindings[0];
            // Clears the root layout's view tag once the views are mapped; setRootTag then links
            // this binding to root.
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

    /**
     * Nothing is written to the views; a pass only marks the binding clean, so hasPendingBindings
     * turns false.
     */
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
