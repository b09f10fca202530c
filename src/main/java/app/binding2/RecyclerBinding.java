/*
 * Concrete binding for a list screen with six id-mapped views and no binding variables. The public
 * constructor fills a seven-slot array with mapBindings. The private constructor passes those
 * slots, including the root from slot 0, into AbstractRecyclerBinding, so this class keeps no root
 * field of its own. It then clears the root tag, registers itself on the root and queues a bind
 * pass that only resets dirtyFlags.
 */
package app.binding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.res.ResourceIds;

public class RecyclerBinding extends AbstractRecyclerBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts includes = null;

    @Nullable
    private static final android.util.SparseIntArray viewIds;
    static {
        // Each index is read back by position in the private constructor. For example,
        // recyclerList at slot 3 becomes recyclerView, and listContainer at slot 6 becomes
        // containerLayout.
        viewIds = new android.util.SparseIntArray();
        viewIds.put(ResourceIds.captionText, 1);
        viewIds.put(ResourceIds.listFooter, 2);
        viewIds.put(ResourceIds.recyclerList, 3);
        viewIds.put(ResourceIds.listSubtitle, 4);
        viewIds.put(ResourceIds.listTitle, 5);
        viewIds.put(ResourceIds.listContainer, 6);
    }

    /**
     * Nonzero at start so hasPendingBindings is true until the first executeBindings.
     */
    private long dirtyFlags = -1L;

    public RecyclerBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent,
                                        @NonNull View root) {
        // Seven slots: index 0 for the root and indexes 1 to 6 from viewIds.
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 7, includes,
                viewIds));
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Pending means any nonzero flag; only executeBindings sets it back to 0.
            if (dirtyFlags == 0L) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // One bit covers all state because nothing is observed; requestRebind schedules the
            // pass that clears it.
            dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // No expressions are bound, so the pass just resets the flag under the shared lock.
            this.dirtyFlags = 0L;
        }
    }

    private RecyclerBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, View root,
                                      Object[] bindings) {
        // Traced mapping: slot 5 (listTitle) becomes titleView, slot 4 (listSubtitle) becomes
        // subtitleView, slot 2 (listFooter) becomes footerView, and slot 1 (captionText) becomes
        // headerView. The root in slot 0 fills the inherited rootLayout.
        super(bindingComponent, root, 0
                , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
                , (android.widget.FrameLayout) bindings[6]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
                , (androidx.recyclerview.widget.RecyclerView) bindings[3]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
                );
        // rootLayout is the base class field, assigned by the super call just above, so this line
        // must stay after that call.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns true for every id and stores nothing; the layout has no variables.
        return true;
    }
}
