package app.allwin.router;

import app.comm.CommandRegistry;
import app.transport.base.ProgressListener;

import com.dalterex.app.core.custom.impl.soc.allwin.AllWinMailMsg;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.libs.comnutils.utils.Logger;
import com.dalterex.libs.transport.model.JsonResponse;

import mail.MailParser;

import org.json.JSONObject;

public class AllWinSocketMailDataPhraser implements ProgressListener {

	public static final int HTTP_OK = 200;

	public Device device;

	public MailParser mailParser;

	public AllWinSocketMailDataPhraser(Device device) {
		this.device = device;
		mailParser = new MailParser();
	}

	@Override
	public void onData(byte[] data, int length) {
		try {
			String line = new String(data, 0, length);
			Logger.logVerbose("AllWinSocketMailDataPhraser", "------------mail---------------\n" + line);

			// Each chunk is parsed as one complete response; a chunk split mid-message fails here
			// and is only logged.
			JsonResponse rlt = (JsonResponse) mailParser.parse(line, HTTP_OK);
			rlt.device = device;
			// the response message must contain the event
			final JSONObject obj = rlt.json;
			// Responses without a JSON body are dropped silently.
			if (obj == null) {
				return;
			}
			final AllWinMailMsg msg = AllWinMailMsg.fromCode(obj.getInt("event"));
			// Unknown event codes are ignored; any error in a handler is caught below and logged,
			// so the data stream keeps running.
			if (msg != null) {
				CommandRegistry.getInstance().getHandler(msg.value, rlt.device.devApiType).onResult((Device) rlt.device, msg, obj);
			}

		} catch (Exception e) {
			Logger.logErrorException("AllWinSocketMailDataPhraser", e);
		}
	}

	@Override
	public void onProgress(int progress) {
	}
}
