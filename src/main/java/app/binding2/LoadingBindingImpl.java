/*
 * Builds the loading binding from an inflated tree. mapBindings fills a six-slot array, with the
 * root ConstraintLayout in slot 0 and the five id-mapped views in slots 1 to 5, and the
 * constructor reorders them into LoadingBinding's parameters. With no variables or observed
 * fields, dirtyFlags only tracks whether a rebind is pending; invalidateAll sets it and
 * executeBindings clears it.
 */
package app.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;

import com.airbnb.lottie.LottieAnimationView;

import app.res.ResourceIds;

public class LoadingBindingImpl extends LoadingBinding {

    @Nullable
    private final static IncludedLayouts includes = null;
    @Nullable
    private final static android.util.SparseIntArray viewsWithIds;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    /**
     * Starts at -1 (all bits set) so the binding counts as pending from construction; the
     * constructor's invalidateAll then narrows it to 1.
     */
    private long dirtyFlags = -1L;

    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(ResourceIds.icon_view, 1);
        viewsWithIds.put(ResourceIds.animation_view, 2);
        viewsWithIds.put(ResourceIds.image_view, 3);
        viewsWithIds.put(ResourceIds.action_text, 4);
        viewsWithIds.put(ResourceIds.message_text, 5);
    }

    public LoadingBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, includes, viewsWithIds));
    }

    private LoadingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order differs from parameter order: the animation comes from slot 2 and the icon
        // from slot 1, as the id table assigns.
        super(bindingComponent, root, 0, (LottieAnimationView) bindings[2]
                , (AppCompatImageView) bindings[1]
                , (AppCompatTextView) bindings[5]
                , (ImageView) bindings[3]
                , (AppCompatTextView) bindings[4]
        );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any non-zero value, including the initial -1, counts as pending.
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
