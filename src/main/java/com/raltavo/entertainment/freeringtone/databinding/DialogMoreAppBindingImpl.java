/*
 * Concrete binding for a dialog that embeds the binding of an included layout and keeps it in step
 * with its own. The static tables tell mapBindings to bind item_native_ad_exit_dialog into slot 1
 * and to place six tagged views in slots 2 to 7, with the root LinearLayout in slot 0. The
 * included binding is observed as local field 0, so its changes arrive through onFieldChange and
 * set bit 0x1, while invalidateAll sets bit 0x2. Invalidation, pending checks, the lifecycle owner
 * and execution are all passed on to containerNative so that it stays in step with this binding.
 */
package com.raltavo.entertainment.freeringtone.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.raltavo.entertainment.freeringtone.R;

public class DialogMoreAppBindingImpl extends DialogMoreAppBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Eight slots in total; index 0 is the root, whose include is declared next.
        sIncludes = new ViewDataBinding.IncludedLayouts(8);
        // Declares that the view at index 0 holds the include tagged item_native_ad_exit_dialog,
        // and that its binding goes to slot 1.
        sIncludes.setIncludes(0
                , new String[]{"item_native_ad_exit_dialog"}
                , new int[]{1}
                , new int[]{R.layout.item_native_ad_exit_dialog});
        // Plain views use slots 2 to 7, after the include's slot 1.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131363001, 2);
        sViewsWithIds.put(2131362815, 3);
        sViewsWithIds.put(2131363002, 4);
        sViewsWithIds.put(2131362141, 5);
        sViewsWithIds.put(2131362149, 6);
        sViewsWithIds.put(2131362148, 7);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;
    /**
     * Starts with every bit set; the constructor's invalidateAll replaces it with 0x2.
     */
    private long mDirtyFlags = -1L;

    public DialogMoreAppBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private DialogMoreAppBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count is 1 because containerNative is observed as field 0.
        super(bindingComponent, root, 1
                , (com.raltavo.entertainment.freeringtone.databinding.ItemNativeAdExitDialogBinding) bindings[1]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
                , (com.google.android.material.button.MaterialButton) bindings[6]
                , (androidx.recyclerview.widget.RecyclerView) bindings[3]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
        );
        // Registers the included binding as contained by this one, so its rebind requests go
        // through this binding.
        setContainedBinding(this.containerNative);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 marks a full invalidation and is kept apart from 0x1, which only records a
            // change in the included binding.
            mDirtyFlags = 0x2L;
        }
        // The included binding is invalidated too, so a full rebind refreshes both.
        containerNative.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // A pending included binding counts as pending here, so a caller waiting on this binding
        // also waits for the included layout.
        if (containerNative.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // The included binding gets the same owner, so both follow one lifecycle.
        super.setLifecycleOwner(lifecycleOwner);
        containerNative.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, the included binding, is handled; every other id returns false.
        switch (localFieldId) {
            case 0:
                return onChangeContainerNative((com.raltavo.entertainment.freeringtone.databinding.ItemNativeAdExitDialogBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChangeContainerNative(com.raltavo.entertainment.freeringtone.databinding.ItemNativeAdExitDialogBinding ContainerNative, int fieldId) {
        // If containerNative reports fieldId 0, mDirtyFlags goes from 0 to 0x1 and true is
        // returned; any other fieldId leaves the flags unchanged and returns false.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // The flags are cleared first; this binding has no expressions of its own.
            mDirtyFlags = 0;
        }
        // The included binding then runs its own pending bindings within this pass.
        executeBindingsOn(containerNative);
    }
}
