/*
 * Wraps the shared video window controller for playing remote camera videos and adds an OSD layer
 * with a loading indicator. bindDevice must run first: it stores the device and progress callback,
 * attaches this view to the owner's lifecycle and registers itself as play-status listener.
 * playRemoteVideo configures the player for the video and starts it at a seek position. Once
 * playback starts, a coroutine polls the progress every 100 ms and reports it through the callback
 * until playback stops or the lifecycle is destroyed.
 */
package com.dalterex.modeditor.crop.remote.play

import media.player.IjkTexturePlayer

import player.control.PlayStatusListener

import android.content.Context
import android.opengl.GLSurfaceView
import android.os.Bundle
import android.util.AttributeSet

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

import com.dalterex.app.core.modules.album.model.RemoteVideo
import com.dalterex.app.core.modules.camera.model.Device
import com.dalterex.base.widget.player.core.VideoPlayWindowController

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

import player.goplus.PlaybackPlayer

/**
 * 远程播放的控制控制器
 */
class CommonCameraPlayControllerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : VideoPlayWindowController(context, attrs, defStyle), PlayStatusListener,
    DefaultLifecycleObserver {


    private var progressJob: Job? = null
    private var remoteVideo: RemoteVideo? = null
    private var osdView: CommonCameraPlayOsdView? = null
    private var device: Device? = null
    private var progressCallback: ((Long) -> Unit)? = null

    /**
     * Removing the observer before adding it keeps repeated binds from registering twice. The
     * listeners are cleared before this view adds itself, and the OSD layer is created and added
     * only on the first bind.
     */
    fun bindDevice(lifecycle: Lifecycle, device: Device, callback: ((Long) -> Unit)?) {
        lifecycle.removeObserver(this)
        lifecycle.addObserver(this)
        clearListeners()
        this.device = device
        this.progressCallback = callback
        addPlayStatusListener(this)
        if (osdView == null) {
            osdView = CommonCameraPlayOsdView(context).apply {
                setVideoWindowController(this@CommonCameraPlayControllerView)
            }
            addLayer(osdView!!)
        }
    }

    /**
     * The video is handed to whichever player type is in use, any earlier playback is stopped, and
     * the seek runs only after play has been called.
     */
    fun playRemoteVideo(remoteVideo: RemoteVideo, seekSec: Long) {
        this.remoteVideo = remoteVideo
        (this.mediaPlay as? PlaybackPlayer)?.setVideo(remoteVideo)
        (this.mediaPlay as? IjkTexturePlayer)?.setMediaSource(device, remoteVideo)
        stop()
        setVideoPath(remoteVideo.finalPlayPath)
        play(true, 1)
        this.seekTo(seekSec, false)
    }

    fun stopPlay() {
        stop()
        stopProgressUpdates()
    }

    override fun onPlayStart() {
        startProgressUpdates()
        osdView?.setWaitProgressVisible(false)
    }


    override fun onStatusChanged(param: Any?) {
        val bundle = (param as? Bundle) ?: return
        // A missing cache_value counts as 0, so the spinner is shown; for example, 40 keeps it
        // visible, while 100 or more hides it.
        if (bundle.getInt("cache_value", 0) >= 100) {
            osdView?.setWaitProgressVisible(false)
        } else {
            osdView?.setWaitProgressVisible(true)
        }
    }

    /**
     * Only GL-backed texture views receive the pause and resume calls.
     */
    override fun onResume(owner: LifecycleOwner) {
        (getTextureView() as? GLSurfaceView)?.onResume()
    }

    override fun onPause(owner: LifecycleOwner) {
        (getTextureView() as? GLSurfaceView)?.onPause()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        stopProgressUpdates()
    }

    private fun startProgressUpdates() {
        // Without a callback no polling job is started.
        val callback = progressCallback ?: return
        // Cancelling any earlier job first keeps only one poller running.
        stopProgressUpdates()
        // Ticks are produced on the Default dispatcher and handled on the main scope, where the
        // last progress value, or 0 if there is none, is passed on; the counter stops after
        // Int.MAX_VALUE ticks, about 6.8 years at 100 ms.
        progressJob = flow {
            var index = 1
            while (true) {
                emit(index)
                delay(100)
                if (index == Int.MAX_VALUE) break
                index++
            }
        }.flowOn(Dispatchers.Default).onEach {
            val progress = getProgress()
            callback.invoke(progress?.last() ?: 0L)
        }.launchIn(MainScope())
    }

    private fun stopProgressUpdates() {
        progressJob?.cancel()
        progressJob = null
    }
}
