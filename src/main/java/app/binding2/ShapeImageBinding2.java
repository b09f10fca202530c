/*
 * Concrete binding for a row with a shaped avatar image, a name text and an arrow icon, filling
 * the fields of ShapeImageRowBinding. The constructor maps the root and three id'd views into a
 * four-slot array, passes them to the parent, clears the root's binding tag, registers this
 * binding on the root and schedules a rebind. There is no data to bind, so executeBindings only
 * resets the pending flag.
 */
package app.binding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.imageview.ShapeableImageView;

import app.res.ResourceIds;

public class ShapeImageBinding2 extends ShapeImageRowBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slots 1 to 3 come from these ids; slot 0 is the root, so mapBindings is asked for four
        // slots.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ResourceIds.avatarImage, 1);
        sViewsWithIds.put(ResourceIds.nameText, 2);
        sViewsWithIds.put(ResourceIds.arrowIcon, 3);
    }
    private long mDirtyFlags = -1L;

    public ShapeImageBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ShapeImageBinding2(DataBindingComponent bindingComponent, View root,
                               Object[] bindings) {
        // Passed in the parent's order, not slot order: the arrow icon at slot 3 comes before the
        // root at slot 0 and the name at slot 2.
        super(bindingComponent, root, 0
                , (ShapeableImageView) bindings[1], (AppCompatImageView) bindings[3], (ConstraintLayout) bindings[0]
                , (AppCompatTextView) bindings[2]
        );
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }
}
