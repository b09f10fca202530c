package app.binding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;

import com.google.android.material.imageview.ShapeableImageView;
import com.raltavo.entertainment.freeringtone.R;
import com.raltavo.entertainment.freeringtone.ui.custom.AnimCardView;

/**
 * The app card's binding (layout anim_card_layout): the card is the root (slot 0); image, thumbnail,
 * title, label and icon are slots 1 to 5. No expression is bound.
 */
public class AnimCardBindingImpl extends AnimCardBinding {

    @Nullable
    private static final IncludedLayouts INCLUDES = null;
    @Nullable
    private static final SparseIntArray VIEWS_WITH_IDS = new SparseIntArray();

    static {
        VIEWS_WITH_IDS.put(R.id.animCardImage, 1);
        VIEWS_WITH_IDS.put(R.id.animCardThumbnail, 2);
        VIEWS_WITH_IDS.put(R.id.animCardTitle, 3);
        VIEWS_WITH_IDS.put(R.id.animCardLabel, 4);
        VIEWS_WITH_IDS.put(R.id.animCardIcon, 5);
    }

    private long dirtyFlags = -1L;

    public AnimCardBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 slots: the root and the five views listed above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, INCLUDES, VIEWS_WITH_IDS));
    }

    /**
     * Slots are passed out of numeric order to match the base constructor; swapping two views of
     * the same type would still compile but bind the wrong view.
     */
    private AnimCardBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Base order: title, card, badge, icon, photo, caption.
        super(bindingComponent, root, 0,
                (AppCompatTextView) bindings[3],
                (AnimCardView) bindings[0],
                (AppCompatImageView) bindings[1],
                (AppCompatImageView) bindings[5],
                (ShapeableImageView) bindings[2],
                (AppCompatTextView) bindings[4]);
        // Clears the layout tag on the root so it isn't taken for an unbound view.
        this.animCard.setTag(null);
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
        return false;
    }

    @Override
    protected void executeBindings() {
        // Only clears the flag: there is nothing to write to the views.
        synchronized (this) {
            dirtyFlags = 0;
        }
    }
}
