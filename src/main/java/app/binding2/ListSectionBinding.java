/*
 * Binds a list section whose root includes a skeleton layout with its own binding; it sets no data
 * of its own. mapBindings uses the static tables to build the child binding at slot 1 and to find
 * the other views. The private constructor passes them to ListSectionBaseBinding and links the
 * child with setContainedBinding. Invalidation, pending checks, the lifecycle owner and each bind
 * pass are then forwarded to skeletonLayout, keeping parent and child in step.
 */
package app.binding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.res.LayoutIds;
import app.res.ResourceIds;

public class ListSectionBinding extends ListSectionBaseBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final android.util.SparseIntArray viewsWithIds;

    static {
        // The array is sized to the ten binding slots; only slot 0, the root, carries an include.
        includedLayouts =
                new androidx.databinding.ViewDataBinding.IncludedLayouts(
                        10);
        // The root's include of layout_theme_grid_skeleton becomes slot 1, where mapBindings
        // places the included binding instead of a view.
        includedLayouts.setIncludes(
                0,
                new String[]{"layout_theme_grid_skeleton"},
                new int[]{1},
                new int[]{
                        LayoutIds.layout_theme_grid_skeleton
                });
        viewsWithIds = new android.util.SparseIntArray();
        // Slots 2 to 9 come from ids; sectionTitleText at slot 8 becomes titleText.
        viewsWithIds.put(ResourceIds.divider, 2);
        viewsWithIds.put(ResourceIds.footerLayout, 3);
        viewsWithIds.put(ResourceIds.emptyImage, 4);
        viewsWithIds.put(ResourceIds.footerText, 5);
        viewsWithIds.put(ResourceIds.itemList, 6);
        viewsWithIds.put(ResourceIds.headerLayout, 7);
        viewsWithIds.put(ResourceIds.sectionTitleText, 8);
        viewsWithIds.put(ResourceIds.addButton, 9);
    }

    public ListSectionBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 10, includedLayouts, viewsWithIds));
    }
    private ListSectionBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // localFieldCount 1 reserves the single observed slot that onFieldChange treats as the
        // skeleton. bindings[1] is cast to a binding type, not a view.
        super(bindingComponent, root, 1, (androidx.appcompat.widget.AppCompatTextView) bindings[8]
            , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[9]
            , (android.widget.LinearLayout) bindings[7]
            , (app.binding2. AbstractFourViewBinding) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[6]
            , (android.widget.LinearLayout) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (android.view.View) bindings[2]
            );
        // The child is linked before invalidateAll below, so its invalidation already routes its
        // rebind request through this binding.
        setContainedBinding(this.skeletonLayout);
        this. rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // A pending child counts too, so the answer covers both bindings.
        if (skeletonLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Bit 0x2 is the general flag. The child is invalidated as well, so the next pass
            // rebinds both.
            dirtyFlags = 0x2L;
        }
        this.skeletonLayout.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeSkeleton((app.binding2. AbstractFourViewBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeSkeleton(app.binding2. AbstractFourViewBinding Skeleton, int fieldId) {
        // Only fieldId 0 sets the skeleton bit 0x1 and returns true; other ids change nothing.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The child gets the same owner, so its lifecycle-bound observation follows this
        // binding's.
        skeletonLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            this.dirtyFlags = 0;
        }
        // The child's bind pass runs inside this one, after this binding's flags are cleared.
        androidx.databinding.ViewDataBinding.executeBindingsOn(this.skeletonLayout);
    }
    private  long dirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): Skeleton
        flag 1 (0x2L): null
    flag mapping end*/

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }
}
