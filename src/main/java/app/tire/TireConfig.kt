/*
 * Holds a tire alarm setup: five integer flags and five float thresholds, plus unit conversions
 * and picker ranges for pressure and temperature. checkHeight and checkTemperature classify
 * readings against the thresholds. save stores the toJson output under VP_KEY_TIRE_CONFIG, and
 * getCurrent reads it back through fromJson. getCurrent falls back to defaults when nothing is
 * stored or parsing fails, and edits to the mutable fields stay in memory until save is called.
 */
package app.tire

import com.dalterex.app.core.fw.db.PrefsHelper
import org.json.JSONException
import org.json.JSONObject

class TireConfig(
        var alarmDialog: Int = 1,
        var alarmVoice: Int = 1,
        var alarmLowBattery: Int = 1,
        var tirePressure: Int = 1,
        var tireTemperature: Int = 1,
        var tireFrontTall: Float = TireConfig.TIRE_DEFAULT_HEIGHT,
        var tireFrontLow: Float = TireConfig.TIRE_DEFAULT_LOW,
        var tireBehindTall: Float = TireConfig.TIRE_DEFAULT_HEIGHT,
        var tireBehindLow: Float = TireConfig.TIRE_DEFAULT_LOW,
        var tireTemperatureTall: Float = TireConfig.TEMPERATURE_DEFAULT
) {
    /**
     * Writes every field under its KEY_ constant. Floats are widened to Double, so 3.2f may appear
     * with extra digits, and fromJson narrows it back to the same float.
     */
    fun toJson(): String {
        val base = JSONObject()
        base.put(KEY_ALARM_DIALOG, alarmDialog)
        base.put(KEY_ALARM_VOICE, alarmVoice)
        base.put(KEY_ALARM_LOW_BATTERY, alarmLowBattery)
        base.put(KEY_TIRE_PRESSURE, tirePressure)
        base.put(KEY_TIRE_TEMPERATURE, tireTemperature)
        base.put(KEY_TIRE_FRONT_TALL, tireFrontTall.toDouble())
        base.put(KEY_TIRE_FRONT_LOW, tireFrontLow.toDouble())
        base.put(KEY_TIRE_BEHIND_TALL, tireBehindTall.toDouble())
        base.put(KEY_TIRE_BEHIND_LOW, tireBehindLow.toDouble())
        base.put(KEY_TIRE_TEMPERATURE_TALL, tireTemperatureTall.toDouble())
        return base.toString()
    }

    /**
     * Scales a pressure by the factor for unitsType. For example, 2.0 with unitsType 2 gives about
     * 29.01, and any type other than 2, 3 or 4 returns the value unchanged.
     */
    fun toPressureUnit(value: Float, unitsType: Int): Float {
        return when (unitsType) {
            2 -> value * 14.5038002f
            3 -> value * 1.0197f
            4 -> value * 100.0f
            else -> value
        }
    }

    /**
     * Inverse of toPressureUnit using the same factors, so a round trip returns the input up to
     * float rounding.
     */
    fun fromPressureUnit(value: Float, unitsType: Int): Float {
        return when (unitsType) {
            2 -> value / 14.5038002f
            3 -> value / 1.0197f
            4 -> value / 100.0f
            else -> value
        }
    }

    /**
     * Only unitsType 2 converts, so 65.0 becomes 149.0; every other type passes the value through.
     */
    fun toFahrenheit(value: Float, unitsType: Int): Float {
        return when (unitsType) {
            2 -> value * 1.8f + 32.0f
            else -> value
        }
    }

    /**
     * Inverse of toFahrenheit: 149.0 with unitsType 2 gives back 65.0.
     */
    fun toCelsius(value: Float, unitsType: Int): Float {
        return when (unitsType) {
            2 -> (value - 32.0f) / 1.8f
            else -> value
        }
    }

    /**
     * Returns (min, max, step). The maxima for rates 2 to 4 are TIRE_PRESSURE_MAX of 14 scaled by
     * the toPressureUnit factors, for example 14 × 100 = 1400 and 14 × 14.5038 ≈ 203.1, and
     * unknown rates get the rate 1 table.
     */
    fun pressureRange(powerRate: Int): Triple<Float, Float, Float> {
        return when (powerRate) {
            1 -> Triple(0f, 14f, 0.1f)
            2 -> Triple(0f, 203.1f, 1f)
            3 -> Triple(0f, 14.3f, 0.1f)
            4 -> Triple(0f, 1400f, 1f)
            else -> Triple(0f, 14f, 0.1f)
        }
    }

    /**
     * Rate 2 is TIRE_TEMPERATURE_MIN and MAX passed through toFahrenheit: 0 gives 32 and 125 gives
     * 257.
     */
    fun temperatureRange(powerRate: Int): Triple<Float, Float, Float> {
        return when (powerRate) {
            1 -> Triple(0f, 125f, 0.1f)
            2 -> Triple(32f, 257f, 0.1f)
            else -> Triple(0f, 125f, 0.1f)
        }
    }

    /**
     * Returns 1 above the high threshold, 2 below the low one, otherwise 0. Both bounds are
     * exclusive, so with the defaults a front reading of 3.2 or 1.8 yields 0 and 3.3 yields 1. The
     * high test runs first.
     */
    fun checkHeight(pressure: Float, isFront: Boolean): Int {
        return if (isFront) {
            when {
                pressure > tireFrontTall ->  // 轮胎高压
                    1
                pressure < tireFrontLow ->  // 轮胎低压
                    2
                else -> 0
            }
        } else {
            when {
                pressure > tireBehindTall ->  // 轮胎高压
                    1
                pressure < tireBehindLow ->  // 轮胎低压
                    2
                else -> 0
            }
        }
    }

    /**
     * There is only a high-temperature result: 1 above tireTemperatureTall, and 0 otherwise,
     * including a reading equal to it.
     */
    fun checkTemperature(temp: Float): Int {
        return if (temp > tireTemperatureTall) {  // 轮胎高温
            1
        } else {
            0
        }
    }

    /**
     * Replaces any previously saved config with the current JSON.
     */
    fun save() {
        PrefsHelper.put(VP_KEY_TIRE_CONFIG, toJson())
    }

    /**
     * Compares the same ten fields that hashCode folds in.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TireConfig) return false

        if (alarmDialog != other.alarmDialog) return false
        if (alarmVoice != other.alarmVoice) return false
        if (alarmLowBattery != other.alarmLowBattery) return false
        if (tirePressure != other.tirePressure) return false
        if (tireTemperature != other.tireTemperature) return false
        if (tireFrontTall.compareTo(other.tireFrontTall) != 0) return false
        if (tireFrontLow.compareTo(other.tireFrontLow) != 0) return false
        if (tireBehindTall.compareTo(other.tireBehindTall) != 0) return false
        if (tireBehindLow.compareTo(other.tireBehindLow) != 0) return false
        if (tireTemperatureTall.compareTo(other.tireTemperatureTall) != 0) return false

        return true
    }

    /**
     * Folds the fields in declaration order with multiplier 31; integer overflow simply wraps.
     */
    override fun hashCode(): Int {
        var result = alarmDialog
        result = 31 * result + alarmVoice
        result = 31 * result + alarmLowBattery
        result = 31 * result + tirePressure
        result = 31 * result + tireTemperature
        result = 31 * result + tireFrontTall.hashCode()
        result = 31 * result + tireFrontLow.hashCode()
        result = 31 * result + tireBehindTall.hashCode()
        result = 31 * result + tireBehindLow.hashCode()
        result = 31 * result + tireTemperatureTall.hashCode()
        return result
    }

    companion object {
        const val KEY_ALARM_DIALOG = "alarm_dialog"
        const val KEY_ALARM_VOICE = "alarm_voice"
        const val KEY_ALARM_LOW_BATTERY = "alarm_lowBattery"
        const val KEY_TIRE_PRESSURE = "tirePressure"
        const val KEY_TIRE_TEMPERATURE = "tireTemperature"
        const val KEY_TIRE_FRONT_TALL = "tire_front_tall"
        const val KEY_TIRE_FRONT_LOW = "tire_front_low"
        const val KEY_TIRE_BEHIND_TALL = "tire_behind_tall"
        const val KEY_TIRE_BEHIND_LOW = "tire_behind_low"
        const val KEY_TIRE_TEMPERATURE_TALL = "tireTemperature_tall"

        const val VP_KEY_TIRE_CONFIG = "tire_config_tagstring"

        const val TIRE_PRESSURE_MIN = 0.0f    //压力设置最小值
        const val TIRE_PRESSURE_MAX = 14.0f    //压力设置最大值
        const val TIRE_PRESSURE_STEP = 0.1f    //精度
        const val TIRE_TEMPERATURE_MIN = 0.0f    //温度设置最小值
        const val TIRE_TEMPERATURE_MAX = 125.0f    //温度设置最大值
        const val TIRE_TEMPERATURE_STEP = 0.1f    //精度
        /**
         * These are the constructor defaults, and fromJson repeats the same literals as its
         * fallbacks, so changing one here needs the matching change there.
         */
        const val TIRE_DEFAULT_HEIGHT = 3.2f
        const val TIRE_DEFAULT_LOW = 1.8f
        const val TEMPERATURE_DEFAULT = 65.0f
        const val UNIT_TEMPERATURE_F = "℉"
        const val UNIT_TEMPERATURE_C = "℃"
        const val UNIT_PRESSURE_BAR = "bar"
        const val UNIT_PRESSURE_PSI = "psi"
        const val UNIT_PRESSURE_KPA = "kPa"
        const val UNIT_PRESSURE_KGF = "kgf"

        @JvmStatic
        fun getCurrent() = loadSaved()

        @Throws(JSONException::class)
        fun fromJson(json: String): TireConfig {
            // Malformed JSON throws JSONException here, while missing or non-numeric keys fall
            // back to the defaults through optInt and optDouble.
            val base = JSONObject(json)
            return TireConfig(
                    alarmDialog = base.optInt(KEY_ALARM_DIALOG, 1),
                    alarmVoice = base.optInt(KEY_ALARM_VOICE, 1),
                    alarmLowBattery = base.optInt(KEY_ALARM_LOW_BATTERY, 1),
                    tirePressure = base.optInt(KEY_TIRE_PRESSURE, 1),
                    tireTemperature = base.optInt(KEY_TIRE_TEMPERATURE, 1),
                    tireFrontTall = base.optDouble(KEY_TIRE_FRONT_TALL, 3.2f.toDouble()).toFloat(),
                    tireFrontLow = base.optDouble(KEY_TIRE_FRONT_LOW, 1.8f.toDouble()).toFloat(),
                    tireBehindTall = base.optDouble(KEY_TIRE_BEHIND_TALL, 3.2f.toDouble()).toFloat(),
                    tireBehindLow = base.optDouble(KEY_TIRE_BEHIND_LOW, 1.8f.toDouble()).toFloat(),
                    tireTemperatureTall = base.optDouble(KEY_TIRE_TEMPERATURE_TALL, 65.0.toDouble()).toFloat()
            )
        }

        /**
         * Returns defaults when the key is absent or empty, and also when fromJson throws, because
         * runCatching catches any exception. Each call builds a new instance.
         */
        private fun loadSaved(): TireConfig {
            val tagString = PrefsHelper.get(VP_KEY_TIRE_CONFIG, "") as String?
            return if (tagString.isNullOrEmpty()) {
                TireConfig()
            } else runCatching {
                fromJson(tagString)
            }.getOrElse {
                TireConfig()
            }
        }
    }

    override fun toString(): String {
        return "SpedalTireConfig(alarmDialog=$alarmDialog, alarmVoice=$alarmVoice" +
                ", alarmLowBattery=$alarmLowBattery, tirePressure=$tirePressure" +
                ", tireTemperature=$tireTemperature, tireFrontTall=$tireFrontTall" +
                ", tireFrontLow=$tireFrontLow, tireBehindTall=$tireBehindTall" +
                ", tireBehindLow=$tireBehindLow, tireTemperatureTall=$tireTemperatureTall" +
                ")"
    }
}
