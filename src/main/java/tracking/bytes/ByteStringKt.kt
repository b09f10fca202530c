package tracking.bytes

import okio.ByteString

/**
 * Creates a [ByteString] holding [bytes]; returns [ByteString.EMPTY] when no bytes are given.
 *
 * See [ByteString.of].
 *
 * @param bytes content of the new instance of [ByteString]
 * @return instance of [ByteString] with content from bytes
 */
fun of(vararg bytes: Byte): ByteString {
    // An empty call returns the shared EMPTY instance instead of building a new one.
    if (bytes.isEmpty()) {
        return ByteString.EMPTY
    }

    return ByteString.of(*bytes)
}

/**
 * Always decodes as UTF-8, replacing malformed bytes rather than throwing.
 */
fun ByteString.toEncodedString() = toByteArray().decodeToString()

fun ByteString.isEmpty() = size == 0
