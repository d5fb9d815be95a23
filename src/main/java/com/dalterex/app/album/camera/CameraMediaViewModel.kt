package com.dalterex.app.album.camera

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.config.OemUtils
import app.detect.DeviceRules
import app.viewmodel2.BaseViewModel
import com.dalterex.app.core.modules.album.model.RemoteFile
import com.dalterex.app.core.modules.album.model.RemoteImage
import com.dalterex.app.core.modules.album.model.RemoteVideo
import com.dalterex.app.core.modules.album.service.AlbumService
import com.dalterex.app.core.modules.base.DalterexSDK
import com.dalterex.app.core.modules.camera.model.Device
import com.dalterex.app.core.modules.camera.service.CameraService
import com.dalterex.libs.video.VideoLib
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Shared by the camera media preview screen, its pages and its thumbnail strip: holds the device
 * files being previewed, the selected position and the current video.
 */
class CameraMediaViewModel : BaseViewModel() {

    private val albumService: AlbumService by lazy { DalterexSDK.getModule(AlbumService::class.java) }
    private val cameraService: CameraService by lazy { DalterexSDK.getModule(CameraService::class.java) }

    private val mediaList = ArrayList<RemoteFile>()
    private val waitData = MutableLiveData<Boolean>()
    private val titleData = MutableLiveData<String>()
    private val mediaListData = MutableLiveData<List<RemoteFile>>()
    private val selectedPositionData = MutableLiveData<Int>()
    private val thumbListVisibleData = MutableLiveData<Boolean>()

    /** The video page's file and whether its player may keep playing. */
    private val videoStateData = MutableLiveData<Pair<RemoteVideo, Boolean>>()

    /** The file that the screen hands to the download, edit or share page. */
    val jumpDataLive = MutableLiveData<Pair<RemoteFile, Boolean>>()

    val mediaItemCount: Int
        get() = mediaList.size

    fun getWaitData(): LiveData<Boolean> = waitData

    fun getTitleData(): LiveData<String> = titleData

    fun getMediaListData(): LiveData<List<RemoteFile>> = mediaListData

    fun getSelectedPositionData(): LiveData<Int> = selectedPositionData

    fun getThumbListVisibleData(): LiveData<Boolean> = thumbListVisibleData

    fun getVideoStateData(): LiveData<Pair<RemoteVideo, Boolean>> = videoStateData

    fun initMediaList(files: List<RemoteFile>) {
        mediaList.clear()
        mediaList.addAll(files)
        mediaListData.value = ArrayList(mediaList)
        thumbListVisibleData.value = mediaList.size > 1
    }

    /**
     * Selects a file; the same position is only published again when force is set (after a
     * deletion the same index holds another file). Leaving a video page stops its player.
     */
    fun updateSelectedPosition(position: Int, force: Boolean = false) {
        val oldPosition = selectedPositionData.value
        if (!force && oldPosition == position) {
            return
        }
        val oldFile = oldPosition?.let { mediaList.getOrNull(it) }
        if (oldFile is RemoteVideo && oldFile != mediaList.getOrNull(position)) {
            videoStateData.value = Pair(oldFile, false)
        }
        selectedPositionData.value = position
        titleData.value = "${position + 1}/${mediaList.size}"
    }

    fun getCurrentFile(): RemoteFile? {
        val position = selectedPositionData.value ?: return null
        return mediaList.getOrNull(position)
    }

    fun getDevice(): Device? = cameraService.let {
        if (it.isCurDevConnected) it.curConnectedDevice else null
    }

    /** The picture shown for a file in the thumbnail strip. */
    fun urlOf(file: RemoteFile): String? = when {
        file.isDownloaded() -> file.localFile.localUrl
        file.isThumbnailExists() -> file.thumbnailLocalPath
        else -> file.thumbnailRemotePath
    }

    /** The best local picture of an image: the download, else the big, else the small thumbnail. */
    fun getLocalPath(image: RemoteImage): String? = when {
        image.isDownloaded() -> image.localFile.localUrl
        image.isThumbnailBigExists() -> image.bigThumbnailLocalPath
        image.isThumbnailExists() -> image.thumbnailLocalPath
        else -> null
    }

    /**
     * Asks the device for the big thumbnail of an image not yet downloaded; its arrival is
     * announced by AlbumEBusMsg 197635.
     */
    fun fetchImage(image: RemoteImage) {
        if (image.isDownloaded() || image.isThumbnailBigExists()) {
            return
        }
        if (OemUtils.allowAll(getDevice())) {
            image.isNeedDownBigThumb = true
            albumService.remoteResService.downloadThumbnailsPrior(image)
        }
    }

    fun initVideo(video: RemoteVideo) {
        videoStateData.value = Pair(video, true)
    }

    /**
     * Picks the player for a device video: -1 with no device, 5 for device type 7, 3 for MJPEG,
     * mov/avi/ts files or devices needing the workaround, else 4.
     */
    suspend fun queryPlayerType(video: RemoteVideo): Int {
        val device = getDevice() ?: return -1
        if (device.devType == 7) {
            return 5
        }
        val playPath = video.finalPlayPath
        if (device.encodec == VideoLib.AV_CODEC_ID_UNKNOW && device.devType == 4 && DeviceRules.isUnsupportedVideoFormat(playPath)) {
            withContext(Dispatchers.IO) {
                val ret = VideoLib.getInstance().getVideoCodecId(playPath)
                if (ret > 0) {
                    device.encodec = ret
                    cameraService.devDao.save(device)
                }
            }
        }
        return if (device.encodec == VideoLib.AV_CODEC_ID_MJPEG || DeviceRules.isMovAviTsFile(playPath) || DeviceRules.needsPlaybackWorkaround(device)) {
            3
        } else {
            4
        }
    }

    /** Queues the file as the only one for the download page. */
    fun addDownloadTask(file: RemoteFile) {
        albumService.remoteResService.tmpDownFileList.clear()
        albumService.remoteResService.tmpDownFileList.add(file)
    }

    fun deleteCurrentFile() {
        removeFile {}
    }

    /**
     * Deletes the current file on the device, drops it from the list and then runs onRemoved on
     * the main thread; a failed deletion keeps the list as it was.
     */
    fun removeFile(onRemoved: () -> Unit) {
        val file = getCurrentFile() ?: return
        waitData.value = true
        launch {
            val deleted = withContext(Dispatchers.IO) {
                albumService.remoteResService.deleteFile(file, false, null)
            }
            waitData.value = false
            if (deleted) {
                mediaList.remove(file)
                mediaListData.value = ArrayList(mediaList)
                thumbListVisibleData.value = mediaList.size > 1
                onRemoved()
            }
        }
    }
}
