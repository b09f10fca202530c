/*
 * Wraps a plain callback as a LiveData Observer and forwards each change to it. hashCode follows
 * the callback, so it stays consistent with the equality below.
 */
package com.raltavo.entertainment.freeringtone.ui.details.ringtone

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class LiveDataObserverAdapter(
  private val callback: (Any?) -> Unit,
) : Observer<Any?>, FunctionAdapter {
  override fun onChanged(value: Any?) {
    callback(value)
  }

  override fun getFunctionDelegate(): Function<*> = callback

  // Two adapters are equal when they wrap the same callback.
  override fun equals(other: Any?): Boolean =
    other is Observer<*> && other is FunctionAdapter && callback == other.functionDelegate

  override fun hashCode(): Int = callback.hashCode()
}
