/*
 * Binds the card-row layout's views to typed references and hands them to AbstractImageBinding's
 * constructor. The public constructor runs ViewDataBinding.mapBindings over the inflated tree and
 * uses the static id-to-slot table to place each view. The private constructor then casts the
 * slots and passes them up. A single dirty-flag word tracks pending work: construction and
 * invalidateAll set it, hasPendingBindings reads it, and executeBindings clears it without
 * touching any view.
 */
package app.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.ResourceIds;

public class CardRowBinding extends AbstractImageBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    @NonNull
    private final ConstraintLayout mRootLayout;
    private long mDirtyFlags;

    static {
        sIncludes = null;
        // Slot numbers start at 1 because mapBindings keeps slot 0 for the root view, and the
        // array size of 7 passed below must stay one greater than the highest slot.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ResourceIds.cardImage, 1);
        sViewsWithIds.put(ResourceIds.cardRowIcon, 2);
        sViewsWithIds.put(ResourceIds.cardRowTitle, 3);
        sViewsWithIds.put(ResourceIds.cardSubtitle, 4);
        sViewsWithIds.put(ResourceIds.cardRowDetail, 5);
        sViewsWithIds.put(ResourceIds.cardRowCaption, 6);
    }

    public CardRowBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private CardRowBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts must agree with the table above. For example, the view with id cardRowCaption
        // lands in slot 6 and becomes the first view argument, so changing a slot number here
        // without changing the table passes the wrong view or throws ClassCastException.
        super(bindingComponent, root, 0, (AppCompatTextView) bindings[6], (AppCompatImageView) bindings[1], (AppCompatTextView) bindings[5], (AppCompatTextView) bindings[4], (ImageView) bindings[2], (AppCompatTextView) bindings[3]);
        this.mDirtyFlags = -1L;
        this.mRootLayout = (ConstraintLayout) bindings[0];
        this.mRootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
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
            this.mDirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }
}
