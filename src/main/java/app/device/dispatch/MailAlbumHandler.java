/*
 * Posts pushed file deletion and copy notices to the album as AlbumEBusMsg events. buildBody
 * builds album command URLs from a paged FileQuery or from a RemoteFile. onResponse passes its
 * usual success filter but has no cases, so replies change nothing.
 */
package app.device.dispatch;

import app.album2.AlbumFileHelper;
import app.detect.FileQuery;

import app.util3.StringUtils;

import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.custom.impl.soc.vii.ViiMailMsg;
import com.dalterex.app.core.fw.msg.AlbumEBusMsg;
import com.dalterex.app.core.modules.album.model.RemoteFile;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.libs.transport.model.BaseMsg;
import com.dalterex.libs.transport.model.JsonRspMsg;
import com.dalterex.libs.transport.model.SendMsg;

import org.json.JSONObject;

public class MailAlbumHandler extends BaseApiHandler {

    public AlbumFileHelper mailHelper = new AlbumFileHelper();

    @Override
    public void onResult(Device device, Object ViiMailMsg, Object msgObj) {
        // A missing message or a non-object info ends handling silently.
        JSONObject msg = null == msgObj ? null : (JSONObject) msgObj;
        if (null == msg) {
            return;
        }
        JSONObject info = msg.optJSONObject("info");
        if (info == null) {
            return;
        }
        switch ((ViiMailMsg) ViiMailMsg) {
            case FILE_DEL:
                // A deletion is posted by name under 198915; a blank name posts nothing.
                String name = info.optString("name");
                if (!StringUtils.isBlank(name)) {
                    org.greenrobot.eventbus.EventBus.getDefault().post(new AlbumEBusMsg(198915, name));
                }
                break;
            case FILE_COPY:
                String filename = info.optString("filename");
                if (!StringUtils.isBlank(filename)) {
                    // A copy is checked by filename but posts the whole info object under 198917.
                    org.greenrobot.eventbus.EventBus.getDefault().post(new AlbumEBusMsg(198917, info));
                }
                break;
        }
    }

    @Override
    public void onResponse(AbsApi api, BaseMsg baseMsg) {
        if (baseMsg.faultNo == 0 &&
            baseMsg instanceof JsonRspMsg &&
            ((JsonRspMsg) baseMsg).info != null &&
            !(((JsonRspMsg) baseMsg).info instanceof String)) {
            // No API is handled, so even successful replies are dropped.
            switch (api) {
            }
        }
    }

    @Override
    public String buildBody(AbsApi api, SendMsg msg) {
        String url = buildUrl(api, (Device) msg.device);
        switch (api) {
            case Album_Event_FileList:
                Object paramObj = msg.paramObj;
                if (paramObj != null) {
                    FileQuery fileQuery = (FileQuery) paramObj;
                    // page acts as the start index: page 0 with pageSize 20 sends start=0&end=19.
                    // A null query sends the bare path.
                    url += String.format("?folder=%s&start=%s&end=%s", fileQuery.deviceId, fileQuery.page, fileQuery.page + fileQuery.pageSize - 1);
                }
                break;
            case Album_Event_DeleteFile:
            case Album_Emmc_copyto_sdcard:
                // paramObj must be a RemoteFile; the helper supplies the per-file part appended to
                // the path.
                RemoteFile remoteFile = (RemoteFile) msg.paramObj;
                url += mailHelper.getRemoteUrl(remoteFile);
                break;
        }
        // The URL goes back through the message, and the body is always empty.
        msg.sendCmdStr = url;
        return "";
    }
}
