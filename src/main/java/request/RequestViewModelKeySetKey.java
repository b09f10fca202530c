package request;

/**
 * Generated view-model key-set key: marks RequestViewModel as a Hilt view model in the activity's
 * key set, under its class name (dagger.internal.LazyClassKeyMap looks classes up by getName()).
 */
public final class RequestViewModelKeySetKey {
  /**
   * Same string as the map key; both must equal getName().
   */
  public static final String KEY = "app.request.RequestViewModel";

  private RequestViewModelKeySetKey() {
  }
}
