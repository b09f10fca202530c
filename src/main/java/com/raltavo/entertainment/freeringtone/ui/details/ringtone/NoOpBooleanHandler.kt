/*
 * Boolean callback that ignores its argument, for APIs that require one.
 */
package com.raltavo.entertainment.freeringtone.ui.details.ringtone

internal object NoOpBooleanHandler : (Boolean) -> Unit {
  override fun invoke(value: Boolean) {
    // no-op
  }
}
