/*
 * Concrete binding for a ConstraintLayout with four child views and no binding variables. The
 * public constructor asks mapBindings to walk the inflated tree into a five-slot array. Slot 0 is
 * the root, and slots 1 to 4 are filled by id through viewIds. The private constructor then passes
 * those slots to the base class.
 */
package app.binding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.res.ResourceIds;

public class FourViewBinding extends AbstractFourViewBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts includes = null;

    @Nullable
    private static final android.util.SparseIntArray viewIds;
    static {
        // Maps each view id to its slot in the bindings array. mapBindings puts the matching view
        // at that index, and the private constructor reads the same indexes back, so both must
        // change together.
        viewIds = new android.util.SparseIntArray();
        viewIds.put(ResourceIds.footerView, 1);
        viewIds.put(ResourceIds.bottomView, 2);
        viewIds.put(ResourceIds.middleView, 3);
        viewIds.put(ResourceIds.topView, 4);
    }

    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    /**
     * Starts as -1 so hasPendingBindings reports true even before invalidateAll runs.
     */
    private long dirtyFlags = -1L;

    public FourViewBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent,
                                        @NonNull View root) {
        // The size 5 is one root slot plus the four slots numbered in viewIds; a smaller size
        // would leave no room for the highest index, 4.
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 5, includes,
                viewIds));
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any nonzero flag value, -1 before construction finishes or 1 after invalidateAll,
            // counts as pending.
            if (dirtyFlags == 0L) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // A single bit is enough because the layout has no variables or observed fields to
            // track separately.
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
            // Nothing is bound, so this only clears the flag, after which hasPendingBindings
            // returns false.
            this.dirtyFlags = 0L;
        }
    }

    private FourViewBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, View root,
                                      Object[] bindings) {
        // Worked mapping: bindings[4] came from topView's id, so it becomes topView, and
        // bindings[1], from footerView's id, becomes footerView. Zero local fields means no
        // observables are registered.
        super(bindingComponent, root, 0
                , (android.view.View) bindings[4]
                , (android.view.View) bindings[3]
                , (android.view.View) bindings[2]
                , (android.view.View) bindings[1]
                );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the layout tag that mapBindings used to find the root. setRootTag then stores
        // this binding on the root view so it can be looked up from the view later.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Reports success for any variable id but stores nothing, since the layout declares no
        // variables.
        return true;
    }
}
