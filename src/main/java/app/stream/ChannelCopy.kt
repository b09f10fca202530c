package app.stream

import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.InternalAPI
import kotlinx.io.InternalIoApi
import kotlinx.io.readTo
import java.io.OutputStream

/**
 * Copies from a [ByteReadChannel] into the [OutputStream]
 * @param out to be used for copying to
 * @return number of copied bytes
 */
@OptIn(InternalAPI::class, InternalIoApi::class)
suspend fun ByteReadChannel.copyTo(out: OutputStream, limit: Long = Long.MAX_VALUE): Long {
    require(limit >= 0) { "Limit shouldn't be negative: $limit" }

    var copied = 0L
    while (!isClosedForRead && copied < limit) {
        if (readBuffer.exhausted()) {
            awaitContent()
        }

        // Size is capped at the remaining limit and read before readTo drains the buffer, so the count equals the bytes written.
        val size = minOf(readBuffer.buffer.size, limit - copied)
        readBuffer.buffer.readTo(out, size)
        copied += size
    }

    return copied
}
