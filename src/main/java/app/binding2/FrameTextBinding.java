/*
 * Holds typed references to one icon and seven text views inside a FrameLayout root and binds no
 * data. mapBindings fills a 9-slot array from viewIdMap, and the private constructor casts the
 * slots into TextRowsBinding's fields. It also keeps the root frame itself. The dirtyFlags
 * lifecycle is the same as in the other concrete bindings: set by invalidateAll, cleared by
 * executeBindings.
 */
package app.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import app.res.ResourceIds;

public class FrameTextBinding extends TextRowsBinding  {

    @Nullable
    private static final IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    // view id -> index in the bindings array
    static {
        viewIdMap.put(ResourceIds.frameTextIcon, 1);
        viewIdMap.put(ResourceIds.frameTextStatus, 2);
        viewIdMap.put(ResourceIds.frameTextDetail, 3);
        viewIdMap.put(ResourceIds.frameTextPrice, 4);
        viewIdMap.put(ResourceIds.frameTextSubtitle, 5);
        viewIdMap.put(ResourceIds.frameTextCount, 6);
        viewIdMap.put(ResourceIds.frameTextTime, 7);
        viewIdMap.put(ResourceIds.frameTextTitle, 8);
    }
    @NonNull
    private final FrameLayout rootFrame;

    private long dirtyFlags = -1L;
    public FrameTextBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine slots cover index 0 plus the eight ids mapped to 1 through 8.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, includedLayouts, viewIdMap));
    }
    private FrameTextBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are reordered to TextRowsBinding's parameter list. For example, firstIcon gets
        // slot 1 (frameTextIcon), titleText gets slot 8 (frameTextTitle) and detailText gets slot
        // 3 (frameTextDetail).
        super(bindingComponent, root, 0
            , (AppCompatImageView) bindings[1]
            , (AppCompatTextView) bindings[8]
            , (AppCompatTextView) bindings[5]
            , (AppCompatTextView) bindings[7]
            , (AppCompatTextView) bindings[4]
            , (AppCompatTextView) bindings[6]
            , (AppCompatTextView) bindings[2]
            , (AppCompatTextView) bindings[3]
            );
        // Slot 0, which no mapped id claims, is cast to FrameLayout and kept privately. Its tag is
        // then cleared before setRootTag ties this binding to root.
        this.rootFrame = (FrameLayout) bindings[0];
        this.rootFrame.setTag(null);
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
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Only clears the pending flag; no view property is set, because there are no
            // expressions to evaluate.
            this.dirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }
}
