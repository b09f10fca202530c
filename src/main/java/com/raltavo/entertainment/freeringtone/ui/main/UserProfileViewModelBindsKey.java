package com.raltavo.entertainment.freeringtone.ui.main;

/**
 * Generated view-model map key: UserProfileViewModel's provider is bound in the component's view-model map
 * under its class name (dagger.internal.LazyClassKeyMap looks classes up by getName()).
 */
public final class UserProfileViewModelBindsKey {
  /**
   * Names ProfileViewModel in the profile package; it must equal that class's getName() exactly.
   */
  public static final String KEY = "com.raltavo.entertainment.freeringtone.ui.profile.ProfileViewModel";

  private UserProfileViewModelBindsKey() {
  }
}
