/*
 * Wires a card layout with two Lottie animations into the SplashBinding fields. mapBindings maps
 * the inflated tree into a 10-slot array, and the cast slots go to the superclass constructor in
 * its parameter order. The root ConstraintLayout in slot 0 is not passed on, so it is kept in
 * rootLayout. The binding observes nothing: dirtyFlags goes from all bits set to 1 on
 * invalidateAll and back to 0 in executeBindings, with no view updates in between.
 */
package app.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import com.airbnb.lottie.LottieAnimationView;

import app.res.ResourceIds;

/**
 * Binding con IDs por número de recurso (generado desde layout XML).
 * Se enlaza vía vistas generadas automáticamente + binding components.
 */
public class LottieCardBinding2 extends SplashBinding {
    @Nullable private static final IncludedLayouts INCLUDES = null;
    /**
     * Slots 1 to 9 are each used once. For instance, ResourceIds.arrowLeft lands in slot 8, which
     * is passed first to SplashBinding as a LottieAnimationView.
     */
    @Nullable private static final SparseIntArray VIEWS_WITH_IDS = new SparseIntArray();
    static {
        // contentRoot takes the highest slot, 9, although it is put first; only the slot number
        // decides where a view lands, not the order of put calls.
        VIEWS_WITH_IDS.put(ResourceIds.contentRoot, 9); // contentRoot
        VIEWS_WITH_IDS.put(ResourceIds.cardView, 1); // cardView
        VIEWS_WITH_IDS.put(ResourceIds.frameRef, 2);
        VIEWS_WITH_IDS.put(ResourceIds.textLine, 3);
        VIEWS_WITH_IDS.put(ResourceIds.textSecond, 4);
        VIEWS_WITH_IDS.put(ResourceIds.textThird, 5);
        VIEWS_WITH_IDS.put(ResourceIds.linearInfo, 6);
        VIEWS_WITH_IDS.put(ResourceIds.arrowRight, 7);
        VIEWS_WITH_IDS.put(ResourceIds.arrowLeft, 8);
    }

    @NonNull private final ConstraintLayout rootLayout;
    private long dirtyFlags = -1L;

    public LottieCardBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 10 covers the root at slot 0 and the ids mapped up to slot 9.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10,
                INCLUDES, VIEWS_WITH_IDS));
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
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
            dirtyFlags = 0L;
        }
    }

    private LottieCardBinding2(DataBindingComponent bindingComponent,
                               View root,
                               Object[] bindings) {
        // Arguments follow SplashBinding's parameter list, not slot order: 8, 7, 1, 9, 2, 6, then
        // 3 to 5. Each cast must match the view class in the layout, or construction throws a
        // ClassCastException.
        super(bindingComponent,
                root,
                0,
                (LottieAnimationView) bindings[8],
                (LottieAnimationView) bindings[7],
                (CardView) bindings[1],
                (FrameLayout) bindings[9],
                (FrameLayout) bindings[2],
                (LinearLayout) bindings[6],
                (AppCompatTextView) bindings[3],
                (AppCompatTextView) bindings[4],
                (AppCompatTextView) bindings[5]);

        // Slot 0 is the layout root; SplashBinding has no parameter for it, so it is held in this
        // private field.
        rootLayout = (ConstraintLayout) bindings[0];
        // Clears the root's layout tag now that mapBindings has read it.
        rootLayout.setTag(null);
        // Tags the root with this binding so DataBindingUtil.getBinding(root) can find it.
        setRootTag(root);
        // Called last so the first scheduled pass runs on a fully built binding.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }
}
