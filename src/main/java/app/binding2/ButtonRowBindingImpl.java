/*
 * Binds a card row layout with an icon, subtitle, duration, button and count to the view fields of
 * CardBinding. The public constructor has mapBindings walk the root into a six-slot array. The
 * private constructor casts each slot into the superclass constructor, then tags the root and
 * marks everything dirty. The layout has no variables or observed fields, so a rebind only clears
 * the dirty flag.
 */
package app.binding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.res.ResourceIds;

public class ButtonRowBindingImpl extends CardBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final android.util.SparseIntArray viewsWithIds;
    static {
        // Maps each view id to its slot; slot 0 is the root, so the ids take slots 1 to 5 and the
        // array needs 6 entries.
        viewsWithIds = new android.util.SparseIntArray();
        viewsWithIds.put(ResourceIds.cardIcon, 1);
        viewsWithIds.put(ResourceIds.cardSubtitle, 2);
        viewsWithIds.put(ResourceIds.cardDuration, 3);
        viewsWithIds.put(ResourceIds.cardButton, 4);
        viewsWithIds.put(ResourceIds.cardCount, 5);
    }

    public ButtonRowBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, includes, viewsWithIds));
    }
    private ButtonRowBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots go in the superclass constructor's parameter order, not slot order: for example
        // slot 5 (cardCount) becomes countText, slot 4 becomes actionButton and slot 0 becomes
        // container. Each cast must match the inflated view's class.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (androidx.appcompat.widget.AppCompatButton) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            );
        this.container.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            dirtyFlags = 0;
        }
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
}
