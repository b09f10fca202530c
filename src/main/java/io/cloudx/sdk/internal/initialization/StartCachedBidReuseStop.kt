/*
 * Wraps CachedBidReuse.stop in a no-argument function value that forwards each call to it.
 */
package io.cloudx.sdk.internal.initialization

import io.cloudx.sdk.internal.ads.cachedbid.CachedBidReuse

internal class StartCachedBidReuseStop(
    private val receiver: CachedBidReuse,
) : () -> Unit {
    override fun invoke() {
        receiver.stop()
    }
}
