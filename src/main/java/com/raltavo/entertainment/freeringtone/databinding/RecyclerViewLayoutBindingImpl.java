/*
 * Concrete binding for recycler_view_layout that locates every view of the inflated tree once,
 * stores each in the base class fields and forwards binding work to the nested player binding. Two
 * static tables tell the library where each view lands in a 22-slot array: one for the included
 * player layout and one for views with ids. This binding sets no view values itself. Invalidation,
 * pending checks, the lifecycle owner and execution are all passed on to viewRingtonePlayer.
 */
package com.raltavo.entertainment.freeringtone.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class RecyclerViewLayoutBindingImpl extends RecyclerViewLayoutBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The 22 slots are used as follows: slots 0 and 1 are the root and the inner container,
        // slot 2 is the include, and slots 3 to 21 are the views with ids.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(22);
        // The include sits inside the view at slot 1; its binding is stored in slot 2 and inflated
        // from item_view_ringtone_player.
        sIncludes.setIncludes(1, 
            new String[] {"item_view_ringtone_player"},
            new int[] {2},
            new int[] {com.raltavo.entertainment.freeringtone.R.layout.item_view_ringtone_player});
        // Each id found while walking the tree goes to its mapped slot. For example, the view with
        // id recyclerView lands at index 14, which the private constructor then casts to
        // RecyclerView.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.raltavo.entertainment.freeringtone.R.id.appBarLayout, 3);
        sViewsWithIds.put(com.raltavo.entertainment.freeringtone.R.id.collapsingToolbar, 4);
        sViewsWithIds.put(com.raltavo.entertainment.freeringtone.R.id.guidelineIap, 5);
        sViewsWithIds.put(com.raltavo.entertainment.freeringtone.R.id.txtTitle, 6);
        sViewsWithIds.put(com.raltavo.entertainment.freeringtone.R.id.btnVipSaleOff, 7);
        sViewsWithIds.put(com.raltavo.entertainment.freeringtone.R.id.tvSaleRate, 8);
        sViewsWithIds.put(com.raltavo.entertainment.freeringtone.R.id.tvSaleOffCountdown, 9);
        sViewsWithIds.put(com.raltavo.entertainment.freeringtone.R.id.layoutIconVipAb, 10);
        sViewsWithIds.put(com.raltavo.entertainment.freeringtone.R.id.imgVipAb, 11);
        sViewsWithIds.put(com.raltavo.entertainment.freeringtone.R.id.animVip, 12);
        sViewsWithIds.put(com.raltavo.entertainment.freeringtone.R.id.ivDotHome, 13);
        sViewsWithIds.put(com.raltavo.entertainment.freeringtone.R.id.recyclerView, 14);
        sViewsWithIds.put(com.raltavo.entertainment.freeringtone.R.id.progressBar, 15);
        sViewsWithIds.put(com.raltavo.entertainment.freeringtone.R.id.layoutIconMain, 16);
        sViewsWithIds.put(com.raltavo.entertainment.freeringtone.R.id.imgVipMain, 17);
        sViewsWithIds.put(com.raltavo.entertainment.freeringtone.R.id.btnVipSaleOffScroll, 18);
        sViewsWithIds.put(com.raltavo.entertainment.freeringtone.R.id.imgSaleOffScroll, 19);
        sViewsWithIds.put(com.raltavo.entertainment.freeringtone.R.id.tvSaleOffScroll, 20);
        sViewsWithIds.put(com.raltavo.entertainment.freeringtone.R.id.tvSaleOffCountdownScroll, 21);
    }
    // views
    @NonNull
    private final androidx.coordinatorlayout.widget.CoordinatorLayout mboundView0;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView1;

    /**
     * Starts with every bit set, so the binding counts as dirty until the first executeBindings;
     * the constructor then narrows the flags through invalidateAll.
     */
    private long mDirtyFlags = -1L;
    /**
     * Instantiates a new Recycler view layout binding impl.
     *
     * @param bindingComponent the binding component
     * @param root             the root
     */
    public RecyclerViewLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }
    private RecyclerViewLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // These indexes must match the slot numbers in the static tables, or the wrong view is
        // cast and a ClassCastException follows.
        super(bindingComponent, root, 1
            , (com.airbnb.lottie.LottieAnimationView) bindings[12]
            , (com.google.android.material.appbar.AppBarLayout) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[18]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (androidx.constraintlayout.widget.Guideline) bindings[5]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[19]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[11]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[17]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[13]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[16]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[10]
            , (android.widget.ProgressBar) bindings[15]
            , (androidx.recyclerview.widget.RecyclerView) bindings[14]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[9]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[21]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[20]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
            , (android.widget.TextView) bindings[6]
            , (com.raltavo.entertainment.freeringtone.databinding.ItemViewRingtonePlayerBinding) bindings[2]
            );
        this.mboundView0 = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        // Clears the tags that mapBindings used to locate these views.
        this.mboundView0.setTag(null);
        this.mboundView1 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        this.mboundView1.setTag(null);
        // Links the nested player binding to this one so it is handled as part of this binding.
        setContainedBinding(this.viewRingtonePlayer);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets flag 1 (0x2), the bit tied to no field, so hasPendingBindings reports true
                // even when the nested binding is clean.
                mDirtyFlags = 0x2L;
        }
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
        // Pending work in the nested binding also counts, so a caller that flushes only when this
        // returns true also updates the player view.
        if (viewRingtonePlayer.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The nested binding gets the same owner, so any observation inside it follows this
        // screen's lifecycle.
        viewRingtonePlayer.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewRingtonePlayer((com.raltavo.entertainment.freeringtone.databinding.ItemViewRingtonePlayerBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewRingtonePlayer(com.raltavo.entertainment.freeringtone.databinding.ItemViewRingtonePlayerBinding ViewRingtonePlayer, int fieldId) {
        // Only a whole-object change sets flag 0 and asks for a rebind; any other fieldId is
        // ignored and returns false.
        if (fieldId == com.raltavo.entertainment.freeringtone.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Flags are cleared before the work starts, so a change reported during execution sets
            // them again and is not lost.
            mDirtyFlags = 0;
        }
        // Runs the nested binding's pending bindings, which is the only work done here.
        executeBindingsOn(viewRingtonePlayer);
    }
    /* flag mapping
        flag 0 (0x1L): viewRingtonePlayer
        flag 1 (0x2L): null
    flag mapping end*/
}
