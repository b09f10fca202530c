/*
 * Concrete binding for the card layout: it maps four id'd views plus the root into a five-slot
 * array, passes them to the parent's fields, tags the root with this binding and schedules a first
 * rebind. Nothing is bound from data: the dirty flag only tracks whether a rebind is pending, and
 * executeBindings just clears it.
 */
package app.binding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.skydoves.transformationlayout.TransformationLayout;

import app.res.ResourceIds;

public class CardTransformBindingImpl extends CardTransformBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slots 1 to 4 come from these ids; slot 0 is left for the root, giving the array size of
        // 5.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ResourceIds.cardView, 1);
        sViewsWithIds.put(ResourceIds.actionIcon, 2);
        sViewsWithIds.put(ResourceIds.thumbnail, 3);
        sViewsWithIds.put(ResourceIds.cardTitle, 4);
    }

    private long mDirtyFlags = -1L;

    public CardTransformBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private CardTransformBindingImpl(DataBindingComponent bindingComponent, View root,
                                     Object[] bindings) {
        // Slot 0, the layout's root, is the transformation layout itself, so no separate root
        // field is kept.
        super(bindingComponent, root, 0
                , (CardView) bindings[1], (TransformationLayout) bindings[0], (AppCompatTextView) bindings[4]
                , (AppCompatImageView) bindings[3], (AppCompatImageView) bindings[2]
        );
        // Clears the tag mapBindings used to find the root; setRootTag then stores this binding on
        // the root view so it can be looked up from that view later.
        this.transformLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 1;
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
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }
}
