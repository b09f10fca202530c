package app.binding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;

import com.raltavo.entertainment.freeringtone.R;
import com.raltavo.entertainment.freeringtone.ui.custom.AnimCardView;

/**
 * A collection card's binding (layout collection_card): the card is the root (slot 0), the picture
 * and the name are slots 1 and 2. No expression is bound.
 */
public class AbstractAnimCardBindingImpl extends AbstractAnimCardBinding {

    @Nullable
    private static final IncludedLayouts INCLUDES = null;
    @Nullable
    private static final SparseIntArray VIEWS_WITH_IDS = new SparseIntArray();

    static {
        VIEWS_WITH_IDS.put(R.id.animCardImage, 1);
        VIEWS_WITH_IDS.put(R.id.animCardTitle, 2);
    }

    /**
     * All bits set until the constructor's invalidateAll; zero means the views are up to date.
     */
    private long dirtyFlags = -1L;

    public AbstractAnimCardBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 slots: the root and the two views listed above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, INCLUDES, VIEWS_WITH_IDS));
    }

    private AbstractAnimCardBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0,
                (AnimCardView) bindings[0],
                (AppCompatImageView) bindings[1],
                (AppCompatTextView) bindings[2]);
        // Clears the layout tag on the root so it isn't taken for an unbound view.
        this.cardView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variables: every id is accepted and ignored.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so no field change marks the binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
        }
    }
}
