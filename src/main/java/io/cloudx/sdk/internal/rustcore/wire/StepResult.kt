package io.cloudx.sdk.internal.rustcore.wire

/**
 * The packed 64-bit step result. Field layout (low→high): `[0:20]` count; `[20:40]` replies;
 * `[40]` fifo-pending; `[41:63]` generation (22 bits).
 */
object StepResult {
    /**
     * With every bit set, the accessors would read count and replies as 0xFFFFF, fifo-pending as
     * true and generation as 0x3FFFFF, so check for this value before decoding.
     */
    const val DEAD = -1L // every bit set

    /** The `[0:20]` count (20 bits).  */
    fun count(r: Long): Int = (r and 0xFFFFFL).toInt()
    /** The `[20:40]` replies (20 bits).  */
    fun replies(r: Long): Int = ((r ushr 20) and 0xFFFFFL).toInt()
    /** The `[40]` fifo-pending flag.  */
    fun fifoPending(r: Long): Boolean = ((r ushr 40) and 1L) == 1L
    /** The `[41:63]` generation (22 bits). */
    fun generation(r: Long): Int = ((r ushr 41) and 0x3FFFFFL).toInt()
}
