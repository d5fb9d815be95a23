package app.allwin.router;

import app.comm.CommandRegistry;
import app.transport.base.ProgressListener;

import com.dalterex.app.core.custom.impl.soc.allwin.AllWinMailMsg;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.libs.comnutils.utils.Logger;
import com.dalterex.libs.comnutils.utils.ParseUtils;
import com.dalterex.libs.transport.model.JsonResponse;

import mail.MailParser;

import org.json.JSONObject;

public class AllWinSocketMailDataPhraser implements ProgressListener {

	public static final int HTTP_OK = 200;

	public Device device;

	public MailParser mailParser;

	/** Text read after the last whole message, kept until the rest of it arrives. */
	public String pending = "";

	public AllWinSocketMailDataPhraser(Device device) {
		this.device = device;
		mailParser = new MailParser();
	}

	@Override
	public void onData(byte[] data, int length) {
		// A read may end inside a message or hold several; the text is kept until each JSON
		// object closes, and every whole one is parsed on its own.
		pending += new String(data, 0, length);
		int end;
		while ((end = ParseUtils.indexOfJsonEnd(pending)) > 0) {
			String line = pending.substring(0, end + 1);
			pending = pending.substring(end + 1);
			try {
				Logger.logVerbose("AllWinSocketMailDataPhraser", "------------mail---------------\n" + line);

				JsonResponse rlt = (JsonResponse) mailParser.parse(line, HTTP_OK);
				rlt.device = device;
				// the response message must contain the event
				final JSONObject obj = rlt.json;
				// Responses without a JSON body are dropped silently.
				if (obj == null) {
					continue;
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
	}

	@Override
	public void onProgress(int progress) {
	}
}
