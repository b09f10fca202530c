package app.util

import android.util.Base64
import java.security.MessageDigest
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

/**
 * Encodes the response cache: each text is encrypted with a key made from the host it came from,
 * so an entry decodes only for that host (another host's key gives null).
 */
object UrlCodec {
    private fun cipher(mode: Int, domain: String): Cipher =
        Cipher.getInstance("AES/ECB/PKCS5Padding").apply {
            // The key is the first 16 bytes of the host's SHA-256, an AES-128 key, so the same
            // host always gives the same key.
            val key = MessageDigest.getInstance("SHA-256").digest(domain.toByteArray()).copyOf(16)
            init(mode, SecretKeySpec(key, "AES"))
        }

    /**
     * Any failure gives null rather than an exception. NO_WRAP keeps the output on one line.
     */
    fun encode(text: String, domain: String): String? = try {
        Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE, domain).doFinal(text.toByteArray()), Base64.NO_WRAP)
    } catch (e: Exception) {
        null
    }

    fun decode(text: String, domain: String?): String? = try {
        // A null domain is treated as empty. Bad Base64 or a failed padding check gives null.
        String(cipher(Cipher.DECRYPT_MODE, domain.orEmpty()).doFinal(Base64.decode(text, Base64.NO_WRAP)))
    } catch (e: Exception) {
        null
    }

    /** The cache row id of a cleaned request key on a host. */
    fun buildCacheId(key: String, domain: String?): String =
        MessageDigest.getInstance("MD5").digest("${domain.orEmpty()}/$key".toByteArray())
            .joinToString("") { "%02x".format(it) }
}
