package io.cloudx.sdk.internal.rustcore

import java.nio.ByteBuffer

/**
 * Core backend driven through per-depth command buffers and flat event steps.
 */
internal interface CoreBackend {

    /**
     * Apply a config to the core. [configJson] is the rendered config JSON. Returns whether the core
     * accepted it.
     */
    fun applyConfig(configJson: ByteArray): Boolean

    /**
     * Apply an already parsed config identified by [configId]. Returns whether the core accepted it.
     * Backends that do not support this path inherit the default, which returns false.
     */
    fun applyParsed(configId: Int): Boolean = false

    /** Command buffer for the given [depth]. */
    fun commandBuffer(depth: Int): ByteBuffer

    /** Valid byte count in the command buffer for [depth]. */
    fun commandLength(depth: Int): Int

    /**
     * Run one core step over [len] bytes of [events] with [flags] at the given [depth], writing the
     * resulting commands into [commandBuffer]. Returns the step result.
     */
    fun stepFlat(depth: Int, events: ByteBuffer, len: Int, flags: Int): Long

    /** Release backend-owned state. */
    fun destroy()
}
