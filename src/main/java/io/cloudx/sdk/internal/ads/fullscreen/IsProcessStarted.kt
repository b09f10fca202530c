/*
 * Exposes the process-started check as a plain Boolean function object.
 */
package io.cloudx.sdk.internal.ads.fullscreen

import io.cloudx.sdk.internal.common.service.isProcessStarted

internal object IsProcessStarted : () -> Boolean {
    override operator fun invoke(): Boolean = isProcessStarted()
}
