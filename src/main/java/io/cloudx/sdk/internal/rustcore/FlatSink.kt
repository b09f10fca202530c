package io.cloudx.sdk.internal.rustcore

import io.cloudx.sdk.internal.rustcore.wire.FlatBatch

/** Receives completed flat command batches from the core. */
internal fun interface FlatSink {
    /**
     * count accompanies the batch; its meaning is set by the core.
     */
    fun execute(batch: FlatBatch, count: Long)
}
