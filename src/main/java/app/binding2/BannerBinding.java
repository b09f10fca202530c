/*
 * Binds a banner layout by locating its views once and handing them to BannerBaseBinding; it holds
 * no variables and observes nothing. The public constructor runs mapBindings with the id table
 * from the static block, and the private one casts the found views into the base fields. The flag
 * methods then only record whether a rebind was asked for, since executeBindings writes to no
 * view.
 */
package app.binding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.res.ResourceIds;

public class BannerBinding extends BannerBaseBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final android.util.SparseIntArray viewsWithIds;

    static {
        includedLayouts = null;
        // Slot 0 is absent here because mapBindings fills it with the tagged root, whose tag the
        // constructor clears. detailText fills slot 4, which is passed on as captionText, and
        // bannerSubtitleText fills slot 5, which is passed on as subtitleText.
        viewsWithIds = new android.util.SparseIntArray();
        viewsWithIds.put(ResourceIds.guideline, 1);
        viewsWithIds.put(ResourceIds.secondIconImage, 2);
        viewsWithIds.put(ResourceIds.contentLayout, 3);
        viewsWithIds.put(ResourceIds.detailText, 4);
        viewsWithIds.put(ResourceIds.bannerSubtitleText, 5);
        viewsWithIds.put(ResourceIds.bannerIconImage, 6);
        viewsWithIds.put(ResourceIds.bannerTitleText, 7);
    }


    public BannerBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 8, includedLayouts, viewsWithIds));
    }
    private BannerBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (androidx.appcompat.widget.AppCompatImageView) bindings[6]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.constraintlayout.widget.Guideline) bindings[1]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            );
        // The dirtyFlags initializer has already run once super returned, so the invalidateAll
        // call below lowers the flags from all ones to 0x1. setRootTag lets the binding be found
        // again from its root view.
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
        return false;
    }
    @Override
    public void invalidateAll() {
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
    private  long dirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Reports true for any id and value without keeping them.
        return true;
    }
}
