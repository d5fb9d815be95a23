/*
 * A video player view that adds an on-screen display (OSD) layer, follows a host lifecycle and
 * keeps the OSD's progress and play button in step with the player. bind stores the view model and
 * video and re-registers itself as a lifecycle observer. It adds the OSD layer once and shows it
 * at once only on a first bind into a resumed lifecycle; after that, onResume shows it. playVideo
 * loads a video into the player, a 100 ms ticker refreshes progress until it is stopped, and
 * player callbacks drive the buffering indicator and record the video's duration and size.
 */
package com.dalterex.app.album.camera.view

import com.dalterex.app.album.camera.CameraMediaViewModel
import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.dalterex.app.core.modules.album.model.RemoteVideo
import com.dalterex.app.core.modules.camera.model.Device
import com.dalterex.base.widget.player.core.VideoPlayWindowController
import com.dalterex.libs.comnutils.utils.Logger
import com.dalterex.libs.video.mc.ai.VideoGLSurfaceView
import media.player.IjkTexturePlayer
import player.control.PlayStatusListener
import app.player.BasePlayer
import player.goplus.PlaybackPlayer
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class CameraVideoPreviewControllerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
): VideoPlayWindowController(context, attrs, defStyle), PlayStatusListener,
    DefaultLifecycleObserver {

    companion object

    var remoteVideo: RemoteVideo? = null
    private var progressJob: Job ? = null

    private lateinit var viewModel: CameraMediaViewModel
    /**
     * Stays true until the first bind ends, so only that bind can show the OSD; from then on,
     * onResume shows it.
     */
    private var isFirstInit: Boolean = true
    private var osdView: CameraVideoPreviewOsdView? = null

    fun showOsd() {
        addPlayStatusListener(this)
        osdView?.playFromStart()
    }

    fun bind(lifecycle: Lifecycle, viewModel: CameraMediaViewModel, remoteFile: RemoteVideo){
        this.viewModel = viewModel
        this.remoteVideo = remoteFile
        // Removing the observer before adding it means a repeated bind on the same lifecycle
        // leaves only one registration.
        lifecycle.removeObserver(this)
        lifecycle.addObserver(this)
        if(osdView == null){
            osdView = CameraVideoPreviewOsdView(context, this, viewModel)
            addLayer(osdView!!)
        }
        if(isFirstInit && lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)){
            showOsd()
        }
        isFirstInit = false
    }

    fun playVideo(remoteVideo: RemoteVideo, position: Long) {
        // Returns without touching the player when the video has no play path or the view model
        // has no device.
        val videoPath = remoteVideo.getFinalPlayPath()?: return
        val device: Device = viewModel.getDevice()?: return
        (getMediaPlay() as? PlaybackPlayer)?.setVideo(remoteVideo)
        (getMediaPlay() as? IjkTexturePlayer)?.setMediaSource(device, remoteVideo)
        // Any current playback stops before the new path is set, and a position of zero or less
        // plays from the start without a seek.
        stop()
        videoPath.let { setVideoPath(it) }
        play(true, 1)
        if(position > 0){
            seekTo(position, false)
        }
    }

    fun startProgressTicker(){
        // Cancels any earlier ticker first, so no more than one job polls progress at a time.
        stopProgressTicker()
        // Ticks every 100 ms to refresh the OSD progress
        progressJob = kotlinx.coroutines.flow.flow {
            var index = 0L
            while (true) {
                emit(index)
                delay(100)
                // The counter stops at Long.MAX_VALUE instead of wrapping; updateProgress ignores
                // the emitted value.
                if (index == Long.MAX_VALUE) break
                index++
            }
        }.onEach {
            updateProgress()
        }.launchIn(MainScope())
    }

    fun hideOsd(){
        osdView?.stopPlayback()
    }

    fun stopProgressTicker(){
        // Stopping the ticker also clears the play button's selected state.
        osdView?.setPlayButtonSelected(false)
        progressJob?.cancel()
        progressJob = null
    }

    private fun updateProgress(){
        // Index 0 holds the current position and index 1 the duration.
        val progress = getProgress()
        val duration = progress[1]
        val current = progress[0]
        // A duration of zero or less is treated as not yet known, so the OSD is left unchanged.
        if( duration <= 0) return
        // Once playback has ended, show the progress as complete
        if (current >= duration
            || getMediaPlay()?.state == BasePlayer.PlayerState.PLAYER_PLAYBACK_END
            || getMediaPlay()?.state == BasePlayer.PlayerState.PLAYER_END) {
            // For example, current 10100 with duration 10000 is shown as 10000, and an ended
            // player shows full progress whatever the current value.
            progress[0] = duration
        }
        osdView?.setPlayButtonSelected(isPlaying())
        osdView?.updateProgress(progress)
    }


    override fun onFirstFrameShown() {
        osdView?.setWaitProgressVisible(false)
        (getTextureView() as? VideoGLSurfaceView)?.setVideoSize(
            getVideoWidthAndHeight()[0],
            getVideoWidthAndHeight()[1]
        )
        // The duration and size are saved on the view model's current file, which may differ from
        // remoteVideo; nothing is saved when that file is not a RemoteVideo.
        val remoteVideo = viewModel.getCurrentFile() as? RemoteVideo ?: return
        // Divides by 1000 and then truncates with toInt, so 65400 is stored as 65.
        val durationDuration = getProgress()[1]/1000
        Logger.logDebug("CameraPlaybackController", "onStartPlay total duration:" + durationDuration.toInt())
        remoteVideo.updateNewDuration(durationDuration.toInt())
        val adjustedSize = getVideoWidthAndHeight()
        remoteVideo.updatePlayWidthAndHeight(adjustedSize[0], adjustedSize[1])
    }

    override fun onPlayPause() {
        super<PlayStatusListener>.onPlayPause()
    }

    override fun onStatusChanged(ctrlValue: Any?) {
        if (ctrlValue !is Bundle) return
        val value: Int = ctrlValue.getInt("cache_value", 0)
        // A missing key reads as 0, so any cache value below 100 keeps the waiting indicator
        // shown.
        val waiting = value < 100
        osdView?.setWaitProgressVisible(waiting)
    }

    override fun onPlayFinish() {
        super<PlayStatusListener>.onPlayFinish()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        stopProgressTicker()
        detachSurfaceAndCancelProxy()
    }

    override fun onPause(owner: LifecycleOwner) {
        // showOsd adds the listener back on the next resume.
        removePlayStatusListener(this)
        osdView?.stopPlayback()
    }

    override fun onResume(owner: LifecycleOwner) {
        if(!isFirstInit){
            showOsd()
        }
    }

    override fun onPlayResume() {
        super<PlayStatusListener>.onPlayResume()
    }

    override fun onSeek() {
        super<PlayStatusListener>.onSeek()
    }
}
