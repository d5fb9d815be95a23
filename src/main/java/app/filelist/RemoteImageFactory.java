/*
 * Turns a message carrying a remote file path into a RemoteImage record, registers it with the
 * album service's remote resource list and announces it on the EventBus. A blank value gives null,
 * and then nothing is registered or posted.
 */
package app.filelist;

import app.camera.api.NvtUtils;

import app.util3.StringUtils;

import com.dalterex.app.core.fw.msg.AlbumEBusMsg;
import com.dalterex.app.core.modules.album.model.RemoteImage;
import com.dalterex.app.core.modules.album.service.AlbumService;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.libs.transport.model.BaseMsg;
import com.dalterex.libs.comnutils.utils.FileUtils2;
import com.dalterex.libs.transport.model.XmlDocument;

import org.greenrobot.eventbus.EventBus;

public class RemoteImageFactory {
    public static RemoteImage fromMsg(BaseMsg baseMsg) {
        // The message is cast to XmlDocument, so any other BaseMsg type throws ClassCastException
        // here.
        String stringValue = NvtUtils.getStringValue((XmlDocument) baseMsg);
        if (StringUtils.isBlank(stringValue)) {
            return null;
        }
        RemoteImage remoteImage = new RemoteImage();
        // Backslashes become slashes only for taking the name, while remoteUrl below keeps the raw
        // string as received.
        remoteImage.name = FileUtils2.getFileName(stringValue.replace("\\", "/"));
        // The creation time is the phone's time of receipt, not a time read from the file.
        remoteImage.createTime = System.currentTimeMillis();
        remoteImage.remoteUrl = stringValue;
        remoteImage.makeType = 3;
        DalterexSDK.getModule(AlbumService.class).remoteResService.newRemoteFile(remoteImage);
        EventBus.getDefault().post(new AlbumEBusMsg(198144, remoteImage));
        return remoteImage;
    }
}
