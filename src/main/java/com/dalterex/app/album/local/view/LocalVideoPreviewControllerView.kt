/*
 * Controls playback of a local video preview, with an OSD layer over the player and a track map
 * layer that is added when template data arrives. bind must run first: it stores the view model,
 * registers as lifecycle observer, creates the OSD, starts playback if already resumed and
 * subscribes to the update trigger. Later, onResume restarts playback and onPause stops it. A 100
 * ms ticker on the main scope refreshes OSD progress until stopTicker or onDestroy cancels it.
 */
package com.dalterex.app.album.local.view

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.findViewTreeLifecycleOwner
import app.album.AlbumPreviewViewModel
import app.ar.datasource.AbsTplDataSource
import app.player.BasePlayer
import com.dalterex.base.widget.player.core.VideoPlayWindowController
import com.dalterex.libs.video.mc.ai.VideoGLSurfaceView
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import player.control.PlayStatusListener

class LocalVideoPreviewControllerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : VideoPlayWindowController(context, attrs, defStyleAttr),
    PlayStatusListener,
    DefaultLifecycleObserver {

    /**
     * Assigned in bind. observeTplData reads it, so it must not be called before bind.
     */
    private lateinit var viewModel: AlbumPreviewViewModel

    /**
     * Lets bind start the first playback, and makes onResume skip until bind has run.
     */
    private var initialPending = true
    private var osdView: LocalVideoPreviewOsdView? = null
    private var trackMapView: LocalVideoTrackMapView? = null

    private var job: Job? = null

    private fun startPlay() {
        addPlayStatusListener(this)
        osdView?.startPlay()
    }

    fun bind(lifecycle: Lifecycle, viewModel: AlbumPreviewViewModel) {
        this.viewModel = viewModel
        // Removing before adding keeps a repeated bind from registering this observer twice.
        lifecycle.removeObserver(this)
        lifecycle.addObserver(this)

        // The OSD layer is created once and reused by later binds.
        if (osdView == null) {
            osdView = LocalVideoPreviewOsdView(context, this, viewModel)
            addLayer(osdView!!)
        }
        if (initialPending && lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            startPlay()
        }
        // Cleared even when the lifecycle was not resumed, so in that case the first playback
        // comes from onResume.
        initialPending = false
        observeTplData()
    }

    fun observeTplData() {
        // When no view-tree lifecycle owner is found, neither the panel action nor the observer is
        // set.
        val owner = findViewTreeLifecycleOwner()
        owner?.let {
            osdView?.setPanelViewAction {
                trackMapView?.applyVisibility(it)
            }
            viewModel.updateTrigger.observe(it) {
                // Template data creates the track map lazily and shows the sport panel switch only
                // if it reports valid data. Any other value hides both.
                if (it is AbsTplDataSource) {
                    ensureTrackMapView()
                    trackMapView?.setTplDataSource(it)
                    osdView?.setSportPanelSwitchVisible(it.isAnyDataValid(false))
                } else {
                    trackMapView?.applyVisibility(false, false)
                    osdView?.setSportPanelSwitchVisible(false)
                }
            }
        }
    }

    private fun ensureTrackMapView() {
        if (trackMapView == null) {
            trackMapView = LocalVideoTrackMapView(context, this)
            addLayer(trackMapView!!)
        }
    }

    fun startTicker() {
        // Cancels any earlier ticker so only one job runs at a time.
        stopTicker()
        // Emits 0, 1, 2 and so on every 100 ms. The values are unused, because each emission only
        // triggers updateProgress, and the break stops the counter before it overflows.
        job = flow {
            var time = 0L
            while (true) {
                emit(time)
                delay(100L)
                if (time == Long.MAX_VALUE) break
                time++
            }
        }.onEach {
            updateProgress()
        }.launchIn(MainScope())
    }

    fun stopTicker() {
        osdView?.setPlaySelected(false)
        job?.cancel()
        job = null
    }


    /**
     * 更新进度
     */
    private fun updateProgress() {
        val progress = getProgress()
        // Index 0 holds the current position and index 1 holds the total.
        val all = progress[1]
        val current = progress[0]
        // Skips updates until the total is known and positive.
        if (all <= 0) return
        when {
            current < all -> {
                when (mediaPlay?.state) {
                    // If the player has ended while current still lags, for example 9800 of 10000,
                    // the bar is pinned to 10000 so it shows as finished.
                    BasePlayer.PlayerState.PLAYER_PLAYBACK_END -> {
                        progress[0] = all
                    }

                    BasePlayer.PlayerState.PLAYER_END -> {
                        progress[0] = all
                    }

                    else -> {

                    }
                }
            }

            else -> {
                // A current value at or past the total, for example 10050 of 10000, is clamped to
                // 10000.
                progress[0] = all
            }
        }
        osdView?.setPlaySelected(isPlaying())
        osdView?.updateProgress(progress)
    }


    override fun onFirstFrameShown() {
        osdView?.setWaitProgressVisible(false)
        (textureView as? VideoGLSurfaceView)?.setVideoSize(
            getVideoWidthAndHeight()[0],
            getVideoWidthAndHeight()[1]
        )
    }

    override fun onStatusChanged(status: Any?) {
        // Statuses that are not a Bundle are ignored.
        val bundle = status as? Bundle ?: return
        val cache = bundle.getInt("cache_value", 0)
        // A missing cache value counts as 0 and shows the indicator. Only 100 or more hides it.
        osdView?.setWaitProgressVisible(cache < 100)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // Cancels the ticker job, which would otherwise keep running in MainScope after the owner
        // is destroyed.
        stopTicker()
        detachSurfaceAndCancelProxy()
    }

    override fun onPause(owner: LifecycleOwner) {
        removePlayStatusListener(this)
        osdView?.stopPlayback()
    }

    override fun onResume(owner: LifecycleOwner) {
        // 第一次由 bind 处理
        if (!initialPending) {
            startPlay()
        }
    }
}
