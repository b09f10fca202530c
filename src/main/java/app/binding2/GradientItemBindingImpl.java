/*
 * Binds a gradient item layout to the GradientItemBinding fields. ViewDataBinding.mapBindings
 * walks the inflated tree into a 14-slot array, and each slot is cast into the superclass
 * constructor. VIEWS_WITH_IDS tells mapBindings which slot each view with an id lands in, and slot
 * 0 holds the layout root, used here as rowFive. The binding tracks no variables or observables:
 * dirtyFlags starts with all bits set, invalidateAll sets it to 1 and schedules a pass, and
 * executeBindings only clears it, so no view is written after inflation.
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

import com.tp.inappbilling.utils.MyGradientTextView;

import app.res.ResourceIds;

public class GradientItemBindingImpl extends GradientItemBinding {
    @Nullable
    private static final IncludedLayouts INCLUDES = null;
    @Nullable
    private static final SparseIntArray VIEWS_WITH_IDS = new SparseIntArray();

    static {
        VIEWS_WITH_IDS.put(ResourceIds.gradientTitle, 1);
        VIEWS_WITH_IDS.put(ResourceIds.rowOne, 2);
        VIEWS_WITH_IDS.put(ResourceIds.gradientSubtitleText, 3);

        VIEWS_WITH_IDS.put(ResourceIds.firstIcon, 4);
        VIEWS_WITH_IDS.put(ResourceIds.rowTwo, 5);
        VIEWS_WITH_IDS.put(ResourceIds.gradientPriceText, 6);
        VIEWS_WITH_IDS.put(ResourceIds.secondIcon, 7);
        VIEWS_WITH_IDS.put(ResourceIds.rowThree, 8);

        VIEWS_WITH_IDS.put(ResourceIds.gradientActionText, 9);
        VIEWS_WITH_IDS.put(ResourceIds.thirdIcon, 10);
        VIEWS_WITH_IDS.put(ResourceIds.rowFour, 11);
        VIEWS_WITH_IDS.put(ResourceIds.gradientTitleText, 12);
        VIEWS_WITH_IDS.put(ResourceIds.fourthIcon, 13);
    }

    /**
     * -1L has all 64 bits set, so hasPendingBindings reports true from construction until the
     * first executeBindings.
     */
    private long dirtyFlags = -1L;

    public GradientItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 14 gives room for slots 0 to 13: the root plus the highest index used in
        // VIEWS_WITH_IDS.
        this(bindingComponent, root,
                mapBindings(bindingComponent, root, 14, INCLUDES, VIEWS_WITH_IDS)
        );
    }

    @Override
    public boolean hasPendingBindings() {
        // This lock is the same one invalidateAll and executeBindings take, so the read sees their
        // latest write.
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
        // requestRebind schedules executeBindings instead of running it here, so several
        // invalidations before the next pass collapse into one.
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clearing the flags is the whole binding pass; there are no expressions to evaluate and
        // no views to update.
        synchronized (this) {
            dirtyFlags = 0;
        }
    }

    private GradientItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A localFieldCount of 0 matches onFieldChange returning false: no observable fields are
        // registered.
        super(bindingComponent, root,
                0,
                (AppCompatImageView) bindings[4],          // firstIcon
                (AppCompatImageView) bindings[7],         // secondIcon
                (AppCompatImageView) bindings[10],         // thirdIcon
                (AppCompatImageView) bindings[13],         // fourthIcon

                (ConstraintLayout) bindings[2],            // rowOne
                (ConstraintLayout) bindings[5],            // rowTwo
                (ConstraintLayout) bindings[8],            // rowThree
                (ConstraintLayout) bindings[11],            // rowFour
                (ConstraintLayout) bindings[0],  // rowFive

                (AppCompatTextView) bindings[3],         // subtitleText
                (AppCompatTextView) bindings[6],          // priceText
                (AppCompatTextView) bindings[9],         // actionText
                (AppCompatTextView) bindings[12],         // titleText
                (MyGradientTextView) bindings[1]  // gradientTitle
        );

        // Clears the tag on the root view that mapBindings used to recognise it, so the root
        // carries no stale layout tag.
        rowFive.setTag(null);

        // Stores this binding as the root's tag, which lets DataBindingUtil.getBinding(root)
        // return it later.
        setRootTag(root);
        // Runs last, after every field is set, so the scheduled pass sees a fully built binding.
        invalidateAll();
    }
}
