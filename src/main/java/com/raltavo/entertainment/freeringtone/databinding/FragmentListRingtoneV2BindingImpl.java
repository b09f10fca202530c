/*
 * Builds the list-ringtone binding from a 15-slot view array in which slot 2 holds the binding of
 * an included player layout rather than a view. The included binding is set as a contained child,
 * and onFieldChange treats local field 0 as that binding, so its changes set a flag bit here.
 * Dirty state uses two bits under this object's lock: 0x2 from invalidateAll and 0x1 from a child
 * change. Invalidation, pending checks, execution and the lifecycle owner are each forwarded to
 * the child, so both bindings stay in step.
 */
package com.raltavo.entertainment.freeringtone.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

public class FragmentListRingtoneV2BindingImpl extends FragmentListRingtoneV2Binding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    // included player layout sits inside the view at index 1; other view ids map to binding indices
    static {
        // Size 15 matches the slot count passed to mapBindings.
        sIncludes = new ViewDataBinding.IncludedLayouts(15);
        // The arguments are the parent slot 1 (the inner LinearLayout), the include's layout name,
        // the target slot 2 and the included layout's id. mapBindings places the include's
        // binding, not its view, in slot 2.
        sIncludes.setIncludes(1, 
            new String[] {"item_view_ringtone_player"},
            new int[] {2},
            new int[] {2131558543});
        sViewsWithIds = new SparseIntArray();
        // The table starts at slot 3, because slots 0 to 2 hold the root, the include's parent and
        // the include itself.
        sViewsWithIds.put(2131362012, 3);
        sViewsWithIds.put(2131362338, 4);
        sViewsWithIds.put(2131363136, 5);
        sViewsWithIds.put(2131363125, 6);
        sViewsWithIds.put(2131362816, 7);
        sViewsWithIds.put(2131362283, 8);
        sViewsWithIds.put(2131362192, 9);
        sViewsWithIds.put(2131362393, 10);
        sViewsWithIds.put(2131363048, 11);
        sViewsWithIds.put(2131362033, 12);
        sViewsWithIds.put(2131363049, 13);
        sViewsWithIds.put(2131363126, 14);
    }
    /**
     * All bits are set until the first execution, so a new binding reports pending work.
     */
    private long mDirtyFlags = -1L;

    public FragmentListRingtoneV2BindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }

    private FragmentListRingtoneV2BindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 reserves one observable slot, which onFieldChange uses for the
        // player binding.
        super(bindingComponent, root, 1
                , (android.widget.ImageView) bindings[3]
                , (androidx.appcompat.widget.AppCompatButton) bindings[12]
                , (android.widget.LinearLayout) bindings[9]
                , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[8]
                , (android.widget.ImageView) bindings[4]
                , (android.widget.ImageView) bindings[10]
                , (androidx.constraintlayout.motion.widget.MotionLayout) bindings[0]
                , (androidx.recyclerview.widget.RecyclerView) bindings[7]
                , (android.widget.LinearLayout) bindings[1]
                , (android.widget.TextView) bindings[11]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[13]
                , (com.raltavo.entertainment.freeringtone.utils.other.OutlineTextView) bindings[6]
                , (android.widget.TextView) bindings[14]
                , (android.widget.TextView) bindings[5]
                , (com.raltavo.entertainment.freeringtone.databinding.ItemViewRingtonePlayerBinding) bindings[2]
                );
        this.listRingtoneMotion.setTag(null);
        this.rootView.setTag(null);
        // Links the child to this binding so its rebind requests are routed through this one.
        setContainedBinding(this.viewRingtonePlayer);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 is this binding's own invalidation bit; bit 0x1 is kept for changes
                // reported by the player binding.
                mDirtyFlags = 0x2L;
        }
        // The child is invalidated too, so a full rebind also refreshes the embedded player.
        viewRingtonePlayer.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // A pending child counts as pending here even when this binding's own flags are clear.
        if (viewRingtonePlayer.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for any id without storing anything; no variable field exists in this
        // class.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the player binding; any other id returns false and marks nothing.
                return onChangeViewRingtonePlayer((com.raltavo.entertainment.freeringtone.databinding.ItemViewRingtonePlayerBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewRingtonePlayer(com.raltavo.entertainment.freeringtone.databinding.ItemViewRingtonePlayerBinding viewRingtonePlayer, int fieldId) {
        // field id 0 means "all fields changed"
        if (fieldId == 0) {
            synchronized(this) {
                    // For example, flags 0x0 become 0x1 and flags 0x2 become 0x3; either value is
                    // non-zero, so hasPendingBindings returns true.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // Runs the child's pending bindings in the same pass, so the player is updated together
        // with this layout.
        executeBindingsOn(viewRingtonePlayer);
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwards the owner so the included binding uses the same lifecycle owner as this one.
        viewRingtonePlayer.setLifecycleOwner(lifecycleOwner);
    }
}
