package app.device.api;

import app.detect.FileQuery;

import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.modules.album.model.RemoteFile;
import com.dalterex.libs.transport.model.BaseMsg;
import com.dalterex.libs.transport.model.SendMsg;

/**
 * Album commands of the CGI cameras. The file list replies are read by the router; a file list
 * page asks for its count of files from its start (the FileQuery); delete and eMMC copy take the
 * file's path on the camera as their value.
 */
public class AlbumHandler extends ApiHandler {

    @Override
    public void onResponse(AbsApi api, BaseMsg msg) {
    }

    @Override
    public String getValueText(AbsApi api, SendMsg msg) {
        switch (api) {
            case Album_Event_DeleteFile:
            case Album_Emmc_copyto_sdcard:
                return ((RemoteFile) msg.paramObj).remoteUrl;
            default:
                if (msg.paramObj instanceof FileQuery) {
                    FileQuery page = (FileQuery) msg.paramObj;
                    return "&count=" + page.pageSize + "&from=" + page.page;
                }
                return "";
        }
    }
}
