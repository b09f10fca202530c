/*
 * Binds a layout whose root includes layout_theme_section_skeleton, with the other views found by
 * id and no data of its own. mapBindings builds the included binding at slot 1, and the private
 * constructor passes it with six views to ToolbarFrameBindingBase. setContainedBinding then ties
 * includedLayout to this binding. Invalidation, pending checks, the lifecycle owner and each bind
 * pass are forwarded to includedLayout so both rebind together.
 */
package app.binding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.res.LayoutIds;
import app.res.ResourceIds;

public class ThemeSectionSkeletonBinding extends ToolbarFrameBindingBase {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final android.util.SparseIntArray viewsWithIds;

    static {
        // There are seven slots, and only the root at slot 0 carries an include; the included
        // binding goes to slot 1.
        includedLayouts =
                new androidx.databinding.ViewDataBinding.IncludedLayouts(
                        7);
        includedLayouts.setIncludes(
                0,
                new String[]{"layout_theme_section_skeleton"},
                new int[]{1},
                new int[]{
                        LayoutIds.layout_theme_section_skeleton
                });
        viewsWithIds = new android.util.SparseIntArray();
        // Slots 2 to 6 come from ids; contentFrame at slot 6 is the first view passed to the base.
        viewsWithIds.put(ResourceIds.divider, 2);
        viewsWithIds.put(ResourceIds.footerLayout, 3);
        viewsWithIds.put(ResourceIds.emptyImage, 4);
        viewsWithIds.put(ResourceIds.themeList, 5);
        viewsWithIds.put(ResourceIds.contentFrame, 6);
    }

    public ThemeSectionSkeletonBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 7, includedLayouts, viewsWithIds));
    }
    private ThemeSectionSkeletonBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // localFieldCount 1 leaves one observed slot, which onFieldChange treats as the included
        // binding.
        super(bindingComponent, root, 1, (android.widget.FrameLayout) bindings[6]
            , (app.binding2. AbstractEmptyBinding) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            , (android.widget.LinearLayout) bindings[3]
            , (android.view.View) bindings[2]
            );
        // The included binding is linked before invalidateAll below, so its invalidation is routed
        // through this binding.
        setContainedBinding(this.includedLayout);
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
        if (includedLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Bit 0x2 is the general flag. includedLayout is invalidated too, so it is rebound in
            // the same pass.
            dirtyFlags = 0x2L;
        }
        includedLayout.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeSkeleton((app.binding2. AbstractEmptyBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeSkeleton(app.binding2. AbstractEmptyBinding Skeleton, int fieldId) {
        // Only fieldId 0 marks bit 0x1 and returns true, which asks for a rebind; other ids are
        // ignored.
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
        includedLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            this.dirtyFlags = 0;
        }
        // The included binding's pass runs inside this one, after the flags are cleared.
        androidx.databinding.ViewDataBinding.executeBindingsOn(this.includedLayout);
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
