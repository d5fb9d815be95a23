/*
 * Picks the video to play back from the connected camera and works out which play mode to use for
 * it. prepareCurrVideo must run and return true before getPlayMode, because getPlayMode reads the
 * lateinit device and currVideo that only prepareCurrVideo assigns. prepareCurrVideo also stores
 * on the video a playback URL built from the device IP and the HTTP port, and getPlayMode then
 * inspects that path.
 */
package camera.playback

import app.detect.DeviceRules
import app.transport.config.NetConfig
import app.viewmodel2.BaseViewModel
import com.dalterex.app.core.modules.album.model.RemoteVideo
import com.dalterex.app.core.modules.album.service.AlbumService
import com.dalterex.app.core.modules.base.DalterexSDK
import com.dalterex.app.core.modules.camera.model.Device
import com.dalterex.app.core.modules.camera.service.CameraService
import com.dalterex.libs.comnutils.utils.Logger
import com.dalterex.libs.transport.model.HttpConnectInfo
import com.dalterex.libs.video.VideoLib

/**
 * 播放控制器
 *
 */
class PlaybackController : BaseViewModel() {
    private val albumService = DalterexSDK.getModule(AlbumService::class.java)

    private val cameraService by lazy { DalterexSDK.getModule(CameraService::class.java) }

    lateinit var device: Device
        private set

    lateinit var currVideo: RemoteVideo
        private set

    /**
     * Returns false with nothing changed when no device is connected. If a device is connected but
     * the first tmpDownFileList entry is missing or is not a RemoteVideo, device has already been
     * updated while currVideo keeps its previous value or stays unset.
     */
    fun prepareCurrVideo(): Boolean {
        val connectedDevice = cameraService.curConnectedDevice ?: return false

        device = connectedDevice
        val firstOrNull =
            albumService.remoteResService.tmpDownFileList.firstOrNull() as? RemoteVideo ?: return false

        currVideo = firstOrNull
        // The URL returned by the device router overwrites finalPlayPath on the same RemoteVideo
        // object taken from the shared list.
        HttpConnectInfo().apply {
            host = device.ipAddrStr
            port = NetConfig.HTTP_PORT
        }.also {
            val fileUrl = cameraService.deviceRouter
                .getPlayBackFileUrl(device, it, currVideo)
            currVideo.finalPlayPath = fileUrl
        }

        return true
    }

    /**
     * devType 7 returns 5 before anything else. devType 4 with an undownloaded video returns 3.
     * Otherwise the result is 4 only when the codec is not MJPEG, isMovAviTsFile rejects the path
     * and no playback workaround is needed; in every other case it is 3.
     */
    fun getPlayMode(): Int {
        val finalPlayPath = currVideo.finalPlayPath

        if (device.devType == 7) {
            return 5
        }

        Logger.logInfo(className, "remote play device codec:" + device.encodec)

        var mode = 3

        // For devType 4, a downloaded video falls through to the same codec and path checks as any
        // other type.
        if (device.devType == 4) {
            if (!currVideo.isDownloaded()) {
                return 3
            }
        }

        val isUseMjpegOrBuffMode =
            device.encodec == VideoLib.AV_CODEC_ID_MJPEG || (DeviceRules.isMovAviTsFile(finalPlayPath))

        if (!isUseMjpegOrBuffMode) {
            if (!DeviceRules.needsPlaybackWorkaround(device)) {
                mode = 4
            }
        }

        return mode
    }

}
