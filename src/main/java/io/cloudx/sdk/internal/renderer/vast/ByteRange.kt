package io.cloudx.sdk.internal.renderer.vast

/** A request's Range header against a file: none usable, past the end, or the bytes [first]..[last]. */
sealed interface ByteRange {
    data object NotRanged : ByteRange
    data object Unsatisfiable : ByteRange
    /**
     * Bounds are inclusive: Slice(0, 99) covers 100 bytes.
     */
    data class Slice(val first: Long, val last: Long) : ByteRange
}
