/*
 * Builds and edits the tire-alarm settings screen. The view model keeps a single TireConfig in
 * settingsLiveData and turns it into a map of SettingItem rows keyed by each row's key hash. UI
 * callbacks (selectTireValue, adjustThreshold, onAlarmToggled) change that config, patch the
 * affected rows in place, announce each patched row through changedKeyLiveData, and then save the
 * config. Threshold rows list values for the current pressure or temperature unit, so a unit
 * change rebuilds their label ranges and re-selects the nearest entry.
 */
package app.tire

import androidx.lifecycle.MutableLiveData
import app.viewmodel2.BaseViewModel
import com.dalterex.app.R
import app.detect.SettingItem
import com.dalterex.app.core.modules.base.DalterexSDK
import java.util.Locale
import kotlin.math.abs

class TireAlarmViewModel : BaseViewModel() {

    companion object {
        const val KEY_RESTORE_FACTORY = "restore_factory"
        const val KEY_TIRE_FRONT_WARN = "tire_front_warn"
        const val KEY_TIRE_BEHIND_WARN = "tire_behind_warn"
        const val KEY_TIRE_TEMPERATURE_WARN = "tire_temperature_warn"
    }

    /**
     * Holds the TireConfig that every handler mutates and saves; currentSettings and reload fill
     * it on first use.
     */
    val settingsLiveData = MutableLiveData<TireConfig>()
    /**
     * Rows are stored under key.hashCode(), and every lookup hashes the same key string again.
     * Rows are mutated in place after the first build, so observers of this map are not
     * re-notified on single-row edits.
     */
    val itemsLiveData = MutableLiveData<MutableMap<Int, SettingItem>>()
    /**
     * Carries the key of the one row just changed in place, so the UI can redraw only that row.
     */
    val changedKeyLiveData = MutableLiveData<String>()


    /**
     * Called from reload and resetSettings. Each threshold row is built from the unit code
     * currently in settings, so the unit must already be set before this runs.
     */
    private fun buildItems(settings: TireConfig): MutableMap<Int, SettingItem> {
        val items = mutableMapOf<Int, SettingItem>()
        putAlarmItem(items, "alarm_dialog", R.string.tt_alarm, settings.alarmDialog)
        putAlarmItem(items, "alarm_voice", R.string.t_alarm_play_alarm_sound, settings.alarmVoice)
        putAlarmItem(items, "alarm_lowBattery", R.string.t_battery_low_pres, settings.alarmLowBattery)

        val pressureValues = arrayOf("1", "2", "3", "4")//1:bar 2:psi 3:kgf 4:kPa
        val pressureNames = arrayOf("bar", "psi", "kgf", "kPa")
        val pressureItem = SettingItem(
            "tirePressure",
            9002, 0, R.string.rt_tirepresson_unit, -1, pressureValues, pressureNames
        )
        // A stored unit code not found in the list gives indexOf -1, which is raised to 0, so the
        // first entry is shown.
        pressureItem.selectedIndex = pressureValues.indexOf(settings.tirePressure.toString()).coerceAtLeast(0)
        items[pressureItem.key.hashCode()] = pressureItem

        putWarnItem(items, KEY_TIRE_FRONT_WARN, R.string.tire_front_warn, R.string.setting_close)
        putTireLevelItem(items, "tire_front_tall", R.string.tire_front_tall, settings.tireFrontTall, settings)
        putTireLevelItem(items, "tire_front_low", R.string.tire_front_low, settings.tireFrontLow, settings)
        putWarnItem(items, KEY_TIRE_BEHIND_WARN, R.string.tire_behind_warn, R.string.setting_close)
        putTireLevelItem(items, "tire_behind_tall", R.string.tire_behind_tall, settings.tireBehindTall, settings)
        putTireLevelItem(items, "tire_behind_low", R.string.tire_behind_low, settings.tireBehindLow, settings)

        val temperatureValues = arrayOf("1", "2")//1:℃  2:℉
        val temperatureNames = arrayOf("℃", "℉")
        val tempItem = SettingItem(
            "tireTemperature",
            -1, 0, R.string.rt_temp_unit, -1, temperatureValues, temperatureNames
        )
        tempItem.selectedIndex = temperatureValues.indexOf(settings.tireTemperature.toString()).coerceAtLeast(0)
        items[tempItem.key.hashCode()] = tempItem

        putWarnItem(items, KEY_TIRE_TEMPERATURE_WARN, R.string.tire_temperature_warn, R.string.setting_close)

        putTireTemperatureItem(items, "tireTemperature_tall", settings.tireTemperatureTall, settings)

        // The restore row carries only empty labels and values, with its index fixed at 0.
        val restoreItem = SettingItem(
            KEY_RESTORE_FACTORY, 9002, 0, R.string.mine_restore, -1, arrayOf("", ""), arrayOf("", "")
        )
        restoreItem.selectedIndex = 0
        items[restoreItem.key.hashCode()] = restoreItem

        return items
    }

    private fun putAlarmItem(items: MutableMap<Int, SettingItem>, key: String, titleRes: Int, value: Int) {
        val item = SettingItem(
            key,
            9002, 1, titleRes, -1
        )
        // Any stored value other than 1 shows the toggle as off.
        item.selectedIndex = if (value == 1) 1 else 0
        items[key.hashCode()] = item
    }

    private fun putWarnItem(items: MutableMap<Int, SettingItem>, key: String, titleRes: Int, textRes: Int) {
        val item = SettingItem(
            key,
            9002, 10, titleRes, -1
        )
        // Warn rows always start at index 1 and show fixed text from a string resource rather than
        // a stored setting.
        item.selectedIndex = 1
        item.text = DalterexSDK.context.getString(textRes)
        items[key.hashCode()] = item
    }

    /**
     * The stored value is converted to the current pressure unit before it is matched against the
     * range labels, so the selection lines up with the values the user sees.
     */
    private fun putTireLevelItem(items: MutableMap<Int, SettingItem>, key: String, titleRes: Int, value: Float, settings: TireConfig) {
        val range = settings.pressureRange(settings.tirePressure)
        val displayPressure = settings.toPressureUnit(value, settings.tirePressure)
        val labels = buildRangeLabels(range.first, range.second, range.third)
        // Locale.ENGLISH keeps '.' as the decimal separator. The toFloat calls in nearestIndex and
        // elsewhere depend on that.
        val pressureValues = labels.map { "%.1f".format(Locale.ENGLISH, it.toFloat()) }.toTypedArray()
        val item = SettingItem(
            key,
            9002, 4, titleRes, -1,
            labels, pressureValues
        )
        item.selectedIndex = nearestIndex(labels, displayPressure)
        items[key.hashCode()] = item
    }

    private fun putTireTemperatureItem(items: MutableMap<Int, SettingItem>, key: String, value: Float, settings: TireConfig) {
        val range = settings.temperatureRange(settings.tireTemperature)
        val displayTemperature = settings.toFahrenheit(value, settings.tireTemperature)
        val labels = buildRangeLabels(range.first, range.second, range.third)
        val temperatureValues = labels.map { "%.1f".format(Locale.ENGLISH, it.toFloat()) }.toTypedArray()
        val item = SettingItem(
            key,
            9002, 4,
            R.string.tire_temperature_high_limit, -1, labels, temperatureValues
        )
        item.selectedIndex = nearestIndex(labels, displayTemperature)
        items[key.hashCode()] = item
    }

    /**
     * Steps from min to max. For example, min 1.0, max 1.3 and step 0.1 give
     * "1.0","1.1","1.2","1.3". Accumulated float error may reach about 1.3000001, which still
     * passes against 1.35, while 1.4 stops the loop.
     */
    private fun buildRangeLabels(min: Float, max: Float, step: Float): Array<String> {
        val labels = mutableListOf<String>()
        // Only whole steps of 1 or more print without decimals. For example, min 0, max 3 and step
        // 1 give "0","1","2","3".
        val isInteger = step >= 1f && step == step.toInt().toFloat()
        var value = min
        // half a step of tolerance so float drift does not drop the last value
        val epsilon = step / 2f
        while (value <= max + epsilon) {
            labels += if (isInteger) value.toInt().toString() else "%.1f".format(Locale.ENGLISH, value)
            value += step
        }
        return labels.toTypedArray()
    }

    /**
     * Returns the closest parseable label. Unparseable labels are skipped. Ties keep the earlier
     * index because the comparison is strict. An empty array, or one with no numbers, returns 0.
     * For example, labels 1.0, 1.1, 1.2 with value 1.16 have distances 0.16, 0.06 and 0.04, so the
     * result is 2.
     */
    private fun nearestIndex(values: Array<String>, value: Float): Int {
        var bestIndex = 0
        var bestDistance = Float.MAX_VALUE
        values.forEachIndexed { index, text ->
            val number = text.toFloatOrNull() ?: return@forEachIndexed
            val distance = abs(number - value)
            if (distance < bestDistance) {
                bestDistance = distance
                bestIndex = index
            }
        }
        return bestIndex
    }

    /**
     * Loads the saved config only when none is cached and publishes it, so later calls share and
     * mutate the same instance.
     */
    private fun currentSettings(): TireConfig {
        var settings = settingsLiveData.value
        if (settings == null) {
            settings = TireConfig.getCurrent()
            settingsLiveData.value = settings
        }
        return settings
    }

    /**
     * Keeps an already-cached config, which may hold unsaved edits, and rebuilds every row from
     * it.
     */
    fun reload() {
        val settings = settingsLiveData.value ?: TireConfig.getCurrent()
        settingsLiveData.value = settings
        itemsLiveData.value = buildItems(settings)
    }

    /**
     * Unit rows store unit codes as their labels, so the label at the chosen index is parsed to
     * get the new unit code.
     */
    fun selectTireValue(key: String, index: Int) {
        val settings = this.currentSettings()
        when (key) {
            "tirePressure" -> {
                val items = itemsLiveData.value ?: return
                val item = items[key.hashCode()] ?: return
                val values = item.labels ?: return
                val oldValue = settings.tirePressure
                // The index is clamped to the label array, so an out-of-range tap picks the first
                // or last unit.
                val newValue = values[index.coerceIn(0, values.size - 1)].toInt()
                settings.tirePressure = newValue
                // This local holds the new unit code, not a list position. It is passed on as the
                // unit to convert into.
                val selectedIndex = settings.tirePressure
                setItemIndex("tirePressure", index)
                // The unit is written to settings before the threshold rows are re-ranged, because
                // the conversions read from settings.
                this.onPressureUnitChanged(settings, oldValue, selectedIndex)
            }

            "tireTemperature" -> {
                val items = itemsLiveData.value ?: return
                val item = items[key.hashCode()] ?: return
                val values = item.labels ?: return
                val oldValue = settings.tireTemperature
                val newValue = values[index.coerceIn(0, values.size - 1)].toInt()
                settings.tireTemperature = newValue
                val selectedIndex = settings.tireTemperature
                setItemIndex("tireTemperature", index)
                this.onTemperatureUnitChanged(settings, oldValue, selectedIndex)
            }

            else -> return
        }
        // Save is reached only for the two unit keys. Unknown keys return earlier.
        settings.save()
    }

    /**
     * The index is read as a position in the current unit's range and converted back to the stored
     * unit before saving.
     */
    fun adjustThreshold(key: String, index: Int) {
        val settings = this.currentSettings()
        when (key) {
            "tire_front_tall" -> {
                // For example, a range minimum of 1.0 with step 0.1 makes index 5 become 1.5 in
                // the display unit.
                val displayPressure = this.tirePressureAt(index, settings)
                settings.tireFrontTall = settings.fromPressureUnit(displayPressure, settings.tirePressure)
            }

            "tire_front_low" -> {
                val displayPressure = this.tirePressureAt(index, settings)
                settings.tireFrontLow = settings.fromPressureUnit(displayPressure, settings.tirePressure)
            }

            "tire_behind_tall" -> {
                val displayPressure = this.tirePressureAt(index, settings)
                settings.tireBehindTall = settings.fromPressureUnit(displayPressure, settings.tirePressure)
            }

            "tire_behind_low" -> {
                val displayPressure = this.tirePressureAt(index, settings)
                settings.tireBehindLow = settings.fromPressureUnit(displayPressure, settings.tirePressure)
            }

            "tireTemperature_tall" -> {
                val displayTemperature = this.tireTemperatureAt(index, settings)
                // Temperature thresholds are stored in Celsius whatever unit is shown.
                settings.tireTemperatureTall = settings.toCelsius(displayTemperature, settings.tireTemperature)
            }

            else -> return
        }
        settings.save()
    }

    fun onAlarmToggled(key: String, isChecked: Boolean) {
        val settings = this.currentSettings()
        when (key) {
            "alarm_dialog" -> settings.alarmDialog = if (isChecked) 1 else 0
            "alarm_voice" -> settings.alarmVoice = if (isChecked) 1 else 0
            "alarm_lowBattery" -> settings.alarmLowBattery = if (isChecked) 1 else 0
            // The three warn keys ignore isChecked. Each call writes the fixed thresholds below
            // and moves the matching rows to them.
            KEY_TIRE_FRONT_WARN -> {
                settings.tireFrontTall = 3.2f
                settings.tireFrontLow = 1.8f
                this.refreshItem("tire_front_tall", settings.tireFrontTall)
                this.refreshItem("tire_front_low", settings.tireFrontLow)
            }

            KEY_TIRE_BEHIND_WARN -> {
                settings.tireBehindTall = 3.2f
                settings.tireBehindLow = 1.8f
                this.refreshItem("tire_behind_tall", settings.tireBehindTall)
                this.refreshItem("tire_behind_low", settings.tireBehindLow)
            }

            KEY_TIRE_TEMPERATURE_WARN -> {
                settings.tireTemperatureTall = 65f
                this.refreshItem("tireTemperature_tall", settings.tireTemperatureTall)
            }

            else -> return
        }
        settings.save()
    }

    /**
     * Re-selects a threshold row for a stored value. The row's labels are rebuilt only when their
     * count or end points no longer match the current unit's range.
     */
    private fun refreshItem(key: String, value: Float) {
        val settings = this.currentSettings()
        val items = itemsLiveData.value ?: return
        val item = items[key.hashCode()] ?: return
        when (key) {
            "tire_front_tall", "tire_front_low", "tire_behind_tall", "tire_behind_low" -> {
                val range = settings.pressureRange(settings.tirePressure)
                val labels = buildRangeLabels(range.first, range.second, range.third)
                var values = item.labels ?: return
                // Comparing length and both ends is enough to notice a unit change without
                // comparing every label.
                if (values.size != labels.size || values.first() != labels.first() || values.last() != labels.last()) {
                    item.labels = labels
                    item.values = labels.map { "%.1f".format(Locale.ENGLISH, it.toFloat()) }.toTypedArray()
                    values = labels
                }
                item.selectedIndex = nearestIndex(values, settings.toPressureUnit(value, settings.tirePressure))
            }

            "tireTemperature_tall" -> {
                val range = settings.temperatureRange(settings.tireTemperature)
                val labels = buildRangeLabels(range.first, range.second, range.third)
                var values = item.labels ?: return
                if (values.size != labels.size || values.first() != labels.first() || values.last() != labels.last()) {
                    item.labels = labels
                    item.values = labels.map { "%.1f".format(Locale.ENGLISH, it.toFloat()) }.toTypedArray()
                    values = labels
                }
                item.selectedIndex = nearestIndex(values, settings.toFahrenheit(value, settings.tireTemperature))
            }

            else -> {
                val values = item.labels ?: return
                item.selectedIndex = nearestIndex(values, value)
            }
        }
        // Fires only when the row exists. An early return above skips the notification.
        changedKeyLiveData.value = key
    }

    /**
     * Clamps against the row's values array, not its labels, then notifies the row's key.
     */
    fun setItemIndex(key: String, index: Int) {
        val items = itemsLiveData.value ?: return
        val item = items[key.hashCode()] ?: return
        val values = item.values ?: return
        item.selectedIndex = index.coerceIn(0, values.size - 1)
        changedKeyLiveData.value = key
    }

    /**
     * Replaces the cached config with a new TireConfig and saves it before the rows are rebuilt,
     * so the screen matches what was stored.
     */
    fun resetSettings() {
        val settings = TireConfig()
        settingsLiveData.value = settings
        settings.save()
        itemsLiveData.value = buildItems(settings)
    }

    /**
     * Only the display ranges and selections change here. The stored thresholds stay in their base
     * unit and are converted for display.
     */
    private fun onPressureUnitChanged(settings: TireConfig, oldValue: Int, newValue: Int) {
        if (oldValue == newValue) return
        val range = settings.pressureRange(newValue)
        listOf(
            "tire_front_tall" to settings.tireFrontTall,
            "tire_front_low" to settings.tireFrontLow,
            "tire_behind_tall" to settings.tireBehindTall,
            "tire_behind_low" to settings.tireBehindLow
        ).forEach { (key, value) ->
            updateItemRange(
                key,
                settings.toPressureUnit(value, newValue),
                range.first, range.second, range.third
            )
        }
    }

    private fun onTemperatureUnitChanged(settings: TireConfig, oldValue: Int, newValue: Int) {
        if (oldValue == newValue) return
        val range = settings.temperatureRange(newValue)
        updateItemRange(
            "tireTemperature_tall", settings.toFahrenheit(settings.tireTemperatureTall, newValue),
            range.first, range.second, range.third
        )
    }

    /**
     * Uses the same min plus index times step formula as buildRangeLabels, so an index maps back
     * to the value shown at that position.
     */
    private fun tirePressureAt(index: Int, settings: TireConfig): Float {
        val range = settings.pressureRange(settings.tirePressure)
        return range.first + index * range.third
    }

    private fun tireTemperatureAt(index: Int, settings: TireConfig): Float {
        val range = settings.temperatureRange(settings.tireTemperature)
        return range.first + index * range.third
    }

    /**
     * Unlike refreshItem, this always replaces both the labels and the values, then selects the
     * entry nearest to the converted value.
     */
    private fun updateItemRange(key: String, value: Float, min: Float, max: Float, step: Float) {
        val items = itemsLiveData.value ?: return
        val item = items[key.hashCode()] ?: return
        val labels = buildRangeLabels(min, max, step)
        val pressureValues = labels.map { "%.1f".format(Locale.ENGLISH, it.toFloat()) }.toTypedArray()
        item.labels = labels
        item.values = pressureValues
        item.selectedIndex = nearestIndex(labels, value)
        changedKeyLiveData.value = key
    }
}
