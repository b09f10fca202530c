/*
 * Binds a refreshable list screen whose root is a CoordinatorLayout. Eleven ids, covering an
 * AppBarLayout, a RecyclerView, a ProgressBar and a FloatingActionButton among others, get slots 1
 * to 11. mapBindings fills a 12-slot array that the private constructor casts into
 * MainScreenBinding's fields. The rest of the class is a single dirty flag: construction sets it
 * to 0x1, executeBindings resets it to 0, and nothing is drawn into the views.
 */
package app.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.res.ResourceIds;

public class RefreshListBinding extends MainScreenBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 1 to 11, one per id. mapBindings places each view found under root with a listed id
     * into its slot.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(ResourceIds.appBar, 1);
        sViewsWithIds.put(ResourceIds.headerBar, 2);
        sViewsWithIds.put(ResourceIds.headerTitleText, 3);
        sViewsWithIds.put(ResourceIds.listInfoLayout, 4);
        sViewsWithIds.put(ResourceIds.listFooterText, 5);
        sViewsWithIds.put(ResourceIds.refreshList, 6);
        sViewsWithIds.put(ResourceIds.listProgress, 7);
        sViewsWithIds.put(ResourceIds.listFab, 8);
        sViewsWithIds.put(ResourceIds.listGuideline, 9);
        sViewsWithIds.put(ResourceIds.listIcon, 10);
        sViewsWithIds.put(ResourceIds.listCaptionText, 11);
    }

    public RefreshListBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 12 = 11 id slots + slot 0 for the root.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private RefreshListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Follows MainScreenBinding's parameter order. The appBar view (slot 1) comes first and
        // the root CoordinatorLayout (slot 0) is third. A view of another class under one of these
        // ids makes the cast fail here.
        super(bindingComponent, root, 0
            , (AppBarLayout) bindings[1]
            , (LinearLayout) bindings[4]
            , (CoordinatorLayout) bindings[0]
            , (Guideline) bindings[9]
            , (AppCompatImageView) bindings[10]
            , (LinearLayout) bindings[2]
            , (AppCompatTextView) bindings[3]
            , (ProgressBar) bindings[7]
            , (RecyclerView) bindings[6]
            , (FloatingActionButton) bindings[8]
            , (AppCompatTextView) bindings[11]
            , (AppCompatTextView) bindings[5]
            );
        // Clears the coordinator's tag, and setRootTag then tags root with this binding so it can
        // be retrieved from the view.
        this.coordinator.setTag(null);
        setRootTag(root);
        // Runs last, after all fields are assigned, so the rebind it requests sees a fully built
        // binding.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x1 replaces whatever was there, including the all-ones initial value.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero value counts as pending. Only executeBindings brings it back to 0.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(
        int localFieldId
        , Object object
        , int fieldId
    ) {
        // No local fields are observed, so no change ever triggers a rebind.
        return false;
    }


    @Override
    protected void executeBindings() {
        synchronized(this) {
            // The whole binding pass consists of this reset.
            mDirtyFlags = 0;
        }
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Always returns true without holding the variable.
        return true;
    }
}
