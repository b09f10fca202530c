/*
 * Builds the concrete binding for next_audio_item_view_pager. A six-slot array receives the
 * ConstraintLayout root at index 0 and the five id-bearing views at indexes 1 to 5. Those five go
 * to the superclass fields, and the root stays in a private field here. With no variables or
 * observed fields, the only state is a dirty flag: set by invalidateAll during construction,
 * cleared by executeBindings, and read by hasPendingBindings.
 */
package com.raltavo.entertainment.freeringtone.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.raltavo.entertainment.freeringtone.R;

public class NextAudioItemViewPagerBindingImpl extends NextAudioItemViewPagerBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Assigns indexes 1 to 5 in layout order; index 0 is the root, so mapBindings is given 6
     * slots.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.next_audio_icon, 1);
        sViewsWithIds.put(R.id.next_tv, 2);
        sViewsWithIds.put(R.id.audio_name_tv, 3);
        sViewsWithIds.put(R.id.img_premium, 4);
        sViewsWithIds.put(R.id.second_time_tv, 5);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // all bits set: everything needs binding
    private long mDirtyFlags = 0xffffffffffffffffL;

    public NextAudioItemViewPagerBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Collects the root and the five mapped views into an array indexed by sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private NextAudioItemViewPagerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // For example, R.id.audio_name_tv maps to 3, so bindings[3] becomes audioNameTv, and
        // R.id.next_audio_icon at 1 becomes nextAudioIcon.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[5]
            );
        // The root has no field in the superclass, so it is kept here from index 0 and cast to
        // ConstraintLayout; a different root type would fail this cast.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding on the root after its mapping tag is cleared, so later bind calls on
        // that view reuse it.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0 is set; any non-zero value counts as pending.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True until the scheduled executeBindings resets the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variableValue) {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so this always reports that no rebind is needed.
        return false;
    }


    @Override
    public void executeBindings() {
        synchronized(this) {
            // Zeroes the flags under the lock shared with invalidateAll; the layout has no
            // expressions to apply.
            mDirtyFlags = 0;
        }
        // batch finished
    }
}
