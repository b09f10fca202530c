/*
 * Binds a category detail view model to a detail screen: setItem stores the model and sets bit
 * 0x1, invalidateAll sets bit 0x2, and both schedule a rebind. When executeBindings runs, the
 * flags are read and cleared under the lock and, if either bit was set, the model and the item
 * list go to BindingAdapters.bindCategoryDetail. The constructor ends with invalidateAll, so the
 * first rebind always reaches the adapter, with a null model if setItem has not been called.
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
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.res.ResourceIds;
import ui.binding.BindingAdapters;
import ui.category.detail.CategoryDetailViewModel;

public class ItemDetailBindingImpl extends ItemDetailBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slot 1 has no id entry here, so mapBindings fills it from the list's binding tag; slot 0
        // is the root and the other nine slots come from these ids.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ResourceIds.trailingIcon, 2);
        sViewsWithIds.put(ResourceIds.divider, 3);
        sViewsWithIds.put(ResourceIds.backgroundImage, 4);
        sViewsWithIds.put(ResourceIds.titleText, 5);
        sViewsWithIds.put(ResourceIds.progressBar, 6);
        sViewsWithIds.put(ResourceIds.actionButton, 7);
        sViewsWithIds.put(ResourceIds.overlayFrame, 8);
        sViewsWithIds.put(ResourceIds.contentFrame, 9);
        sViewsWithIds.put(ResourceIds.leadingView, 10);
    }

    @NonNull
    private final ConstraintLayout rootLayout;

    /**
     * Bit 0x1 means the item changed and bit 0x2 means everything was invalidated; it starts at -1
     * and becomes 2 once the constructor's invalidateAll runs.
     */
    private long mDirtyFlags = -1L;

    public ItemDetailBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    private ItemDetailBindingImpl(DataBindingComponent bindingComponent, View root
                                  , Object[] bindings) {
        super(bindingComponent, root, 0
                , (AppCompatImageView) bindings[4], (FrameLayout) bindings[9], (FrameLayout) bindings[8]
                , (FloatingActionButton) bindings[7], (AppCompatImageView) bindings[10], (AppCompatImageView) bindings[2]
                , (ProgressBar) bindings[6], (RecyclerView) bindings[1], (AppCompatTextView) bindings[5]
                , (View) bindings[3]
        );
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Clears the binding tag the list was found by, as is done for the root.
        this.itemList.setTag(null);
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
            // Assigns instead of OR-ing, so a pending 0x1 is replaced; the next executeBindings
            // still runs the adapter because it tests both bits together.
            mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Variable 3 is the item (see setItem); no other variable exists.
        if (variableId == 3) {
            setItem((CategoryDetailViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setItem(@Nullable CategoryDetailViewModel Item) {
        this.item = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Tells property-change listeners that variable 3 changed before the rebind is queued.
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // Example: after construction the flags are 2 and setItem makes them 3; here the copy is
        // 3, mDirtyFlags becomes 0, and 3 & 3 is non-zero, so the adapter runs once. A later call
        // with no change sees 0 and skips it.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        CategoryDetailViewModel item = this.item;
        // rebind when the item changed or everything was invalidated
        if ((dirtyFlags & 0x3L) != 0) {
            BindingAdapters.bindCategoryDetail(this.itemList, item);
        }
    }
}
