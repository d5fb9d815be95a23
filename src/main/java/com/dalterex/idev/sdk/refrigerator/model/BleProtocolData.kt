/*
 * Builds and parses the refrigerator's BLE frames: two FE header bytes, a length byte, a command
 * byte, parameter bytes, then a two-byte checksum. parse() reads an incoming frame into command
 * and params and keeps the raw bytes. parse2RefState() then turns the params into a
 * RefrigeratorState. toDetailCommand() assembles an outgoing frame, but it returns rawData
 * unchanged whenever that is set.
 */
package com.dalterex.idev.sdk.refrigerator.model

import androidx.annotation.Keep
import app.util2.ByteUtils

@Keep
data class BleProtocolData(
    val head: ByteArray = byteArrayOf(0xFE.toByte(), 0xFE.toByte()),
    val command: Byte = 0x00.toByte(),
    val commandParams: ByteArray = ByteArray(0),
    val rawData: ByteArray? = null
) {
    /**
     * Arrays are compared by content, so two frames with equal bytes are equal even when they are
     * separate array instances.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as BleProtocolData

        if (!head.contentEquals(other.head)) return false
        if (command != other.command) return false
        if (!commandParams.contentEquals(other.commandParams)) return false
        if (rawData != null) {
            if (other.rawData == null) return false
            if (!rawData.contentEquals(other.rawData)) return false
        } else if (other.rawData != null) return false

        return true
    }

    /**
     * Matches equals by hashing array contents; a null rawData contributes 0.
     */
    override fun hashCode(): Int {
        var result = head.contentHashCode()
        result = 31 * result + command
        result = 31 * result + commandParams.contentHashCode()
        result = 31 * result + (rawData?.contentHashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "BleProtocolData(head=${ByteUtils.toHexString(head)}, command=$command, commandParams=${ByteUtils.toHexString(commandParams)}, rawData=${rawData?.let { ByteUtils.toHexString(it) }})"
    }

    /**
     * Needs at least 19 params, otherwise indexing throws. Bytes 0–16 are read as signed, so 0x80
     * becomes -128. Bytes 17 and 18 are unsigned and form the voltage, e.g. 0x0C, 0x05 gives
     * "12.5".
     */
    fun parse2RefState() = commandParams.let { params ->
        RefrigeratorState(
            params[0].toInt(),
            params[1] == 1.toByte(),
            params[2] == 1.toByte(),
            params[3].toInt(),
            params[4].toInt(),
            params[5].toInt(),
            params[6].toInt(),
            params[7].toInt(),
            params[8].toInt(),
            params[9].toInt(),
            params[10].toInt(),
            params[11].toInt(),
            params[12].toInt(),
            params[13].toInt(),
            params[14].toInt(),
            params[15].toInt(),
            params[16].toInt(),
            "${(params[17].toInt() and 0xFF)}.${(params[18].toInt() and 0xFF)}"
        )
    }

    fun toDetailCommand(): ByteArray {
        // The length counts the command byte, the params and the two checksum bytes, i.e. params
        // plus 3.
        val length = (commandParams.size + 3).toByte()
        var checkBit = 0
        head.forEach {
            checkBit += it.toInt() and 0xFF
        }
        // Length and command are added as unsigned bytes, like head and params.
        checkBit += (length.toInt() and 0xFF) + (command.toInt() and 0xFF)
        commandParams.forEach {
            checkBit += it.toInt() and 0xFF
        }

        // Checksum is high byte then low byte of the sum. For command 0x01 with no params:
        // 0xFE+0xFE+0x03+0x01 = 0x200, giving 02 00.
        return rawData ?: byteArrayOf(
            *head,
            length,
            command,
            *commandParams,
            (checkBit shr 8).toByte(),
            checkBit.toByte()
        )
    }

    /**
     * Prefers the received bytes and only builds a frame when no raw data exists.
     */
    fun toDetailCommandHex() = rawData?.let { ByteUtils.toHexString(it) } ?: ByteUtils.toHexString(toDetailCommand())

    companion object {
        // Any exception, such as a too-short array, falls back to a frame holding only rawData. A
        // wrong header is not an exception, so it yields null.
        fun parse(byteArray: ByteArray) = runCatching {
            if (byteArray[0] == 0xFE.toByte() && byteArray[1] == 0xFE.toByte()) {
                val length = byteArray[2]
                val command = byteArray[3]
                // The length byte is signed, so a value of 0x80 or above makes length - 3
                // negative.
                val commandParams = ByteUtils.subBytes(byteArray, 4, length - 3)
                //不校验checkBit
                BleProtocolData(
                    command = command,
                    commandParams = commandParams,
                    rawData = byteArray
                )
            } else null
        }.getOrDefault(BleProtocolData(rawData = byteArray))
    }
}
