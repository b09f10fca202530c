package request;

/**
 * Generated view-model map key: Player2ViewModel's provider is bound in the component's view-model map
 * under its class name (dagger.internal.LazyClassKeyMap looks classes up by getName()).
 */
public final class Player2ViewModelBindsKey {
  /**
   * Must match the view model's class name exactly, because the lookup uses getName().
   */
  public static final String KEY = "app.request.RequestRingtoneFlowViewModel";

  private Player2ViewModelBindsKey() {
  }
}
