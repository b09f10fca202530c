package io.cloudx.sdk.internal.privacy

import android.util.Base64

/**
 * Utilities for reading bit strings from Base64-encoded TC strings.
 * Used for parsing both GPP and IAB TCF consent data.
 */
internal object BitStringUtils {
    
    /**
     * Converts base64url string to bit string for parsing
     */
    fun base64UrlToBits(encoded: String): String {
        // Convert base64url to base64 (add padding if needed)
        var base64 = encoded
        // Restores padding stripped by base64url, e.g. a 22-char string gets 2 '=' and a 24-char
        // string gets none.
        val padding = (4 - (base64.length % 4)) % 4
        base64 += "=".repeat(padding)
        
        // Decode base64 to byte array using Android's Base64
        val data = Base64.decode(base64, Base64.URL_SAFE or Base64.NO_WRAP)
        
        // Convert each byte to 8-bit binary string and concatenate
        return data.joinToString("") { byte ->
            (byte.toInt() and 0xFF).toString(2).padStart(8, '0')
        }
    }
    
    /**
     * Reads a single bit from bit string at given position
     */
    fun readBit(bits: String, index: Int): Boolean {
        // An index past the end reads as false, so a truncated string means "no consent" rather
        // than an exception.
        if (index >= bits.length) return false
        return bits[index] == '1'
    }
    
    /**
     * Reads an integer value from bit string at given position
     */
    fun readInt(bits: String, offset: Int, length: Int): Int {
        // Out-of-range reads yield 0 instead of failing; callers cannot tell this apart from a
        // real zero.
        if (offset + length > bits.length) return 0
        val bitSlice = bits.substring(offset, offset + length)
        return bitSlice.toIntOrNull(2) ?: 0
    }
}
