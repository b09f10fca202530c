/*
 * Binds the settings screen layout to ScreenContentBinding's fields. Eighteen ids map to slots 1
 * to 18 and the root to slot 0, mapBindings fills a 19-slot array from the root's tree, and the
 * private constructor casts each slot in the superclass's parameter order. Construction ends by
 * tagging the root and setting the dirty flag to 0x1. executeBindings clears that flag and sets no
 * view values.
 */
package app.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.ResourceIds;

public class SettingsScreenBinding extends ScreenContentBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots are unique and run from 1 to 18. Slot 0 is reserved for the root.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(ResourceIds.dividerView, 1);
        sViewsWithIds.put(ResourceIds.closeIcon, 2);
        sViewsWithIds.put(ResourceIds.actionText, 3);
        sViewsWithIds.put(ResourceIds.scrollContainer, 4);
        sViewsWithIds.put(ResourceIds.priceText, 5);
        sViewsWithIds.put(ResourceIds.footerLayout, 6);
        sViewsWithIds.put(ResourceIds.leftIcon, 7);
        sViewsWithIds.put(ResourceIds.topContainer, 8);
        sViewsWithIds.put(ResourceIds.titleText, 9);
        sViewsWithIds.put(ResourceIds.bottomContainer, 10);
        sViewsWithIds.put(ResourceIds.subtitleText, 11);
        sViewsWithIds.put(ResourceIds.rightIcon, 12);
        sViewsWithIds.put(ResourceIds.contentLayout, 13);
        sViewsWithIds.put(ResourceIds.headerLayout, 14);
        sViewsWithIds.put(ResourceIds.detailText, 15);
        sViewsWithIds.put(ResourceIds.messageText, 16);
        sViewsWithIds.put(ResourceIds.actionView, 17);
        sViewsWithIds.put(ResourceIds.loadingBar, 18);
    }

    public SettingsScreenBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 19 = 18 id slots + the root.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    private SettingsScreenBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts are in ScreenContentBinding's parameter order. Slot 17 (the actionView id) becomes
        // actionButton, slot 0 (the root) becomes middleContainer, and slot 1 (dividerView) goes
        // last. A wrong view class throws ClassCastException during construction.
        super(bindingComponent, root, 0
            , (AppCompatButton) bindings[17]
            , (LinearLayout) bindings[14]
            , (AppCompatTextView) bindings[9]
            , (LinearLayout) bindings[6]
            , (AppCompatImageView) bindings[7]
            , (AppCompatImageView) bindings[12]
            , (ConstraintLayout) bindings[8]
            , (ConstraintLayout) bindings[0]
            , (ConstraintLayout) bindings[10]
            , (LinearLayout) bindings[13]
            , (AppCompatImageView) bindings[2]
            , (ProgressBar) bindings[18]
            , (ScrollView) bindings[4]
            , (AppCompatTextView) bindings[16]
            , (AppCompatTextView) bindings[11]
            , (AppCompatTextView) bindings[5]
            , (AppCompatTextView) bindings[15]
            , (AppCompatTextView) bindings[3]
            , (View) bindings[1]
            );
        // middleContainer is the root. Its layout tag is cleared before setRootTag stores this
        // binding on root.
        this.middleContainer.setTag(null);
        setRootTag(root);
        // The initializer set the flags to all ones after super returned. This call lowers them to
        // 0x1 and schedules a rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Only bit 0 is ever set. Other bits are never read.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true until executeBindings runs, and becomes true again after each
            // invalidateAll.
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
        // The field count given to super is 0, so no observable field can change.
        return false;
    }


    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Resetting the flags marks the pending rebind as done. No views are updated.
            mDirtyFlags = 0;
        }
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Accepts every id and ignores the value.
        return true;
    }
}
