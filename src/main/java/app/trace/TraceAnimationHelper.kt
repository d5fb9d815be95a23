/*
 * Plays back a recorded GPS track on a map by splitting its points at a time offset into a passed
 * polyline and a remaining polyline, with a marker at the split point. startAnimation resets
 * per-run state and, in a UI coroutine, waits for the map, loads the points on the IO dispatcher
 * and frames the whole track. After a short pause, prepareMapStart either starts the frame ticker
 * at once or first pans to the first point. Each tick calls updateTrailByElapsed, which rebuilds
 * both point lists and hands the split point to drawTrail. drawTrail creates overlays on first use
 * and afterwards only moves them. setPlaybackParams must come before the ticker starts, because
 * frameCount and playbackSpeed are read at that moment.
 */
package app.trace

import androidx.activity.ComponentActivity
import androidx.core.content.ContextCompat
import geo.TrackStatsCalculator
import com.dalterex.app.core.libs.maps.modle.VLatlng
import com.dalterex.app.core.modules.album.model.VTrack
import com.dalterex.libs.comnutils.utils.LogUtils
import exif.GpsFix
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import app.map2.MapGroundOverlay
import app.map2.MapPolyline
import app.map2.MapStatusChangeListener
import app.map2.MapView2
import app.map.model.PointOptions
import app.map.overlay.MarkerOptions2
import app.map.overlay.PolylineOptions2
import app.player.BasePlayer
import app.util3.TickScheduler
import util.conditional.DensityUtil
import util.conditional.launchInUi
import com.dalterex.app.R

class TraceAnimationHelper(private val activity: ComponentActivity, private val mapView: MapView2, private val frameSource: BasePlayer?) {

    private var mapReady: Boolean = false
    private var animationRunning = false
    /**
     * Fix drawn at the last split; updateTrailByElapsed skips redrawing when the new split is this
     * same object, compared by identity.
     */
    private var lastPoint: GpsFix? = null

    private var passedPolyline: MapPolyline? = null  // 已走过的路径
    private var remainingPolyline: MapPolyline? = null  // 剩余的路径
    private var carMarker: MapGroundOverlay? = null
    private var animationJob: Job? = null
    private var trackPoints: List<GpsFix>? = null
    private var track: VTrack? = null
    /**
     * Number of ticks in timed mode; at zero or below, that mode launches no ticker.
     */
    private var frameCount: Int = 0//动画执行次数
    private var playbackSpeed: Float = 1f//播放速度
    private var onFinished: (() -> Unit)? = null
    private var followCamera = true// 是否跟随车辆移动摄像头
    /**
     * Reused buffers that updateTrailByElapsed clears and refills on every update; the split point
     * goes into both.
     */
    private val passedLatLngs = ArrayList<VLatlng>()
    private val remainingLatLngs = ArrayList<VLatlng>()
    /**
     * Collects the bounds of the loaded points, which give the framing center and zoomLevel; reset
     * replaces it so bounds never carry over between tracks.
     */
    private var trail = TrackStatsCalculator() //当前记录可视区域尺寸，用于过度轨迹可视化效果
    private var zoomLevel = 0f

    /**
     * Clears only per-run state; track, playback parameters, followCamera and mapReady are kept.
     */
    fun reset() {
        this.carMarker = null
        this.trackPoints = null
        this.animationRunning = false
        this.lastPoint = null
        this.passedPolyline = null
        this.remainingPolyline = null
        this.trail = TrackStatsCalculator()
        // The job is cancelled, but map overlays stay on the map until loadTrackPoints clears it,
        // and the trail bounds start empty for the next track.
        this.animationJob?.cancel()
        this.animationJob = null
    }

    /**
     * Suspends until the map's bind callback runs, then turns off controls and gestures so only
     * this class moves the camera; the isActive check keeps a cancelled or already-resumed
     * continuation from being resumed.
     */
    suspend fun awaitMapReady(): Boolean {
        return suspendCancellableCoroutine { cont ->
            mapView.bindLifecycle(activity.lifecycle) {
                mapView.setZoomControlsEnabled(false)//隐藏地图缩放按钮
                mapView.setScaleControlEnabled(false)//隐藏地图比例
                mapView.setCompassEnabled(false)//隐藏地图指南针
                mapView.setGesturesAll(false)//禁止地图手势
                mapReady = true
                if (cont.isActive) cont.resume(true)
            }
        }
    }

    private suspend fun loadTrackPoints(): Boolean {
        if (!mapReady) awaitMapReady()
        // Points are read once per run, because reset nulls them.
        if (trackPoints == null) {
            trackPoints = withContext(Dispatchers.IO) {
                track?.getGnrmcs(false)
            }
        }
        if (!trackPoints.isNullOrEmpty()) {
            // Clearing the map drops overlays from earlier runs, which reset left in place.
            mapView.clear()
            trackPoints?.forEach { point ->
                trail.addPoint(point.latLng)
            }
            // The zoom level is computed to fit the trail bounds into a 100 dp by 100 dp area for
            // the current map type.
            zoomLevel = TrackStatsCalculator.computeZoomLevel(DensityUtil.dpToPx(100), DensityUtil.dpToPx(100), trail, mapView.mapType)
            // At elapsed 0 the split lands on the first point, so passed holds one point and is
            // not drawn, while remaining holds the whole track; this draws the full route and its
            // start and end markers without the car.
            updateTrailByElapsed(0, false)
            mapView.animateMapStatus(PointOptions.create().setRotation(zoomLevel).setLatlng(trail.getCenter()), 1)
            return true
        } else {
            LogUtils.logError(TAG, "gnrmcList is empty")
            animationRunning = false
            return false
        }
    }

    fun setPlaybackParams(frameCount: Int, playbackSpeed: Float) {
        this.frameCount = frameCount
        this.playbackSpeed = playbackSpeed
    }

    fun setFollowCamera(followCamera: Boolean) {
        this.followCamera = followCamera
    }

    fun setTrack(track: VTrack) {
        this.track = track
        reset()
    }

    //开始动画
    fun startAnimation() {
        // A second call is rejected while a run is flagged and its job is either active or not yet
        // launched (a null job gives null != false, which is true); a finished job lets a new run
        // start.
        if (animationRunning && animationJob?.isActive != false) {
            LogUtils.logError(TAG, "animation already running")
            return
        }
        reset()
        animationRunning = true
        launchInUi {
            if (!loadTrackPoints()) return@launchInUi
            // A 500 ms pause separates the overview framing from the move to the first point.
            delay(500)
            prepareMapStart()
        }
    }

    /** 准备开始轨迹动画
     * 1.挪动地图至起始位置
     * 2.创建计时器准备按帧移动轨迹图
     * */
    private fun prepareMapStart() {
        if (!followCamera) {
            //仅仅播放轨迹动画，不移动摄像头
            startFrameTicker()
            return
        }
        // One-shot listener: it removes itself on the first status change, so the later per-tick
        // camera moves in drawTrail never restart the ticker; the ticker starts as the 2000 ms
        // move begins.
        mapView.setOnMapStatusChangeListener(object : MapStatusChangeListener {
            override fun onStatusChangeStart(status: PointOptions) {
                //收到地图状态回调后移除监听，开始绘制轨迹动画
                mapView.setOnMapStatusChangeListener(null)
                startFrameTicker()
            }

            override fun onStatusChangeFinish(status: PointOptions) {
            }

            override fun onMapLoaded() {
            }
        })
        val zoom = 18f//轨迹动画放大级别
        val rotate = -55f//轨迹动画角度
        val firstPoint = trackPoints?.first()
        mapView.animateMapStatus(
            PointOptions.create().setLatlng(firstPoint?.latLng).setRotation(zoom).setAltitude(firstPoint?.course ?: 0f).setBearing(rotate), 2000//开始位置，动画时长
        )
    }

    /**开始运行轨迹动画的主Ticker
     * [frameCount]动画执行次数
     * [playbackSpeed]播放速度
     * */
    private fun startFrameTicker() {
        //重置车辆位置
        lastPoint = null
        //取消旧的动画Job
        animationJob?.cancel()
        // Player mode ticks every 500 ms with no count and uses frameSource.duration as the
        // elapsed time. Otherwise a timed mode runs only when frameCount is positive.
        if (null != frameSource && !followCamera) {
            animationJob = TickScheduler.launchRepeatedTicker(intervalMs = 500, onIndex = {
                updateTrailByElapsed(frameSource.duration)
            }, onError = {
                onFinished?.invoke()
            })
        } else if (frameCount > 0) {
            // Each tick advances 1000 ms of track time, so speed sets real time per tick: speed 2
            // gives 500 ms, speed 3 gives 333.3 truncated to 333.
            val loopDelay = (1000L / playbackSpeed).toLong()    // 控制每帧时间
            animationJob = TickScheduler.launchRepeatedTicker(count = frameCount, onIndex = { frame ->
                // 本此回调时长从开始到当前执行的时长
                updateTrailByElapsed(elapsed = frame * 1000L)
            }, onError = {
                onFinished?.invoke()
            }, intervalMs = loopDelay)
        }
    }

    /**
     * [elapsed] 距轨迹第一个点经过的时间，单位毫秒
     * [animateCar] 是否更新车辆标记和摄像头
     * 将轨迹分成当前位置及之前的轨迹点（passedLatLngs）和当前位置及之后的轨迹点（remainingLatLngs），
     * 当前点同时放入两者
     * */
    fun updateTrailByElapsed(elapsed: Long = 0L, animateCar: Boolean = true) {
        val trackPoints = trackPoints ?: return
        passedLatLngs.clear()
        remainingLatLngs.clear()
        // The target is an absolute timestamp. With points at +0, +1000 and +2000 ms and elapsed
        // 1500, current is the +2000 point, passed holds all three points and remaining holds only
        // that one. Past the last point nothing is drawn and the trail stays as it was.
        val currentTime = trackPoints.first().timeMillis + elapsed
        var current: GpsFix? = null
        for (trackPoint in trackPoints) {
            if (current == null && trackPoint.timeMillis >= currentTime) {
                // 第一次遇到 >= 现在时间的点
                if (trackPoint === lastPoint) {
                    // The lists are left half-filled here, but current stays null, so drawTrail is
                    // not called and the overlays keep their previous points.
                    break //与上次位置相同，无需重绘
                }
                current = trackPoint
                lastPoint = trackPoint
                passedLatLngs.add(trackPoint.latLng)
            }
            if (current != null) {
                // 从current开始，所有点放到remainingLatLngs
                remainingLatLngs.add(trackPoint.latLng)
            } else {
                // 位于current之前，放入passedLatLngs
                passedLatLngs.add(trackPoint.latLng)
            }
        }
        if (null != current) drawTrail(current, animateCar)
    }

    //current,轨迹图动画最后一个点
    fun drawTrail(current: GpsFix?, animateCar: Boolean) {
        if (null == current) return
        //绘制剩余轨迹经纬路线
        if (remainingLatLngs.size >= 2) {
            // The remaining polyline is first created during loadTrackPoints, when remaining is
            // the whole track, so its start and end markers mark the track's own ends; with fewer
            // than two points the polyline keeps its previous points.
            if (remainingPolyline == null) {
                remainingPolyline = mapView.addPolyline(PolylineOptions2().apply {
                    setPoints(remainingLatLngs)
                    setWidth(6)
                    setColor(ContextCompat.getColor(activity, R.color.colorPrimary))
                })
                mapView.addGroundOverlay(MarkerOptions2().setZIndex(R.drawable.icon_map_start).setPosition(remainingLatLngs[0]))
                mapView.addGroundOverlay(MarkerOptions2().setZIndex(R.drawable.icon_map_end).setPosition(remainingLatLngs.last()))
            } else {
                remainingPolyline?.setPoints(remainingLatLngs)
            }
        }
        //绘制已走过轨迹经纬线路线
        if (passedLatLngs.size >= 2) {
            if (passedPolyline == null) {
                passedPolyline = mapView.addPolyline(PolylineOptions2().setPoints(passedLatLngs).setWidth(8).setColor(ContextCompat.getColor(activity, R.color.colorHighlight)))
            } else {
                passedPolyline?.setPoints(passedLatLngs)
            }
        }
        // Only loadTrackPoints' initial draw passes false here.
        if (animateCar) {
            if (followCamera) {//跟随车辆动画时需要不断移动摄像头
                if (carMarker == null) {
                    val markerOption = MarkerOptions2().setPosition(current.latLng).setZIndex(R.drawable.icon_car_location).setState(99)
                    carMarker = mapView.addGroundOverlay(markerOption)
                } else {
                    carMarker?.setPositionWithSize(current.latLng, 0f)
                }
                // Construct a CameraPosition focusing on the car and setting the zoom and tilt
                val status = PointOptions.create().setAltitude(current.course).setLatlng(current.latLng).setRotation(18f)// zoom=18,级别18
                    .setBearing(-55f)//角度
                // A 100 ms camera move per tick, which ends well inside the 1000 ms tick at speed
                // 1.
                mapView.animateMapStatus(status, 100)
            } else {//跟随轨迹录制时，只有轨迹移动
                // The camera moves once, to the trail center at zoomLevel, when the marker is
                // created; later ticks only move the marker.
                if (carMarker == null) {
                    val markerOption = MarkerOptions2().setPosition(current.latLng).setZIndex(R.drawable.icon_map_start).setState(99)
                    carMarker = mapView.addGroundOverlay(markerOption)
                    val status = PointOptions.create().setLatlng(trail.getCenter()).setRotation(zoomLevel)
                    mapView.animateMapStatus(status, 100)
                } else {
                    carMarker?.setPositionWithSize(current.latLng, 0f)
                }
            }
        }
    }

    companion object {
        private const val TAG = "TraceAnimationHelper"
    }
}
