package category;

/**
 * Generated view-model map key: CategoryDetailViewModel's provider is bound in the component's view-model map
 * under its class name (dagger.internal.LazyClassKeyMap looks classes up by getName()).
 */
public final class CategoryDetailViewModelBindsKey {
  /**
   * Must equal the view model's fully qualified class name, or the lookup misses.
   */
  public static final String KEY = "ui.category.detail.CategoryDetailViewModel";

  private CategoryDetailViewModelBindsKey() {
  }
}
