/*
 * Implements the age dialog binding. At construction it walks the inflated tree once, collects 26
 * views into an array indexed by the static tables, and casts each slot into the parent's fields.
 * No layout variables are bound, so change tracking concerns only the two included bindings: their
 * notifications set bits in mDirtyFlags, and hasPendingBindings reports any set bit or pending
 * child work. executeBindings clears the bits and runs the children's bindings. invalidateAll,
 * called at the end of construction, marks this binding dirty, invalidates both children and
 * schedules a rebind.
 */
package com.raltavo.entertainment.freeringtone.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.raltavo.entertainment.freeringtone.BR;

public class DialogRequestAgeUserBindingImpl extends DialogRequestAgeUserBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Slot 0 is the layout root. The include table says that the views tagged
        // layout_first_intro and layout_second_intro inside it become bindings of those two
        // layouts, stored in slots 1 and 2. The table covers the same 26 slots as the count passed
        // to mapBindings.
        sIncludes = new ViewDataBinding.IncludedLayouts(26);
        sIncludes.setIncludes(0, 
            new String[] {"layout_first_intro", "layout_second_intro"},
            new int[] {1, 2},
            new int[] {com.raltavo.entertainment.freeringtone.R.layout.layout_first_intro, com.raltavo.entertainment.freeringtone.R.layout.layout_second_intro});
        // Maps each plain view id to its array slot, 3 through 25. For example, a view found with
        // id btnUnder18 lands in slot 7, which the constructor casts to FrameLayout and passes as
        // btnUnder18. A new id needs a new slot here, a larger count and a matching constructor
        // argument.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.raltavo.entertainment.freeringtone.R.id.viewRequestOld, 3);
        sViewsWithIds.put(com.raltavo.entertainment.freeringtone.R.id.txtTitle, 4);
        sViewsWithIds.put(com.raltavo.entertainment.freeringtone.R.id.nestedScrollView, 5);
        sViewsWithIds.put(com.raltavo.entertainment.freeringtone.R.id.lytAge, 6);
        sViewsWithIds.put(com.raltavo.entertainment.freeringtone.R.id.btnUnder18, 7);
        sViewsWithIds.put(com.raltavo.entertainment.freeringtone.R.id.txtUnder18, 8);
        sViewsWithIds.put(com.raltavo.entertainment.freeringtone.R.id.imgSelectedUnder18, 9);
        sViewsWithIds.put(com.raltavo.entertainment.freeringtone.R.id.btn18To24, 10);
        sViewsWithIds.put(com.raltavo.entertainment.freeringtone.R.id.txt18to24, 11);
        sViewsWithIds.put(com.raltavo.entertainment.freeringtone.R.id.imgSelected18To24, 12);
        sViewsWithIds.put(com.raltavo.entertainment.freeringtone.R.id.btn25To34, 13);
        sViewsWithIds.put(com.raltavo.entertainment.freeringtone.R.id.txt25to34, 14);
        sViewsWithIds.put(com.raltavo.entertainment.freeringtone.R.id.imgSelected25To34, 15);
        sViewsWithIds.put(com.raltavo.entertainment.freeringtone.R.id.btn35To44, 16);
        sViewsWithIds.put(com.raltavo.entertainment.freeringtone.R.id.txt35to44, 17);
        sViewsWithIds.put(com.raltavo.entertainment.freeringtone.R.id.imgSelected35To44, 18);
        sViewsWithIds.put(com.raltavo.entertainment.freeringtone.R.id.btnOver45, 19);
        sViewsWithIds.put(com.raltavo.entertainment.freeringtone.R.id.txtOver45, 20);
        sViewsWithIds.put(com.raltavo.entertainment.freeringtone.R.id.imgSelectedOver45, 21);
        sViewsWithIds.put(com.raltavo.entertainment.freeringtone.R.id.btnContinue, 22);
        sViewsWithIds.put(com.raltavo.entertainment.freeringtone.R.id.rootViewAds, 23);
        sViewsWithIds.put(com.raltavo.entertainment.freeringtone.R.id.layoutAdsAb, 24);
        sViewsWithIds.put(com.raltavo.entertainment.freeringtone.R.id.btnContinueIntro, 25);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public DialogRequestAgeUserBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings must run before any field exists, so it is evaluated as an argument to the
        // private constructor, which then distributes the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 26, sIncludes, sViewsWithIds));
    }
    private DialogRequestAgeUserBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the local field count: one slot for each included binding, which onFieldChange
        // sees as ids 0 and 1. The arguments follow the parent constructor's parameter order, not
        // the slot numbers. For example, the first argument is slot 10 (btn18To24), while
        // btnUnder18 from slot 7 comes seventh.
        super(bindingComponent, root, 2
            , (android.widget.FrameLayout) bindings[10]
            , (android.widget.FrameLayout) bindings[13]
            , (android.widget.FrameLayout) bindings[16]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[22]
            , (android.widget.TextView) bindings[25]
            , (android.widget.FrameLayout) bindings[19]
            , (android.widget.FrameLayout) bindings[7]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.ImageView) bindings[18]
            , (android.widget.ImageView) bindings[21]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.FrameLayout) bindings[24]
            , (com.raltavo.entertainment.freeringtone.databinding.LayoutFirstIntroBinding) bindings[1]
            , (com.raltavo.entertainment.freeringtone.databinding.LayoutSecondIntroBinding) bindings[2]
            , (android.widget.LinearLayout) bindings[6]
            , (androidx.core.widget.NestedScrollView) bindings[5]
            , (android.widget.FrameLayout) bindings[23]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[8]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]);
        // Registers this binding as the container of each included binding, so their rebind
        // requests are forwarded here instead of being scheduled separately.
        setContainedBinding(this.layoutFirstIntro);
        setContainedBinding(this.layoutSecondIntro);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the layout marker tag that mapBindings relied on. setRootTag then stores this
        // binding on the root so it can later be looked up from the view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Schedules the first binding pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This is an assignment, not an OR: only flag 2 is set, and any bits 0 and 1 left
                // from child notifications are dropped, because the children are invalidated
                // directly below.
                mDirtyFlags = 0x4L;
        }
        layoutFirstIntro.invalidateAll();
        layoutSecondIntro.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The flag read shares the lock with the writers in invalidateAll, the change handlers
            // and executeBindings. The child checks happen outside it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (layoutFirstIntro.hasPendingBindings()) {
            return true;
        }
        if (layoutSecondIntro.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variable is stored: the value is ignored and true is returned for every variableId.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // Forwards the owner to both included bindings so they observe under the same lifecycle as
        // this one.
        super.setLifecycleOwner(lifecycleOwner);
        layoutFirstIntro.setLifecycleOwner(lifecycleOwner);
        layoutSecondIntro.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId 0 and 1 are the included bindings, in the order of the local field slots.
        // Any other id reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeLayoutFirstIntro((com.raltavo.entertainment.freeringtone.databinding.LayoutFirstIntroBinding) object, fieldId);
            case 1 :
                return onChangeLayoutSecondIntro((com.raltavo.entertainment.freeringtone.databinding.LayoutSecondIntroBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLayoutFirstIntro(com.raltavo.entertainment.freeringtone.databinding.LayoutFirstIntroBinding LayoutFirstIntro, int fieldId) {
        // Only the whole-object notification BR._all sets flag 0x1 and returns true. A change to
        // any single property of the child returns false and leaves the flags unchanged. The
        // second handler below follows the same rule with 0x2.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLayoutSecondIntro(com.raltavo.entertainment.freeringtone.databinding.LayoutSecondIntroBinding LayoutSecondIntro, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // The flags are cleared before the children run, so a notification that arrives during
            // the pass sets a fresh bit. Each included binding's pending work then runs within
            // this same pass.
            mDirtyFlags = 0;
        }
        executeBindingsOn(layoutFirstIntro);
        executeBindingsOn(layoutSecondIntro);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): layoutFirstIntro
        flag 1 (0x2L): layoutSecondIntro
        flag 2 (0x4L): null
    flag mapping end*/
}
