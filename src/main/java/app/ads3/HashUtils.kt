/*
 * Computes two SHA-1-based byte arrays: an HMAC-SHA1 of data under a given key, and a five-byte
 * value taken from a plain SHA-1 hash.
 */
package app.ads3

import java.security.InvalidKeyException
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

import javax.crypto.Mac
import javax.crypto.SecretKey

object HashUtils {
  @Throws(InvalidKeyException::class, NoSuchAlgorithmException::class)
  fun computeHmacSha1(key: SecretKey, data: ByteArray): ByteArray {
    val mac = Mac.getInstance("HmacSHA1")
    mac.init(key)
    return mac.doFinal(data)
  }

  @Throws(NoSuchAlgorithmException::class)
  fun computeSha1Prefix(publicKey: ByteArray, digest: ByteArray): ByteArray? {
    val md = MessageDigest.getInstance("SHA-1")
    md.update(byteArrayOf(0x00.toByte(), 0x00.toByte(), 0x00.toByte(), 0x10.toByte()))
    md.update(publicKey)
    md.update(digest)
    val result = md.digest()
    if (result.size < 4) return null

    // A zero byte followed by the first four bytes of the digest.
    return byteArrayOf(0x00, result[0], result[1], result[2], result[3])
  }
}
