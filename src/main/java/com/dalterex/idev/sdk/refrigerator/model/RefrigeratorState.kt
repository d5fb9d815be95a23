/*
 * Holds one decoded refrigerator status with display helpers. setParams re-encodes the writable
 * settings in the same order as the incoming params, skipping the measured values.
 */
package com.dalterex.idev.sdk.refrigerator.model

import androidx.annotation.Keep

@Keep
data class RefrigeratorState (
    val type:Int,
    val lock:Boolean,
    val powerOn:Boolean,
    val batteryProtect:Int,
    val workMode:Int,
    val unit:Int,
    val leftSetTemp:Int,
    val leftFixTempF1:Int,
    val leftFixTempF2:Int,
    val leftFixTempF3:Int,
    val leftRealTemp:Int,
    val rightSetTemp:Int,
    val rightFixTempF1:Int,
    val rightFixTempF2:Int,
    val rightFixTempF3:Int,
    val rightRealTemp:Int,
    val batteryState:Int,
    val voltage:String) {

    /**
     * A right real temperature of -128, the signed reading of byte 0x80, marks a
     * single-compartment unit.
     */
    val isSingleBox:Boolean get() = rightRealTemp == -128
    val unitStr:String get() = if(unit == 0)"℃" else "℉"
    val leftRealTempStr: String get() = "$leftRealTemp $unitStr"
    val leftSetTempStr:String get() = "$leftSetTemp $unitStr"
    val rightRealTempStr:String get() = "$rightRealTemp $unitStr"
    val rightSetTempStr:String get() = "$rightSetTemp $unitStr"

    /**
     * Unit 0 is Celsius; any other value uses the Fahrenheit bounds.
     */
    val tempRange:Pair<Int, Int> get() = if(unit == 0) -22 to 20 else -8 to 68
    val maxTempStr:String get() = if(unit == 0) "20 ℃" else "68 ℉"
    val minTempStr:String get() = if(unit == 0) "-22 ℃" else "-8 ℉"

    /**
     * Gives 14 bytes; real temperatures, battery state and voltage are not sent. Each Int keeps
     * only its low 8 bits.
     */
    val setParams get() = byteArrayOf(
        type.toByte(),
        boolean2Byte(lock),
        boolean2Byte(powerOn),
        batteryProtect.toByte(),
        workMode.toByte(),
        unit.toByte(),
        leftSetTemp.toByte(),
        leftFixTempF1.toByte(),
        leftFixTempF2.toByte(),
        leftFixTempF3.toByte(),
        rightSetTemp.toByte(),
        rightFixTempF1.toByte(),
        rightFixTempF2.toByte(),
        rightFixTempF3.toByte()
    )

    private fun boolean2Byte(boolean: Boolean) = if(boolean) 1.toByte() else 0.toByte()
}
