/*
 * Binds a layout with a shaped image and two text views under a constraint root. The tree walk
 * fills a four-slot array, and the private constructor hands the slots to the parent in its
 * parameter order. It then tags the root and schedules a binding pass. No variables are tracked,
 * so that pass only clears the dirty flag.
 */
package app.binding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.ResourceIds;

public class ShapeImageTwoTextBindingImpl extends AvatarBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Image, title and subtitle take slots 1, 2 and 3; slot 0 stays for the root, which the
        // walk finds by its layout tag.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ResourceIds.shapeImage, 1);
        sViewsWithIds.put(ResourceIds.shapeTitleText, 2);
        sViewsWithIds.put(ResourceIds.shapeSubtitleText, 3);
    }

    private long dirtyFlags = -1L;

    public ShapeImageTwoTextBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 4 covers the root plus the three mapped children.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags == 0L) return false;
        }
        return true;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) { dirtyFlags = 0L; }
    }

    private ShapeImageTwoTextBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The first argument is slot 3, the subtitle text, ahead of the image in slot 1. The root
        // is slot 0 and the title is slot 2. Passing a slot in the wrong position either throws
        // ClassCastException or binds the wrong view when the types match.
        super(bindingComponent, root, 0
                , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
                , (com.google.android.material.imageview.ShapeableImageView) bindings[1]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[2]);
        // rootLayout here was filled from slot 0 through the parent constructor; its tag is
        // cleared before this binding is stored on the root.
        rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }
}
