/*
 * Decodes a byte range as UTF-8 into a String and turns each malformed, truncated, overlong or
 * surrogate-encoding sequence into U+FFFD instead of throwing. One loop reads a lead byte, sorts
 * it by its high bits, checks the continuation bytes and writes one or two chars into a buffer
 * sized to the byte count. That size is enough because no sequence yields more chars than the
 * bytes it consumes.
 */
package utf8

private const val REPLACEMENT_CODE_POINT = 0xfffd

fun decodeUtf8(bytes: ByteArray, beginIndex: Int = 0, endIndex: Int = bytes.size): String {
    // A reversed range or one outside the array is rejected; beginIndex equal to endIndex is
    // allowed and returns an empty string.
    if (beginIndex < 0 || endIndex > bytes.size || beginIndex > endIndex) {
        throw IndexOutOfBoundsException("size=${bytes.size} beginIndex=$beginIndex endIndex=$endIndex")
    }

    val out = CharArray(endIndex - beginIndex)
    var outIndex = 0
    var i = beginIndex
    while (i < endIndex) {
        // Bytes are signed, so c is negative for every byte from 0x80 up. Shifting that
        // sign-extended value right and comparing it with -2 tests for the leading 110, 1110 or
        // 11110 pattern.
        val c = bytes[i].toInt()

        when {
            c >= 0 -> {
                // 0xxxxxxx, copied together with the ASCII bytes that follow it
                out[outIndex++] = c.toChar()
                i++
                while (i < endIndex && bytes[i] >= 0) {
                    out[outIndex++] = bytes[i++].toInt().toChar()
                }
            }
            (c shr 5) == -2 -> {
                // 110x_xxxx 10xx_xxxx
                if (endIndex <= i + 1) {
                    out[outIndex++] = REPLACEMENT_CODE_POINT.toChar()
                    i++
                } else {
                    val byte2 = bytes[i + 1].toInt()
                    if ((byte2 and 0xc0) == 0x80) {
                        // Worked example: for C3 A9, c shl 6 is 0xFFFFF0C0 and byte2 xor 0xf80 is
                        // 0xFFFFF029. Their xor is 0xE9, because the sign-extension and marker
                        // bits cancel.
                        val codePoint = (c shl 6) xor (byte2 xor 0xf80)
                        // A value below 0x80 fits in one byte, so an overlong form such as C0 80
                        // is replaced.
                        if (codePoint < 0x80) {
                            out[outIndex++] = REPLACEMENT_CODE_POINT.toChar()
                        } else {
                            out[outIndex++] = codePoint.toChar()
                        }
                        i += 2
                    } else {
                        out[outIndex++] = REPLACEMENT_CODE_POINT.toChar()
                        // The bad second byte is not consumed, so the next pass reads it again as
                        // a lead byte.
                        i++
                    }
                }
            }
            (c shr 4) == -2 -> {
                // 1110_xxxx 10xx_xxxx 10xx_xxxx
                if (endIndex <= i + 2) {
                    out[outIndex++] = REPLACEMENT_CODE_POINT.toChar()
                    // A truncated three-byte sequence gives one U+FFFD and also skips a valid
                    // continuation byte after it; for example, E2 82 at the end advances by 2.
                    i += if (endIndex > i + 1 && (bytes[i + 1].toInt() and 0xc0) == 0x80) 2 else 1
                } else {
                    val byte2 = bytes[i + 1].toInt()
                    if ((byte2 and 0xc0) == 0x80) {
                        val byte3 = bytes[i + 2].toInt()
                        if ((byte3 and 0xc0) == 0x80) {
                            val codePoint = byte3 xor 0xfffe1f80.toInt() xor (byte2 shl 6) xor (c shl 12)
                            if (codePoint < 0x800) {
                                out[outIndex++] = REPLACEMENT_CODE_POINT.toChar()
                            } else if (codePoint in 0xd800 until 0xe000) {
                                out[outIndex++] = REPLACEMENT_CODE_POINT.toChar()
                            } else {
                                out[outIndex++] = codePoint.toChar()
                            }
                            i += 3
                        } else {
                            out[outIndex++] = REPLACEMENT_CODE_POINT.toChar()
                            i += 2
                        }
                    } else {
                        out[outIndex++] = REPLACEMENT_CODE_POINT.toChar()
                        i++
                    }
                }
            }
            (c shr 3) == -2 -> {
                // 1111_0xxx 10xx_xxxx 10xx_xxxx 10xx_xxxx
                if (endIndex <= i + 3) {
                    out[outIndex++] = REPLACEMENT_CODE_POINT.toChar()
                    i += when {
                        // Skips the lead byte plus however many of the remaining bytes, at most
                        // two, are valid continuations.
                        endIndex <= i + 1 || (bytes[i + 1].toInt() and 0xc0) != 0x80 -> 1
                        endIndex > i + 2 && (bytes[i + 2].toInt() and 0xc0) == 0x80 -> 3
                        else -> 2
                    }
                } else {
                    val byte2 = bytes[i + 1].toInt()
                    if ((byte2 and 0xc0) != 0x80) {
                        out[outIndex++] = REPLACEMENT_CODE_POINT.toChar()
                        i++
                    } else {
                        val byte3 = bytes[i + 2].toInt()
                        if ((byte3 and 0xc0) != 0x80) {
                            out[outIndex++] = REPLACEMENT_CODE_POINT.toChar()
                            i += 2
                        } else {
                            val byte4 = bytes[i + 3].toInt()
                            if ((byte4 and 0xc0) == 0x80) {
                                val codePoint = byte4 xor 0x381f80 xor (byte3 shl 6) xor (byte2 shl 12) xor (c shl 18)
                                when {
                                    codePoint > 0x10ffff -> {
                                        out[outIndex++] = REPLACEMENT_CODE_POINT.toChar()
                                    }
                                    codePoint in 0xd800 until 0xe000 -> {
                                        out[outIndex++] = REPLACEMENT_CODE_POINT.toChar()
                                    }
                                    codePoint >= 0x10000 -> {
                                        if (codePoint != REPLACEMENT_CODE_POINT) {
                                            // Emit a surrogate pair.
                                            out[outIndex++] = (0xd800 or ((codePoint - 0x10000) ushr 10)).toChar()
                                            out[outIndex++] = (0xdc00 or ((codePoint - 0x10000) and 0x03ff)).toChar()
                                        } else {
                                            out[outIndex++] = REPLACEMENT_CODE_POINT.toChar()
                                        }
                                    }
                                    else -> {
                                        // A value below 0x10000 is an overlong four-byte form and
                                        // is replaced.
                                        out[outIndex++] = REPLACEMENT_CODE_POINT.toChar()
                                    }
                                }
                                i += 4
                            } else {
                                out[outIndex++] = REPLACEMENT_CODE_POINT.toChar()
                                i += 3
                            }
                        }
                    }
                }
            }
            else -> {
                // Reached for a stray continuation byte or a lead byte from 0xF8 up; each gives
                // one U+FFFD and advances one byte.
                out[outIndex++] = REPLACEMENT_CODE_POINT.toChar()
                i++
            }
        }
    }
    // Only the filled prefix is used, because multi-byte sequences leave the end of the buffer
    // unused.
    return String(out, 0, outIndex)
}
