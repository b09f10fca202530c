package com.raltavo.entertainment.freeringtone.ui.incomingcall;

/**
 * Generated view-model map key: IncomingCallViewModel's provider is bound in the component's view-model map
 * under its class name (dagger.internal.LazyClassKeyMap looks classes up by getName()).
 */
public final class IncomingCallViewModelBindsKey {
  /**
   * Must equal IncomingCallViewModel's fully qualified name. Moving or renaming the class without
   * changing this string breaks the lookup.
   */
  public static final String KEY = "com.raltavo.entertainment.freeringtone.ui.incomingcall.IncomingCallViewModel";

  private IncomingCallViewModelBindsKey() {
  }
}
