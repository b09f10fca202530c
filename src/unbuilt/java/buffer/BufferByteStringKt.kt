/*
 * Reads a BufferedSource into a ByteString via ByteStringFactory, taking either everything
 * remaining or exactly byteCount bytes.
 */
package buffer

import tracking.bytes.ByteString
import bytefactory.ByteStringFactory

@JvmName("readByteString")
fun BufferedSource.commonReadByteString(): ByteString = ByteStringFactory.of(readAll())

@JvmName("readByteString")
fun BufferedSource.commonReadByteString(byteCount: Int): ByteString = ByteStringFactory.of(readBytes(byteCount))
