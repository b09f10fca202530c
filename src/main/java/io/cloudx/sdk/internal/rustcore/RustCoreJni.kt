package io.cloudx.sdk.internal.rustcore

import java.nio.ByteBuffer

/**
 * Raw JNI surface of the cloudx_sdk_core native library.
 *
 * Ownership: [create] returns a live handle (0 on refusal) that the caller
 * must eventually pass to [destroy]; every other handle call borrows it.
 * Every method requires the library loaded (see [RustNativeLib]).
 */
internal object RustCoreJni {
    // -- flat-command samples --

    @JvmStatic
    external fun flatCheckSampleEvents(events: ByteBuffer, len: Int): ByteArray?
    @JvmStatic
    external fun flatSampleCommands(): ByteArray?

    // -- token interning --

    @JvmStatic
    external fun tokIntern(text: ByteArray): Long
    /**
     * tokHold and tokRelease operate on refs returned by tokIntern.
     */
    @JvmStatic
    external fun tokText(ref: Long): ByteArray?
    @JvmStatic
    external fun tokHold(ref: Long): Boolean
    @JvmStatic
    external fun tokRelease(refs: LongArray, n: Int)
    @JvmStatic
    external fun tokLive(): Int
    @JvmStatic
    external fun tokBytes(): Long

    // -- lifecycle --

    @JvmStatic
    external fun create(config: ByteArray?, seed: Long, nowMs: Long, switches: Int): Long
    /**
     * Pass each handle from create exactly once; afterwards no other call may use it.
     */
    @JvmStatic
    external fun destroy(handle: Long)

    // -- stepping and command transport --

    @JvmStatic
    external fun stepFlat(handle: Long, depth: Int, events: ByteBuffer, len: Int, flags: Int): Long

    /**
     * May return null; NativeCoreBackend turns that into a FlatFormatException.
     */
    @JvmStatic
    external fun commandBuffer(handle: Long, depth: Int): ByteBuffer?
    @JvmStatic
    external fun commandLength(handle: Long, depth: Int): Int

    // -- configuration --

    @JvmStatic
    external fun applyConfig(handle: Long, config: ByteArray): Boolean
    @JvmStatic
    external fun applyParsed(handle: Long, configId: Int): Boolean

    // -- parsing --

    @JvmStatic
    external fun parseConfig(config: ByteArray): ByteArray?
    @JvmStatic
    external fun parseEnvelope(body: ByteArray): ByteArray?

    // -- diagnostics and test support --

    @JvmStatic
    external fun rulings(): Int

    @JvmStatic
    external fun replay(recording: ByteArray): Int

    @JvmStatic
    external fun renderTapeForTest(tape: ByteArray): ByteArray?
}
