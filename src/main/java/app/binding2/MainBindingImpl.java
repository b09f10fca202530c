package app.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.raltavo.entertainment.freeringtone.R;

import ui.home.ContentViewModel;

/**
 * The home tab's binding (layout home_main). The root is slot 0; bottomPanel (tag binding_1) holds
 * the included tab strip (home_tabs) in slot 2; the other views are found by id in slots 3 to 22.
 * No expression is bound: the view model variable is only stored.
 */
public class MainBindingImpl extends MainBinding {

    @Nullable
    private static final IncludedLayouts INCLUDES;
    @Nullable
    private static final SparseIntArray VIEWS_WITH_IDS;

    static {
        // 23 slots: root 0, bottomPanel 1, the included strip 2, and ids 3 to 22.
        INCLUDES = new IncludedLayouts(23);
        // The home_tabs layout included in tagged view 1 is bound into slot 2.
        INCLUDES.setIncludes(1, new String[]{"home_tabs"}, new int[]{2}, new int[]{R.layout.home_tabs});
        VIEWS_WITH_IDS = new SparseIntArray();
        VIEWS_WITH_IDS.put(R.id.coordinator, 3);
        VIEWS_WITH_IDS.put(R.id.appBar, 4);
        VIEWS_WITH_IDS.put(R.id.headerLayout, 5);
        VIEWS_WITH_IDS.put(R.id.titleText, 6);
        VIEWS_WITH_IDS.put(R.id.rightPanel, 7);
        VIEWS_WITH_IDS.put(R.id.infoText, 8);
        VIEWS_WITH_IDS.put(R.id.navIcon, 9);
        VIEWS_WITH_IDS.put(R.id.closeIcon, 10);
        VIEWS_WITH_IDS.put(R.id.leftPanel, 11);
        VIEWS_WITH_IDS.put(R.id.footerText, 12);
        VIEWS_WITH_IDS.put(R.id.recyclerTop, 13);
        VIEWS_WITH_IDS.put(R.id.recyclerBottom, 14);
        VIEWS_WITH_IDS.put(R.id.label, 15);
        VIEWS_WITH_IDS.put(R.id.subtitleText, 16);
        VIEWS_WITH_IDS.put(R.id.recyclerMiddle, 17);
        VIEWS_WITH_IDS.put(R.id.progressBar, 18);
        VIEWS_WITH_IDS.put(R.id.fab, 19);
        VIEWS_WITH_IDS.put(R.id.loadingAnimation, 20);
        VIEWS_WITH_IDS.put(R.id.contentFrame, 21);
        VIEWS_WITH_IDS.put(R.id.bottomFrame, 22);
    }

    /**
     * Bits: 1 strip replaced, 2 view model set, 4 full rebind; all set until the constructor's
     * invalidateAll.
     */
    private long dirtyFlags = -1L;

    public MainBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 23, INCLUDES, VIEWS_WITH_IDS));
    }

    private MainBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field: the included strip, observed as field 0.
        super(bindingComponent, root, 1,
                (LottieAnimationView) bindings[20],
                (AppBarLayout) bindings[4],
                (ConstraintLayout) bindings[0],
                (LinearLayout) bindings[11],
                (LinearLayout) bindings[7],
                (FrameLayout) bindings[21],
                (CoordinatorLayout) bindings[3],
                (LinearLayout) bindings[1],
                (TabsBinding) bindings[2],
                (FloatingActionButton) bindings[19],
                (AppCompatImageView) bindings[9],
                (ConstraintLayout) bindings[5],
                (AppCompatImageView) bindings[10],
                (FrameLayout) bindings[22],
                (ProgressBar) bindings[18],
                (RecyclerView) bindings[13],
                (RecyclerView) bindings[17],
                (RecyclerView) bindings[14],
                (TextView) bindings[15],
                (AppCompatTextView) bindings[6],
                (AppCompatTextView) bindings[16],
                (AppCompatTextView) bindings[8],
                (AppCompatTextView) bindings[12]);
        // The included strip rebinds through this binding.
        setContainedBinding(this.tabsLayout);
        // The tagged views are processed: their tags are cleared so they are not taken for unbound roots.
        this.rootLayout.setTag(null);
        this.bottomPanel.setTag(null);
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
        // Also pending while the included strip has work of its own.
        return tabsLayout.hasPendingBindings();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces the flags with the full-rebind bit; the strip is invalidated too so both
            // rebind.
            dirtyFlags = 4L;
        }
        tabsLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public void setViewModel(@Nullable ContentViewModel viewModel) {
        // Stored only; no view of this layout reads it.
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 2L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Any variable id is taken: a null or a ContentViewModel is stored as the view model and
        // returns true; another type returns false.
        if (variable == null || variable instanceof ContentViewModel) {
            setViewModel((ContentViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passed on so the included strip observes with the same owner.
        tabsLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the included strip; a change of it as a whole marks this binding dirty.
        if (localFieldId == 0 && fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Cleared before the strip runs, so a change raised while it binds schedules another
            // pass.
            dirtyFlags = 0;
        }
        // The strip's pending bindings run as part of this pass.
        executeBindingsOn(tabsLayout);
    }
}
