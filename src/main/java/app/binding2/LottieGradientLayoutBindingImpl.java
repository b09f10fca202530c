/*
 * Binds the fifteen-view animation layout. The public constructor walks the inflated tree once,
 * placing the root in slot 0 and each id-mapped child in the slot the table gives it. The private
 * constructor casts each slot to its field type and passes them to the parent. No variables are
 * tracked, so a binding pass only clears the dirty flag that the constructor's invalidateAll set.
 */
package app.binding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.ResourceIds;

public class LottieGradientLayoutBindingImpl extends LottieGradientLayoutBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Slot numbers run 1 through 15 with no gaps or repeats. Each must equal the index the
        // private constructor reads for that view: the animation view's id maps to 7, and
        // bindings[7] is passed as animationView.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ResourceIds.contentLayout, 1);
        sViewsWithIds.put(ResourceIds.footerText, 2);
        sViewsWithIds.put(ResourceIds.lottieTitleText, 3);
        sViewsWithIds.put(ResourceIds.bottomLayout, 4);
        sViewsWithIds.put(ResourceIds.topLayout, 5);
        sViewsWithIds.put(ResourceIds.actionText, 6);
        sViewsWithIds.put(ResourceIds.animationView, 7);
        sViewsWithIds.put(ResourceIds.gradientText, 8);
        sViewsWithIds.put(ResourceIds.secondaryText, 9);
        sViewsWithIds.put(ResourceIds.sideLayout, 10);
        sViewsWithIds.put(ResourceIds.lottieSubtitleText, 11);
        sViewsWithIds.put(ResourceIds.primaryText, 12);
        sViewsWithIds.put(ResourceIds.middleLayout, 13);
        sViewsWithIds.put(ResourceIds.frameLayout, 14);
        sViewsWithIds.put(ResourceIds.lottieImage, 15);
    }

    @NonNull
    private final ConstraintLayout rootLayout;
    private long dirtyFlags = -1L;

    public LottieGradientLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The array has 16 slots: the root in slot 0 plus the fifteen mapped children.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags == 0L) return false;
        }
        return true;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Any nonzero value keeps hasPendingBindings true until executeBindings resets the
            // flag to 0.
            dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) { dirtyFlags = 0L; }
    }

    private LottieGradientLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments follow the parent's parameter order, not slot order, so slots are read out
        // of sequence (7, 15, 6, 8, ...). A slot paired with a cast of the wrong type throws
        // ClassCastException here.
        super(bindingComponent, root, 0
                , (com.airbnb.lottie.LottieAnimationView) bindings[7]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[15]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
                , (com.tp.inappbilling.utils.MyGradientTextView) bindings[8]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[11]
                , (android.widget.LinearLayout) bindings[1]
                , (android.widget.FrameLayout) bindings[14]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
                , (android.widget.TextView) bindings[12]
                , (android.widget.TextView) bindings[9]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[13]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[10]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[3]);
        // Slot 0 is the root, kept privately because the parent has no root field. Its layout tag
        // is cleared before setRootTag stores this binding on the root view.
        rootLayout = (ConstraintLayout) bindings[0];
        rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
