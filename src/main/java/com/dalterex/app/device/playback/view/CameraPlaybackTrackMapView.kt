/*
 * Shows the playback data overlay and a GPS track map above the video, and switches their layout
 * between normal and full-screen windows. setTplDataSource feeds a template data source into the
 * data layout and the map, then passes the resulting flags to updateVisibility. mapEnabled keeps
 * the last requested map state, so setTarget can show the map again when the window returns to
 * normal after full screen hid it. The map reads its speed and time offset from the controller's
 * player through MediaPlayBridge.
 */
package com.dalterex.app.device.playback.view

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import app.ar.datasource.AbsTplDataSource
import app.config.OemUtils
import app.datastyle.DataStyleTemplateManager
import app.player.BasePlayer
import com.dalterex.app.R
import com.dalterex.app.databinding.LayoutPlaybackTrackBinding
import com.dalterex.app.ui.widget.sport.views.VerticalMapView
import player.control.ScreenState
import player.control.VideoWindowView
import player.control.ViewStateDefaults

/** 轨迹地图 */
@SuppressLint("ViewConstructor")
class CameraPlaybackTrackMapView(
  context: Context,
  private val controller: CameraPlaybackControllerView,
) : FrameLayout(context, null, 0), VideoWindowView {

  private val binding: LayoutPlaybackTrackBinding

  init {
    binding = LayoutPlaybackTrackBinding.inflate(LayoutInflater.from(context), this, true)
  }

  override fun getView() = this

  override fun getState() = ViewStateDefaults.getState(this)

  /** 窗口状态 */
  private var windowStatus: ScreenState = ScreenState.STATUE_NORMAL

  /**
   * Last map flag given to updateVisibility. The map appears only when this is true and the window
   * is normal.
   */
  private var mapEnabled: Boolean = false

  override fun setTarget(windowStatus: ScreenState) {
    this.windowStatus = windowStatus

    // Width and height are changed on these params before the ConstraintSet clones the container,
    // so the clone picks up the new sizes and applyTo keeps them instead of restoring the old
    // ones.
    val params = (binding.dataLayout.layoutParams as ConstraintLayout.LayoutParams)
    when (windowStatus) {
      ScreenState.STATUE_NORMAL -> {
        binding.mapView.isVisible = mapEnabled
        binding.trackText.isVisible = binding.mapView.isVisible
        params.width = ConstraintLayout.LayoutParams.MATCH_PARENT
        params.height = 0
        val set = ConstraintSet()
        set.clone(binding.containerLayout)
        // Height is derived from width: at 1080 wide, dataLayout is 1080 × 9 / 16 ≈ 608 high.
        set.setDimensionRatio(R.id.dataLayout, "h,16:9")
        set.applyTo(binding.containerLayout)
      }
      ScreenState.STATUE_FULL_SCREEN -> {
        // Full screen always hides the map and its caption, whatever mapEnabled holds, and the
        // data layout's ratio flips to 9:16.
        binding.mapView.isGone = true
        binding.trackText.isVisible = binding.mapView.isVisible
        params.width = 0
        params.height = ConstraintLayout.LayoutParams.MATCH_PARENT
        val set = ConstraintSet()
        set.clone(binding.containerLayout)
        set.setDimensionRatio(R.id.dataLayout, "h,9:16")
        set.applyTo(binding.containerLayout)
      }
      else -> {}
    }
  }

  /**
   * A null argument leaves that part untouched. The data layout is made invisible rather than
   * gone, so its space in the layout stays reserved.
   */
  fun updateVisibility(dataEnabled: Boolean? = null, mapEnabled: Boolean? = null) {
    if (dataEnabled != null) {
      binding.dataLayout.isInvisible = !dataEnabled
    }
    if (mapEnabled != null) {
      this.mapEnabled = mapEnabled
      binding.mapView.isVisible = mapEnabled && windowStatus == ScreenState.STATUE_NORMAL
      binding.trackText.isVisible = binding.mapView.isVisible
    }
  }

  override fun setFullScreen(fullScreen: Boolean) {}

  fun setTplDataSource(dataSource: AbsTplDataSource) {
    // Without a player in the controller, nothing is attached and visibility stays as it was.
    val mediaPlay = controller.mediaPlay ?: return
    val anyValid = dataSource.isAnyDataValid(false)
    val mapEnabled = dataSource.isGpsDataValid(false) && OemUtils.isDeviceReady()
    if (anyValid) {
      binding.dataLayout.attachDataSource(dataSource)
      binding.dataLayout.setDataTpl(
        DataStyleTemplateManager.getInstance().currentTemplate,
        mediaPlay
      )
    }
    if (mapEnabled) {
      binding.mapView.setTrack(dataSource.track, MediaPlayBridge(mediaPlay))
      // The caption is filled only for one gpsSource value and is cleared for every other value.
      binding.trackText.text =
        if (dataSource.track.gpsSource == 2) context.getString(R.string.glaxy_merge) else ""
    }
    updateVisibility(dataEnabled = anyValid, mapEnabled = mapEnabled)
  }

  private class MediaPlayBridge(private val mediaPlay: BasePlayer) :
    VerticalMapView.PlaybackState {
    override fun getPlaybackSpeed() = mediaPlay.speed
    override fun getTimeOffset() = maxOf(mediaPlay.duration, mediaPlay.getPosition())
  }
}
