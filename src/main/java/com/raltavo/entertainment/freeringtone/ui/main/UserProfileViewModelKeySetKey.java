package com.raltavo.entertainment.freeringtone.ui.main;

/**
 * Generated view-model key-set key: marks UserProfileViewModel as a Hilt view model in the activity's
 * key set, under its class name (dagger.internal.LazyClassKeyMap looks classes up by getName()).
 */
public final class UserProfileViewModelKeySetKey {
  /**
   * Must stay identical to UserProfileViewModelBindsKey.KEY, or the map and the key set disagree.
   */
  public static final String KEY = "com.raltavo.entertainment.freeringtone.ui.profile.ProfileViewModel";

  private UserProfileViewModelKeySetKey() {
  }
}
