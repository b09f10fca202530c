package ui.category.detail;

/**
 * The fragment component's inject method for CategoryDetailFragment.
 */
public interface CategoryDetailFragmentInjector {
    /**
     * Hilt_CategoryDetailFragment casts its generated component to this type to call this.
     */
    void injectCategoryDetailFragment(CategoryDetailFragment instance);
}
