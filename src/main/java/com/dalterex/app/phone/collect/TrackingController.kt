/*
 * Records a phone-side GPS track. Fixes from a system location client are enriched and kept as the
 * newest fix. A repeating ticker writes each new fix as one text line to a file and publishes it
 * to LiveData or, in virtual mode, to the connected camera over EventBus. The singleton's fields
 * hold one session: startTime marks an active collection, lastLocation is the callback's fix and
 * latestLocation is the fix last consumed by the tick. startCollect opens the file and starts
 * ticking, while refreshFile and endCollect write a final point, close the writer and rename the
 * file with a seconds-duration suffix.
 */
package com.dalterex.app.phone.collect

import org.greenrobot.eventbus.EventBus
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import app.config.OemUtils
import app.location.LocationListener2
import app.location3.SystemLocationClient
import app.location5.MapUtils
import com.dalterex.libs.comnutils.utils.FileUtils2
import app.util3.StoragePaths
import app.util3.TickScheduler
import com.dalterex.app.core.fw.msg.CameraEBusMsg
import com.dalterex.app.core.libs.map.model.LocationRequestOptions
import com.dalterex.app.core.modules.account.service.AccountService
import com.dalterex.app.core.modules.base.DalterexSDK
import com.dalterex.app.core.modules.base.service.PhoneService
import com.dalterex.app.core.modules.camera.service.CameraService
import com.dalterex.app.core.modules.netdev.fw.Func
import com.dalterex.libs.comnutils.utils.IoUtils
import com.dalterex.libs.comnutils.utils.Logger
import exif.GpsFix
import java.io.FileWriter
import java.util.Locale
import kotlin.math.abs
import kotlinx.coroutines.Job

/**
 * One shared instance, created lazily on first access, so every caller sees the same session
 * fields.
 */
class TrackingController private constructor() : LocationListener2 {
    companion object {
        val instance: TrackingController by lazy { TrackingController() }
    }

    /**
     * Zero means no collection is running: startCollect refuses to start while it is nonzero, and
     * the tick does nothing while it is zero.
     */
    private var startTime = 0L
    private var lastFlushTime = 0L
    private var timerJob: Job? = null
    private var writer: FileWriter? = null
    /**
     * Set only by onLocationChanged; the tick compares it with latestLocation to decide whether
     * there is anything new to write.
     */
    private var lastLocation: GpsFix? = null
    private var latestLocation: GpsFix? = null
    /**
     * Holds the useVirtualLocation flag from startCollect; endCollect deletes short recordings
     * only when it is true.
     */
    private var startFlag = false
    val cameraService: CameraService by lazy {
        DalterexSDK.getModule(CameraService::class.java)
    }

    val accountService: AccountService by lazy {
        DalterexSDK.getModule(AccountService::class.java)
    }

    val locationLiveData: MutableLiveData<GpsFix> = MutableLiveData()
    val gpsStatusLiveData: MutableLiveData<Int> = MutableLiveData()
    val durationLiveData: MutableLiveData<Long> = MutableLiveData()

    val locationClient: SystemLocationClient by lazy {
        SystemLocationClient(DalterexSDK.context)
    }

    /**
     * Empty means no file has been chosen yet, and openWriter picks a new path only in that case.
     */
    private var filePath: String = ""

    fun requestLocationUpdates() {
        val locationRequestOptions = LocationRequestOptions.Builder()
            .withMinInterval(1000)
            .withOnceLocation(false)
            .withNeedAltitude(true)
            .build()
        locationClient.start(locationRequestOptions, this)
    }

    private fun startTickLoop(useVirtualLocation: Boolean) {
        // Cancelling first keeps a single ticker alive, so each fix is not written twice.
        timerJob?.cancel()
        timerJob = TickScheduler.launchIndexedTicker(onIndex = tick@{
            if (startTime == 0L) {
                return@tick
            }
            if (!useVirtualLocation) {
                val now = System.currentTimeMillis()
                durationLiveData.postValue(now - startTime)
            }
            val lastLocation = this@TrackingController.lastLocation
            if (lastLocation == null) {
                return@tick
            }
            // Writes only when the callback delivered a different fix, so ticks between callbacks
            // add no duplicate lines.
            if (lastLocation != latestLocation) {
                writeTrackPoint(lastLocation)
                if (!useVirtualLocation) {
                    locationLiveData.postValue(lastLocation)
                } else {
                    updateDeviceGpsStatus(lastLocation)
                }
                latestLocation = lastLocation;
            }

        })
    }

    /**
     * Returns silently without a writer (for example when openWriter skipped opening) or for an
     * invalid fix.
     */
    private fun writeTrackPoint(location: GpsFix) {
        if (writer == null) {
            return
        }
        if (!location.isValid()) {
            return
        }
        val latLng = location.latLng
        // Hemisphere letters carry the sign, and the values are written unsigned: latitude -33.5
        // becomes "S:33.500000".
        val ew = if (latLng.longitude < 0) "W" else "E"
        val ns = if (latLng.latitude < 0) "S" else "N"
        val buff = String.format(
            Locale.ENGLISH,
            "%s %s:%f %s:%f %.1f km/h A:%.1f H:%d - x:%.2f y:%.2f z:%.2f",
            GpsFix.FORMAT.format(location.timeMillis),
            ns,
            abs(latLng.latitude),
            ew,
            abs(latLng.longitude),
            location.speed,
            location.course,
            location.altitude.toInt(),
            location.accelX,
            location.accelY,
            location.accelZ
        )
        writer?.write(buff)
        writer?.write("\n")
        // Flushes at most once per 30 seconds, so lines written since the last flush stay buffered
        // until the next flush or close.
        if (System.currentTimeMillis() - lastFlushTime > 30 * 1000) {
            writer?.flush()
            lastFlushTime = System.currentTimeMillis();
        }
    }

    /**
     * Does not write anything; it stamps the fix with phone time, fills derived fields and parks
     * it in lastLocation for the tick.
     */
    override fun onLocationChanged(gnrmc: GpsFix) {
        val lastPostGpsStatus = gpsStatusLiveData.value
        gnrmc.timeMillis = System.currentTimeMillis()
        gnrmc.accelX = MapUtils.calcSmoothedAcceleration(latestLocation, gnrmc)
        gnrmc.accelY = 0f
        gnrmc.accelZ = 0f
        // Satellite count comes from the last posted status, not from the fix: status 2 gives 8,
        // and null or an unknown status gives 0.
        gnrmc.satelliteCount = when (lastPostGpsStatus) {
            1 -> {
                3
            }

            2 -> {
                8
            }

            3 -> {
                10
            }

            else -> {
                0
            }
        }
        val latestLocation = latestLocation
        if (latestLocation != null) {
            // Bearing is measured from the last consumed fix to this one, so the first fix of a
            // session keeps its own course.
            gnrmc.course = MapUtils.bearingBetween(latestLocation.latLng, gnrmc.latLng)
            if (gnrmc.course == -1.0f) {
                // no bearing available, keep the previous course
                gnrmc.course = latestLocation.course
            }
        }
        gnrmc.source = 2
        lastLocation = gnrmc
    }

    /**
     * Posting the status here is what lets onLocationChanged derive satelliteCount on later fixes.
     */
    override fun onStatusChanged(old: Int) {
        gpsStatusLiveData.postValue(old)
    }

    override fun onError(e: Throwable) {
        super.onError(e)
    }

    /**
     * Closes the session: writes a final restamped point, closes the file, then deletes it or
     * renames it, and resets all state.
     */
    fun endCollect() {
        timerJob?.cancel()
        val lastLocation = lastLocation
        if (lastLocation != null) {
            lastLocation.timeMillis = System.currentTimeMillis()
            writeTrackPoint(lastLocation)
        }
        IoUtils.closeQuietly(writer)

        // A virtual-mode recording shorter than 30 seconds is deleted, for example one stopped
        // after 20 seconds.
        if (startFlag && startTime > 0 && System.currentTimeMillis() - startTime < 30 * 1000) {
            // 不足 30 秒，删除
            Logger.logDebug(
                "TrackingController",
                "endCollect, < 30s delete file " + FileUtils2.deleteFile(filePath)
            )
        } else if (startTime > 0 && !TextUtils.isEmpty(filePath)) {
            // The old duration suffix is removed before the new one is added: after 95 seconds,
            // "x_12.txt" becomes "x_95.txt".
            val finalPath = FileUtils2.addFileNameSuffix(
                stripTimeSuffix(filePath), "_" + ((System.currentTimeMillis() - startTime) / 1000)
            )
            val success: Boolean = FileUtils2.renameFile(filePath, finalPath)
            Logger.logDebug(
                "TrackingController",
                "endCollect, finalPath: $finalPath success: $success"
            )
        }

        // Clearing startTime and filePath lets the next startCollect choose a fresh file.
        writer = null;
        latestLocation = null
        this@TrackingController.lastLocation = null
        startFlag = false
        filePath = "";
        startTime = 0L;
        lastFlushTime = 0L
    }

    /**
     * endCollect does not call this, so location updates continue until a caller stops them here.
     */
    public fun stopLocationClient() {
        locationClient.stop()
        locationClient.disconnect()
    }

    private fun openWriter() {
        // Without this feature no writer is opened, and writeTrackPoint then skips every point.
        if (!OemUtils.hasVipFunc(Func.VIP_GPS_ASSISTANT)) {
            return
        }

        // The first open chooses a path from the user id; later opens, such as after refreshFile,
        // reuse filePath in append mode, so earlier lines are kept.
        if (writer == null && TextUtils.isEmpty(filePath)) {
            val user = accountService.user;
            var uid = user?.userid?.toString() ?: ""
            if (uid.isEmpty()) {
                // Falls back to the IMEI when no logged-in user id is available.
                uid = PhoneService.getImei() ?: ""
            }
            filePath = StoragePaths.getGpsPathByPhone(uid)
            writer = FileWriter(filePath, true);
        } else if (!TextUtils.isEmpty(filePath)) {
            writer = FileWriter(filePath, true);
        }
    }

    /**
     * Called only from the virtual-mode tick, to mirror the phone fix onto the connected camera's
     * status.
     */
    private fun updateDeviceGpsStatus(that: GpsFix) {
        if (!that.isValid()) {
            // 无效不处理
            return
        }

        val device = cameraService.curConnectedDevice ?: return
        // Skips the update when no device is connected or the device reports a gpsDataStatus of 0.
        if (!cameraService.isCurDevConnected() || device.status.gpsDataStatus == 0) {
            return
        }
        if (device.isGpsPart()) {
            // GPS module, don't update device GPS status
            return
        }

        // 更新设备 GPS 状态
        val status = device.status
        // The first event is posted only when the satellite count changes; the second is posted
        // for every valid new fix.
        if (status.gpsStatus != that.satelliteCount) {
            status.gpsStatus = that.satelliteCount
            EventBus.getDefault().post(CameraEBusMsg(265731, that))
        }
        EventBus.getDefault().post(CameraEBusMsg(265729, that))
    }

    /**
     * Finalises the current file but leaves startTime and the ticker running; writes are skipped
     * until openWriter reopens filePath.
     */
    fun refreshFile() {
        this@TrackingController.stopLocationClient()
        val lastLocation = this@TrackingController.lastLocation
        if (lastLocation != null) {
            lastLocation.timeMillis = System.currentTimeMillis()
            writeTrackPoint(lastLocation)
        }
        IoUtils.closeQuietly(writer)
        writer = null

        if (startTime > 0 && !TextUtils.isEmpty(filePath)) {
            val finalPath = FileUtils2.addFileNameSuffix(
                stripTimeSuffix(filePath), "_" + ((System.currentTimeMillis() - startTime) / 1000)
            )
            val success: Boolean = FileUtils2.renameFile(filePath, finalPath)
            // Keeping the renamed path means a later openWriter appends to it, and the next rename
            // replaces its suffix.
            filePath = finalPath;
            Logger.logDebug(
                "TrackingController",
                "refreshFile, finalPath: $finalPath success: $success"
            )
        }
    }

    // Drops the last "_" part of the name (a previous duration suffix), keeping the extension
    private fun stripTimeSuffix(
        filePath: String,
    ): String {
        var parts: MutableList<String> = filePath.split("_").toMutableList()
        val lastPart = parts.last()
        // A last part starting with "20" and longer than 14 characters counts as a timestamp with
        // no duration suffix, so the name is returned unchanged.
        if (lastPart.startsWith("20") && lastPart.length > 14) {
            // nothing to strip
            return filePath
        }
        var lastTimeIdx: Int = parts.size - 1
        // Only the extension of the last part is kept, for example "12.txt" becomes ".txt".
        parts[lastTimeIdx] = lastPart.substring(lastPart.indexOf("."))
        var buffer = StringBuilder()
        var p = 0
        parts.forEach {
            buffer.append(it)
            // An underscore goes after every part except the last two, so ["x","y",".txt"] joins
            // to "x_y.txt".
            if (p++ < parts.size - 2) {
                // don't  append last
                buffer.append("_")
            }
        }
        return buffer.toString()
    }

    /**
     * Starts location updates and opens the file without setting startTime, so nothing is written
     * until startCollect starts the ticker.
     */
    fun prepareCollect() {
        requestLocationUpdates()
        openWriter()
    }

    fun startCollect(useVirtualLocation: Boolean) {
        if (startTime != 0L) {
            Logger.logError("TrackingController", "repeat startCollect")
            return
        }

        startFlag = useVirtualLocation
        startTime = System.currentTimeMillis();
        // Counting from the start delays the first flush by about 30 seconds.
        lastFlushTime = System.currentTimeMillis()
        requestLocationUpdates()
        openWriter()
        startTickLoop(useVirtualLocation)
    }
}
