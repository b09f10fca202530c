/*
 * Binds a ConstraintLayout root holding four AnimCardView tiles with their labels, plus image
 * views and an OutlineTextView title, to the fields of the superclass. The static table assigns
 * each of twelve ids a slot in a thirteen-entry array that mapBindings fills; the private
 * constructor reorders and casts those slots into the superclass constructor. The layout has no
 * variables, so invalidateAll, hasPendingBindings and executeBindings only set, read and clear a
 * dirty flag.
 */
package com.raltavo.entertainment.freeringtone.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.raltavo.entertainment.freeringtone.R;

public class ItemHomeCategoryBindingImpl extends ItemHomeCategoryBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 1 to 12 follow the order listed here, and the indices read in the constructor
        // depend on them; changing one line here means updating the matching cast.
        sViewsWithIds.put(R.id.constraint, 1);
        sViewsWithIds.put(R.id.imgTrending, 2);
        sViewsWithIds.put(R.id.container, 3);
        sViewsWithIds.put(R.id.imgDisable, 4);
        sViewsWithIds.put(R.id.icLockTrending, 5);
        sViewsWithIds.put(R.id.title, 6);
        sViewsWithIds.put(R.id.imgTopDownload, 7);
        sViewsWithIds.put(R.id.txtTopDownload, 8);
        sViewsWithIds.put(R.id.imgNewRingtones, 9);
        sViewsWithIds.put(R.id.txtNewRingtone, 10);
        sViewsWithIds.put(R.id.imgRingtonePremium, 11);
        sViewsWithIds.put(R.id.txtPremiumRingtones, 12);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout boundView0;

    public ItemHomeCategoryBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 13 is the twelve mapped ids plus slot 0 for the root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private ItemHomeCategoryBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass parameter order, so indices jump around. For example
        // icLockTrending is third in that order but lives in slot 5, and imgTrending is the eighth
        // argument, read from slot 2. A wrong index or a changed view type surfaces as a
        // ClassCastException or as a field pointing at the wrong view.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[4]
            , (com.raltavo.entertainment.freeringtone.ui.custom.AnimCardView) bindings[9]
            , (com.raltavo.entertainment.freeringtone.ui.custom.AnimCardView) bindings[11]
            , (com.raltavo.entertainment.freeringtone.ui.custom.AnimCardView) bindings[7]
            , (com.raltavo.entertainment.freeringtone.ui.custom.AnimCardView) bindings[2]
            , (com.raltavo.entertainment.freeringtone.utils.other.OutlineTextView) bindings[6]
            , (android.widget.TextView) bindings[10]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[12]
            , (android.widget.TextView) bindings[8]
            );
        // The root is cast from slot 0, where mapBindings places the view it was given.
        this.boundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the root's tag, after which setRootTag records this binding on the root so the
        // binding can later be looked up from it.
        this.boundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Setting a single bit marks the binding dirty; hasPendingBindings tests for any
                // nonzero value.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for any variable id even though no field is set.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Clears the flag without updating any view, since this layout has no bound
            // expressions.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
