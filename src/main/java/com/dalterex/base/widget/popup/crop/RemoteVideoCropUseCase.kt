/*
 * Downloads a time range of a remote video from a device, stores it locally and reports each stage
 * through a LiveData of CropState. The caller sets startTime and endTime in milliseconds, then
 * calls startDownload, or onEvent, which only forwards to it. startDownload checks for an existing
 * crop file, posts LoadingState and runs the download in the background. Its listener turns size
 * updates into Progress. On finish it converts or renames the temporary file, registers it with
 * the local resource service, exports the matching track range and posts Success, while failures
 * post FailedState.
 */
package com.dalterex.base.widget.popup.crop

import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import callback.CheckTrackAction
import com.dalterex.app.core.modules.album.handler.crop.FileSegmentDownloader
import com.dalterex.app.core.modules.album.handler.crop.SegmentDownloadFactory
import com.dalterex.app.core.modules.album.model.RemoteVideo
import com.dalterex.app.core.modules.album.model.VTrack
import com.dalterex.app.core.modules.album.service.AlbumService
import com.dalterex.app.core.modules.album.service.LocalResService
import com.dalterex.app.core.modules.base.DalterexSDK
import com.dalterex.app.core.modules.camera.model.Device
import com.dalterex.base.R
import com.dalterex.libs.comnutils.utils.Logger
import com.dalterex.libs.video.VideoLib
import util.conditional.launchInBackground
import download.DownloadListener
import app.error.CodedException
import util.ContextService
import com.dalterex.libs.comnutils.utils.FileUtils2
import app.detect.DeviceRules
import app.detect.TrackUtils
import toast.ToastUtils
import app.transcode.VideoProcessor
import app.media.util.Completable
import app.config.OemUtils
import java.io.File

class RemoteVideoCropUseCase(
    private val device: Device,
    private val remoteVideo: RemoteVideo
) : Completable() {
    companion object {
        private const val TAG = "RemoteVideoCropUseCase"
    }

    /**
     * Looked up from the album module on first use, so building this object does not reach the SDK
     * module registry.
     */
    private val localResServiceLazy: Lazy<LocalResService> = lazy {
        (DalterexSDK.getModule("module_album") as AlbumService).localResService
    }
    val localResService: LocalResService
        get() = localResServiceLazy.value

    private val mutableState = MutableLiveData<CropState>()

    /**
     * Null when the factory gives no downloader for this URL; startDownload then does nothing and
     * cancelDownload is a no-op.
     */
    private val downloader: FileSegmentDownloader? = SegmentDownloadFactory.createByUrl(remoteVideo.remoteUrl)

    val state: LiveData<CropState> = mutableState

    /**
     * Crop bounds in milliseconds, read when startDownload runs; they are truncated to whole
     * seconds there, e.g. 61500 becomes 61.
     */
    var startTime: Long = 0
    var endTime: Long = 0

    /**
     * Stops the segment download; the listener's onStopped is empty, so it posts no state of its
     * own.
     */
    fun cancelDownload() {
        downloader?.cancel()
        Logger.logDebug(TAG, "cancel crop download")
    }

    /**
     * The action itself is ignored; any event just starts the download.
     */
    fun onEvent(action: CheckTrackAction<*>?) {
        startDownload()
    }

    fun startDownload() {
        downloader ?: return
        val remotePath = remoteVideo.remoteUrl
        remotePath ?: return
        // A missing downloader, remote URL or device file address ends the call silently, with no
        // state posted.
        val baseUrl = device.getTransportLayer(Device.FILE_TP).getAddress() ?: return
        // Crop range in seconds
        val startTime = (startTime / 1000).toInt()
        val endTime = (endTime / 1000).toInt()
        val duration = remoteVideo.duration.toInt()
        // The remote path is appended to the base URL, so it must start with a slash
        val remotePathTemp = if (!remotePath.startsWith("/")) "/$remotePath" else remotePath
        // The saved path depends on whether the video is convertible; if that crop already exists,
        // the user gets a toast and nothing is downloaded again.
        if (FileUtils2.exists(if (OemUtils.isConvertibleVideo(remotePathTemp)) remoteVideo.getConvertSaveVideoCropPath(startTime, endTime) else remoteVideo.getSaveVideoCropPath(startTime, endTime))) {
            ToastUtils.show(R.string.file_list_item_downloaded)
            return
        }
        // Posted before the background work so the loading state shows at once; postValue hands
        // the value to the main thread from any thread.
        mutableState.postValue(CropState.LoadingState)
        launchInBackground {
            downloader.setDownloadListener(object : DownloadListener {

                override fun onDownError(e: CodedException, message: String?) {
                    Logger.logVerbose(TAG, "download err :" + e.message)
                    mutableState.postValue(CropState.FailedState)
                }

                override fun onDownloadSize(downedSize: Long) {
                    remoteVideo.downedSize = downedSize
                    // Percent of the fileSize set in onStart, e.g. 3000000 of 12000000 bytes gives
                    // 25; multiplying by 100 before dividing keeps integer division from dropping
                    // it to 0.
                    val progress = (100 * remoteVideo.downedSize / remoteVideo.fileSize).toInt()
                    Logger.logVerbose(TAG, "onDownloadSize progress :$progress")
                    mutableState.postValue(CropState.Progress(remoteVideo, progress))
                }

                override fun onFinish(downedFile: String) {
                    var renameSuccess: Boolean
                    var downloadFilePath: String = ""
                    // Convertible downloads are remuxed into an mp4 at the converted crop path;
                    // only a zero result with an existing output counts, and then the temporary
                    // file is deleted.
                    if (OemUtils.isConvertibleVideo(downedFile)) {
                        downloadFilePath = remoteVideo.getConvertSaveVideoCropPath(startTime, endTime)
                        if (VideoProcessor.convertToMp4Muted(downedFile, downloadFilePath, false) == 0 && FileUtils2.exists(downloadFilePath)) {
                            FileUtils2.deleteFile(downedFile)
                            renameSuccess = true
                        } else {
                            renameSuccess = false
                            // Clearing the path sends a failed conversion on to the plain rename
                            // below.
                            downloadFilePath = ""
                        }
                    } else {
                        renameSuccess = false
                    }

                    // Fall back to the plain crop path, then to a content URI if renaming fails
                    if (downloadFilePath.isEmpty()) {
                        downloadFilePath = remoteVideo.getSaveVideoCropPath(startTime, endTime)
                        renameSuccess = FileUtils2.renameFile(downedFile, downloadFilePath)
                        if (!renameSuccess) {
                            // The temp file is saved under the crop name; the path resolved from
                            // the new URI becomes the result, and success depends only on the URI
                            // being non-null.
                            val newUri = ContextService.saveToUri(File(downedFile), remoteVideo.getVideoCropName(startTime, endTime))
                            downloadFilePath = ContextService.getPathByUri(newUri)
                            renameSuccess = newUri != null
                        }
                    }
                    Logger.logVerbose(TAG, "renameSuccess = $renameSuccess pathByUri=$downloadFilePath")
                    if (!TextUtils.isEmpty(downloadFilePath)) {
                        if (DeviceRules.isMp4File(downloadFilePath)) {
                            // createTime is divided by 1000 before it is written, e.g. 5000
                            // becomes 5; zero or negative values leave the file unchanged.
                            val createTime = remoteVideo.createTime / 1000
                            if (createTime > 0) {
                                VideoLib.getInstance().modifyMp4CreateTime(downloadFilePath, createTime)
                            }
                            Logger.logDebug(TAG, "isSupportModifyMp4CreateTime createTime :$createTime")
                        }
                        // The file is registered before the track export, and the record returned
                        // here is what Success carries.
                        val localFile = localResService.newFileSave(downloadFilePath, device.devUuid)
                        // The seconds-based locals shadow the properties here, so the qualified
                        // this passes the original millisecond bounds.
                        cropSegment(this@RemoteVideoCropUseCase.startTime, this@RemoteVideoCropUseCase.endTime, downloadFilePath)
                        mutableState.postValue(CropState.Success(localFile))
                    } else {
                        mutableState.postValue(CropState.FailedState)
                    }
                }

                override fun onStart(fileSize: Long) {
                    // Stores the total that onDownloadSize divides by and resets the downloaded
                    // count for this run.
                    remoteVideo.fileSize = fileSize
                    remoteVideo.downedSize = 0;
                }

                // A stopped download was cancelled by the user, who already closed the dialog.
                override fun onStopped(url: String?, localPath: String?) {
                }

                // Cancelling goes through the downloader itself.
                override fun isInterrupt(): Boolean = false
            })

            val tmpDownedFile: String = remoteVideo.getTmpVideoCropPath(startTime, endTime)
            Logger.logDebug(TAG, "handleDownloadFile startTime: $startTime, endTime: $endTime")
            // The URL is the device's file address followed by the slash-prefixed path; the range
            // goes in as whole seconds, along with the video duration.
            val result = downloader.download("$baseUrl${remotePathTemp}", tmpDownedFile, startTime, endTime, duration)
            // Results of 0 and 4100 post nothing here, leaving the final state to the listener
            // callbacks.
            if (result != 0 && result != 4100) {
                mutableState.postValue(CropState.FailedState)
            }
        }
    }

    /**
     * Exports the crop range from this device's local track, if one exists, to the track location
     * derived from outputPath. The track is keyed by the video name when devType is 4 and by its
     * remote URL otherwise, and spans startTime to startTime plus duration. The video's startTime
     * is scaled by 1000 and added to both bounds, so a video starting at 100 with a crop of 2000
     * to 5000 exports 102000 to 105000.
     */
    fun cropSegment(startTime: Long, endTime: Long, outputPath: String) {
        val localTrack = if (device.devType == 4) {
            VTrack.newVTrack(device, remoteVideo.name, remoteVideo.startTime, remoteVideo.startTime + remoteVideo.duration)
        } else {
            VTrack.newVTrack(device, remoteVideo.remoteUrl, remoteVideo.startTime, remoteVideo.startTime + remoteVideo.duration)
        }

        // With no local track there is nothing to export, so the call simply ends.
        if (!localTrack.exist()) {
            return
        }

        val realTs = remoteVideo.startTime * 1000
        val from = File(localTrack.localUrl)
        val to = File(VTrack(outputPath).localUrl)
        TrackUtils.exportTrackRange(from, to, realTs + startTime, realTs + endTime)
    }
}
