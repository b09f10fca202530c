/*
 * Maps the Lottie card's inflated view tree into the five typed fields of LottieCardBinding and
 * keeps the root FrameLayout privately. mapBindings fills a six-slot array from the static id
 * table, and the private constructor casts each slot and passes it up. It then clears the root's
 * tag and registers this binding on the root. Binding work reduces to a dirty flag that
 * invalidateAll raises and executeBindings lowers.
 */
package app.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;

import app.res.ResourceIds;

public class LottieCardBindingImpl extends LottieCardBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    @NonNull
    private final FrameLayout mRootLayout;
    private long mDirtyFlags;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ResourceIds.cardImage, 1);
        sViewsWithIds.put(ResourceIds.cardSubtitle, 2);
        sViewsWithIds.put(ResourceIds.lottieCardTitle, 3);
        sViewsWithIds.put(ResourceIds.lottieCardAction, 4);
        sViewsWithIds.put(ResourceIds.lottieCardAnimation, 5);
    }

    public LottieCardBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private LottieCardBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Argument order follows the base constructor, not slot order: slot 1 (cardImage) goes
        // first as the image view, and slot 4 (lottieCardAction) goes second as the action text.
        super(bindingComponent, root, 0, (AppCompatImageView) bindings[1], (AppCompatTextView) bindings[4], (AppCompatTextView) bindings[2], (LottieAnimationView) bindings[5], (AppCompatTextView) bindings[3]);
        this.mDirtyFlags = -1L;
        this.mRootLayout = (FrameLayout) bindings[0];
        // The root carries a layout marker in its tag that mapBindings reads; clearing it
        // afterwards leaves getTag free for other use.
        this.mRootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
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
            this.mDirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }
}
