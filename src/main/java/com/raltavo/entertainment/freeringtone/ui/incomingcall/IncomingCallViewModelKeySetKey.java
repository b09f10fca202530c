package com.raltavo.entertainment.freeringtone.ui.incomingcall;

/**
 * Generated view-model key-set key: marks IncomingCallViewModel as a Hilt view model in the activity's
 * key set, under its class name (dagger.internal.LazyClassKeyMap looks classes up by getName()).
 */
public final class IncomingCallViewModelKeySetKey {
  /**
   * Same string as IncomingCallViewModelBindsKey.KEY. Both must follow the class if it moves.
   */
  public static final String KEY = "com.raltavo.entertainment.freeringtone.ui.incomingcall.IncomingCallViewModel";

  private IncomingCallViewModelKeySetKey() {
  }
}
