package com.dalterex.app.phone.track

import app.launcher.AppNavigator
import app.phone.track.TrackViewModel
import app.util3.TimeUtils
import app.viewmodel.ViewModelHelper
import com.dalterex.app.R
import com.dalterex.app.databinding.ActivitySportGpsRecordBinding
import com.dalterex.base.ui.activity.AbsViewBindingActivity
import exif.GpsFix
import java.util.Locale

/**
 * Records a sport track with the phone's own GPS: live speed, altitude, position, duration and
 * distance, with their maxima and the average speed, and the GPS signal. The location button opens
 * the position in the phone's map app and the map button the offline map there, as the sport
 * panels' buttons do. Holding the stop button ends the record.
 */
class GPSSportRecordActivity : AbsViewBindingActivity<ActivitySportGpsRecordBinding>() {

    private val viewModel: TrackViewModel by lazy { ViewModelHelper.get(this, TrackViewModel::class.java) }

    private var maxSpeed = 0f
    private var speedSum = 0f
    private var speedCount = 0
    private var maxAltitude = 0f
    private var lastFix: GpsFix? = null

    override fun initViews() {
        super.initViews()
        binding.btnStop.setOnTerminateListener { terminated ->
            if (terminated) {
                finishRecord()
            }
        }
        binding.btnLocation.setOnClickListener { AppNavigator.navigateTo(this, lastFix?.latLng) }
        binding.btnMap.setOnClickListener { AppNavigator.openOfflineMap(this, lastFix?.latLng) }
    }

    override fun initData() {
        super.initData()
        viewModel.reset()
        viewModel.trackPointsLive.observe(this) { fix -> showFix(fix) }
        viewModel.timeLive.observe(this) { level -> showGpsSignal(level ?: 0) }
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
        lastFix = fix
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

    /** The GPS status: 0 no signal (location off), 1 to 3 weak to strong, as the fixes' accuracy gives it. */
    private fun showGpsSignal(level: Int) {
        binding.btnGps.setImageResource(
            when (level) {
                1 -> R.drawable.ic_net_signal_bg_1
                2 -> R.drawable.ic_net_signal_bg_2
                3 -> R.drawable.ic_net_signal_bg_3
                else -> R.drawable.ic_net_signal_bg_0
            }
        )
        binding.btnGps.isSelected = level > 0
    }

    private fun finishRecord() {
        viewModel.stopTracking()
        viewModel.stopLocating(this)
        finish()
    }
}
