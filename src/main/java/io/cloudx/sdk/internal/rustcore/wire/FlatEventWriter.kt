package io.cloudx.sdk.internal.rustcore.wire

import io.cloudx.sdk.internal.common.service.TimeProviderService
import io.cloudx.sdk.internal.rustcore.RustCoreJni
import io.cloudx.sdk.internal.rustcore.tokens.CoreTokens
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * The producer of the flat event frame: a 12-byte header, fixed-slot records growing up from
 * [HEADER], and a tail heap for variable-length data that starts at the buffer's midpoint.
 * Record slots refer to tail data by its position relative to the tail start.
 */
class FlatEventWriter(initialCapacity: Int = 16 * 1024) {
    /**
     * One buffer; when the records or the tail run out of room the capacity doubles, the tail
     * moves to the new midpoint, and [generation] is incremented.
     */
    var buffer: ByteBuffer = alloc(initialCapacity)
        private set
    private var recEnd = HEADER
    private var tailBase = initialCapacity / 2
    private var tailEnd = initialCapacity / 2 + 8
    var count = 0
        private set
    private var ascii = ByteArray(256)
    /** Token holds taken by [tok] and not yet released. */
    private var held = LongArray(16)
    private var heldCount = 0

    /** Incremented each time the buffer is reallocated. */
    var generation = 0
        private set

    private fun ensure(recNeed: Int, tailNeed: Int) {
        var cap = buffer.capacity()
        if (recEnd + recNeed <= tailBase && tailEnd + tailNeed <= cap) return
        var newCap = cap * 2
        // Records must fit below the midpoint and the moved tail above it, so doubling repeats
        // until both hold.
        while (recEnd + recNeed > newCap / 2 || (tailEnd - tailBase) + newCap / 2 + tailNeed > newCap) {
            newCap *= 2
        }
        cap = newCap
        val next = alloc(cap)
        // records keep their offsets; the tail block moves to the new midpoint.
        for (i in 0 until recEnd) next.put(i, buffer.get(i))
        val tailLen = tailEnd - tailBase
        val newTail = cap / 2
        for (i in 0 until tailLen) next.put(newTail + i, buffer.get(tailBase + i))
        buffer = next
        tailBase = newTail
        tailEnd = newTail + tailLen
        // Readers compare generations to know a previously mapped buffer is no longer current.
        generation++
    }

    /** Copies the frame into a standalone array, the tail placed right after the 8-aligned records. */
    fun snapshot(): ByteArray {
        val tailLen = tailEnd - tailBase
        // Records end on any byte, so the tail is placed at the next multiple of 8, e.g. recEnd 44
        // gives base 48.
        val base = (recEnd + 7) and 7.inv()
        val payload = ByteArray(base + tailLen)
        val d = ByteBuffer.wrap(payload).order(ByteOrder.LITTLE_ENDIAN)
        d.putInt(0, MAGIC)
        d.putInt(4, count)
        d.putInt(8, base)
        for (i in HEADER until recEnd) payload[i] = buffer.get(i)
        for (i in 0 until tailLen) payload[base + i] = buffer.get(tailBase + i)
        return payload
    }

    /** Finish encoding: write the header and return the end offset of the frame bytes. */
    fun finish(): Int {
        buffer.putInt(0, MAGIC)
        buffer.putInt(4, count)
        // Tail positions in slots are relative to tailBase, so the header carries it as the tail
        // start.
        buffer.putInt(8, tailBase)
        return tailEnd
    }

    fun isEmpty(): Boolean = count == 0

    /**
     * Begin an event record: the header first, then the current time, elapsed realtime and
     * uptime slots.
     */
    fun begin(tag: Int, fields: Int, t: TimeProviderService) {
        // Three extra slots hold the timestamps written right after the header.
        beginRecord(tag, fields + 3)
        slot(t.currentTime())
        slot(t.elapsedRealtime())
        slot(t.uptimeMillis())
    }

    /** Start a record with a raw slot count (no time prefix); the caller writes the slots. */
    internal fun beginRecord(tag: Int, fields: Int) {
        if (FLAT_CHECKS) {
            writing = true
        }
        // Room for the header and all slots is reserved now, so slot never checks capacity.
        val need = 8 + 8 * fields
        ensure(need, 0)
        buffer.putShort(recEnd, tag.toShort())
        buffer.putShort(recEnd + 2, fields.toShort())
        buffer.putInt(recEnd + 4, need)
        recEnd += 8
        count++
    }

    internal fun end() {
        if (FLAT_CHECKS) {
            writing = false
        }
    }

    /** Append one inline slot to the open record. */
    fun slot(v: Long) {
        buffer.putLong(recEnd, v)
        recEnd += 8
    }

    /** A value boxed into a one-slot tail region; returns the region's reference. */
    fun boxed(v: Long): Long {
        val at = reserve(1)
        patch(at, 0, v)
        return rec(at, 1)
    }

    /** Copies [b] to the tail; returns its tail position (low 32 bits) and length (high 32 bits). */
    fun bytes(b: ByteArray): Long {
        ensure(0, b.size)
        val start = tailEnd
        val dup = buffer.duplicate()
        dup.position(start)
        dup.put(b, 0, b.size)
        tailEnd += b.size
        // Tail positions are relative to tailBase, so they survive the tail moving on
        // reallocation.
        return (start - tailBase).toLong() or (b.size.toLong() shl 32)
    }

    /** Writes [s] as UTF-8 to the tail; returns its tail position (low 32 bits) and byte length (high 32 bits). */
    fun str(s: String): Long {
        // ASCII fast path: one byte per char, without the worst-case UTF-8 reserve.
        var ascii = true
        run {
            var i = 0
            while (i < s.length) {
                if (s[i].code >= 0x80) {
                    ascii = false
                    break
                }
                i++
            }
        }
        if (ascii) {
            ensure(0, s.length)
            val n = s.length
            if (this.ascii.size < n) this.ascii = ByteArray(maxOf(n, this.ascii.size * 2))
            for (i in 0 until n) this.ascii[i] = s[i].code.toByte()
            val start = tailEnd
            // This moves the shared buffer's position, unlike bytes, which writes through a
            // duplicate.
            buffer.position(start)
            buffer.put(this.ascii, 0, n)
            tailEnd += n
            return (start - tailBase).toLong() or (n.toLong() shl 32) // pos | byte-len
        }
        // Three bytes per char covers the worst case; a surrogate pair takes 4 bytes for 2 chars.
        ensure(0, s.length * 3 + 1)
        val start = tailEnd
        var o = start
        var i = 0
        while (i < s.length) {
            val c = s[i]
            when {
                c.code < 0x80 -> buffer.put(o++, c.code.toByte())
                c.code < 0x800 -> {
                    buffer.put(o++, (0xC0 or (c.code shr 6)).toByte())
                    buffer.put(o++, (0x80 or (c.code and 0x3F)).toByte())
                }
                c.isHighSurrogate() && i + 1 < s.length && s[i + 1].isLowSurrogate() -> {
                    val cp = Character.toCodePoint(c, s[i + 1])
                    buffer.put(o++, (0xF0 or (cp shr 18)).toByte())
                    buffer.put(o++, (0x80 or ((cp shr 12) and 0x3F)).toByte())
                    buffer.put(o++, (0x80 or ((cp shr 6) and 0x3F)).toByte())
                    buffer.put(o++, (0x80 or (cp and 0x3F)).toByte())
                    i++
                }
                // An unpaired surrogate has no valid UTF-8 form and is written as one '?' byte.
                c.isSurrogate() -> buffer.put(o++, '?'.code.toByte()) // unpaired surrogate
                else -> {
                    buffer.put(o++, (0xE0 or (c.code shr 12)).toByte())
                    buffer.put(o++, (0x80 or ((c.code shr 6) and 0x3F)).toByte())
                    buffer.put(o++, (0x80 or (c.code and 0x3F)).toByte())
                }
            }
            i++
        }
        tailEnd = o
        // Unlike the ASCII path the halves are built in the other order, but the packed layout is
        // the same.
        return ((o - start).toLong() shl 32) or (start - tailBase).toLong() // byte len<<32 | pos in the tail
    }

    /** A [str] reference with the [MARK] bit set. */
    fun strMarked(s: String): Long = str(s) or MARK

    /** A held token for [s], or a marked string when no token is available. */
    fun tok(s: String): Long {
        // The array grows before the hold so a taken token always has room to be recorded.
        if (heldCount == held.size) held = held.copyOf(held.size * 2)
        val hold = CoreTokens.holdForStep(s)
        // A zero hold means no token was issued; the marked string stands in and nothing needs
        // releasing.
        if (hold == 0L) return strMarked(s)
        held[heldCount++] = hold
        return hold
    }

    /** Reserves [n] zeroed 8-byte slots in the tail, starting 8-aligned; returns their tail position.
     *  Filled in place via [patch]. */
    fun reserve(n: Int): Int {
        val bytes = n * 8
        // The extra 8 bytes cover the alignment padding written below.
        ensure(0, bytes + 8)
        while ((tailEnd - tailBase) % 8 != 0) buffer.put(tailEnd++, 0)
        val pos = tailEnd - tailBase
        for (k in 0 until n) buffer.putLong(tailEnd + k * 8, 0)
        tailEnd += bytes
        return pos
    }

    /** Reference to a region of [n] slots at tail position [at]: byte length high, position low. */
    fun rec(at: Int, n: Int): Long = (n * 8L shl 32) or at.toLong()

    /** Reference to a list: element count high, position low. */
    fun list(at: Int, n: Int): Long = (n.toLong() shl 32) or at.toLong()

    /** Record end (high 32 bits) and tail position (low 32 bits), for [rollback]. */
    fun posMark(): Long = (recEnd.toLong() shl 32) or (tailEnd - tailBase).toLong()

    /** Record count (high 32 bits) and held-token count (low 32 bits), for [rollback]. */
    fun countMark(): Long = (count.toLong() shl 32) or heldCount.toLong()

    /** Releases every held token and empties the frame, keeping the buffer. */
    fun reset() {
        if (heldCount != 0) {
            RustCoreJni.tokRelease(held, heldCount)
            heldCount = 0
        }
        end()
        recEnd = HEADER
        // Position 0 of the tail stays the zero absent slot, so real data never starts at 0.
        tailEnd = tailBase + 8 // the first 8 tail bytes are the zero absent slot
        count = 0
    }

    /** Returns to marks taken with [posMark] and [countMark], releasing tokens held since. */
    fun rollback(pos: Long, counts: Long) {
        val heldMark = counts.toInt()
        if (heldCount > heldMark) {
            // Only tokens taken after the mark are released; earlier holds stay owned by the
            // writer.
            RustCoreJni.tokRelease(held.copyOfRange(heldMark, heldCount), heldCount - heldMark)
        }
        heldCount = heldMark
        end()
        recEnd = (pos ushr 32).toInt()
        // The mark stores the tail position relative to tailBase, so it stays valid after a
        // reallocation.
        tailEnd = tailBase + pos.toInt()
        count = (counts ushr 32).toInt()
    }

    /** Patch slot [k] of a region reserved at [at]. */
    fun patch(at: Int, k: Int, v: Long) {
        buffer.putLong(tailBase + at + k * 8, v)
    }

    internal var writing = false
        private set

    /** Test seam ONLY: copies tail bytes starting at [off] into [into]. */
    internal fun tailBytesForTest(off: Int, into: ByteArray) {
        for (i in into.indices) into[i] = buffer.get(tailBase + off + i)
    }

    companion object {
        const val MAGIC = 0x43584231
        /** Record heap starts after the 12-byte header. */
        const val HEADER = 12
        /** Flag bit set on string references written by [strMarked]. */
        const val MARK = Long.MIN_VALUE

        private fun alloc(n: Int): ByteBuffer = ByteBuffer.allocateDirect(n).order(ByteOrder.LITTLE_ENDIAN)
    }
}
