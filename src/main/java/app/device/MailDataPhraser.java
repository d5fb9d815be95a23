/*
 * Splits a TCP byte stream from a device into complete JSON messages and sends each one to the
 * handler registered for it. Chunks passed to onData are joined in a shared text buffer. Each
 * complete object is cut off the front of the buffer and passed to dispatchMessage.
 * dispatchMessage logs the message, maps its "msgid" to a ViiMailMsg, and calls the handler picked
 * by that message's priority and the device's API type.
 */
package app.device;

import android.util.Log;

import com.dalterex.app.core.custom.impl.soc.vii.ViiMailMsg;
import com.dalterex.app.core.modules.base.model.AppInfo;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.libs.comnutils.utils.Logger;
import com.dalterex.libs.comnutils.utils.ParseUtils;
import com.dalterex.libs.comnutils.utils.StringUtils;

import app.comm.CommandRegistry;
import mail.MailParser;
import app.transport.base.ProgressListener;

import org.json.JSONObject;

public class MailDataPhraser implements ProgressListener {
    public Device device;
    public MailParser parser;
    //socket数据拼接
    public String buffer = "";
    //上一次数据接收时间
    public long lastReceiveTime = 0;

    /**
     * Each instance holds its own buffer, so partial data is never shared between devices or
     * connections.
     */
    public MailDataPhraser(Device device) {
        this.device = device;
        parser = new MailParser();
    }

    @Override
    public void onData(byte[] buffer, int size) {
        try {
            String data = new String(buffer, 0, size);
            if(AppInfo.isNotReleaseVersion())
                Logger.logVerbose("ViiSocketMailDataPhraser", "[rev mail]\n"+data);
            //超过1秒，重置buffer
            if(System.currentTimeMillis() - lastReceiveTime < 1000) {
                // A chunk that arrives within 1000 ms of the previous one is treated as the rest
                // of a pending message. A longer gap drops any leftover partial text.
                this.buffer = this.buffer+data;
            } else{
                this.buffer = data; //重置buffer
            }
            lastReceiveTime = System.currentTimeMillis();
            //先判断是否包含多条数据
            int index;
            // One chunk may hold several objects, so extraction repeats until no complete object
            // remains. A trailing incomplete object stays in the buffer for the next chunk.
            for(;;) {
                //根据json特点，计算出一条json数据的范围
                index = ParseUtils.indexOfJsonEnd(this.buffer);
                if(index <=0) {
                    return;
                }
                // The index is used as the position of the object's last character. For a
                // 10-character buffer with index 4, sub is characters 0 to 4 and characters 5 to 9
                // are kept.
                String sub = this.buffer.substring(0, index+1);
                if(this.buffer.length()> index +1) {
                    this.buffer = this.buffer.substring(index + 1);
                } else{
                    this.buffer = "";
                }
                dispatchMessage(new JSONObject(sub), sub);
            }
        } catch (Exception e) {
            // Any failure, such as text that JSONObject cannot parse, discards the whole buffer,
            // including any objects that followed the bad one.
            Logger.logErrorException("ViiSocketMailDataPhraser", e);
            this.buffer = "";
        }
    }

    @Override
    public void onProgress(int progress) {
    }

    /**
     * The frequent "rec", "adas_result" and "gps" messages are logged only in non-release builds;
     * all other messages always go to Logger. A msgid that fromCommand does not recognise returns
     * null and the message is dropped.
     */
    public final void dispatchMessage(JSONObject json, String originalJson) {
        String msgId = json.optString("msgid");
        if (!StringUtils.isEmpty(msgId) && (msgId.equalsIgnoreCase("rec") || msgId.equalsIgnoreCase("adas_result") || msgId.equalsIgnoreCase("gps"))) {
            if(AppInfo.isNotReleaseVersion())
                Log.v("ViiSocketMailDataPhraser", "------------mail---------------\n"+originalJson);
        } else{
            Logger.logVerbose("ViiSocketMailDataPhraser", "------------mail---------------\n"+originalJson);
        }
        ViiMailMsg cameraMsg = ViiMailMsg.fromCommand(msgId);
        if(cameraMsg != null)
            CommandRegistry.getInstance().getHandler(cameraMsg.priority, device.devApiType).onResult(device, cameraMsg, json);
    }
}
