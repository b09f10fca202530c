/*
 * Adapts an InputStream to a ByteReadChannel by wrapping it as a kotlinx-io Source, which is
 * handed with the context to SourceByteReadChannel.
 */
package app.stream

import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.pool.ByteArrayPool
import io.ktor.utils.io.pool.ObjectPool
import kotlinx.coroutines.Dispatchers
import kotlinx.io.asSource
import java.io.InputStream
import java.nio.ByteBuffer
import kotlin.coroutines.CoroutineContext

fun InputStream.toByteReadChannel(
    context: CoroutineContext,
    pool: ObjectPool<ByteBuffer>
): ByteReadChannel =
    SourceByteReadChannel(
        source = asSource(),
        parent = context
    )

/**
 * JvmName keeps this overload distinct from the ByteBuffer one, because both erase to the same JVM
 * signature.
 */
@JvmName("toByteReadChannelWithArrayPool")
fun InputStream.toByteReadChannel(
    context: CoroutineContext = Dispatchers.IO,
    pool: ObjectPool<ByteArray> = ByteArrayPool
): ByteReadChannel =
    SourceByteReadChannel(
        source = asSource(),
        parent = context
    )
