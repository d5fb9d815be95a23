/*
 * Provides byte-level helpers: range comparison, offset and count validation, byte-order reversal
 * and hex formatting. Each helper is a standalone function, and hex digits come from okio's
 * internal table, which the suppression makes reachable.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.codec

import okio.internal.HEX_DIGIT_CHARS

/**
 * 返回 [a] 的范围 [[aOffset], [aOffset] + [byteCount]) 是否等于 [b] 的范围
 * [[bOffset], [bOffset] + [byteCount])。
 */
fun rangeEquals(a: ByteArray, aOffset: Int, b: ByteArray, bOffset: Int, byteCount: Int): Boolean {
    for (i in 0 until byteCount) {
        if (a[i + aOffset] != b[i + bOffset]) return false
    }
    return true
}

/**
 * 检查范围 [[offset], [offset] + [byteCount]) 是否在长度 [size] 之内，否则抛出异常。
 */
fun checkOffsetAndCount(size: Long, offset: Long, byteCount: Long) {
    // Here (offset or byteCount) < 0 is true whenever either value is negative. Comparing size -
    // offset avoids the overflow that offset + byteCount could hit.
    if (offset or byteCount < 0 || offset > size || size - offset < byteCount) {
        throw ArrayIndexOutOfBoundsException("size=" + size + " offset=" + offset + " byteCount=" + byteCount)
    }
}

/**
 * 返回 [i] 字节顺序反转后的值。
 */
internal fun reverseBytesInt(i: Int): Int {
    // Moves each byte to the mirrored position, so 0x12345678 becomes 0x78563412.
    return i and -0x1000000 ushr 24 or (i and 0x00ff0000 ushr 8) or (i and 0x0000ff00 shl 8) or (i and 0x000000ff shl 24)
}

/**
 * 返回 [i] 字节顺序反转后的值。
 */
fun reverseBytesShort(i: Short): Short {
    val s = (i.toInt() and 0xff00).ushr(8) or (i.toInt() and 0x00ff).shl(8)
    return s.toShort()
}

internal fun Byte.toHexString(): String {
    val newValue = CharArray(2)
    // The 0xf masks undo sign extension, so -1 yields two digits of value 15.
    newValue[0] = HEX_DIGIT_CHARS[(this.toInt() shr 4) and 0xf]
    newValue[1] = HEX_DIGIT_CHARS[this.toInt() and 0xf]
    return newValue.concatToString()
}

fun Int.toHexString(): String {
    // Without this check, zero would lose all eight digits to the leading-zero skip and return an
    // empty string.
    if (this == 0) return "0"

    val result = CharArray(8)
    result[0] = HEX_DIGIT_CHARS[(this shr 28) and 0xf]
    result[1] = HEX_DIGIT_CHARS[(this shr 24) and 0xf]
    result[2] = HEX_DIGIT_CHARS[(this shr 20) and 0xf]
    result[3] = HEX_DIGIT_CHARS[(this shr 16) and 0xf]
    result[4] = HEX_DIGIT_CHARS[(this shr 12) and 0xf]
    result[5] = HEX_DIGIT_CHARS[(this shr 8) and 0xf]
    result[6] = HEX_DIGIT_CHARS[(this shr 4) and 0xf]
    result[7] = HEX_DIGIT_CHARS[this and 0xf]

    // 跳过前导零
    var start = 0
    while (start < 8 && result[start] == '0') {
        start++
    }
    return result.concatToString(start, 8)
}
