/*
 * Backs a camera's remote playback screen. It loads the connected device's video, warning and
 * parking files, groups them by their postion key into lists of RouteDatePart rulers, and tracks
 * the selected key, ruler and TimePart through dateKeys, currentDateIndex, currentRuler and
 * currentTimePart. loadPlaybackFiles fills dateKeys and then calls selectLatestPart.
 * selectNextPart queues the next part and startPlayer builds a data source. Deletions go through
 * deleteRemoteFile, rebuildAfterChange and removeFilesFromGroups, which edit the rulers in place
 * and keep dateKeys and currentDateIndex in step with the map held in _rulerGroups. Observers read
 * state from LiveData fields, and several methods assign _rulerGroups its own value to re-emit
 * after these in-place edits.
 */
package playback

import android.content.Context
import androidx.lifecycle.MutableLiveData
import app.viewmodel2.BaseViewModel
import com.dalterex.app.R
import app.camera.event.ICatchConnectionManager
import com.dalterex.app.core.modules.album.model.RemoteFile
import com.dalterex.app.core.modules.album.model.RemoteVideo
import com.dalterex.app.core.modules.album.model.VTrack
import com.dalterex.app.core.modules.album.service.AlbumService
import com.dalterex.app.core.modules.base.DalterexSDK
import com.dalterex.app.core.modules.base.service.StorageMgr
import com.dalterex.app.core.modules.camera.service.CameraService
import com.dalterex.app.device.widget.ruler.PlayBackTimeRulerView
import com.dalterex.app.device.widget.ruler.RouteDatePart
import com.dalterex.libs.comnutils.utils.LogUtils
import com.dalterex.libs.comnutils.utils.ThreadUtils
import com.dalterex.libs.transport.model.HttpConnectInfo
import com.dalterex.libs.video.VideoLib
import app.config.OemUtils
import app.ar.datasource.AbsTplDataSource
import app.ar.datasource.FileArTplDataSource
import app.ar.datasource.FileRtArTplDataSource
import debounce.Debouncer
import app.detect.DeviceRules
import app.detect.TrackUtils
import gyro.GyroUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.transport.config.NetConfig
import app.player.BasePlayer
import speed.PlaySpeedData
import timeline.TimePart
import toast.ToastUtils
import app.util3.DistinctLiveData
import com.dalterex.libs.comnutils.utils.FileUtils2
import app.util3.StoragePaths

class CameraPlaybackViewModel : BaseViewModel() {

    companion object {
        /**
         * buildSpeedOptions compares the previous PlaySpeedData.speeds against these lists to
         * decide whether to keep the old selection; index 1 here and index 3 in the two lists
         * below are each the 1f entry used as the default.
         */
        val speedOptionsSlow by lazy { listOf(0.5f, 1f, 2f) }
        val speedOptionsCapped by lazy { listOf(0.033f, 0.2f, 0.5f, 1f, 3f, 5f) }
        val speedOptionsFull by lazy { listOf(0.033f, 0.2f, 0.5f, 1f, 3f, 10f) }
    }

    private val cameraService by lazy { DalterexSDK.getModule(CameraService::class.java) }
    private val albumService by lazy { DalterexSDK.getModule(AlbumService::class.java) }
    val remoteResService by lazy { albumService.remoteResService }

    /**
     * Set by selectLatestPart, selectPartInRulers and rebuildAfterChange; read as the anchor by
     * dispatchCurrentTimePart, onFilesRemoved and switchToNextGroup, which all do nothing while it
     * is null.
     */
    var currentTimePart: TimePart? = null
    var currentRuler: RouteDatePart? = null
    /**
     * Written only by selectNextPart: the part after the target in the same ruler, else the first
     * part of the following ruler, else null.
     */
    var nextTimePart: TimePart? = null
        private set
    var lastMediaType = -1
    /**
     * Keys of the current _rulerGroups map in its iteration order; currentDateIndex indexes into
     * it and is -1 when nothing is selected.
     */
    private val dateKeys = mutableListOf<Int>()
    private var currentDateIndex = -1
    /**
     * End timestamp of the latest part chosen for the selected group, 0 when there is none.
     */
    var endTimeOfCurrentPart = 0L
        private set
    private val _vmStatus = MutableLiveData<Int>()
    val vmStatus = _vmStatus
    private val _speedOptions = MutableLiveData<PlaySpeedData?>()
    val speedOptions = _speedOptions
    private val _isPlaying = MutableLiveData<Boolean>()
    val isPlaying = _isPlaying
    private val _gyroFlag = MutableLiveData<Boolean?>()
    val gyroFlag = _gyroFlag
    private val _currentPlayer = MutableLiveData<AbsTplDataSource?>()
    val currentPlayer = _currentPlayer
    private val _rulerGroups = MutableLiveData<MutableMap<Int, List<RouteDatePart>>>()
    val rulerGroups = _rulerGroups
    private val _selectedTime = MutableLiveData<Pair<Long, Boolean>?>()
    val selectedTime = _selectedTime
    val playbackController = DistinctLiveData()
    /**
     * Video and time last passed to selectNextPart; resolveRemotePlayType compares its
     * finalPlayPath with a new URL to skip re-resolving the same file.
     */
    private val _pendingTarget = MutableLiveData<Pair<RemoteVideo, Long>?>()
    val pendingTarget = _pendingTarget
    private val _capturePhoto = MutableLiveData<Any?>()
    val capturePhoto = _capturePhoto
    val debouncer = Debouncer<Pair<TimePart, Long>>(1500, false)
    /**
     * Guard set and cleared by takeSnapshot so a second request is ignored while one is running.
     */
    var isTakingSnapshot = false
    var isTimelineLocked = false

    /**
     * Null whenever the service reports no current connection, so callers use it as an
     * early-return check.
     */
    fun getConnectedDevice() = cameraService.let {
        if (it.isCurDevConnected) it.curConnectedDevice else null
    }

    /**
     * Returns -1 without a device or when deviceUrl equals the pending target's path, and 5 for
     * devType 7. Otherwise it may probe the codec, then picks 11, 3 or 4. Example: devType 4, not
     * downloaded, videoDownType 3 gives 11; a downloaded MJPEG file gives 3.
     */
    suspend fun resolveRemotePlayType(file: RemoteVideo, deviceUrl: String): Int {
        val device = getConnectedDevice() ?: return -1
        // orEmpty makes a missing pending target compare as an empty path.
        val existingPath = _pendingTarget.value?.first?.finalPlayPath.orEmpty()
        if (existingPath == deviceUrl) return -1
        if (device.devType == 7) {
            return 5
        }
        LogUtils.logInfo(
            "CameraPlaybackViewModel",
            "remote play device codec:${device.encodec} last mediaType: $lastMediaType"
        )
        // The codec is probed only while still unknown, for devType 4 and a format flagged by
        // DeviceRules; the probe runs on the IO dispatcher.
        if (device.encodec == VideoLib.AV_CODEC_ID_UNKNOW && device.devType == 4 && DeviceRules.isUnsupportedVideoFormat(deviceUrl)) {
            withContext(Dispatchers.IO) {
                val ret = VideoLib.getInstance().getVideoCodecId(deviceUrl)
                LogUtils.logInfo("CameraPlaybackViewModel", "remote play check ret codec:$ret")
                // A positive codec id is stored on the device and saved through devDao so later
                // calls skip the probe; a result of 0 or below leaves it unknown, so the next call
                // probes again.
                if (ret > 0) {
                    device.encodec = ret
                    cameraService.devDao.save(device)
                }
            }
        }
        // Undownloaded devType 4 files are decided first by videoDownType: 1 or 3, or 0 with an
        // MJPEG codec, give 11; all other cases fall to the same 3-or-4 rule as the branch below.
        return if (device.devType == 4 && !file.isDownloaded) {
            val downloadType = device.capacity.videoDownType
            if ((downloadType == 0 && device.encodec == VideoLib.AV_CODEC_ID_MJPEG) || downloadType == 3 || downloadType == 1) {
                11
            } else {
                if (device.encodec == VideoLib.AV_CODEC_ID_MJPEG || DeviceRules.isMovAviTsFile(deviceUrl) || DeviceRules.needsPlaybackWorkaround(device)) {
                    3
                } else {
                    4
                }
            }
        } else if (device.encodec == VideoLib.AV_CODEC_ID_MJPEG || DeviceRules.isMovAviTsFile(deviceUrl) || DeviceRules.needsPlaybackWorkaround(
                device
            )
        ) {
            3
        } else {
            4
        }
    }

    /**
     * Falls back to 0 when there are no keys or the index is out of range, such as the initial -1.
     */
    val currentDateKey: Int
        get() = if (dateKeys.isEmpty()) 0
        else if (currentDateIndex in dateKeys.indices) dateKeys[currentDateIndex] else 0

    val currentRulerGroup: List<RouteDatePart>
        get() = getRulerGroupAtIndex(currentDateIndex)

    /**
     * Returns a new empty list when there are no keys, the map is null or empty, the index is out
     * of range, or the key has no entry; otherwise it returns the list stored in the map, so edits
     * to its rulers change shared state.
     */
    fun getRulerGroupAtIndex(i: Int): List<RouteDatePart> = if (dateKeys.isNotEmpty() && !_rulerGroups.value.isNullOrEmpty()) {
        dateKeys.getOrNull(i)?.let { _rulerGroups.value?.get(it) ?: arrayListOf() } ?: arrayListOf()
    } else {
       arrayListOf()
    }

    /**
     * Finds the file by equality in the current group. It prefers the next part in the same ruler,
     * then the first part of the next ruler, then the previous part in the same ruler, then the
     * last part of the previous ruler. Example: a file that is the last of three parts in ruler 0
     * yields ruler 1's first part. Returns null if the file is absent or nothing else remains.
     */
    fun findNextNearbyTimePart(first: RemoteFile): Pair<RouteDatePart, TimePart>? {
        val group = currentRulerGroup
        var index0 = -1
        var index1 = -1

        // The labelled break keeps the first match if the same file appears twice.
        outer@ for (i in group.indices) {
            val list = group[i].timePartList
            for (j in list.indices) {
                if (first == list[j].file) {
                    index0 = i
                    index1 = j
                    break@outer
                }
            }
        }

        if (index0 != -1 && index1 != -1) {
            val ruler0 = group[index0]
            var part = ruler0.timePartList.getOrNull(index1 + 1)
            var ruler: RouteDatePart? = ruler0

            if (part == null) {
                ruler = group.getOrNull(index0 + 1)
                part = ruler?.timePartList?.firstOrNull()
            }

            if (part == null) {
                // Resets ruler to the file's own ruler, since the step above may have left it null
                // or pointing at the next ruler.
                ruler = group[index0]
                part = ruler.timePartList.getOrNull(index1 - 1)
            }

            if (part == null) {
                ruler = group.getOrNull(index0 - 1)
                part = ruler?.timePartList?.lastOrNull()
            }

            if (part != null && ruler != null) {
                return Pair(ruler, part)
            }

            LogUtils.logError(
                "CameraPlaybackViewModel",
                "findNextNearbyTimePart lastTimePart is null ${_rulerGroups.value}"
            )
        }

        return null
    }

    // Drops the given files from the current group and returns its last remaining part
    fun findTimePartByTime(first: RemoteFile, remove: List<RemoteFile>): Pair<RouteDatePart, TimePart>? {

        // A single file is handled by the neighbour search, which leaves the group unmodified.
        if (remove.size == 1) {
            return findNextNearbyTimePart(first)
        }

        val group = currentRulerGroup

        // Edits the shared RouteDatePart objects held in _rulerGroups, so the later
        // removeFilesFromGroups call finds these files already gone and only prunes the empty
        // rulers.
        group.forEach { it.timePartList.removeAll { part -> part.file in remove } }

        // The result is null when every ruler in the group was emptied.
        val validRulers = group.filter { it.timePartList.isNotEmpty() }.toList()
        val ruler0 = validRulers.lastOrNull()
        val ruler = validRulers.lastOrNull()
        val part = ruler?.timePartList?.lastOrNull()

        return if (ruler0 != null && part != null) {
            Pair(ruler0, part)
        } else {
            LogUtils.logError(
                "CameraPlaybackViewModel",
                "findTimePartByTime lastTimePart is null ${validRulers.size}"
            )
            null
        }
    }

    /**
     * The flag is always updated; postTrue or postFalse is called only for a devType 8 device that
     * passes the OemUtils check.
     */
    fun setGyroEnabled(enabled: Boolean) {
        _gyroFlag.value = enabled
        val device = getConnectedDevice() ?: return
        if (device.devType == 8 && OemUtils.isSpIn(device, "GKUVISION")) {
            if (enabled) postTrue() else postFalse()
        }
    }

    fun dispatchCurrentTimePart() {
        val part = currentTimePart ?: return
        playbackController.value = part
    }

    /**
     * Clears isSelected on every ruler of every key, then selects the ruler whose last part starts
     * latest; with strict <, ties keep the first one seen. Example: key 0's latest start is 1000
     * and key 1's is 2000, so key 1 wins. If every ruler is empty, the index becomes -1, the ruler
     * and part become null, and the end time becomes 0.
     */
    fun selectLatestPart(group: Map<Int, List<RouteDatePart>>) {
        if (group.isEmpty()) return

        var resultRuler: RouteDatePart? = null
        var resultDateKey = -1
        var resultPart: TimePart? = null

        for ((key, parts) in group) {
            for (part in parts) {
                part.isSelected = false

                val lastPart = part.timePartList.lastOrNull() ?: continue

                if (resultPart == null || resultPart.startTimestamp < lastPart.startTimestamp) {
                    resultDateKey = key
                    resultPart = lastPart
                    resultRuler = part
                }
            }
        }

        // Needs dateKeys already filled for this map; indexOf gives -1 for an unknown key.
        currentDateIndex = dateKeys.indexOf(resultDateKey)
        resultRuler?.isSelected = true
        currentRuler = resultRuler
        endTimeOfCurrentPart = resultPart?.endTimestamp ?: 0L
        currentTimePart = resultPart
    }

    /**
     * Binary search over rulers sorted by dateStartTimestamp. Each ruler covers the span from its
     * own start to the next ruler's start, and the last ruler covers everything after its start.
     * Example: starts 0, 100, 200 with target 150 returns the ruler at index 1. A target before
     * the first start, or any miss, falls back to the last ruler; an empty list returns null.
     */
    fun findRulerByTime(targetTime: Long, rulers: List<RouteDatePart>): RouteDatePart? {
        var left = 0
        var right = rulers.size - 1

        while (left <= right) {
            val mid = (left + right) / 2
            val current = rulers[mid]
            val next = rulers.getOrNull(mid + 1)
            val nextTime = next?.dateStartTimestamp ?: Long.MAX_VALUE

            if (targetTime >= current.dateStartTimestamp && targetTime < nextTime) {
                return rulers[mid]
            }

            if (current.dateStartTimestamp < targetTime) {
                left = mid + 1
            } else if (current.dateStartTimestamp > targetTime) {
                right = mid - 1
            } else {
                // Reached only when the following ruler's start is not after this one's, for
                // instance with equal starts.
                return rulers.lastOrNull()
            }
        }

        return rulers.lastOrNull()
    }

    /**
     * Picks the ruler and part by the target's start time and marks that ruler selected. The end
     * time is taken from the last ruler in the list, not from the selected one.
     */
    fun selectPartInRulers(targetTime: TimePart, rulers: List<RouteDatePart>) {
        if (rulers.isEmpty()) return

        val selectedRuler = findRulerByTime(targetTime.startTimestamp, rulers)
        val selectedPart = selectedRuler?.let {
            findPartInRuler(targetTime.startTimestamp, it)
        }

        selectedRuler?.isSelected = true
        currentRuler = selectedRuler

        val lastRuler = rulers.lastOrNull()
        endTimeOfCurrentPart = lastRuler?.timePartList?.lastOrNull()?.endTimestamp ?: 0L
        currentTimePart = selectedPart
    }

    /**
     * A target before the first start or after the last end gives the last part. Inside that range
     * it returns the part containing the target, or the first part that starts after it when the
     * target falls in a gap. Example: parts [0,10) and [20,30) with target 15 give the second
     * part, and target -5 gives the last.
     */
    fun findPartInRuler(targetTime: Long, ruler: RouteDatePart): TimePart? {
        val parts = ruler.timePartList
        if (parts.isEmpty()) return null

        if (parts[0].startTimestamp > targetTime || parts.last().endTimestamp < targetTime) return parts.lastOrNull()

        for (part in parts) {
            if (targetTime >= part.startTimestamp && targetTime < part.endTimestamp) {
                return part
            }
            if (targetTime < part.startTimestamp) {
                return part
            }
        }

        return parts.lastOrNull()
    }

    fun loadPlaybackFiles() {
        val device = getConnectedDevice() ?: return
        launch {
            val videos = remoteResService.recyclerVideoList
            val warnFiles = remoteResService.warnFileList
            val parkFiles = remoteResService.parkFileList
            // makeType 1 marks warning files, which canPlayFile checks; parking files get 8.
            warnFiles.forEach { it.makeType = 1 }
            parkFiles.forEach { it.makeType = 8 }
            videos.addAll(warnFiles)
            videos.addAll(parkFiles)

            val httpInfo = HttpConnectInfo().apply { host = device.ipAddrStr; port = NetConfig.HTTP_PORT }

            // Iterates over a copy so the later grouping works on a fixed list.
            val files = videos.toList()
            files.forEach { video ->
                if (video is RemoteVideo) {
                    // Downloaded files play from their local URL; others get a device URL built
                    // from the device IP and NetConfig.HTTP_PORT.
                    if (video.isDownloaded) {
                        video.finalPlayPath = video.localFile.localUrl
                    } else {
                        video.finalPlayPath = cameraService.deviceRouter.getPlayBackFileUrl(device, httpInfo, video)
                    }
                }
            }

            // groupBy keeps keys in first-seen order, and that order becomes dateKeys and the
            // order used by switchToNextGroup.
            val grouped = files.groupBy { it.postion }
            val resultMap = grouped.mapValues { (_, list) ->
                RouteDatePart.buildDateParts(list)
            }.toMutableMap()

            // dateKeys must be refilled before selectLatestPart, because it turns the chosen key
            // into currentDateIndex.
            dateKeys.clear()
            dateKeys.addAll(resultMap.keys.toList())

            selectLatestPart(resultMap)
            // postValue delivers later on the main thread, so observers see the map after the
            // selection fields are already set.
            _rulerGroups.postValue(resultMap)
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun removeFilesFromGroups(groups: MutableMap<Int, List<RouteDatePart>>, removedFiles: List<RemoteFile>) {
        val iterator = groups.entries.iterator()

        while (iterator.hasNext()) {
            val entry = iterator.next()
            val parts = entry.value as MutableList<RouteDatePart>
            val partIterator = parts.iterator()

            while (partIterator.hasNext()) {
                val part = partIterator.next()
                part.timePartList.removeAll { it.file in removedFiles }

                if (part.timePartList.isEmpty()) {
                    partIterator.remove()
                } else {
                    part.resetTotalDuration()
                }
            }

            if (parts.isEmpty()) {
                iterator.remove()
                val removedIndex = dateKeys.indexOf(entry.key)
                dateKeys.remove(entry.key)
                // Keeps currentDateIndex on a valid key. Example with keys 5, 6, 7 and index 2:
                // removing 6 gives index 1, still key 7. With index 1, removing 6 leaves index 1,
                // which now points at key 7. Removing the last key while it is selected steps the
                // index back one.
                if (removedIndex in 0 until currentDateIndex || currentDateIndex >= dateKeys.size) currentDateIndex--
            } else {
                // Rulers that remain are laid out again using the timeline's
                // pixels-per-millisecond scale.
                RouteDatePart.layoutPositions(parts, PlayBackTimeRulerView.PIXELS_PER_MS)
            }
        }
    }

    /**
     * Any exception from the service is logged and reported as not connected.
     */
    fun isDeviceConnected(): Boolean = runCatching { cameraService.isCurDevConnected }.getOrElse {
        LogUtils.logErrorException("CameraPlaybackViewModel", it)
        false
    }

    fun isDeviceTypeConnected(devType: Int) = cameraService.isDevTypeConnected(devType)

    fun isConnectedDeviceReady(): Boolean = isDeviceConnected() && OemUtils.isLiveCapable(getConnectedDevice())

    /**
     * Without a connection it sets status 3 and stops. Otherwise it sets 180 for devType 8 or 60
     * for others right away, then posts -1 once the router call and the file-list refresh both
     * finish.
     */
    fun enterPlayback() {
        if (!isDeviceConnected()) {
            _vmStatus.value = 3
            return
        }
        val device = cameraService.curConnectedDevice
        _vmStatus.value = if (device.devType == 8) 180 else 60
        launch {
            cameraService.deviceRouter.intoPlaybackUi(device, true)
            remoteResService.refreshCameraFileListAndChangModeToPlayback(true)
            _vmStatus.postValue(-1)
        }
    }

    /**
     * Blocks the calling thread. For devType 8 it polls the ICatch manager's busy flag every 300
     * ms; remain goes 5000, 4700 and so on down to -100, so it waits at most 17 sleeps, about 5.1
     * s. It uses postValue so it can run off the main thread.
     */
    fun stopPlayback() {
        _vmStatus.postValue(15)
        remoteResService.stopAllDownload()
        if (isDeviceTypeConnected(8)) {
            var remain = 5000
            while (ICatchConnectionManager.getInstance().busy && remain > 0) {
                ThreadUtils.sleep(300L)
                remain -= 300
            }
        }
        if (isDeviceConnected()) {
            cameraService.deviceRouter.intoPlaybackUi(cameraService.curConnectedDevice, false)
            cameraService.backToPreviewUI()
        }
        _vmStatus.postValue(-1)
        _isPlaying.postValue(false)
    }

    fun canPlayFile(remoteFile: RemoteFile): Boolean {
        if (!OemUtils.isFeatureReady(cameraService.curConnectedDevice)) return false
        // Files tagged makeType 1 by loadPlaybackFiles are allowed only when DeviceRules permits
        // deleting locked videos on this device.
        return remoteFile.makeType != 1 || DeviceRules.canDeleteLockedVideo(getConnectedDevice())
    }

    fun canTransferFile(remoteFile: RemoteFile): Boolean {
        val device = getConnectedDevice() ?: return false
        return DeviceRules.isPlayableRemoteFile(device, remoteFile)
    }

    fun refreshSpeedOptions(context: Context) {
        if (isConnectedDeviceReady()) {
            // needHfr is always true here, so a ready device always gets the slow list; otherwise
            // null clears the options.
            _speedOptions.value = buildSpeedOptions(context, needHfr = true, half = true)
        } else {
            _speedOptions.value = null
        }
    }

    /**
     * Labels come from a string array and pair with the speeds by position. The previous
     * selectedIndex is kept only when the same speed list was shown before; otherwise it resets to
     * the 1x entry.
     */
    fun buildSpeedOptions(context: Context, needHfr: Boolean, half: Boolean): PlaySpeedData {
        val previous = _speedOptions.value
        val resources = context.resources
        return if (needHfr) {
            val keepSelection = previous != null && previous.speeds == speedOptionsSlow
            val selectedIndex = if (keepSelection) previous!!.selectedIndex else 1
            PlaySpeedData(
                resources.getStringArray(R.array.playback_speed_options_slow).toList(),
                speedOptionsSlow,
                selectedIndex
            )
        } else if (half) {
            val keepSelection = previous != null && previous.speeds == speedOptionsCapped
            val selectedIndex = if (keepSelection) previous!!.selectedIndex else 3
            PlaySpeedData(
                resources.getStringArray(R.array.playback_speed_options_capped).toList(),
                speedOptionsCapped,
                selectedIndex
            )
        } else {
            val keepSelection = previous != null && previous.speeds == speedOptionsFull
            val selectedIndex = if (keepSelection) previous!!.selectedIndex else 3
            PlaySpeedData(
                resources.getStringArray(R.array.playback_speed_options_full).toList(),
                speedOptionsFull,
                selectedIndex
            )
        }
    }

    fun downloadTrackIfNeeded(file: RemoteVideo) {
        val device = getConnectedDevice() ?: return
        // The track is keyed by remote URL and the span from startTime to startTime + duration; an
        // existing file skips the download.
        val trackFile = VTrack.newVTrack(device, file.remoteUrl, file.startTime, file.startTime + file.duration)
        if (trackFile.exist()) return

        launch {
            cameraService.deviceRouter.loadAppOrEdogTrack(device, file, trackFile, true)
        }
    }

    fun startPlayer(remoteVideo: RemoteVideo) {
        val deviceUrl = remoteVideo.finalPlayPath ?: return
        launch {
            // The previous data source is reset before a new one replaces it; null is posted when
            // the new source has no valid data.
            _currentPlayer.value?.reset()
            val input: AbsTplDataSource = if (OemUtils.isArSupportedFile(deviceUrl)) {
                FileRtArTplDataSource(deviceUrl, remoteVideo.name ?: "")
            } else {
                FileArTplDataSource(deviceUrl, remoteVideo.name ?: "")
            }
            if (input.isAnyDataValid(true)) {
                _currentPlayer.postValue(input)
            } else {
                _currentPlayer.postValue(null)
            }
        }
    }

    fun downloadExtraFiles(file: RemoteVideo) {
        val device = getConnectedDevice() ?: return
        val trackFile = VTrack.newVTrack(device, file.remoteUrl, file.startTime, file.startTime + file.duration)
        // needGyro first tracks a missing GPS track and is then merged with missing gyro data, so
        // both needs are met by the single downloadTrack call below.
        var needGyro = TrackUtils.hasGpsTrack(device) && !trackFile.exist()
        val needAlg = OemUtils.isGocamOrPapago() && !FileUtils2.exists(StoragePaths.getAlgFilePath(file.remoteUrl))
        val needGyroData = OemUtils.isGyroSupported(device) && !GyroUtils.containsGyroFile(StorageMgr.USER_AR_PATH, file.remoteUrl)
        LogUtils.logVerbose("CameraPlaybackViewModel", "isNeedGyro:$needGyroData,isNeedGps:$needGyro,isNeedAlg:$needAlg")
        needGyro = needGyro || needGyroData
        if (!needGyro && !needAlg) return

        // The algorithm file is fetched before the track, one after the other in the same
        // coroutine.
        launch {
            if (needAlg) {
                cameraService.deviceRouter.downloadAlg(device, file.remoteUrl)
            }
            if (needGyro) {
                cameraService.deviceRouter.downloadTrack(device, file, trackFile, true)
            }
        }
    }

    override fun onCleared() {
        // Resets the debouncer before the base class clears its own state.
        debouncer.reset()
        super.onCleared()
    }

    /**
     * Unlike findNextNearbyTimePart, this only looks forward, so nextTimePart is null after the
     * last part of the group. Nothing happens when the target is not in the current group.
     */
    fun selectNextPart(target: RemoteVideo, timeMs: Long) {
        if(getConnectedDevice() == null) return
        val group = currentRulerGroup
        if (group.isEmpty()) return

        var ruler0 = -1
        var ruler1 = -1

        outer@ for (i in group.indices) {
            val list = group[i].timePartList
            for (j in list.indices) {
                if (target == list[j].file) {
                    ruler0 = i
                    ruler1 = j
                    break@outer
                }
            }
        }

        if (ruler0 > -1 && ruler1 > -1) {
            val ruler = group[ruler0]
            var nextPart = ruler.timePartList.getOrNull(ruler1 + 1)


            if (nextPart == null) {
                val nextRuler = group.getOrNull(ruler0 + 1)
                nextPart = nextRuler?.timePartList?.firstOrNull()
            }

            nextTimePart = nextPart

            // Set before startPlayer so resolveRemotePlayType can see the pending path.
            _pendingTarget.value = Pair(target, timeMs)
            startPlayer(target)
        }
    }

    fun onFilesRemoved(fileList: List<RemoteFile>) {
        val part = currentTimePart ?: return
        // The current part's file is the anchor for choosing a replacement; assigning _rulerGroups
        // its own value re-notifies observers and, being setValue, must run on the main thread.
        rebuildAfterChange(part.file, fileList)
        _rulerGroups.value = _rulerGroups.value
    }

    /**
     * Moves to the next date group and selects the part matching the current one.
     * Returns false when there is nothing to switch to.
     */
    fun switchToNextGroup(): Boolean {
        if (dateKeys.isEmpty() || _rulerGroups.value.isNullOrEmpty()) return false
        val time = currentTimePart ?: return false
        // Wraps around: index 2 of 3 keys goes to 0, and -1 goes to 0.
        val nextIndex = (currentDateIndex + 1) % dateKeys.size
        currentDateIndex = nextIndex
        // Reuses the old part's start timestamp; when no ruler in the new group covers it, the
        // fallbacks pick the last ruler or part.
        selectPartInRulers(time, currentRulerGroup)
        _rulerGroups.value = _rulerGroups.value
        val part = currentTimePart
        if (currentRuler != null && part != null) {
            _selectedTime.value = Pair(part.startTimestamp, true)
        }
        return true
    }

    fun takeSnapshot(mediaPlay: BasePlayer) {
        // Only a successful capture shows the toast and registers the file; the flag and postFalse
        // run either way once the capture returns.
        if (isTakingSnapshot) return
        isTakingSnapshot = true
        postTrue()
        launch {
            val path = StoragePaths.createUserSnapPath()
            if (mediaPlay.takeSnapshot(path)) {
                ToastUtils.showToast(R.string.public_save_finish)
                albumService.localResService.newFileSave(path)
            }
            postFalse()
            isTakingSnapshot = false
        }
    }

    fun addToDownloadList(video: RemoteVideo) {
        // Replaces the temporary download list with just this video.
        albumService.remoteResService.tmpDownFileList.clear()
        albumService.remoteResService.tmpDownFileList.add(video)
    }

    /**
     * Removes the given files from the timeline and restores the selected day and part.
     */
    fun rebuildAfterChange(currentFile: RemoteFile, changedFiles: List<RemoteFile>) {
        val groups = _rulerGroups.value ?: return

        if (changedFiles.isEmpty() || groups.isEmpty()) {
            return
        }

        // A replacement is found before removal, because the neighbour search needs the current
        // file still in the group; for several files findTimePartByTime removes them itself.
        val currentPairResult: Pair<RouteDatePart?, TimePart?> =
            if (currentFile in changedFiles) {
                findTimePartByTime(currentFile, changedFiles).let {
                    Pair(it?.first, it?.second)
                }
            } else {
                Pair(currentRuler, currentTimePart)
            }

        // These locals shadow the properties, so the assignments below use this. to write them
        // back.
        val (currentRuler, currentTimePart) = currentPairResult
        removeFilesFromGroups(groups, changedFiles)
        if (groups.isNotEmpty()) {
            val newGroup = currentRulerGroup
            // Rulers are marked selected by matching dateStr, since the ruler object chosen
            // earlier may have been pruned.
            newGroup.forEach { day ->
                day.isSelected = currentRuler?.dateStr == day.dateStr
            }

            this.currentRuler = currentRuler
            endTimeOfCurrentPart = newGroup.lastOrNull()?.timePartList?.lastOrNull()?.endTimestamp ?: 0L
            this.currentTimePart = currentTimePart
        } else {
            // No groups remain, so the selection and end time are reset.
            endTimeOfCurrentPart = 0L
            currentDateIndex = -1
            this.currentRuler = null
            this.currentTimePart = null
        }
    }

    fun deleteRemoteFile(file: RemoteFile, mediaPlay: BasePlayer){
        val device = getConnectedDevice() ?: return
        // Status 15 stays until the delete finishes. A devType 8 player is paused first, then a
        // fixed 2000 ms delay runs before deleting.
        _vmStatus.postValue(15)
        launch {
            val changedFiles = listOf(file)
            if (device.devType == 8) {
                mediaPlay.pause()
            }
            delay(2000)
            val deleteSuccess = albumService.remoteResService.deleteFile(changedFiles, false, null)
            if (deleteSuccess) {
                rebuildAfterChange(file, changedFiles)
                // The rebuild runs in the coroutine, but notification switches to Main because
                // setValue requires it.
                launch(Dispatchers.Main) {
                    _rulerGroups.value = _rulerGroups.value
                    // selectedTime is published only when both a ruler and a part survived the
                    // rebuild.
                    currentRuler?.let { _ ->
                        currentTimePart?.let { time ->
                            _selectedTime.value = Pair(time.startTimestamp, true)
                        }
                    }
                }
            } else {
                ToastUtils.showToast(R.string.error_ez_delete_failed)
            }

            // Posted after both success and failure, so the status 15 set above always clears.
            _vmStatus.postValue(-1)
        }
    }
}
