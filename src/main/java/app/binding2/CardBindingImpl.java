/*
 * Builds the card binding from an inflated view tree. mapBindings fills a five-slot array, with
 * the root ConstraintLayout in slot 0 and the four id-mapped views in slots 1 to 4, and the
 * constructor hands those views up to CardBinding2. The layout has no variables or observed
 * fields, so dirtyFlags only records whether a rebind is pending. invalidateAll sets it,
 * executeBindings clears it, and hasPendingBindings reports it.
 */
package app.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import app.res.ResourceIds;

public class CardBindingImpl extends CardBinding2 {

    @Nullable
    private static final IncludedLayouts includes;
    @Nullable
    private static final SparseIntArray viewsWithIds;

    static {
        includes = null;
        // Each entry pairs a view id with its slot in the bindings array; slot 0 is left for the
        // root view.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(ResourceIds.card_view, 1);
        viewsWithIds.put(ResourceIds.container, 2);
        viewsWithIds.put(ResourceIds.actions_layout, 3);
        viewsWithIds.put(ResourceIds.divider, 4);
    }

    private final ConstraintLayout rootLayout;
    private long dirtyFlags;

    public CardBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 is the array size: the root in slot 0 plus the four id slots.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, includes, viewsWithIds));
    }

    private CardBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (CardView) bindings[1]
                , (FrameLayout) bindings[2]
                , (LinearLayout) bindings[3]
                , (View) bindings[4]
        );
        // -1 marks every bit dirty until invalidateAll, two lines below, narrows it to 1.
        this.dirtyFlags = -1;
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags == 0) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1;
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
            this.dirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }
}
