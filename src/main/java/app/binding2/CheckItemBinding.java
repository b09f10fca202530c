/*
 * Binds a checkbox item layout by finding its seven views once and handing six of them to
 * CheckItemBaseBinding, with no variables or observed fields. The public constructor runs
 * mapBindings with the id table below, and the private one casts each slot to its view type. The
 * dirty-flag methods only track whether a rebind was requested, because executeBindings changes no
 * view.
 */
package app.binding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.res.ResourceIds;

public class CheckItemBinding extends CheckItemBaseBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final android.util.SparseIntArray viewsWithIds;

    static {
        includedLayouts = null;
        viewsWithIds = new android.util.SparseIntArray();
        viewsWithIds.put(ResourceIds.iconImage, 1);
        // Slot 0 is not listed, so the tagged root fills it. detailText at slot 2 is passed on as
        // footerText, and checkCaptionText at slot 3 is passed on as captionText.
        viewsWithIds.put(ResourceIds.detailText, 2);
        viewsWithIds.put(ResourceIds.checkCaptionText, 3);
        viewsWithIds.put(ResourceIds.selectBox, 4);
        viewsWithIds.put(ResourceIds.checkSubtitleText, 5);
        viewsWithIds.put(ResourceIds.checkTitleText, 6);
    }

    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;


    public CheckItemBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 7, includedLayouts, viewsWithIds));
    }
    private CheckItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (androidx.appcompat.widget.AppCompatCheckBox) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            );
        // CheckItemBaseBinding has no root field, so the root is kept privately here. It must be
        // assigned before its tag is cleared on the next line.
        this. rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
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
            // Replaces the all-ones start value with 0x1. The bit stays set until executeBindings
            // clears it, so hasPendingBindings reports true in between.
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
        // Any id and value are accepted and dropped, and true is returned.
        return true;
    }
}
