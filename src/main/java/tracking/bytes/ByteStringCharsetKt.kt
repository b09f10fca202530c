package tracking.bytes

import okio.ByteString
import java.nio.charset.Charset

/**
 * Decodes the bytes of this [ByteString] into a string using [charset].
 *
 * @param charset charset used to convert the bytes to a [String]
 * @return the decoded [String]
 */
fun ByteString.toStringWithCharset(charset: Charset): String =
    String(toByteArray(), charset)
