package com.dalterex.app.phone.track

import app.phone.track.TrackViewModel
import app.util3.TimeUtils
import app.viewmodel.ViewModelHelper
import com.dalterex.app.databinding.ActivitySportGpsRecordBinding
import com.dalterex.base.ui.activity.AbsViewBindingActivity
import exif.GpsFix
import java.util.Locale

/**
 * Records a sport track with the phone's own GPS: live speed, altitude, position, duration and
 * distance, with their maxima and the average speed. Holding the stop button ends the record.
 */
class GPSSportRecordActivity : AbsViewBindingActivity<ActivitySportGpsRecordBinding>() {

    private val viewModel: TrackViewModel by lazy { ViewModelHelper.get(this, TrackViewModel::class.java) }

    private var maxSpeed = 0f
    private var speedSum = 0f
    private var speedCount = 0
    private var maxAltitude = 0f

    override fun initViews() {
        super.initViews()
        binding.btnStop.setOnTerminateListener { terminated ->
            if (terminated) {
                finishRecord()
            }
        }
    }

    override fun initData() {
        super.initData()
        viewModel.reset()
        viewModel.trackPointsLive.observe(this) { fix -> showFix(fix) }
        viewModel.distanceLive.observe(this) { duration ->
            binding.ltvDurationValue.text = TimeUtils.formatDuration(duration ?: 0L)
        }
        viewModel.totalDistanceLive.observe(this) { meters ->
            binding.txtTimeMain.text = String.format(Locale.ENGLISH, "%.2f", (meters ?: 0f) / 1000f)
        }
        viewModel.startLocating(this, false)
        viewModel.startTracking()
    }

    private fun showFix(fix: GpsFix?) {
        // The placeholder fix pushed by reset has no position yet and leaves the figures as they are.
        val latLng = fix?.latLng ?: return
        if (latLng.latitude == 0.0 && latLng.longitude == 0.0) return
        maxSpeed = maxOf(maxSpeed, fix.speed)
        maxAltitude = maxOf(maxAltitude, fix.altitude)
        speedSum += fix.speed
        speedCount++
        binding.ltvSpeedValue.text = String.format(Locale.ENGLISH, "%.1f", fix.speed)
        binding.tvSpeedMaxValue.text = String.format(Locale.ENGLISH, "%.1f", maxSpeed)
        binding.tvSpeedAvgValue.text = String.format(Locale.ENGLISH, "%.1f", speedSum / speedCount)
        binding.ltvAltitudeValue.text = String.format(Locale.ENGLISH, "%.0f", fix.altitude)
        binding.tvAltitudeMaxValue.text = String.format(Locale.ENGLISH, "%.0f", maxAltitude)
        binding.ltvLocationData.text =
            String.format(Locale.ENGLISH, "%.6f, %.6f", latLng.latitude, latLng.longitude)
    }

    private fun finishRecord() {
        viewModel.stopTracking()
        viewModel.stopLocating(this)
        finish()
    }
}
