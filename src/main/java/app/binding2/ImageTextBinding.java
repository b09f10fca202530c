/*
 * Concrete binding for an item layout rooted at a ConstraintLayout with an image and two text
 * views, and without binding variables. The public constructor maps the inflated tree into a
 * four-slot array through viewIds. The private constructor casts slots 3, 1 and 2 into the image,
 * title and subtitle fields of AbstractImageTextBinding. It then tags the root and queues one bind
 * pass that only resets dirtyFlags.
 */
package app.binding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.res.ResourceIds;

public class ImageTextBinding extends AbstractImageTextBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts includes = null;

    @Nullable
    private static final android.util.SparseIntArray viewIds;
    static {
        // Indexes here must agree with the private constructor. itemImage is placed at slot 3 and
        // read back there as imageView.
        viewIds = new android.util.SparseIntArray();
        viewIds.put(ResourceIds.itemTitle, 1);
        viewIds.put(ResourceIds.itemSubtitle, 2);
        viewIds.put(ResourceIds.itemImage, 3);
    }

    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    /**
     * Initialised to -1 so a freshly built binding counts as pending before invalidateAll sets it
     * to 1.
     */
    private long dirtyFlags = -1L;

    public ImageTextBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent,
                                         @NonNull View root) {
        // Length 4 holds the root at index 0 and the three mapped children at indexes 1 to 3.
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 4, includes,
                viewIds));
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // The lock pairs with the writes in invalidateAll and executeBindings, so the check
            // sees a consistent flag value.
            if (dirtyFlags == 0L) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Setting the single bit and calling requestRebind schedules executeBindings, which
            // clears the bit again.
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
            // With nothing to bind, resetting the flag is the only work, and it ends the pending
            // state.
            this.dirtyFlags = 0L;
        }
    }

    private ImageTextBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, View root,
                                       Object[] bindings) {
        // Traced: bindings[3], found by itemImage's id, becomes imageView. bindings[1] (itemTitle)
        // becomes titleView and bindings[2] (itemSubtitle) becomes subtitleView.
        super(bindingComponent, root, 0
                , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
                );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the tag mapBindings relied on. setRootTag then links this binding to the root
        // view, and invalidateAll requests the initial bind.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Accepts any variable id with true and ignores the value, since no variables exist.
        return true;
    }
}
