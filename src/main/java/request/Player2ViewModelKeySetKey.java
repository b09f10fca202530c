package request;

/**
 * Generated view-model key-set key: marks Player2ViewModel as a Hilt view model in the activity's
 * key set, under its class name (dagger.internal.LazyClassKeyMap looks classes up by getName()).
 */
public final class Player2ViewModelKeySetKey {
  /**
   * Same string as the map key; both must equal the class's getName().
   */
  public static final String KEY = "app.request.RequestRingtoneFlowViewModel";

  private Player2ViewModelKeySetKey() {
  }
}
