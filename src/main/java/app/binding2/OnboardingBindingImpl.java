/*
 * Builds an OnboardingBinding from an inflated onboarding tree. mapBindings fills eight slots,
 * with the root in slot 0 and seven id-matched views in slots 1 to 7, and the private constructor
 * casts them into the base fields. Unlike the card bindings, it keeps no separate root field,
 * because the root ConstraintLayout is handed up as topLayout. A nonzero dirty flag means work is
 * pending, and executeBindings resets it to zero.
 */
package app.binding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;

import app.res.ResourceIds;

public class OnboardingBindingImpl extends OnboardingBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    private long mDirtyFlags;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ResourceIds.onboardingAnimation, 1);
        sViewsWithIds.put(ResourceIds.onboardingAction, 2);
        sViewsWithIds.put(ResourceIds.onboardingBottomLayout, 3);
        sViewsWithIds.put(ResourceIds.onboardingImage, 4);
        sViewsWithIds.put(ResourceIds.onboardingSubtitle, 5);
        sViewsWithIds.put(ResourceIds.onboardingTitle, 6);
        sViewsWithIds.put(ResourceIds.onboardingGuideline, 7);
    }

    public OnboardingBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private OnboardingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0 becomes topLayout and slot 7 (onboardingGuideline) becomes the guideline; the
        // order follows the base constructor's parameter list.
        super(bindingComponent, root, 0, (Guideline) bindings[7], (LottieAnimationView) bindings[1], (AppCompatImageView) bindings[4], (ConstraintLayout) bindings[3], (ConstraintLayout) bindings[0], (AppCompatTextView) bindings[2], (AppCompatTextView) bindings[5], (AppCompatTextView) bindings[6]);
        // Starting at -1, with every bit set, marks the binding pending before invalidateAll
        // narrows it to 1; both values are nonzero, so hasPendingBindings already reports true.
        this.mDirtyFlags = -1L;
        // topLayout is the root here, so this clears the root's layout tag that mapBindings read.
        this.topLayout.setTag(null);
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
