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
    while (!isClosedForRead) {
        if (readBuffer.exhausted()) {
            awaitContent()
        }

        // Size is read before readTo drains the buffer, so the count equals the bytes written.
        copied += readBuffer.buffer.size
        readBuffer.buffer.readTo(out)
    }

    return copied
}
