/*
 * Fills the second watermark layout. Date, time and weekday appear as separate fields, along with
 * resolution, device model, weather, festival and location. This layout has no avatar or signature
 * rows. On each updateContent call, every optional row is shown or hidden again by the template's
 * isShow checks. The weather and festival icons are also hidden for their "none" values.
 */
package com.dalterex.modeditor.master.tpl

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.dalterex.app.core.modules.album.model.WaterMarkData
import com.dalterex.app.core.modules.album.model.WaterMarkStyleTpl
import com.dalterex.base.R
import com.dalterex.modeditor.databinding.LayoutWatermarkMasterTpl2Binding
import app.util3.TimeUtils
import watermark.NoFestival
import watermark.NoWeather
import java.util.Calendar
import java.util.Date

class WatermarkMasterTpl2View @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : WatermarkMasterTplAbstractView(context, attrs, defStyle) {

    val binding = LayoutWatermarkMasterTpl2Binding.inflate(
        LayoutInflater.from(context), this, true
    )

    override fun updateContent(data: WaterMarkData, tpl: WaterMarkStyleTpl) {
        binding.apply {
            tvDate.text = TimeUtils.formatDate(data.time, true)
            tvTime.text = TimeUtils.formatTimeWithoutSeconds(data.time, true)
            // The weekday name comes from this view's own string resources rather than from
            // TimeUtils.
            tvWeek.text = formatWeekday(data.time)
            tvResolution.text = data.resolution
            tvModel.visibility = if (tpl.isShowDeviceModel(data)) View.VISIBLE else View.GONE
            tvModel.text = data.device?.model ?: ""
            if (tpl.isShowWeather(data) && data.weatherType != NoWeather) {
                ivWeather.visibility = View.VISIBLE
                // A null drawable id falls back to 0, which leaves the icon without an image.
                ivWeather.setImageResource(data.weatherType?.drawableId ?: 0)
            } else {
                ivWeather.visibility = View.GONE
            }
            if (tpl.isShowFestival(data) && data.festivalType != NoFestival) {
                ivFestival.visibility = View.VISIBLE
                ivFestival.setImageResource(data.festivalType?.drawableId ?: 0)
            } else {
                ivFestival.visibility = View.GONE
            }
            if (tpl.isShowLocation(data)) {
                tvLocation.visibility = View.VISIBLE
                tvLocation.text = data.getLocationStr(tpl)
            } else {
                tvLocation.visibility = View.GONE
            }
        }
    }

    /**
     * Treats time as epoch milliseconds in the device's default time zone, so the same timestamp
     * can give different weekdays in different zones. DAY_OF_WEEK runs from SUNDAY (1) to SATURDAY
     * (7). For example, a value of 5 is THURSDAY and gives week_thursday.
     */
    fun formatWeekday(time: Long): String {
        val calendar = Calendar.getInstance()
        calendar.time = Date(time)
        val weekday: String = when(calendar.get(Calendar.DAY_OF_WEEK)) {
            Calendar.SUNDAY -> resources.getString(R.string.week_sunday)
            Calendar.MONDAY -> resources.getString(R.string.week_monday)
            Calendar.TUESDAY -> resources.getString(R.string.week_tuesday)
            Calendar.WEDNESDAY -> resources.getString(R.string.week_wednesday)
            Calendar.THURSDAY -> resources.getString(R.string.week_thursday)
            Calendar.FRIDAY -> resources.getString(R.string.week_friday)
            Calendar.SATURDAY -> resources.getString(R.string.week_saturday)
            else -> ""
        }
        return weekday
    }
}
