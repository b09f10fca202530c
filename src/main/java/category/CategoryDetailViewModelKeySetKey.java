package category;

/**
 * Generated view-model key-set key: marks CategoryDetailViewModel as a Hilt view model in the activity's
 * key set, under its class name (dagger.internal.LazyClassKeyMap looks classes up by getName()).
 */
public final class CategoryDetailViewModelKeySetKey {
  /**
   * Same string as CategoryDetailViewModelBindsKey.KEY; both must follow a rename or move of the
   * class.
   */
  public static final String KEY = "ui.category.detail.CategoryDetailViewModel";

  private CategoryDetailViewModelKeySetKey() {
  }
}
