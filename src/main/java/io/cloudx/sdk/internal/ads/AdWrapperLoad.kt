/*
 * Adds a private suspending AdWrapper extension that delegates directly to its load call.
 */
package io.cloudx.sdk.internal.ads

private suspend fun AdWrapper.loadAdapterResult() = load()
