/*
 * Holds typed references to four image views and the four LinearLayouts around them, under a
 * LinearLayout root. mapBindings builds a 9-slot array from viewIdMap, and the private constructor
 * passes the slots to QuadIconBinding in its first-to-fourth order. Rebind state lives in one
 * lock-guarded dirtyFlags word.
 */
package app.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

import app.res.ResourceIds;

public class LinearIconsBinding extends QuadIconBinding  {

    @Nullable
    private static final IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    // view id -> index in the bindings array
    static {
        // Slots run fourth, second, first, third in layout order, so each slot number says nothing
        // about its position in QuadIconBinding.
        viewIdMap.put(ResourceIds.linearIconsFourthLayout, 1);
        viewIdMap.put(ResourceIds.linearIconsFourthImage, 2);
        viewIdMap.put(ResourceIds.linearIconsSecondLayout, 3);
        viewIdMap.put(ResourceIds.linearIconsSecondImage, 4);
        viewIdMap.put(ResourceIds.linearIconsFirstLayout, 5);
        viewIdMap.put(ResourceIds.linearIconsFirstImage, 6);
        viewIdMap.put(ResourceIds.linearIconsThirdLayout, 7);
        viewIdMap.put(ResourceIds.linearIconsThirdImage, 8);
    }
    @NonNull
    private final LinearLayout rootLayout;

    private long dirtyFlags = -1L;
    public LinearIconsBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, includedLayouts, viewIdMap));
    }
    private LinearIconsBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Reordered to first-to-fourth: the images take slots 6, 4, 8 and 2, and the layouts take
        // slots 5, 3, 7 and 1. A wrong index would bind a field to the wrong row without any
        // error, as long as the view class matched.
        super(bindingComponent, root, 0
            , (AppCompatImageView) bindings[6]
            , (AppCompatImageView) bindings[4]
            , (AppCompatImageView) bindings[8]
            , (AppCompatImageView) bindings[2]
            , (LinearLayout) bindings[5]
            , (LinearLayout) bindings[3]
            , (LinearLayout) bindings[7]
            , (LinearLayout) bindings[1]
            );
        // Slot 0 is the only one no id claims. It is kept as the private root layout and has its
        // tag cleared before root is tagged with this binding.
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so this always returns false and never schedules a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }
}
