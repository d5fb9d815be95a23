/*
 * Handles album commands and events. buildBody turns the message parameter into the request body,
 * and onResult forwards snapshot mail events to image creation; other APIs and events have no
 * effect.
 */
package app.camera.handler;

import app.filelist.FileListParser;
import app.filelist.RemoteImageFactory;

import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.custom.impl.soc.nvt.NvtMailMsg;
import com.dalterex.app.core.modules.album.model.RemoteFile;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.libs.transport.model.BaseMsg;
import com.dalterex.libs.transport.model.SendMsg;
import com.dalterex.libs.transport.model.XmlDocument;

public class AlbumDeviceHandler extends AbstractDeviceHandler {

  public FileListParser albumHelper = new FileListParser();

  @Override public String buildBody(AbsApi api, SendMsg msg) {
    // The body stays empty for every API other than the two below.
    String body = "";
    switch (api) {
      case Album_Event_DeleteFile:
        // paramObj must be a RemoteFile here; the body is its origin URL from the parser.
        body = albumHelper.getOriginUrl((RemoteFile) msg.paramObj);
        break;
      case Album_Event_FileCount:
        body = String.valueOf(msg.paramObj);
        break;
      default:
        break;
    }
    return body;
  }

  @Override public void onResult(Device device, Object responseCmd, Object param) {
    NvtMailMsg mailMsg = (NvtMailMsg) responseCmd;
    switch (mailMsg) {
      case SNAPSHOT_IMG_EVENT:
        // The mail payload is treated as a BaseMsg describing the new snapshot.
        RemoteImageFactory.fromMsg((BaseMsg) mailMsg.payload);
        break;
      default:
        break;
    }
  }

  @Override public void onResponse(AbsApi api, BaseMsg msg) {
    if (msg instanceof XmlDocument && msg.faultNo == 0) {
      XmlDocument document = (XmlDocument) msg;
      if (document.document == null) return;
      switch (api) {
        default:
          break;
      }
    }
  }
}
