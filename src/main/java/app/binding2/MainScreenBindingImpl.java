/*
 * Builds MainScreenBinding2 for an inflated main screen. mapBindings sorts views into a 9-slot
 * array according to VIEWS_WITH_IDS, and the slots are cast into the superclass constructor. Slot
 * 0 is the root and becomes mainLayout; slots 1 to 8 are the views found by id. dirtyFlags works
 * as in GradientItemBindingImpl: pending until executeBindings clears it, and set again by
 * invalidateAll, which schedules the next pass.
 */
package app.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import app.res.ResourceIds;

public class MainScreenBindingImpl extends MainScreenBinding2 {
    @Nullable
    private static final IncludedLayouts INCLUDES = null;
    @Nullable
    private static final SparseIntArray VIEWS_WITH_IDS = new SparseIntArray();

    static {
        VIEWS_WITH_IDS.put(ResourceIds.pager, 1);
        VIEWS_WITH_IDS.put(ResourceIds.coordinator, 2);
        VIEWS_WITH_IDS.put(ResourceIds.bottomNav, 3);
        VIEWS_WITH_IDS.put(ResourceIds.fabFrame, 4);
        VIEWS_WITH_IDS.put(ResourceIds.contentFrame, 5);
        VIEWS_WITH_IDS.put(ResourceIds.menuIcon, 6);
        VIEWS_WITH_IDS.put(ResourceIds.overlayFrame, 7);
        VIEWS_WITH_IDS.put(ResourceIds.bannerFrame, 8);
    }

    /**
     * All bits set, so the binding counts as pending until the first pass.
     */
    private long dirtyFlags = -1L;

    public MainScreenBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 9 covers the root in slot 0 plus the eight ids in slots 1 to 8.
        this(bindingComponent, root,
                mapBindings(bindingComponent, root, 9, INCLUDES, VIEWS_WITH_IDS)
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
            // Setting 1 instead of -1 still makes hasPendingBindings return true, since it only
            // tests for nonzero.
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

    private MainScreenBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast must match the class of the view in the layout. For instance, slot 2 must be a
        // CoordinatorLayout, or construction throws a ClassCastException.
        super(bindingComponent, root,
                0,
                (BottomNavigationView) bindings[3],     // bottomNav
                (FrameLayout) bindings[8],              // bannerFrame
                (FrameLayout) bindings[5],              // contentFrame
                (AppCompatImageView) bindings[6],       // menuIcon
                (FrameLayout) bindings[7],              // overlayFrame
                (ConstraintLayout) bindings[0],         // mainLayout
                (FrameLayout) bindings[4],              // fabFrame
                (CoordinatorLayout) bindings[2],        // coordinator
                (ViewPager2) bindings[1]                // pager
        );

        // Clears the root's layout tag after mapBindings has used it.
        mainLayout.setTag(null);

        // Makes the binding retrievable from the root view through DataBindingUtil.getBinding.
        setRootTag(root);
        // Runs after all fields are assigned, so the scheduled pass sees a complete binding.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }
}
