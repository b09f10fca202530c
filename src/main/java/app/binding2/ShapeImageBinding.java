/*
 * Holds typed references to one shaped picture, two small icons and a LinearLayout under a
 * ConstraintLayout root and binds no data. mapBindings fills a 5-slot array, and the private
 * constructor passes the slots to ImageItemBinding and keeps slot 0 as the private root.
 * Pending-rebind state is one lock-guarded dirtyFlags word.
 */
package app.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.imageview.ShapeableImageView;

import app.res.ResourceIds;

public class ShapeImageBinding extends ImageItemBinding  {

    @Nullable
    private static final IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    // view id -> index in the bindings array
    static {
        // Four ids fill slots 1 to 4. Together with slot 0 that gives the 5 passed to mapBindings.
        viewIdMap.put(ResourceIds.shapeImagePicture, 1);
        viewIdMap.put(ResourceIds.shapeImageLinearLayout, 2);
        viewIdMap.put(ResourceIds.shapeImageIcon3, 3);
        viewIdMap.put(ResourceIds.shapeImageIcon4, 4);
    }
    @NonNull
    private final ConstraintLayout rootLayout;

    private long dirtyFlags = -1L;
    public ShapeImageBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, includedLayouts, viewIdMap));
    }
    private ShapeImageBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments follow ImageItemBinding's parameter order: icon slots 4 and 3 first, then
        // the ShapeableImageView from slot 1 and the LinearLayout from slot 2. Each cast must fit
        // the view found for that id.
        super(bindingComponent, root, 0
            , (AppCompatImageView) bindings[4]
            , (AppCompatImageView) bindings[3]
            , (ShapeableImageView) bindings[1]
            , (LinearLayout) bindings[2]
            );
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                // Nonzero from construction until executeBindings clears it, so a freshly created
                // binding reports pending work.
                return true;
            }
        }
        return false;
    }
    @Override public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x1L;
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
            this.dirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }
}
