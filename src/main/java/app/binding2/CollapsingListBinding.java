/*
 * Holds typed references to the views of a collapsing-toolbar list screen and binds no data of its
 * own. The public constructor has ViewDataBinding.mapBindings walk the inflated tree into a
 * 17-slot array keyed by viewIdMap. The private constructor then casts each slot and hands it to
 * ToolbarListBinding. A single dirtyFlags word, read and written under the instance lock, records
 * pending work: invalidateAll sets it, executeBindings clears it and hasPendingBindings reads it.
 */
package app.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import app.res.ResourceIds;

public class CollapsingListBinding extends ToolbarListBinding  {

    @Nullable
    private static final IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    // view id -> index in the bindings array
    static {
        // Runs once at class load, before any constructor can hand the map to mapBindings. Slots 1
        // to 16 are claimed here, leaving slot 0 unclaimed by any id.
        viewIdMap.put(ResourceIds.collapsingListAppBar, 1);
        viewIdMap.put(ResourceIds.collapsingListToolbarLayout, 2);
        viewIdMap.put(ResourceIds.collapsingListLinearLayout3, 3);
        viewIdMap.put(ResourceIds.collapsingListText4, 4);
        viewIdMap.put(ResourceIds.collapsingListText5, 5);
        viewIdMap.put(ResourceIds.collapsingListLinearLayout6, 6);
        viewIdMap.put(ResourceIds.collapsingListToolbar, 7);
        viewIdMap.put(ResourceIds.collapsingListConstraintLayout8, 8);
        viewIdMap.put(ResourceIds.collapsingListButton, 9);
        viewIdMap.put(ResourceIds.collapsingListText10, 10);
        viewIdMap.put(ResourceIds.collapsingListRecycler, 11);
        viewIdMap.put(ResourceIds.collapsingListProgress, 12);
        viewIdMap.put(ResourceIds.collapsingListConstraintLayout13, 13);
        viewIdMap.put(ResourceIds.collapsingListImage, 14);
        viewIdMap.put(ResourceIds.collapsingListText15, 15);
        viewIdMap.put(ResourceIds.collapsingListLinearLayout16, 16);
    }

    /**
     * Every bit starts set, so the binding reports pending work from creation. The invalidateAll
     * call at the end of the constructor narrows this to bit 0, and it stays nonzero until
     * executeBindings runs.
     */
    private long dirtyFlags = -1L;
    public CollapsingListBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 17, includedLayouts, viewIdMap));
    }
    private CollapsingListBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass parameter order, not slot order: the ImageButton from
        // slot 9 goes second and the CoordinatorLayout from slot 0 goes sixth. Each cast must
        // match the real class of the view in that slot, or construction throws
        // ClassCastException.
        super(bindingComponent, root, 0
            , (AppBarLayout) bindings[1]
            , (ImageButton) bindings[9]
            , (LinearLayout) bindings[16]
            , (LinearLayout) bindings[6]
            , (CollapsingToolbarLayout) bindings[2]
            , (CoordinatorLayout) bindings[0]
            , (ConstraintLayout) bindings[13]
            , (AppCompatImageView) bindings[14]
            , (LinearLayout) bindings[3]
            , (AppCompatTextView) bindings[4]
            , (ProgressBar) bindings[12]
            , (RecyclerView) bindings[11]
            , (AppCompatTextView) bindings[5]
            , (AppCompatTextView) bindings[10]
            , (Toolbar) bindings[7]
            , (ConstraintLayout) bindings[8]
            , (AppCompatTextView) bindings[15]
            );
        this.coordinator.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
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
        // The local field count passed up is 0 and no observable is registered, so no field change
        // can mark this binding dirty.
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
        // Reports every variable id as handled without storing it or requesting a rebind.
        return true;
    }
}
