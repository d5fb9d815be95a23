package app.util2

import android.util.Log
import com.dalterex.libs.comnutils.utils.Logger

object ByteUtils {

    fun subBytes(bytes: ByteArray, start: Int, length: Int): ByteArray {
        return runCatching {
            // Out-of-range start or length, or a negative length, is caught, logged and turned
            // into an empty array.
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
        // Throws if bytes is null or off..off+len exceeds the array; each byte prints as two
        // lowercase digits, so -1 gives "ff".
        for (i in off until off + len) {
            val hex = String.format("%02x", bytes!![i])
            stringBuilder.append(hex)
        }
        return stringBuilder.toString()
    }

}
