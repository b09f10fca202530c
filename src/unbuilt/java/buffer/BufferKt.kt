/*
 * Finds the first index of a byte in [fromIndex, toIndex) of a segmented Buffer, or -1. It finds
 * the segment holding fromIndex by walking from the nearer end, then scans segments forward.
 */
package buffer

fun Buffer.indexOf(b: Byte, fromIndex: Long, toIndex: Long): Long {
    // Clamps the end to size, so an oversized toIndex searches to the end of the buffer.
    val toIndex = minOf(toIndex, size)

    checkOffsetAndCount(size, fromIndex, toIndex - fromIndex)
    if (fromIndex == toIndex) return -1L

    if (head == null) return -1L
    var s: Segment?
    var offset: Long
    // For example, with size 100 and fromIndex 70, 30 < 70, so the backward walk from the tail is
    // shorter.
    if (size - fromIndex < fromIndex) {
        // Start index is closer to the end: walk backwards from the tail
        s = tail
        offset = size

        while (s != null && offset > fromIndex) {
            offset -= (s.limit - s.pos).toLong()
            if (offset <= fromIndex) break
            s = s.prev
        }
    } else {
        // Walk forwards from the head
        s = head
        offset = 0L
        while (s != null) {
            val nextOffset = s.limit - s.pos + offset
            if (nextOffset > fromIndex) break
            s = s.next
            offset = nextOffset
        }
    }

    if (offset == -1L) return -1L
    while (toIndex > offset) {
        val current = s!!
        // The bounds are relative to the segment: with offset 64 and fromIndex 70, the scan starts
        // at 6.
        val index = current.indexOf(
            b,
            maxOf((fromIndex - offset).toInt(), 0),
            minOf(current.length(), (toIndex - offset).toInt())
        )
        if (index != -1) return offset + index
        offset += current.length().toLong()
        s = current.next
        if (s == null || offset >= toIndex) return -1L
    }
    throw IllegalStateException("Check failed.")
}
