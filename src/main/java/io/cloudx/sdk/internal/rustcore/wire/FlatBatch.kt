package io.cloudx.sdk.internal.rustcore.wire

import io.cloudx.sdk.internal.rustcore.CoreBackend
import io.cloudx.sdk.internal.rustcore.tokens.CoreToken
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.HashSet

/** Enables the format checks on flat batches and writers. */
internal val FLAT_CHECKS: Boolean = false

/**
 * Indexed views over a flat command batch: either the command buffer a [CoreBackend] exposes
 * at a given depth, or standalone bytes. [buf] is replaced on the next [load], so views are
 * tagged with the batch sequence and only valid for the batch they came from.
 */
internal class FlatBatch private constructor(
    private val backend: CoreBackend?,
    private val depth: Int,
) : FlatReads() {

    var count: Int = 0
        private set
    var replyCount: Int = 0
        private set

    /** Batches indexed so far. The view tag, and the stale-view guard. */
    private var seq = 0

    override var buf: ByteBuffer = EMPTY
        private set

    /** Generation of the mapped [buf]; -1 before the first map. */
    private var mappedGen = -1

    /** Per-record offsets [0, count). Reused; grown as needed. */
    private var offsets = IntArray(64)

    override var tailAt: Int = 0
        private set

    fun cmd(i: Int): CmdView {
        if (FLAT_CHECKS && (i < 0 || i >= count)) throw FlatFormatException("command index $i")
        return CmdView(seq.toLong().shl(32) or offsets[i].toLong())
    }

    /** Token slots adopted in the current batch. */
    private val adopted = HashSet<Long>()

    /**
     * A standalone batch adopts each held token slot directly, once per batch; everything else
     * goes through the base lookup.
     */
    override fun heldTok(slot: Long): CoreToken =
        if (backend != null || depth != -1 || slot <= 0 || !adopted.add(slot)) super.heldTok(slot)
        else CoreToken.held(slot)

    /**
     * Fill from a step result. The command buffer is mapped again when its generation changed
     * (or nothing is mapped yet), then the batch is indexed.
     */
    fun load(result: Long) {
        val gen = StepResult.generation(result)
        // A generation change means the backend reallocated its command buffer, so the old mapping
        // may point at freed or moved memory.
        if (gen != mappedGen || buf === EMPTY) {
            buf = backend!!.commandBuffer(depth).order(ByteOrder.LITTLE_ENDIAN)
            mappedGen = gen
        }
        index(StepResult.count(result), StepResult.replies(result))
    }

    /** Test seam ONLY: wrap fixed bytes without a backend. */
    internal fun reloadForTest(bytes: ByteArray) {
        buf = wrap(bytes)
        index(buf.getInt(4), 0)
    }

    /** Test seam ONLY: the current view tag. */
    internal fun sequenceForTest(): Int = seq

    private fun index(n: Int, replies: Int) {
        // Bumping the sequence before indexing makes every view from the previous batch fail the
        // tag check in at.
        seq++
        adopted.clear() // one adoption set per batch
        count = n
        replyCount = replies
        if (FLAT_CHECKS && !(buf.limit() >= 20 && buf.getInt(0) == FlatEventWriter.MAGIC)) {
            throw FlatFormatException("not a flat batch")
        }
        // Bytes 8..11 of the header hold the tail start; records are laid out from offset 12 up to
        // it.
        tailAt = buf.getInt(8)
        var recAt = 12
        if (
            FLAT_CHECKS &&
                !(tailAt >= 12 && tailAt <= buf.limit() - 8 &&
                    n in 0..((tailAt - 12) / 8) &&
                    replies in 0..n && buf.getInt(4) == n)
        ) throw FlatFormatException("batch count $n replies $replies tail $tailAt")
        // The first 8 tail bytes must be zero, the shared absent slot that empty references point
        // at.
        if (FLAT_CHECKS && buf.getLong(tailAt) != 0L) throw FlatFormatException("absent slot")
        // Doubling keeps reallocation rare across batches; the array is never shrunk.
        if (offsets.size < n) offsets = IntArray(maxOf(n, offsets.size * 2))
        var i = 0
        while (i < n) {
            if (FLAT_CHECKS && recAt > tailAt - 8) throw FlatFormatException("record $recAt")
            val recLen = buf.getInt(recAt + 4)
            if (
                FLAT_CHECKS &&
                    !(recLen == (buf.getShort(recAt + 2).toInt() and 0xFFFF) * 8 + 8 &&
                        recLen <= tailAt - recAt)
            ) throw FlatFormatException("record $recAt length $recLen")
            if (
                FLAT_CHECKS &&
                    !CmdKind.fieldsOk(
                        buf.getShort(recAt).toInt() and 0xFFFF,
                        buf.getShort(recAt + 2).toInt() and 0xFFFF,
                    )
            ) throw FlatFormatException("record $recAt field count")
            offsets[i] = recAt
            recAt += recLen
            i++
        }
    }

    companion object {
        private val EMPTY: ByteBuffer = ByteBuffer.allocate(0)

        /** A batch over the backend's command buffer at [depth]. */
        fun forDepth(backend: CoreBackend, depth: Int) = FlatBatch(backend, depth)

        /** A batch over standalone frame bytes. */
        fun standalone(bytes: ByteArray): FlatBatch {
            val views = FlatBatch(null, -1)
            if (bytes.size < 20 || views.wrapCheck(bytes) != FlatEventWriter.MAGIC) throw FlatFormatException("not a flat batch")
            views.buf = wrap(bytes)
            // A standalone batch counts every record as a reply, so count and replyCount both come
            // from the header.
            views.index(views.buf.getInt(4), views.buf.getInt(4))
            return views
        }

        private fun wrap(bytes: ByteArray): ByteBuffer =
            ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN)
    }

    private fun wrapCheck(bytes: ByteArray): Int = wrap(bytes).getInt(0)

    /** A view offset is (seq << 32 | off): the tag must be current, off in range. */
    override fun at(p: Long): Int {
        if (FLAT_CHECKS && (p ushr 32).toInt() != seq) throw StaleViewException()
        // The low 32 bits are the byte offset of the record; the high 32 bits are the batch
        // sequence checked above.
        val i = (p and 0xFFFFFFFFL).toInt()
        if (FLAT_CHECKS && (i < 12 || i > buf.limit() - 8)) throw FlatFormatException("offset $i")
        return i
    }
}
