/*
 * Binds the search screen's view tree and keeps its two included layouts, the ringtone player and
 * the ads block, in step with it. The constructor maps the inflated root into 18 slots, casts them
 * into the parent's fields and registers both includes as child bindings. Each child owns one
 * dirty bit. invalidateAll, hasPendingBindings, setLifecycleOwner and executeBindings all fan out
 * to both children, so the screen rebinds and observes as one unit.
 */
package com.raltavo.entertainment.freeringtone.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.raltavo.entertainment.freeringtone.ui.custom.FlowLayout;
import com.raltavo.entertainment.freeringtone.ui.custom.SearchView;

public class FragmentSearchRingtoneBindingImpl extends FragmentSearchRingtoneBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The ads include sits under slot 0 and lands in slot 3; the player include sits under
        // slot 1 and lands in slot 2. These positions match the casts of bindings[3] and
        // bindings[2] below.
        sIncludes = new ViewDataBinding.IncludedLayouts(18);
        sIncludes.setIncludes(0, 
            new String[] {"layout_ads"},
            new int[] {3},
            new int[] {2131558544});
        sIncludes.setIncludes(1, 
            new String[] {"item_view_ringtone_player"},
            new int[] {2},
            new int[] {2131558543});
        // Keys are view ids and values are array positions, filling slots 4 to 17 for views that
        // mapBindings locates by id.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131361950, 4);
        sViewsWithIds.put(2131362087, 5);
        sViewsWithIds.put(2131361984, 6);
        sViewsWithIds.put(2131362854, 7);
        sViewsWithIds.put(2131362952, 8);
        sViewsWithIds.put(2131362103, 9);
        sViewsWithIds.put(2131362273, 10);
        sViewsWithIds.put(2131362806, 11);
        sViewsWithIds.put(2131362833, 12);
        sViewsWithIds.put(2131362951, 13);
        sViewsWithIds.put(2131362333, 14);
        sViewsWithIds.put(2131362759, 15);
        sViewsWithIds.put(2131362288, 16);
        sViewsWithIds.put(2131362283, 17);
    }

    /**
     * Bit 0x1 tracks the player include, bit 0x2 the ads include and bit 0x4 a full rebind;
     * starting at -1 keeps every bit set until invalidateAll narrows it.
     */
    private long mDirtyFlags = -1;

    public FragmentSearchRingtoneBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private FragmentSearchRingtoneBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 declares two observed local fields: index 0 is the player and index 1 is the ads
        // binding, matching the cases in onFieldChange. linear takes slot 0, the root tree.
        super(bindingComponent, root, 2
            , (AppBarLayout) bindings[4]
            , (ImageButton) bindings[6]
            , (CollapsingToolbarLayout) bindings[5]
            , (NestedScrollView) bindings[9]
            , (FlowLayout) bindings[10]
            , (FloatingActionButton) bindings[17]
            , (Group) bindings[16]
            , (AppCompatImageView) bindings[14]
            , (LayoutAdsBinding) bindings[3]
            , (LinearLayout) bindings[0]
            , (TextView) bindings[15]
            , (ProgressBar) bindings[11]
            , (RecyclerView) bindings[12]
            , (LinearLayout) bindings[1]
            , (SearchView) bindings[7]
            , (RecyclerView) bindings[13]
            , (TextView) bindings[8]
            , (ItemViewRingtonePlayerBinding) bindings[2]
            );
        // Each include is registered as a child so that its rebind requests go through this
        // binding.
        setContainedBinding(this.layoutAds);
        // Clears the binding tags that mapBindings read on these two views.
        this.linear.setTag(null);
        this.rootView.setTag(null);
        setContainedBinding(this.viewRingtonePlayer);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only the full-rebind bit remains; both child bits are dropped because each child
                // is invalidated directly just after.
                mDirtyFlags = 0x4L;
        }
        viewRingtonePlayer.invalidateAll();
        layoutAds.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Checks the children after this binding's own bits; either child with work makes the
        // whole screen pending.
        if (viewRingtonePlayer.hasPendingBindings()) {
            return true;
        }
        if (layoutAds.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // The layout declares no variables, so every id is accepted and nothing is stored.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field ids follow the order fixed at construction, 0 for the player and 1 for ads;
        // an unknown id returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewRingtonePlayer((com.raltavo.entertainment.freeringtone.databinding.ItemViewRingtonePlayerBinding) object, fieldId);
            case 1 :
                return onChangeLayoutAds((com.raltavo.entertainment.freeringtone.databinding.LayoutAdsBinding) object, fieldId);
        }
        return false;
    }
    /**
     * Only a whole-object change sets 0x1 and schedules a rebind; a specific property id returns
     * false.
     */
    private boolean onChangeViewRingtonePlayer(ItemViewRingtonePlayerBinding ViewRingtonePlayer, int fieldId) {
        // field id 0 means every property changed
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Same rule as the player handler, but sets bit 0x2.
     */
    private boolean onChangeLayoutAds(LayoutAdsBinding LayoutAds, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Both children get the owner so their LiveData-bound views follow this screen's
        // lifecycle.
        this.viewRingtonePlayer.setLifecycleOwner(lifecycleOwner);
        this.layoutAds.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Flags are reset before the children run, so a change raised during execution marks
            // the binding dirty again instead of being lost. The player bindings execute before
            // the ads bindings.
            mDirtyFlags = 0;
        }
        executeBindingsOn(viewRingtonePlayer);
        executeBindingsOn(layoutAds);
    }
    /* flag mapping
        flag 0 (0x1L): viewRingtonePlayer
        flag 1 (0x2L): layoutAds
        flag 2 (0x4L): null
        flag mapping end*/
}
