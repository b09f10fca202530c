/*
 * Builds the home binding from an inflated tree and keeps its two included skeleton bindings in
 * step with it. The static tables tell mapBindings where each view lands in a 17-slot array. Slots
 * 0 to 2 hold the root and two containers, 3 and 4 hold the included skeletons, and 5 to 16 are
 * found by view id. Each invalidation, lifecycle owner change and rebind is passed on to both
 * children, and hasPendingBindings also reports pending work in either child. Changes reported by
 * a child become bits in dirtyFlags through onFieldChange.
 */
package app.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.res.LayoutIds;
import app.res.ResourceIds;

public class HomeBindingImpl extends HomeBinding {

    @Nullable
    private static final IncludedLayouts includes;
    @Nullable
    private static final SparseIntArray viewsWithIds;

    static {
        // Slot 1 holds an include of the collection skeleton layout whose binding goes to slot 3,
        // and slot 2 holds the grid skeleton include whose binding goes to slot 4. The constructor
        // casts those two slots to the child binding types.
        includes = new IncludedLayouts(17);
        includes.setIncludes(1, new String[]{"layout_theme_collection_skeleton"}, new int[]{3}, new int[]{LayoutIds.layout_theme_collection_skeleton});
        includes.setIncludes(2, new String[]{"layout_theme_grid_skeleton"}, new int[]{4}, new int[]{LayoutIds.layout_theme_grid_skeleton});
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(ResourceIds.coordinator, 5);
        viewsWithIds.put(ResourceIds.app_bar, 6);
        viewsWithIds.put(ResourceIds.empty_layout, 7);
        viewsWithIds.put(ResourceIds.retry_text, 8);
        viewsWithIds.put(ResourceIds.empty_message, 9);
        viewsWithIds.put(ResourceIds.root_layout, 10);
        viewsWithIds.put(ResourceIds.empty_title, 11);
        viewsWithIds.put(ResourceIds.collection_list, 12);
        viewsWithIds.put(ResourceIds.error_text, 13);
        viewsWithIds.put(ResourceIds.swipe_refresh, 14);
        viewsWithIds.put(ResourceIds.grid_list, 15);
        viewsWithIds.put(ResourceIds.fab, 16);
    }

    private final LinearLayout containerLayout;
    private final FrameLayout emptyContainer;
    private final ConstraintLayout bottomContainer;
    private long dirtyFlags;

    public HomeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, includes, viewsWithIds));
    }

    private HomeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 local fields, matching the two cases handled in onFieldChange.
        super(bindingComponent, root, 2, (LinearLayout) bindings[10]
                , (FloatingActionButton) bindings[16]
                , (SwipeRefreshLayout) bindings[14]
                , (PlaceholderBinding) bindings[3]
                , (AbstractFourViewBinding) bindings[4]
                , (RecyclerView) bindings[12]
                , (RecyclerView) bindings[15]
                , (AppBarLayout) bindings[6]
                , (CoordinatorLayout) bindings[5]
                , (LinearLayout) bindings[7]
                , (AppCompatTextView) bindings[11]
                , (AppCompatTextView) bindings[9]
                , (AppCompatTextView) bindings[13]
                , (AppCompatTextView) bindings[8]
        );
        this.dirtyFlags = -1;
        // Registers each child as contained in this binding, so a rebind the child requests is
        // passed on to this binding, and executeBindings runs it.
        setContainedBinding(this.collectionSkeleton);
        setContainedBinding(this.gridSkeleton);
        this.containerLayout = (LinearLayout) bindings[0];
        // mapBindings has already located these three views, so their tags are cleared.
        this.containerLayout.setTag((Object) null);
        this.emptyContainer = (FrameLayout) bindings[1];
        this.emptyContainer.setTag((Object) null);
        this.bottomContainer = (ConstraintLayout) bindings[2];
        this.bottomContainer.setTag((Object) null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Own flags are checked under the lock; the children are queried afterwards, outside
            // it.
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        if (this.collectionSkeleton.hasPendingBindings()) {
            return true;
        }
        if (this.gridSkeleton.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 4 is the full-invalidation bit, while bits 1 and 2 come from the child change
            // handlers; invalidateAll followed by a collection change leaves dirtyFlags at 5.
            this.dirtyFlags = 4;
        }
        this.collectionSkeleton.invalidateAll();
        this.gridSkeleton.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onCollectionChanged((PlaceholderBinding) object, fieldId);
            case 1:
                return onGridChanged((AbstractFourViewBinding) object, fieldId);
        }
        return false;
    }

    private boolean onCollectionChanged(PlaceholderBinding collectionSkeleton, int fieldId) {
        // Only fieldId 0, which the data binding library uses for a change to the whole object,
        // marks the binding dirty; other ids return false and leave the flags alone.
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }

    private boolean onGridChanged(AbstractFourViewBinding gridSkeleton, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 2;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.collectionSkeleton.setLifecycleOwner(lifecycleOwner);
        this.gridSkeleton.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // The bits are cleared without being read: no view here depends on them, so every pass
            // just runs both children.
            this.dirtyFlags = 0;
        }
        executeBindingsOn(this.collectionSkeleton);
        executeBindingsOn(this.gridSkeleton);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The binding declares no variables; the value is discarded and true is returned for any
        // id.
        return true;
    }
}
