package io.cloudx.sdk.internal.renderer.vast.media

import java.io.File
import java.util.concurrent.atomic.AtomicBoolean

/**
 * A handle to one cached media file whose [release] callback runs at most once, on the first [close].
 */
internal class VastMediaLease(
    val file: File,
    private val release: () -> Unit,
) : AutoCloseable {

    /**
     * Atomic so concurrent close calls cannot both run release.
     */
    private val closed = AtomicBoolean(false)

    override fun close() {
        // Only the first caller to flip the flag runs release; later closes do nothing.
        if (closed.compareAndSet(false, true)) release()
    }
}
