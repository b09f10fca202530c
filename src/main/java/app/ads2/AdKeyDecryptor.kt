/*
 * Decrypts a hex-encoded AES ciphertext into a UTF-8 string. decrypt builds the key with deriveKey
 * from the string SecurityToken.a.c() gives and parses the input with hexToBytes. It returns null
 * on any exception, or an empty string when SecurityToken.a.c() yields null.
 */
package app.ads2

import app.util.AppLog
import com.google.firebase.SecurityToken
import java.security.MessageDigest
import javax.crypto.Cipher
import javax.crypto.SecretKey
import javax.crypto.spec.SecretKeySpec

class AdKeyDecryptor {

    private fun deriveKey(password: String): SecretKey {
        val sha = MessageDigest.getInstance("SHA-256")
        // SHA-256 always yields 32 bytes, so the key is AES-256 whatever the input length.
        val keyBytes = sha.digest(password.toByteArray())
        return SecretKeySpec(keyBytes, "AES")
    }

    private fun hexToBytes(hexString: String): ByteArray {
        val bytes = ByteArray(hexString.length / 2)
        for (i in hexString.indices step 2) {
            val high = Character.digit(hexString[i], 16)
            val low = Character.digit(hexString[i + 1], 16)
            // Example: "4f" gives high 4 and low 15, so 0x4F. An odd-length string throws at i +
            // 1, and decrypt turns that into null.
            bytes[i / 2] = ((high shl 4) + low).toByte()
        }
        return bytes
    }

    fun decrypt(hexString: String): String? {


        return try {
            val token = SecurityToken.a.c() ?: return ""
            val secretKey = deriveKey(token)
            val cipher = Cipher.getInstance("AES")  // Mặc định ECB nếu không set padding/mode
            cipher.init(Cipher.DECRYPT_MODE, secretKey)
            val encryptedBytes = hexToBytes(hexString)
            val decryptedBytes = cipher.doFinal(encryptedBytes)
            val adsId = String(decryptedBytes, Charsets.UTF_8)
            AppLog.logInfo("adsId $adsId")
            adsId
        } catch (e: Exception) {
            null
        }
    }
}
