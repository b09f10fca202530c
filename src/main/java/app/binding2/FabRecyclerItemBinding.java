/*
 * Concrete binding for the list screen layout. mapBindings fills a ten-slot array, with the root
 * in slot 0 and slots 1 to 9 taken by the view ids in sViewIdMap. The private constructor casts
 * each slot to the widget type FabRecyclerBinding2 expects. After the base fields are set, it
 * clears the root's tag, links this binding to root and requests a first rebind. No variables or
 * fields are observed, so each rebind only resets dirtyFlags.
 */
package app.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.res.ResourceIds;

public class FabRecyclerItemBinding extends FabRecyclerBinding2 {
        @Nullable
        private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes
            = null;

        /**
         * The numbers here decide where each view lands in the bindings array, and the casts in
         * the private constructor must use the same numbers. For example, leftContainer is put in
         * slot 8 and read back as bindings[8].
         */
        @Nullable
        private static final SparseIntArray sViewIdMap
            = new SparseIntArray();

        static {
                sViewIdMap.put(ResourceIds.divider, 1);
                sViewIdMap.put(ResourceIds.backImage, 2);
                sViewIdMap.put(ResourceIds.titleText, 3);
                sViewIdMap.put(ResourceIds.recyclerList, 4);
                sViewIdMap.put(ResourceIds.loadingBar, 5);
                sViewIdMap.put(ResourceIds.fab, 6);
                sViewIdMap.put(ResourceIds.rightContainer, 7);
                sViewIdMap.put(ResourceIds.leftContainer, 8);
                sViewIdMap.put(ResourceIds.imageAction, 9);
        }

        /**
         * Begins with all bits set. The constructor's invalidateAll sets it to 1, and
         * executeBindings resets it to 0.
         */
        private long dirtyFlags = -1;

        public FabRecyclerItemBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent,

            @NonNull View root
        ) {
                // 10 is the slot count: the root plus the nine mapped views, whose highest slot is
                // 9.
                this(
                    bindingComponent, root, mapBindings(
                            bindingComponent,
                            root,
                            10,
                            sIncludes,
                            sViewIdMap
                    )
                );
        }

    private FabRecyclerItemBinding(
        androidx.databinding.DataBindingComponent bindingComponent, View root,
                                     Object[] bindings
    ) {
                // Slot 0 is the root and is passed as rootLayout. A view whose actual type differs
                // from its cast makes construction fail with ClassCastException.
                super(
                    bindingComponent, root, 0
                , (AppCompatImageView) bindings[2]
                , (FrameLayout) bindings[8]
                , (FrameLayout) bindings[7]
                , (FloatingActionButton) bindings[6]
                , (AppCompatImageView) bindings[9]
                , (ConstraintLayout) bindings[0]
                , (ProgressBar) bindings[5]
                , (RecyclerView) bindings[4]
                , (AppCompatTextView) bindings[3]
                , (View) bindings[1]
                );
                        // rootLayout is the inherited field set by the super call just above, so
                        // this line has to follow that call.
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
     * Returns true for every id without storing the value.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }
}
