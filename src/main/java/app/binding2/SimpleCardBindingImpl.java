/*
 * Fills SimpleCardBinding from an inflated simple card. mapBindings sorts views into a 3-slot
 * array: slot 0 is the root ConstraintLayout used as contentLayout, and slots 1 and 2 hold the
 * icon and title found by id. It observes no data, so its binding pass only clears dirtyFlags,
 * which starts with all bits set and becomes 1 whenever invalidateAll schedules another pass.
 */
package app.binding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import app.res.ResourceIds;

public class SimpleCardBindingImpl extends SimpleCardBinding {
    @Nullable
    private static final IncludedLayouts INCLUDES = null;
    @Nullable
    private static final SparseIntArray VIEWS_WITH_IDS = new SparseIntArray();

    static {
        VIEWS_WITH_IDS.put(ResourceIds.simpleCardIcon, 1); // iconImage
        VIEWS_WITH_IDS.put(ResourceIds.simpleCardTitle, 2); // titleText
    }

    private long dirtyFlags = -1L;

    public SimpleCardBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 3 covers the root in slot 0 and the two ids in slots 1 and 2.
        this(bindingComponent, root,
                mapBindings(bindingComponent, root, 3, INCLUDES, VIEWS_WITH_IDS)
        );
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1;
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
            dirtyFlags = 0;
        }
    }

    private SimpleCardBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments go in the superclass's order: icon, content layout, title. Slot 0 is the root,
        // so contentLayout is the card's root view.
        super(bindingComponent, root,
                0,
                (AppCompatImageView) bindings[1],
                (ConstraintLayout) bindings[0],
                (AppCompatTextView) bindings[2]
        );

        // Clears the layout tag that mapBindings read on the root.
        contentLayout.setTag(null);

        // Tags the root with this binding for later lookup through DataBindingUtil.getBinding.
        setRootTag(root);
        // Last step, so the scheduled pass runs on a fully assigned binding.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }
}
