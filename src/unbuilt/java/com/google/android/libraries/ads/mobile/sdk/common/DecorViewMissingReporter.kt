package com.google.android.libraries.ads.mobile.sdk.common

import app.ads3.ActivityLifecycleListener

/**
 * Reports to the provided [ActivityLifecycleListener] that the activity failed to start because
 * its window has no DecorView.
 */
class DecorViewMissingReporter(private val errorReporter: ActivityLifecycleListener) {

  /**
   * Suspends while the error is handed to the listener.
   */
  suspend fun report() {
    val error =
      s_2(
        s_2.a_2.APP_NOT_FOREGROUND,
        "Activity failed to start, platform generated window has no DecorView.",
        null,
      )
    // The error carries the APP_NOT_FOREGROUND code and no cause.
    errorReporter.handleAdEvent(error)
  }
}
