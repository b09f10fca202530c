/*
 * Concrete binding for the shaped-image and caption layout, whose root is a LinearLayout.
 * mapBindings fills a three-slot array: the root in slot 0, shapeImage in slot 1 and captionText
 * in slot 2. The private constructor casts these into the base fields and into its own rootLayout.
 * It then clears the root tag, attaches itself to root and marks itself dirty. Because no
 * variables exist, a rebind just clears the flag.
 */
package app.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.imageview.ShapeableImageView;

import app.res.ResourceIds;

public class ImageTextItemBinding extends ImageTextBinding2 {
        @Nullable
        private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes
            = null;

        /**
         * Slots 1 and 2 here must match the bindings[1] and bindings[2] casts in the private
         * constructor.
         */
        @Nullable
        private static final SparseIntArray sViewIdMap
            = new SparseIntArray();

        static {
                sViewIdMap.put(ResourceIds.shapeImage, 1);
                sViewIdMap.put(ResourceIds.captionText, 2);
        }

        /**
         * Held only in this class, not in the base, and filled from slot 0 after the super call
         * returns.
         */
        @NonNull
        private final LinearLayout rootLayout;

        /**
         * Holds -1 until invalidateAll sets it to 1. hasPendingBindings reports true for any
         * nonzero value.
         */
        private long dirtyFlags = -1;

        public ImageTextItemBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent,

            @NonNull View root
        ) {
                // 3 is the root plus the two mapped views.
                this(
                    bindingComponent, root, mapBindings(
                            bindingComponent,
                            root,
                            3,
                            sIncludes,
                            sViewIdMap
                    )
                );
        }

    private ImageTextItemBinding(
        androidx.databinding.DataBindingComponent bindingComponent, View root,
                                     Object[] bindings
    ) {
                super(
                    bindingComponent, root, 0
                , (ShapeableImageView) bindings[1]
                , (AppCompatTextView) bindings[2]
                );
                            this.rootLayout = (LinearLayout) bindings[0];
            // Clears the root's view tag after mapping; setRootTag then links this binding to
            // root.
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
     * A pass writes nothing to the views and only resets the flag to 0.
     */
    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

    /**
     * Returns true for any id and ignores the value.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }
}
