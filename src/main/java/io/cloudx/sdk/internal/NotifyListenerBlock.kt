/*
 * Invokes the given block immediately on the caller's thread and returns its result.
 */
package io.cloudx.sdk.internal

internal fun runNotifyListenerBlock(block: () -> Unit) = block()
