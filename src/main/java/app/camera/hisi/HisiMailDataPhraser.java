/*
 * Handles event data pushed by a camera. Each chunk received through the progress-listener
 * callback is decoded as text and parsed as JSON. It is then matched to a HisiMailMsg by its
 * "eventid" field and handed to the handler registered for that event and the device's API type.
 */
package app.camera.hisi;

import com.dalterex.app.core.custom.impl.soc.hilicon.HisiMailMsg;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.libs.comnutils.utils.Logger;
import com.dalterex.libs.transport.model.JsonResponse;

import app.transport.base.ProgressListener;
import app.comm.CommandRegistry;

import org.json.JSONObject;
import org.json.JSONTokener;

public class HisiMailDataPhraser implements ProgressListener {

    public Device device;

    public HisiMailDataPhraser(Device device) {
        this.device = device;
    }

    @Override
    public void onData(byte[] data, int length) {
        String string = new String(data, 0, length);
        Logger.logVerbose("HisiSocketMailDataPhraser", "------------mail---------------\n" + string);
        try {
            Object json = new JSONTokener(string).nextValue();
            /**
             * 过滤不是数据的包
             */
            if (((JSONObject) json).equals(JSONObject.NULL)) {
                return;
            }
            JsonResponse response = new JsonResponse();
            response.faultNo = 0;
            response.extra = json;
            response.device = device;

            // Chunks whose eventid matches no HisiMailMsg are dropped. Any exception thrown while
            // parsing or dispatching is caught, and that chunk is ignored.
            HisiMailMsg msg = HisiMailMsg.findByKey(((JSONObject)json).optString("eventid"));
            if(msg == null) {
                return;
            }

            CommandRegistry.getInstance().getHandler(msg.value, response.device.devApiType)
                    .onResult((Device)response.device, msg, ((JSONObject)json));
        } catch (Exception e) {

        }
    }

    @Override
    public void onProgress(int progress) {

    }
}
