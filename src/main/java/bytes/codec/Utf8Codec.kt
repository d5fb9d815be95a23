/*
 * Hex digit tables and parsing, a ByteString slice write into a Buffer, and a UTF-8 scanner that
 * maps a code-point index to a UTF-16 char count.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package bytes.codec

import okio.Buffer
import okio.ByteString

internal val HEX_DIGIT_CHARS = charArrayOf(
    '0', '1', '2', '3', '4', '5', '6', '7',
    '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'
)

/**
 * Accepts either letter case, so 'b' gives 11 and 'F' gives 15; any other char throws.
 */
internal fun hexDigitValue(c1: Char) = when (c1) {
    in '0'..'9' -> c1 - '0'
    in 'a'..'f' -> c1 - 'a' + 10
    in 'A'..'F' -> c1 - 'A' + 10
    else -> throw IllegalArgumentException("Unexpected hex digit: $c1")
}

internal fun ByteString.commonWrite(buffer: Buffer, beginIndex: Int, endIndex: Int) {
    // endIndex is exclusive, so endIndex - beginIndex bytes are written.
    buffer.write(data, beginIndex, endIndex - beginIndex)
}

/**
 * Decodes the UTF-8 bytes and returns the number of UTF-16 chars that precede the code point
 * at index [charOffset], or the total if there are fewer code points. Returns -1 when a
 * control character, a replacement character or a malformed sequence comes first.
 */
internal fun ByteArray.findByteOffset(charOffset: Int): Int {
    var charCount = 0
    var codePointCount = 0
    var i = 0
    while (i < size) {
        val b0 = this[i].toInt()
        // -1 marks a malformed sequence
        var codePoint = -1
        var length = 1

        when {
            b0 >= 0 -> {
                codePoint = b0
            }
            // Bytes are signed, so an arithmetic shift checks the leading bits: 110xxxxx shifted
            // right by 5 is -2, and likewise for 1110xxxx by 4 and 11110xxx by 3.
            b0 shr 5 == -2 -> {
                length = 2
                if (i + 1 < size) {
                    val b1 = this[i + 1].toInt()
                    if ((b1 and 0xc0) == 0x80) {
                        val c = ((b0 and 0x1f) shl 6) or (b1 and 0x3f)
                        // Rejects overlong forms, such as C0 80 decoding to 0.
                        if (c >= 0x80) codePoint = c
                    }
                }
            }
            b0 shr 4 == -2 -> {
                length = 3
                if (i + 2 < size) {
                    val b1 = this[i + 1].toInt()
                    val b2 = this[i + 2].toInt()
                    if ((b1 and 0xc0) == 0x80 && (b2 and 0xc0) == 0x80) {
                        val c = ((b0 and 0x0f) shl 12) or ((b1 and 0x3f) shl 6) or (b2 and 0x3f)
                        if (c >= 0x800 && c !in 0xd800..0xdfff) codePoint = c
                    }
                }
            }
            b0 shr 3 == -2 -> {
                length = 4
                if (i + 3 < size) {
                    val b1 = this[i + 1].toInt()
                    val b2 = this[i + 2].toInt()
                    val b3 = this[i + 3].toInt()
                    if ((b1 and 0xc0) == 0x80 && (b2 and 0xc0) == 0x80 && (b3 and 0xc0) == 0x80) {
                        val c = ((b0 and 0x07) shl 18) or ((b1 and 0x3f) shl 12) or
                            ((b2 and 0x3f) shl 6) or (b3 and 0x3f)
                        // Four-byte forms must land in 0x10000..0x10ffff.
                        if (c <= 0x10ffff && c !in 0xd800..0xdfff && c >= 0x10000) codePoint = c
                    }
                }
            }
        }

        // The offset check comes before validation, so a malformed code point at the target index
        // does not cause -1; for bytes 61 C3 A9 and charOffset 1, 'a' adds 1 and the next step
        // returns 1.
        if (codePointCount++ == charOffset) return charCount
        // A truncated sequence fails its length check and leaves codePoint at -1.
        if (codePoint < 0) return -1
        if (codePoint != '\n'.code && codePoint != '\r'.code &&
            (codePoint in 0..0x1f || codePoint in 0x7f..0x9f) || codePoint == 0xfffd
        ) {
            return -1
        }
        // Supplementary code points take a surrogate pair
        charCount += if (codePoint < 0x10000) 1 else 2
        i += length
    }
    return charCount
}
