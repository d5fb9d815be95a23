/*
 * Holds one selected DevTrack and a list of loaded tracks for a statistics screen, and hands every
 * result to observers through LiveData. publishSelectedTrack walks the chosen track's fixes once,
 * feeding statsCalculator and cutting the fixes into segments at each whole kilometre of running
 * distance. splitAndLoadGpsFiles and loadGpsFile both load tracks in parallel through TrackUtils
 * and post them to splitResultLive. They share the loading flag, so only one of them runs at a
 * time. refreshFromStick chooses between them by whether a stick device's track file exists and
 * has changed length, while exportGpx and exportKml write devTrack to a share file and post that
 * file to fileLive.
 */
package app.trackstats

import android.location.Location
import androidx.lifecycle.MutableLiveData
import app.detect.TrackUtils
import geo.TrackStatsCalculator
import app.tracksegment.TrackSegment2
import app.util3.MiscUtils
import app.util3.StoragePaths
import app.util3.TimeUtils
import com.dalterex.app.core.modules.album.handler.gpx.parser.GPXWrite
import com.dalterex.app.core.modules.album.handler.gpx.parser.domain.Extensions
import com.dalterex.app.core.modules.album.handler.gpx.parser.domain.Gpx
import com.dalterex.app.core.modules.album.handler.gpx.parser.domain.Track
import com.dalterex.app.core.modules.album.handler.gpx.parser.domain.TrackPoint
import com.dalterex.app.core.modules.album.handler.gpx.parser.domain.TrackSegment
import com.dalterex.app.core.modules.album.handler.kml.KmlWriter
import com.dalterex.app.core.modules.album.handler.kml.domain.Folder
import com.dalterex.app.core.modules.album.handler.kml.domain.KMLDocument
import com.dalterex.app.core.modules.album.handler.kml.domain.LineString
import com.dalterex.app.core.modules.album.handler.kml.domain.Placemark
import com.dalterex.app.core.modules.album.handler.kml.domain.Point
import com.dalterex.app.core.modules.album.handler.kml.domain.Style
import com.dalterex.app.core.modules.album.handler.kml.domain.style.Icon
import com.dalterex.app.core.modules.album.handler.kml.domain.style.IconStyle
import com.dalterex.app.core.modules.album.handler.kml.domain.style.LineStyle
import com.dalterex.app.core.modules.album.handler.writer.GpsTrackSplitWrite
import app.viewmodel2.BaseViewModel
import com.dalterex.app.core.modules.base.DalterexSDK
import com.dalterex.app.core.modules.camera.service.CameraService
import com.dalterex.app.core.modules.netdev.model.DevTrack
import com.dalterex.libs.comnutils.utils.Logger
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.delay
import org.joda.time.DateTime
import java.io.File
import java.util.Locale

class TrackStatisticsViewModel : BaseViewModel() {
    companion object {

    }
    /**
     * Shared guard of splitAndLoadGpsFiles and loadGpsFile: while it is true, a new call to either
     * returns at once and is dropped, not queued.
     */
    private var loading = false
    /**
     * Size in bytes of the stick's track file at the last reload; refreshFromStick skips reloading
     * while the file keeps this length.
     */
    var lastFileLength:Long = 0L
    private val cameraService by lazy {
       DalterexSDK.getModule(CameraService::class.java)
    }
    val statsCalculator: TrackStatsCalculator by lazy { TrackStatsCalculator() }

    /**
     * Tracks from the latest load, in the same order as the metadata holders they came from, since
     * awaitAll keeps the order of its deferreds.
     */
    val splitResultLive:MutableLiveData<MutableList<DevTrack>>  by lazy { MutableLiveData<MutableList<DevTrack>>() }
    val selectedTrackLive : MutableLiveData<DevTrack> by lazy { MutableLiveData<DevTrack>() }
    /**
     * Segment list built by publishSelectedTrack; it is posted once, after the whole track has
     * been walked, never part way through.
     */
    val segmentsLive:MutableLiveData<MutableList<TrackSegment2>>  by lazy { MutableLiveData<MutableList<TrackSegment2>>() }
    val fileLive:MutableLiveData<File> by lazy { MutableLiveData<File>()}
    /**
     * Track that publishSelectedTrack, exportGpx and exportKml work on; each of them does nothing
     * while it is null.
     */
    var devTrack: DevTrack? = null

    /**
     * Sends devTrack to selectedTrackLive at once on the calling thread, then builds the segments
     * inside a coroutine and posts them when done.
     */
    fun publishSelectedTrack() {
        devTrack?.let {
            selectedTrackLive.value = it
            launch {
                val distance = FloatArray(1)
                var itemDistance = 0F
                var count = 0
                var speedCount = 0F
                var trackSegment : TrackSegment2?= null
                // This local list shadows the LiveData field of the same name, so the final post
                // reaches the field through the qualified this.
                val segmentsLive = mutableListOf<TrackSegment2>()
                val speedUnit = DalterexSDK.configMgr.config.speedUnit
                // Every point is also fed to statsCalculator; a zero count makes its first point
                // start the bounds afresh, so it holds this track alone when called again.
                statsCalculator.count = 0
                for (i in 0 until it.gnrmcCacheList.size) {
                    val gnrmc = it.gnrmcCacheList[i]
                    statsCalculator.addPoint(gnrmc.latLng)
                    // A gap is added for every fix after the first, since a segment always exists
                    // by then; itemDistance is never reset, so it is the running total from the
                    // track start.
                    if (i > 0) {
                        if(trackSegment != null) {
                            val prevGps = it.gnrmcCacheList[i - 1]
                            Location.distanceBetween(
                                prevGps.latLng.latitude,
                                prevGps.latLng.longitude,
                                gnrmc.latLng.latitude,
                                gnrmc.latLng.longitude,
                                distance
                            )
                            itemDistance += distance[0]
                        }
                    }
                    // count and speedCount grow before the close check, so the fix that crosses a
                    // kilometre mark counts in the closing segment's mean speed, and count is at
                    // least 1 whenever it divides.
                    count++
                    speedCount+=gnrmc.speed
                    // A segment closes once the running distance reaches 1000 m times the number
                    // of segments so far. With cumulative distances 0, 400, 900, 1100, 1800 and
                    // 2050, segment 1 starts at the first fix and closes at 1100 (at least 1000).
                    // Segment 2 starts at that fix and closes at 2050 (at least 2000), and segment
                    // 3 starts at the last fix.
                    if(trackSegment != null && itemDistance > 0F && itemDistance >= (1000*segmentsLive.size)) {

                        // The distance text shows the running total in km passed through
                        // normalizeSpeed for the configured unit, not the length of this segment
                        // alone.
                        trackSegment.setDistanceText("${
                            String.format(
                                Locale.ENGLISH,
                                "%.1f",
                                MiscUtils.normalizeSpeed(itemDistance / 1000F, speedUnit)
                            )
                        }${MiscUtils.getSpeedUnit(
                            speedUnit
                        )}")
                        trackSegment.setSpeedText("${
                            String.format(
                                Locale.ENGLISH,
                                "%.1f",
                                MiscUtils.normalizeSpeed(speedCount/count,speedUnit)
                            )
                        }${speedUnit}")
                        // Duration compares this segment's last fix with the track's final fix; a
                        // negative difference is shown as "--".
                        if(trackSegment.lastPoint!!.timeMillis-it.gnrmcCacheList.last().timeMillis>=0){
                            trackSegment.setDurationText( TimeUtils.generateTimeHourMinSec(trackSegment.lastPoint!!.timeMillis-it.gnrmcCacheList.last().timeMillis))
                        }else{
                            trackSegment.setDurationText("--")
                        }
                        // Elapsed is this segment's own span from its first fix to its last.
                        if(trackSegment.lastPoint!!.timeMillis-trackSegment.firstPoint!!.timeMillis>=0){
                            trackSegment.setElapsedText(TimeUtils.generateTimeHourMinSec(trackSegment.lastPoint!!.timeMillis-trackSegment.firstPoint!!.timeMillis))
                        }else{
                            trackSegment.setElapsedText("--")
                        }
                        // Clearing the segment makes the block below open the next one at this
                        // same fix.
                        trackSegment = null
                    }
                    if(trackSegment == null){
                        // Segments are named by their 1-based position in the list.
                        trackSegment = TrackSegment2("${segmentsLive.size + 1}", gnrmc)
                        segmentsLive.add(trackSegment)
                        // The opening fix's speed was already summed above, so resetting here
                        // leaves it out of the new segment's mean.
                        speedCount=0F
                        count=0
                    }
                    trackSegment.addPoint(gnrmc)
                }
                // The last segment rarely ends on a kilometre mark, so it gets its texts here. A
                // single fix, or fixes with zero gaps, leave a segment without texts, and an empty
                // track posts an empty list.
                if(trackSegment!=null &&itemDistance> 0F){
                    trackSegment.setDistanceText("${
                        String.format(
                            Locale.ENGLISH,
                            "%.1f",
                            MiscUtils.normalizeSpeed(itemDistance / 1000F, speedUnit)
                        )
                    }${MiscUtils.getSpeedUnit(
                        speedUnit
                    )}")
                    trackSegment.setSpeedText("${
                        String.format(
                            Locale.ENGLISH,
                            "%.1f",
                            MiscUtils.normalizeSpeed(speedCount/count,speedUnit)
                        )
                    }${speedUnit}")
                    if(trackSegment.lastPoint!!.timeMillis-it.gnrmcCacheList.last().timeMillis>=0){
                        trackSegment.setDurationText( TimeUtils.generateTimeHourMinSec(trackSegment.lastPoint!!.timeMillis-it.gnrmcCacheList.last().timeMillis))
                    }else{
                        trackSegment.setDurationText("--")
                    }
                    if(trackSegment.lastPoint!!.timeMillis-trackSegment.firstPoint!!.timeMillis>=0){
                        trackSegment.setElapsedText(TimeUtils.generateTimeHourMinSec(trackSegment.lastPoint!!.timeMillis-trackSegment.firstPoint!!.timeMillis))
                    }else{
                        trackSegment.setElapsedText("--")
                    }
                }
                this@TrackStatisticsViewModel.segmentsLive.postValue(segmentsLive)
            }
        }
    }

    /**
     * 加载本地已分割的全部轨迹
     */
    fun splitAndLoadGpsFiles() {
        if (loading) return
        loading=true
        launch {
            try {
            val splitWrite: GpsTrackSplitWrite = GpsTrackSplitWrite("")
            val metadataHolders = splitWrite.metadataHolders
            Logger.logDebug("TrackStatisticsViewMode", "holder size:${metadataHolders.size}" )
            // Each holder's file loads in its own async child. awaitAll suspends until all of them
            // finish and rethrows the first failure, and the finally block still clears loading.
            val devTracks = metadataHolders.map { holder ->
                async { TrackUtils.loadTrack(holder.filePath, false) }
            }.awaitAll()
            splitResultLive.postValue(devTracks.toMutableList())
            } finally {
            // loading is reset once the load ends, whether or not it completed.
            loading = false
            }
        }
    }

    fun exportGpx(){
        devTrack?.apply {
            launch {
                delay(300)
                val gpxFile = File(StoragePaths.getTrackShareGpxPath())
                // Each fix becomes one GPX point, in list order, carrying its position, its
                // altitude as elevation, its time and its speed as an extension.
                val trackPoints = gnrmcCacheList.map{
                    TrackPoint.Builder().setLatitude(it.latLng.latitude)
                        .setLongitude(it.latLng.longitude)
                        .setElevation(it.altitude)
                        .setTime(DateTime(it.timeMillis))
                        .setExtensions(Extensions.Builder().setSpeed(it.speed).build())
                        .build() as TrackPoint
                }
                // All points go into a single track with a single segment; waypoints and routes
                // are written empty.
                val gpx = Gpx.Builder().setCreator("Ridelog Connect").setVersion("1.0")
                    .setWayPoints(emptyList())
                    .setRoutes(emptyList())
                    .setTracks(listOf(Track.Builder().setTrackName("Ridelog Track")
                        .setTrackType("cycling")
                        .setTrackSegments(listOf(TrackSegment.Builder().setTrackPoints(trackPoints).build())).build()
                    )).build()
                GPXWrite().write(gpxFile, gpx)
                hideLoading()
                fileLive.postValue(gpxFile)
                Logger.logDebug("TrackStatisticsViewMode", "generateGpxFile:${gpxFile.absolutePath}" )
            }
        }
    }
    fun exportKml(){
        devTrack?.apply {
            showLoading()
            launch {
                delay(300)
                // The KML holds one line placemark through every fix, plus a child folder with one
                // point placemark per fix.
                val trackStyle = Placemark.Builder()
                    .name("Track")
                    .style(
                        Style.Builder()
                            .lineStyle(LineStyle("FF0000FF", 3.0))
                            .build()
                    )
                val lineString = LineString.Builder()
                    .extrude(false)
                    .tessellate(true).altitudeMode("clampToGround")
                val pointList = gnrmcCacheList.map {
                    // Altitude is cut to a whole number by toInt.
                    Point(it.latLng.latitude,it.latLng.longitude,it.altitude.toInt())
                }
                val track = trackStyle.lineString(lineString.coordinates(pointList).build()).build()
                val pointSty = Style.Builder().iconStyle(
                    IconStyle(
                        "FF00FFFF", 1.0,
                        Icon("http://maps.google.com/mapfiles/kml/shapes/placemark_circle.png")
                    )
                ).build()
                val points = gnrmcCacheList.map {
                    Placemark.Builder().style(pointSty).point(Point(it.latLng.latitude,it.latLng.longitude,it.altitude.toInt())).build()
                }
                val trackPoints = Folder.Builder().placemarks(points).build()
                val folder = Folder.Builder().name("Ridelog Track").placemarks(listOf(track)).childFolders(listOf(trackPoints)).build()
                val kmlFile = File(StoragePaths.getTrackShareKmlPath())
                KmlWriter().write(kmlFile, KMLDocument(listOf(folder)))
                hideLoading()
                fileLive.postValue(kmlFile)
                Logger.logDebug("TrackStatisticsViewMode", "generateKmlFile:${kmlFile.absolutePath}" )
            }
        }
    }
    fun loadGpsFile(gpsFile: String) {
        if (loading) return
        loading=true
        showLoading()
        launch {
            try {
            val splitWrite = GpsTrackSplitWrite(gpsFile)
            // The raw file is split first; findLocalAllTrackDuration then lists the holders whose
            // tracks are loaded.
            val splitGpsFile = splitWrite.splitGpsFile()
            Logger.logDebug("TrackStatisticsViewMode", "splitGpsFile:$splitGpsFile" )
            val metadataHolders = splitWrite.findLocalAllTrackDuration()
            Logger.logDebug("TrackStatisticsViewMode", "holder size:${metadataHolders.size}" )
            val devTracks = metadataHolders.map { holder ->
                async { TrackUtils.loadTrack(holder.filePath, false) }
            }.awaitAll()
            splitResultLive.postValue(devTracks.toMutableList())
            } finally {
            loading = false
            hideLoading()
            }
        }
    }

    /**
     * If there is no stick, or no track file on it, this falls back to the tracks already split
     * locally.
     */
    fun refreshFromStick() {
        val stickDevice = cameraService.getStickDevice()
        if (stickDevice == null) {
            splitAndLoadGpsFiles()
            return
        }
        val filePath = StoragePaths.getGpsTrackFilePath(stickDevice)
        val file = File(filePath)
        if (!file.exists()) {
            splitAndLoadGpsFiles()
            return
        }
        if (file.length() == lastFileLength) {
            return
        }
        // The length is stored before loadGpsFile checks loading, so if a load is already running
        // this change is dropped, and the same length will not trigger a reload later.
        lastFileLength=file.length()
        loadGpsFile(filePath!!)

    }
}
