package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.raltavo.entertainment.freeringtone.R;

import app.binding2.TabsBinding;
import ui.home.ContentViewModel;

/**
 * fragment_home_mood's binding: the root is slot 0; containerCateLocal (tag binding_1) holds the
 * included home_tabs in slot 2; the other views are found by id in slots 3 to 17. No expression
 * is bound: the view model is only stored.
 */
public class FragmentHomeMoodBindingImpl extends FragmentHomeMoodBinding {

    @Nullable
    private static final IncludedLayouts INCLUDES;
    @Nullable
    private static final SparseIntArray VIEWS_WITH_IDS;

    static {
        // 17 slots in all: home_tabs is included under slot 1 (containerCateLocal), and its
        // binding goes to slot 2.
        INCLUDES = new IncludedLayouts(17);
        INCLUDES.setIncludes(1, new String[]{"home_tabs"}, new int[]{2}, new int[]{R.layout.home_tabs});
        // Maps view id to slot; slots 0 to 2 come from the root, the tag and the include instead.
        VIEWS_WITH_IDS = new SparseIntArray();
        VIEWS_WITH_IDS.put(R.id.appBarLayout, 3);
        VIEWS_WITH_IDS.put(R.id.tvHelloUser, 4);
        VIEWS_WITH_IDS.put(R.id.layoutTopMood, 5);
        VIEWS_WITH_IDS.put(R.id.imgMood, 6);
        VIEWS_WITH_IDS.put(R.id.tvMoodName, 7);
        VIEWS_WITH_IDS.put(R.id.btnVipSaleOff, 8);
        VIEWS_WITH_IDS.put(R.id.tvSaleOff, 9);
        VIEWS_WITH_IDS.put(R.id.imgVip, 10);
        VIEWS_WITH_IDS.put(R.id.ivDotHome, 11);
        VIEWS_WITH_IDS.put(R.id.tvCollections, 12);
        VIEWS_WITH_IDS.put(R.id.rvCollectionsLocal, 13);
        VIEWS_WITH_IDS.put(R.id.rvCategories, 14);
        VIEWS_WITH_IDS.put(R.id.tabLayout, 15);
        VIEWS_WITH_IDS.put(R.id.viewPager, 16);
    }

    /**
     * Dirty bits: 1 = included cards replaced, 2 = view model set, 4 = invalidate all. Starts with
     * all bits set until invalidateAll runs.
     */
    private long dirtyFlags = -1L;

    public FragmentHomeMoodBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, INCLUDES, VIEWS_WITH_IDS));
    }

    private FragmentHomeMoodBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 1 local field: the included cards, observed as field 0.
        super(bindingComponent, root, 1,
                (CoordinatorLayout) bindings[0],
                (AppBarLayout) bindings[3],
                (AppCompatTextView) bindings[4],
                (LinearLayout) bindings[5],
                (AppCompatImageView) bindings[6],
                (AppCompatTextView) bindings[7],
                (LinearLayout) bindings[8],
                (AppCompatTextView) bindings[9],
                (AppCompatImageView) bindings[10],
                (AppCompatImageView) bindings[11],
                (AppCompatTextView) bindings[12],
                (LinearLayout) bindings[1],
                (TabsBinding) bindings[2],
                (RecyclerView) bindings[13],
                (RecyclerView) bindings[14],
                (TabLayout) bindings[15],
                (ViewPager2) bindings[16]);
        // The included cards rebind through this binding.
        setContainedBinding(this.layoutCategoryHot);
        // The tagged views are processed: their tags are cleared so they are not taken for unbound roots.
        this.rootLayout.setTag(null);
        this.containerCateLocal.setTag(null);
        setRootTag(root);
        // Marks everything dirty and schedules the first bind.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Pending when this binding or the included cards still have work.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return layoutCategoryHot.hasPendingBindings();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigned, not OR-ed: a full rebind covers the other bits.
            dirtyFlags = 4L;
        }
        layoutCategoryHot.invalidateAll();
        requestRebind();
    }

    @Override
    public void setViewModel(@Nullable ContentViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 2L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // The variable id is not checked: null or any ContentViewModel is taken as the view model;
        // anything else returns false.
        if (variable == null || variable instanceof ContentViewModel) {
            setViewModel((ContentViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The include observes with the same owner as this binding.
        layoutCategoryHot.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the included cards; a change of it as a whole marks this binding dirty.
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
            // Cleared before binding, so a change arriving during the bind marks it dirty again.
            dirtyFlags = 0;
        }
        // No expressions here; only the include is rebound.
        executeBindingsOn(layoutCategoryHot);
    }
}
