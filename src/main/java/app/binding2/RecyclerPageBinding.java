/*
 * Binds a content page layout with a list, images, texts, a progress bar, a banner frame and an
 * action button to the fields of ContentScreenBinding. The constructor maps the root and ten id'd
 * views into an eleven-slot array, passes them to the parent constructor in the order it expects,
 * clears the root's binding tag, registers this binding on the root and requests a rebind. No data
 * flows through it: executeBindings only clears the pending flag and setVariable stores nothing.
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

public class RecyclerPageBinding extends ContentScreenBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Each id picks its slot in the eleven-slot array; slot 0 is left for the root, which goes
        // to the parent as a ConstraintLayout.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ResourceIds.divider, 1);
        sViewsWithIds.put(ResourceIds.backgroundImage, 2);
        sViewsWithIds.put(ResourceIds.titleLabel, 3);
        sViewsWithIds.put(ResourceIds.contentList, 4);
        sViewsWithIds.put(ResourceIds.headerImage, 5);
        sViewsWithIds.put(ResourceIds.messageText, 6);
        sViewsWithIds.put(ResourceIds.loadingProgress, 7);
        sViewsWithIds.put(ResourceIds.bannerFrame, 8);
        sViewsWithIds.put(ResourceIds.captionText, 9);
        sViewsWithIds.put(ResourceIds.actionButton, 10);
    }
    /**
     * Holds -1 until the constructor's invalidateAll sets it to 1; hasPendingBindings turns false
     * only after executeBindings sets it to 0.
     */
    private long mDirtyFlags = -1L;

    public RecyclerPageBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private RecyclerPageBinding(DataBindingComponent bindingComponent, View root,
                                 Object[] bindings) {
        // The parent takes its views by position, so the slots are passed in its constructor
        // order, not slot order: slot 9, the caption text id, goes second and slot 3, the title
        // label id, goes tenth.
        super(bindingComponent, root, 0
                , (AppCompatImageView) bindings[2], (AppCompatTextView) bindings[9], (FrameLayout) bindings[8]
                , (FloatingActionButton) bindings[10], (AppCompatImageView) bindings[5], (RecyclerView) bindings[4]
                , (ConstraintLayout) bindings[0], (AppCompatTextView) bindings[6], (ProgressBar) bindings[7]
                , (AppCompatTextView) bindings[3], (View) bindings[1]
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
        // Returns true for every id and value and stores nothing.
        return true;
    }
}
