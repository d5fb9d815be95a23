/*
 * Encodes bytes as Base64 text using either the standard alphabet or the URL-safe alphabet, which
 * swaps + and / for - and _. The main loop turns each full 3-byte group into 4 characters, and any
 * 1 or 2 leftover bytes are padded with '='. The suppression lets the alphabets be read from
 * okio's internal byte array.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.codec

import okio.ByteString.Companion.encodeUtf8

internal val STANDARD_ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".encodeUtf8().internalArray()
internal val URL_SAFE_ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_".encodeUtf8().internalArray()

fun ByteArray.encodeBase64(map: ByteArray = STANDARD_ALPHABET): String {
    // Output length rounds up to whole 4-character groups, padding included. For example, 4 bytes
    // give (6 / 3) * 4 = 8 characters, and empty input gives an empty string.
    val out = ByteArray((size + 2) / 3 * 4)
    val arr = map

    // 每 3 个字节为一组，各自呈现为 4 个 6 比特序列
    var i = 0
    val iEnd = size - size % 3
    var o = 0

    //开始编码三个字节序列
    while (i < iEnd) {
        //取三个字节作为无符号整数
        val b0 = get(i++).toInt() and 255
        val b1 = get(i++).toInt() and 255
        val b2 = get(i++).toInt() and 255
        //前三个字符依次取接下来的各 6 位
        out[o++] = arr[(b0 shr 2)]
        out[o++] = arr[(b0 shl 4 and 63 or (b1 shr 4))]
        out[o++] = arr[(b1 shl 2 and 63 or (b2 shr 6))]
        //第四个取第三个字节的低 6 位
        out[o++] = arr[(b2 and 63)]
    }

    // 还剩余一个或两个字节数据， 给编码结果加上相应的等号
    when (size - iEnd) {
        // With 5 bytes, iEnd is 3, so this branch sees 2 bytes and writes 3 characters plus one
        // '='.
        1 -> {
            val b0 = get(i).toInt() and 255
            out[o++] = arr[(b0 shr 2)]
            out[o++] = arr[(b0 shl 4) and 63]
            out[o++] = '='.code.toByte()
            out[o] = '='.code.toByte()
        }

        2 -> {
            val b0 = get(i++).toInt() and 255
            val b1 = get(i).toInt() and 255
            out[o++] = arr[(b0 shr 2)]
            out[o++] = arr[(b0 shl 4 and 63 or (b1 shr 4))]
            out[o++] = arr[(b1 shl 2) and 63]
            out[o] = '='.code.toByte()
        }
    }

    return out.toUtf8String()
}
