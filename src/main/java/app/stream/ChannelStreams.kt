package app.stream

import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.InternalAPI
import io.ktor.utils.io.availableForRead
import io.ktor.utils.io.cancel
import kotlinx.coroutines.Job
import kotlinx.coroutines.runBlocking
import java.io.InputStream
import kotlin.math.min

/**
 * Represent the current [ByteReadChannel] as a blocking [InputStream].
 * Bytes from the source can be pushed while reading and when the channel
 * is closed [read] operation will produce `-1`; otherwise, it is blocked.
 */
@OptIn(InternalAPI::class)
fun ByteReadChannel.toInputStream(parent: Job? = null): InputStream {
    return object : InputStream() {
        override fun close() {
            // Closing the stream cancels the underlying channel, not just this wrapper.
            cancel()
        }

        private fun awaitData() {
            // runBlocking parks the calling thread until bytes arrive or the channel closes.
            runBlocking {
                awaitContent()
            }
        }

        override fun read(): Int {
            if (isClosedForRead) return -1
            if (readBuffer.exhausted()) awaitData()
            // Rechecked because the wait can end with the channel closing instead of data
            // arriving.
            if (isClosedForRead) return -1
            // Masked to 0..255 so a byte 0xFF is not returned as -1.
            return readBuffer.readByte().toInt() and 0xff
        }

        override fun read(b: ByteArray, off: Int, len: Int): Int {
            if (isClosedForRead) return -1
            if (readBuffer.exhausted()) awaitData()

            // Caps the copy at bytes already buffered, so the call never waits for a full len
            // bytes.
            val availableBytes = min(availableForRead, len)

            // copy only bytes that was already received
            val rc = readBuffer.readAtMostTo(b, off, off + availableBytes)

            return when {
                rc >= 0 -> rc
                isClosedForRead -> {
                    -1
                }

                else -> 0
            }
        }
    }
}
