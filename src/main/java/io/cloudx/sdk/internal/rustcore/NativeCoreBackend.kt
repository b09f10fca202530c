package io.cloudx.sdk.internal.rustcore

import io.cloudx.sdk.internal.rustcore.wire.FlatFormatException
import java.nio.ByteBuffer

/**
 * JNI-backed [CoreBackend]. Owns its native handle and routes every call
 * straight to [RustCoreJni]; once destroyed (zero handle) it refuses steps
 * and config.
 */
class NativeCoreBackend private constructor(
    private var handle: Long,
) : CoreBackend {

    override fun stepFlat(depth: Int, events: ByteBuffer, len: Int, flags: Int): Long {
        val h = handle
        // -1 is this wrapper's result for a destroyed backend.
        if (h == 0L) return -1 // destroyed backend
        return RustCoreJni.stepFlat(h, depth, events, len, flags)
    }

    override fun applyConfig(configJson: ByteArray): Boolean {
        val h = handle
        // Short-circuits, so a zero handle never reaches native code.
        return h != 0L && RustCoreJni.applyConfig(h, configJson)
    }

    override fun applyParsed(configId: Int): Boolean {
        val h = handle
        return h != 0L && RustCoreJni.applyParsed(h, configId)
    }

    /**
     * Unlike stepFlat, these pass the handle through even after destroy.
     */
    override fun commandBuffer(depth: Int): ByteBuffer =
        RustCoreJni.commandBuffer(handle, depth) ?: throw FlatFormatException("no command buffer at $depth")

    override fun commandLength(depth: Int): Int = RustCoreJni.commandLength(handle, depth)

    override fun destroy() {
        val h = handle
        // The handle is zeroed before the native destroy, so a second destroy is a no-op instead
        // of a double free.
        handle = 0L
        if (h != 0L) RustCoreJni.destroy(h)
    }

    companion object {
        /**
         * Builds the backend, or null when the host library can't load or
         * the core refuses creation.
         */
        fun create(
            configJson: ByteArray?,
            seed: Long,
            nowMs: Long,
            switches: Int,
        ): NativeCoreBackend? {
            // A failed load returns null here instead of letting native calls throw.
            if (!RustNativeLib.load()) return null
            // Refusal is a zero handle; an UnsatisfiedLinkError has the same
            // outcome (core unavailable), never a crash.
            val h = try {
                RustCoreJni.create(configJson, seed, nowMs, switches)
            } catch (e: UnsatisfiedLinkError) {
                0L
            }
            return if (h != 0L) NativeCoreBackend(h) else null
        }
    }
}
