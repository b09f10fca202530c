package guide;

/**
 * Generated view-model map key: GuideViewModel's provider is bound in the component's view-model map
 * under its class name (dagger.internal.LazyClassKeyMap looks classes up by getName()).
 */
public final class GuideViewModelBindsKey {
  /**
   * Keys are matched as text against getName(), so this must equal the bound class's name exactly.
   */
  public static final String KEY = "app.infoaccount.InfoAccountViewModel";

  private GuideViewModelBindsKey() {
  }
}
