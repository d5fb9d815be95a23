package app.api.handler;

import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.modules.album.model.RemoteFile;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.libs.transport.model.BaseMsg;
import com.dalterex.libs.transport.model.SendMsg;

import org.json.JSONObject;

import java.util.Map;

/**
 * Album commands of the HiSilicon cameras: folder list, file count and file list per folder,
 * delete and eMMC copy. The folder reply fills the device's folder map that the router then walks
 * folder by folder; the file list text is read by the router.
 */
public class CameraApiHandler extends BaseApiHandler {

    @Override
    public void onResponse(AbsApi api, BaseMsg response) {
        if (response.faultNo != 0 || response.params == null) {
            return;
        }
        Device dev = (Device) response.device;
        if (api == AbsApi.Album_Playback_FileFolderListQuery) {
            // The reply lists the folder names separated by commas.
            dev.fileFolderCountMap.clear();
            for (Object value : response.params.values()) {
                for (String folder : String.valueOf(value).split(",")) {
                    if (!folder.trim().isEmpty()) {
                        dev.fileFolderCountMap.put(folder.trim(), 0);
                    }
                }
            }
        }
    }

    @Override
    public String getValueText(AbsApi api, SendMsg msg) {
        switch (api) {
            case Album_Event_DeleteFile:
            case Album_Emmc_copyto_sdcard:
                return ((RemoteFile) msg.paramObj).remoteUrl;
            case Album_Playback_FileTotalCount:
                return (String) msg.paramObj;
            case Album_Playback_FileList: {
                JSONObject params = (JSONObject) msg.paramObj;
                return "&-dir=" + params.optString("folder") + "&-start=" + params.optString("start")
                        + "&-end=" + params.optString("end");
            }
            default:
                return "";
        }
    }
}
