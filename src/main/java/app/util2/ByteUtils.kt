/*
 * Byte helpers for slicing arrays, printing them as hex, converting ints to and from four
 * little-endian bytes, and sleeping without losing an interrupt.
 */
package app.util2

import android.util.Log
import com.dalterex.libs.comnutils.utils.Logger

object ByteUtils {

    fun subBytes(bytes: ByteArray, start: Int, length: Int): ByteArray {
        // Any failure, such as a range past the end, is logged and yields an empty array: start 8
        // with length 4 on 10 bytes returns empty.
        return runCatching {
            ByteArray(length).also { System.arraycopy(bytes, start, it, 0, length) }
        }.getOrElse {
            Logger.error("subBytes", Log.getStackTraceString(it))
            byteArrayOf()
        }
    }


    fun toHexString(bytes: ByteArray): String = toHexStringRange(bytes, 0, bytes.size, true)


    fun toHexStringRange(bytes: ByteArray?, off: Int, len: Int, head: Boolean): String {
        val stringBuilder = StringBuilder()
        if (head) {
            stringBuilder.append("0x")
        }
        for (i in off until off + len) {
            // Each byte becomes two lowercase hex digits, e.g. bytes 0x0A and 0xFF give "0x0aff"
            // with head set.
            val hex = String.format("%02x", bytes!![i])
            stringBuilder.append(hex)
        }
        return stringBuilder.toString()
    }

    /** The int in the first 4 bytes, little-endian (as ParseUtils reads them). */
    @JvmStatic
    fun bytesToInt(bytes: ByteArray): Int =
        (bytes[0].toInt() and 0xFF) or ((bytes[1].toInt() and 0xFF) shl 8) or
            ((bytes[2].toInt() and 0xFF) shl 16) or ((bytes[3].toInt() and 0xFF) shl 24)

    /** The 4 little-endian bytes of value; bytesToInt reads them back. */
    @JvmStatic
    fun intToBytes(value: Int): ByteArray =
        byteArrayOf(value.toByte(), (value shr 8).toByte(), (value shr 16).toByte(), (value shr 24).toByte())

    @JvmStatic
    fun sleepMillis(millis: Long) {
        try {
            Thread.sleep(millis)
        } catch (e: InterruptedException) {
            // Sets the interrupt flag again so callers can still see the interruption.
            Thread.currentThread().interrupt()
        }
    }

}
