package databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

import app.binding2.TabsBinding;
import ui.home.ContentViewModel;

/**
 * The binding of fragment_home_mood (ui.home.HomeMoodFragment): the greeting and mood header, the
 * VIP icon and sale-off button, the category cards (the included home_tabs) or the local
 * collections, the categories row, and the mood/home tabs over their pager.
 */
public abstract class FragmentHomeMoodBinding extends ViewDataBinding {
    /**
     * Each field is final and set once by the constructor; the subclass passes them in from the
     * inflated layout's binding slots.
     */
    @NonNull public final CoordinatorLayout rootLayout;
    @NonNull public final AppBarLayout appBarLayout;
    @NonNull public final AppCompatTextView tvHelloUser;
    @NonNull public final LinearLayout layoutTopMood;
    @NonNull public final AppCompatImageView imgMood;
    @NonNull public final AppCompatTextView tvMoodName;
    @NonNull public final LinearLayout btnVipSaleOff;
    @NonNull public final AppCompatTextView tvSaleOff;
    @NonNull public final AppCompatImageView imgVip;
    @NonNull public final AppCompatImageView ivDotHome;
    @NonNull public final AppCompatTextView tvCollections;
    @NonNull public final LinearLayout containerCateLocal;
    /**
     * The included home_tabs' own binding, not a view; the cards' views are reached through it.
     */
    @NonNull public final TabsBinding layoutCategoryHot;
    @NonNull public final RecyclerView rvCollectionsLocal;
    @NonNull public final RecyclerView rvCategories;
    @NonNull public final TabLayout tabLayout;
    @NonNull public final ViewPager2 viewPager;

    /**
     * Null until setViewModel is called; getViewModel returns it as stored.
     */
    @Nullable
    protected ContentViewModel viewModel;

    /**
     * localFieldCount is how many observed local fields the binding tracks; the subclass passes 1,
     * the included cards.
     */
    protected FragmentHomeMoodBinding(Object bindingComponent, View root, int localFieldCount,
            CoordinatorLayout rootLayout, AppBarLayout appBarLayout, AppCompatTextView tvHelloUser,
            LinearLayout layoutTopMood, AppCompatImageView imgMood, AppCompatTextView tvMoodName,
            LinearLayout btnVipSaleOff, AppCompatTextView tvSaleOff, AppCompatImageView imgVip,
            AppCompatImageView ivDotHome, AppCompatTextView tvCollections, LinearLayout containerCateLocal,
            TabsBinding layoutCategoryHot, RecyclerView rvCollectionsLocal, RecyclerView rvCategories,
            TabLayout tabLayout, ViewPager2 viewPager) {
        super(bindingComponent, root, localFieldCount);
        this.rootLayout = rootLayout;
        this.appBarLayout = appBarLayout;
        this.tvHelloUser = tvHelloUser;
        this.layoutTopMood = layoutTopMood;
        this.imgMood = imgMood;
        this.tvMoodName = tvMoodName;
        this.btnVipSaleOff = btnVipSaleOff;
        this.tvSaleOff = tvSaleOff;
        this.imgVip = imgVip;
        this.ivDotHome = ivDotHome;
        this.tvCollections = tvCollections;
        this.containerCateLocal = containerCateLocal;
        this.layoutCategoryHot = layoutCategoryHot;
        this.rvCollectionsLocal = rvCollectionsLocal;
        this.rvCategories = rvCategories;
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
    }

    /**
     * Implementations store the model and request a rebind.
     */
    public abstract void setViewModel(@Nullable ContentViewModel viewModel);

    @Nullable
    public ContentViewModel getViewModel() {
        return viewModel;
    }
}
