package com.google.android.libraries.ads.mobile.sdk.common

import java.util.Objects

/**
 * Built only through the nested builder, since the constructor is private.
 */
class E_2
private constructor(
  val startMuted: Boolean,
  val customControlsRequested: Boolean,
  val clickToExpandRequested: Boolean,
) {
  // Hash covers all three flags; no matching equals override is declared here.
  override fun hashCode() =
    Objects.hash(startMuted, customControlsRequested, clickToExpandRequested)

  class a_2 {
    // Defaults to muted unless the builder is told otherwise.
    private var startMuted = true
    private var customControlsRequested = false
    private var clickToExpandRequested = false

    /** Sets whether the ad should start muted. The default value is true. */
    fun d(startMuted: Boolean): a_2 {
      // Each setter returns this builder so calls can be chained.
      this.startMuted = startMuted
      return this
    }

    /** Sets whether custom controls are requested. The default value is false. */
    fun c(customControlsRequested: Boolean): a_2 {
      this.customControlsRequested = customControlsRequested
      return this
    }

    /** Sets whether click\tap to expand requested. The default value is false. */
    fun b(clickToExpandRequested: Boolean): a_2 {
      this.clickToExpandRequested = clickToExpandRequested
      return this
    }

    /** Builds the [E_2]. */
    fun a(): E_2 =
      E_2(startMuted, customControlsRequested, clickToExpandRequested)
  }

  companion object
}
