/*
 * A video window controller that connects a CameraPlaybackViewModel to overlay layers and to a
 * player. attachViewModel must run before the view is attached or paused, because bindObservers
 * and stopAndRelease use the lateinit viewModel. Once attached, LiveData observers react to
 * view-model changes: a pending target starts playback, and the first frame shown starts a 100 ms
 * progress loop. That loop scrolls the time ruler and, when the player ends, moves on to the next
 * time part through selectedTime. Pause, detach and stopAndRelease stop the player, cancel the
 * loop and remove the status listener.
 */
package com.dalterex.app.device.playback.view

import android.content.Context
import android.opengl.GLSurfaceView
import android.os.Bundle
import android.util.AttributeSet
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.findViewTreeLifecycleOwner
import com.dalterex.app.core.modules.album.model.RemoteVideo
import com.dalterex.base.widget.player.core.VideoPlayWindowController
import com.dalterex.libs.comnutils.utils.LogUtils
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import app.player.BasePlayer
import playback.CameraPlaybackViewModel
import player.control.PlayStatusListener
import player.goplus.PlaybackPlayer
import media.player.IjkTexturePlayer

/**
 * Implements PlayStatusListener to receive player status and first-frame callbacks, and
 * DefaultLifecycleObserver to receive the host's resume and pause.
 */
class CameraPlaybackControllerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : VideoPlayWindowController(context, attrs, defStyle), PlayStatusListener, DefaultLifecycleObserver {

    companion object {
        private const val TAG = "CameraPlaybackController"
    }

    /**
     * Set only by attachViewModel; onFirstFrameShown and refreshProgress check isInitialized, but
     * every other path assumes it is set.
     */
    lateinit var viewModel: CameraPlaybackViewModel
    private var osdView: CameraPlaybackOsdView? = null
    private var timeRulerView: CameraPlaybackTimeRulerView? = null
    private var trackMapView: CameraPlaybackTrackMapView? = null
    private var speedGridView: CameraPlaybackSpeedGridView? = null

    /**
     * Handle of the running progress flow, or null when no loop runs; startProgressLoop cancels
     * the old one first, so at most one loop runs at a time.
     */
    private var progressJob: Job? = null
    /**
     * Compared by identity so that reattaching under the same owner does not register the LiveData
     * observers a second time.
     */
    private var boundOwner: LifecycleOwner? = null

    override fun onResume(owner: LifecycleOwner) {
        (textureView as? GLSurfaceView)?.onResume()
        viewModel.dispatchCurrentTimePart()
        timeRulerView?.setThumbVisible(true)
    }

    override fun onPause(owner: LifecycleOwner) {
        (textureView as? GLSurfaceView)?.onPause()
        // Pause fully stops the player rather than pausing it, so resume does not continue
        // playback on its own.
        stopAndRelease()
    }

    override fun onStatusChanged(status: Any?) {
        // Statuses that are not a Bundle are ignored.
        val bundle = status as? Bundle ?: return
        val cache = bundle.getInt("cache_value", 0)
        // A missing key reads as 0, so it enables gyro; for example 40 enables it, while 100 or
        // more disables it.
        if (cache >= 100) {
            viewModel.setGyroEnabled(false)
        } else {
            viewModel.setGyroEnabled(true)
        }
    }

    override fun onFirstFrameShown() {
        if (mediaPlay == null || !::viewModel.isInitialized) return

        startProgressLoop()
        viewModel.setGyroEnabled(false)
        timeRulerView?.setThumbVisible(false)
        val pair = viewModel.pendingTarget.value
        val video = pair?.first ?: return

        // Index 1 is read as the duration in milliseconds and truncated to seconds, so 125900
        // becomes 125.
        val mediaDuration = getProgress()[1]
        val videoDuration = (mediaDuration / 1000).toInt()
        LogUtils.logDebug(TAG, "onStartPlay total duration:${videoDuration}")
        video.updateNewDuration(videoDuration)

        viewModel.downloadTrackIfNeeded(video)

        val res = getVideoWidthAndHeight()
        video.updatePlayWidthAndHeight(res[0], res[1])
        // Posted only after the video's duration and resolution have been updated.
        viewModel.capturePhoto.postValue(video)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        bindObservers()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopAndRelease()
    }

    private fun bindObservers() {
        val lifecycleOwner = findViewTreeLifecycleOwner() ?: return
        // Observers bound to this owner stay registered across detach and reattach.
        if (lifecycleOwner === boundOwner) return
        boundOwner = lifecycleOwner

        osdView?.setPanelViewAction { isPanelVisible ->
            trackMapView?.updateVisibility(dataEnabled = isPanelVisible)
        }

        // A busy state hides the center play button, but leaving the busy state does not show it
        // again.
        viewModel.liveFlag.observe(lifecycleOwner) { isBusy ->
            if (isBusy) {
                osdView?.setCenterPlayButtonVisible(false)
            }
            timeRulerView?.showWaitProgress(isBusy)
        }

        // The speed grid layer is created on the first non-null options and reused afterwards.
        viewModel.speedOptions.observe(lifecycleOwner) { options ->
            options ?: return@observe
            ensureSpeedGridView()
            speedGridView?.setPlaySpeedData(options)
        }

        // The track map is created only for non-null data; null data hides both its data and its
        // map.
        viewModel.currentPlayer.observe(lifecycleOwner) { data ->
            if (data != null) {
                ensureTrackMapView()
                trackMapView?.setTplDataSource(data)
                osdView?.setSportPanelVisible(data.isAnyDataValid(false))
            } else {
                trackMapView?.updateVisibility(dataEnabled = false, mapEnabled = false)
                osdView?.setSportPanelVisible(false)
            }
        }

        viewModel.selectedTime.observe(lifecycleOwner) { pair ->
            pair ?: return@observe
            val startTime = pair.first
            val shouldPlay = pair.second
            if (shouldPlay) {
                timeRulerView?.startPlaybackAt(startTime)
            } else {
                timeRulerView?.scrollToTime(startTime)
            }
        }

        // The position control shows only when there is more than one group, and the ruler gets
        // currentRulerGroup rather than the observed list.
        viewModel.rulerGroups.observe(lifecycleOwner) { parts ->
            osdView?.setPositionVisible(parts.size > 1)
            timeRulerView?.setDateList(viewModel.currentRulerGroup)
        }

        viewModel.pendingTarget.observe(lifecycleOwner) { pair ->
            pair ?: return@observe
            // The listener is removed and re-added so that one dropped by stopAndRelease is
            // registered again before playback starts.
            removePlayStatusListener(this)
            addPlayStatusListener(this)
            startPlayback(pair.first, pair.second)
            timeRulerView?.stopPlayback()
        }
    }

    private fun ensureSpeedGridView() {
        if (speedGridView != null) return
        val view = CameraPlaybackSpeedGridView(context, viewModel, this)
        speedGridView = view
        addLayer(view)
    }

    private fun ensureTrackMapView() {
        if (trackMapView != null) return
        val map = CameraPlaybackTrackMapView(context, this)
        trackMapView = map
        addLayer(map)
    }

    // Ticks every 100 ms to keep the time ruler in sync with the player.
    fun startProgressLoop() {
        cancelProgressLoop()
        progressJob = flow {
            // In practice the range never ends; only cancelling progressJob stops the loop, since
            // each launch uses a new MainScope.
            for (index in 0L..Long.MAX_VALUE) {
                emit(index)
                delay(100)
            }
        }.onEach {
            refreshProgress()
        }.launchIn(MainScope())
    }

    fun cancelProgressLoop() {
        progressJob?.cancel()
        progressJob = null
    }

    private fun refreshProgress() {
        if (mediaPlay == null || !::viewModel.isInitialized) return
        val pair = viewModel.pendingTarget.value ?: return
        // startTime is in seconds, so 3600 becomes 3,600,000 ms; with a non-positive start no
        // scrolling is done.
        val start = pair.first.startTime * 1000L
        if (start <= 0) return

        val progress = getProgress()
        // The progress array here reads index 1 as the current position and index 0 as the total,
        // while onFirstFrameShown reads index 1 as the media duration; both rely on what getProgress
        // returns at that moment.
        var currentTime = progress[1]
        val totalTime = progress[0]
        // A position of zero or less means no progress yet, so this tick is skipped.
        if (currentTime <= 0) return
        val isFinished =
            (mediaPlay!!.state == BasePlayer.PlayerState.PLAYER_PLAYBACK_END || mediaPlay!!.state == BasePlayer.PlayerState.PLAYER_END)

        // A position outside 1..total is clamped to total while the player is not finished; with a
        // total of 60000, a position of 61200 becomes 60000.
        if (currentTime !in 1..totalTime && !isFinished) {
            currentTime = totalTime
        }

        // When the player ends, the loop stops and either the next part starts or the play button
        // is shown again.
        if (isFinished) {
            cancelProgressLoop()
            val nextPart = viewModel.nextTimePart
            if (nextPart != null) {
                // Setting selectedTime with true makes its observer call startPlaybackAt,
                // which moves playback on to the next time part.
                viewModel.selectedTime.value = Pair(nextPart.startTimestamp, true)
            } else {
                LogUtils.logError(TAG, "end of playback...")
                osdView?.setCenterPlayButtonVisible(true)
            }
        } else {
            // The ruler scrolls to the absolute time: 3,600,000 + 12,500 gives 3,612,500 ms.
            timeRulerView?.scrollToTime(start + currentTime)
        }
    }

    /**
     * Runs on pause and on detach, and is also public.
     */
    fun stopAndRelease() {
        stop()
        cancelProgressLoop()
        removePlayStatusListener(this)
        viewModel.setGyroEnabled(false)
        osdView?.setCenterPlayButtonVisible(true)
    }

    fun attachViewModel(lifecycle: Lifecycle, viewModel: CameraPlaybackViewModel) {
        this.viewModel = viewModel
        // Removing first leaves a single registration of this observer even when attachViewModel
        // is called more than once.
        lifecycle.removeObserver(this)
        lifecycle.addObserver(this)
        clearListeners()
        // The OSD and ruler layers are created once and kept on later calls.
        if (osdView == null) {
            osdView = CameraPlaybackOsdView(context, viewModel, this)
            addLayer(osdView!!)
        }
        if (timeRulerView == null) {
            timeRulerView = CameraPlaybackTimeRulerView(context, viewModel, this)
            addLayer(timeRulerView!!)
        }
    }

    private fun startPlayback(file: RemoteVideo, startTimeMs: Long) {
        // Without a play path or a connected device, nothing happens.
        val path = file.finalPlayPath ?: return
        val device = viewModel.getConnectedDevice() ?: return

        setFallbackPlayerTypes(3)
        (mediaPlay as? PlaybackPlayer)?.setVideo(file)
        (mediaPlay as? IjkTexturePlayer)?.setMediaSource(device, file)

        // The previous stream is stopped before the new path is set; the seek to startTimeMs is
        // issued right after play.
        stop()
        setVideoPath(path)
        play(true, 1)
        seekTo(startTimeMs, false)
        viewModel.speedOptions.value?.let { options ->
            val speed = options.speeds[options.selectedIndex]
            setPlaybackRate(speed)
            LogUtils.logVerbose(TAG, "cur player speed is:$speed")
        }
    }

    /**
     * These delegate to the layers and return null when a layer has not been created yet.
     */
    fun resetTimeRuler() = timeRulerView?.resetRuler()
    fun refreshOsd() = osdView?.shareVideo()
    fun resetOsdState() = osdView?.playVideoConfirm()

    fun showOsdPanelAction() = osdView?.onPlayClick()
    fun hideOsdPanelAction() = osdView?.openEditor()
    fun showOsdPanel() = osdView?.showConfirmDialog()
    fun toggleOsd() = osdView?.requestDownload()
}
