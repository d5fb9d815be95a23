/*
 * Overlays a data watermark layout and a GPS track map on a local video preview, and lays them out
 * by screen state. setTplDataSource checks the data source, binds the watermark template and the
 * track, then passes both flags to applyVisibility. setTarget and applyVisibility share mapVisible
 * and windowStatus, so the map shows only when it was requested and the window is in the normal
 * state. setTplDataSource does nothing until the controller has a player.
 */
package com.dalterex.app.album.local.view

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import app.ar.datasource.AbsTplDataSource
import app.config.OemUtils
import app.datastyle.DataStyleTemplateManager
import app.player.BasePlayer
import com.dalterex.app.R
import com.dalterex.app.databinding.LayoutLocalVideoTrackBinding
import com.dalterex.app.ui.widget.sport.views.VerticalMapView
import player.control.ScreenState
import player.control.VideoWindowView
import player.control.ViewStateDefaults

@SuppressLint("ViewConstructor")
class LocalVideoTrackMapView(
    context: Context,
    private val controller: LocalVideoPreviewControllerView,
) : FrameLayout(context), VideoWindowView {

    private val binding = LayoutLocalVideoTrackBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * The requested map visibility, kept so that setTarget can show the map again when the window
     * returns to the normal state.
     */
    private var mapVisible: Boolean = false
    var windowStatus = ScreenState.STATUE_NORMAL

    override fun getView() = this

    override fun getState() = ViewStateDefaults.getState(this)

    override fun setTarget(windowStatus: ScreenState) {
        // This is stored before the layout changes because applyVisibility reads it later. States
        // other than normal and full screen only record the value here.
        this.windowStatus = windowStatus
        val dataCl = binding.dataLayout.layoutParams as ConstraintLayout.LayoutParams
        when (windowStatus) {
            ScreenState.STATUE_NORMAL -> {
                binding.mapView.visibility = if (mapVisible) View.VISIBLE else View.GONE
                // The title is shown only while the map is shown.
                binding.titleText.visibility = if (binding.mapView.visibility == View.VISIBLE) View.VISIBLE else View.GONE
                dataCl.width = LayoutParams.MATCH_PARENT
                // A height of 0 leaves it to the constraints, so the 16:9 ratio on data_layout sets
                // it, e.g. a width of 1080 gives a height of 607.5.
                dataCl.height = 0

                ConstraintSet().apply {
                    clone(binding.trackLayout)
                    setDimensionRatio(R.id.data_layout, "h,16:9")
                    applyTo(binding.trackLayout)
                }
            }
            ScreenState.STATUE_FULL_SCREEN -> {
                binding.mapView.visibility = View.GONE
                binding.titleText.visibility = if (binding.mapView.visibility == View.VISIBLE) View.VISIBLE else View.GONE

                // A width of 0 leaves the width to the constraints and the 9:16 ratio, e.g. a
                // height of 1920 gives a width of 1080.
                dataCl.width = 0
                dataCl.height = LayoutParams.MATCH_PARENT

                ConstraintSet().apply {
                    clone(binding.trackLayout)
                    setDimensionRatio(R.id.data_layout, "h,9:16")
                    applyTo(binding.trackLayout)
                }
            }
            else -> {}
        }
    }

    /**
     * A null argument leaves that part unchanged. A hidden watermark is INVISIBLE and keeps its
     * space, while a hidden map is GONE.
     */
    fun applyVisibility(watermark: Boolean? = null, showMap: Boolean? = null) {
        if (watermark != null) binding.dataLayout.visibility = if (watermark) View.VISIBLE else View.INVISIBLE
        if (showMap != null) {
            mapVisible = showMap
            binding.mapView.visibility = if (showMap && windowStatus == ScreenState.STATUE_NORMAL) View.VISIBLE else View.GONE
            binding.titleText.visibility = if (binding.mapView.visibility == View.VISIBLE) View.VISIBLE else View.GONE
        }
    }

    override fun setFullScreen(fullScreen: Boolean) {
        //do nothing
    }

    fun setTplDataSource(dataSource: AbsTplDataSource) {
        // Without a player, nothing is bound and visibility stays as it is.
        val mediaPlay = controller.mediaPlay ?: return
        val showWatermark = dataSource.isAnyDataValid(false)
        // The map needs valid GPS data and OemUtils.isDeviceReady() to return true.
        val showMap = dataSource.isGpsDataValid(false) && OemUtils.isDeviceReady()
        if (showWatermark) {
            binding.dataLayout.attachDataSource(dataSource)
            binding.dataLayout.setDataTpl(DataStyleTemplateManager.getInstance().currentTemplate, mediaPlay)
        }
        if (showMap) {
            val track = dataSource.track
            binding.mapView.setTrack(track, PlaybackProgressProvider(mediaPlay))
            // The title gets text only when gpsSource is 2, and is blank otherwise.
            binding.titleText.text = if (track.gpsSource == 2) context.getString(R.string.data_style_hy_data_source) else ""
        }
        // This runs even when both flags are false, so views left over from an earlier source get
        // hidden.
        applyVisibility(showWatermark, showMap)
    }

    /**
     * Feeds the map's playback cursor with the player's current time and speed.
     */
    private class PlaybackProgressProvider(private val mediaPlay: BasePlayer) : VerticalMapView.PlaybackState {
        override fun getTimeOffset(): Long {
            // The played time is getDuration() on some players (Exo) and getPosition() on others
            // (IJK, whose getDuration() is 0), as in SimplePlayerControllerLayout.
            return maxOf(mediaPlay.duration, mediaPlay.getPosition())
        }

        override fun getPlaybackSpeed(): Float {
            return mediaPlay.speed
        }
    }
}
