/*
 * Concrete binding for a card layout whose root is a ConstraintLayout and which has six id-mapped
 * children and no binding variables. The public constructor lets mapBindings fill a seven-slot
 * array, with the root at slot 0 and children at the indexes in viewIds. The private constructor
 * casts each slot to its type and hands them to AbstractFrameCardBinding. It then tags the root
 * and schedules one bind that only clears dirtyFlags.
 */
package app.binding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.res.ResourceIds;

public class FrameCardBinding extends AbstractFrameCardBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts includes = null;

    @Nullable
    private static final android.util.SparseIntArray viewIds;
    static {
        // Slot numbers here are the array indexes the private constructor reads. For example,
        // cardContainer goes to slot 5, which is cast to FrameLayout as containerLayout.
        viewIds = new android.util.SparseIntArray();
        viewIds.put(ResourceIds.cardImage, 1);
        viewIds.put(ResourceIds.cardIcon, 2);
        viewIds.put(ResourceIds.captionText, 3);
        viewIds.put(ResourceIds.primaryText, 4);
        viewIds.put(ResourceIds.cardContainer, 5);
        viewIds.put(ResourceIds.secondaryText, 6);
    }

    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    /**
     * Nonzero from the start, so the binding reports pending work until executeBindings has run
     * once.
     */
    private long dirtyFlags = -1L;

    public FrameCardBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent,
                                         @NonNull View root) {
        // Seven slots cover index 0 for the root plus indexes 1 to 6 from viewIds; the largest
        // index, 6, needs length 7.
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 7, includes,
                viewIds));
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Returns false only after executeBindings has reset the flag to 0.
            if (dirtyFlags == 0L) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Marks everything dirty and asks the framework to schedule executeBindings; with no
            // variables, one flag bit is the whole state.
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
            // The layout binds no expressions, so running bindings amounts to clearing the dirty
            // flag under the same lock the other methods use.
            this.dirtyFlags = 0L;
        }
    }

    private FrameCardBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, View root,
                                       Object[] bindings) {
        // Each cast must match the view type in the layout, or construction throws
        // ClassCastException. For example, slot 6, secondaryText, must be a TextView and slot 1,
        // cardImage, an AppCompatImageView.
        super(bindingComponent, root, 0
                , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
                , (android.widget.FrameLayout) bindings[5]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
                , (android.widget.TextView) bindings[6]
                , (android.widget.ImageView) bindings[2]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
                );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Removes the layout tag that mapBindings read. setRootTag then records this binding on
        // the root view, and invalidateAll queues the first pass.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Always answers true and keeps nothing, because the layout has no variables to set.
        return true;
    }
}
