/*
 * Parses each chunk of bytes from the device's mail socket as an XmlDocument and reads its command
 * code. For recognized codes it builds a small JSON payload and routes the message, through
 * NvtMailMsg and CommandRegistry, to the handler for its category and the device's API type.
 * Nothing is kept between calls except the counter used to thin out logging. Any exception is
 * logged and the chunk is dropped.
 */
package app.camera.api;

import com.dalterex.app.core.custom.impl.soc.nvt.NvtMailMsg;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.libs.comnutils.utils.Logger;
import com.dalterex.libs.transport.model.XmlDocument;

import app.comm.CommandRegistry;
import app.net.xml.XmlResponseHandler;
import app.transport.base.ProgressListener;

import org.json.JSONObject;

public class NvtMailDataParser implements ProgressListener {

	public static final int HTTP_OK = 200;
	private static final String TAG = "NvtSocketMailDataPhraser";

	public XmlResponseHandler parser;
	public Device device;

	/**
	 * Counts 8002 mails for this parser's lifetime. It is used only for log sampling.
	 */
	public int count = 0;

	public NvtMailDataParser(Device dev) {
		this.device = dev;
		this.parser = new XmlResponseHandler();
	}

	@Override
	public void onData(byte[] buf, int count) {
		try {
			// Decodes with the platform default charset, and only the first count bytes of the
			// shared buffer.
			String text = new String(buf, 0, count);
			XmlDocument doc = (XmlDocument) parser.parse(text, HTTP_OK);
			doc.device = device;
			long cmdCode = NvtUtils.getCmdCode(doc);
			// -1 stays as "unrecognized": such documents are neither logged nor dispatched.
			int repCode = -1;
			JSONObject obj = null;
			if (cmdCode == 8002L) {
				// this mail arrives often, so only every 40th one is logged
				if (((++this.count) % 40) == 0)
					Logger.logVerbose(TAG,  this.count+" count------------mail---------------\n" + text);
				repCode = (int) cmdCode;
				obj = new JSONObject();
				obj.put("gnrmc", NvtUtils.getElementText(doc, "String"));
			} else if (cmdCode == 8003L || cmdCode == 8004L) {
				repCode = (int) cmdCode;
				obj = new JSONObject();
				obj.put("status", NvtUtils.getStatusCode(doc));
			} else if (cmdCode == 8007L) {
				repCode = (int) cmdCode;
				obj = new JSONObject();
				obj.put("status", NvtUtils.getStatusValue(doc));
			} else if (cmdCode == 8040L) {
				repCode = (int) cmdCode;
				obj = new JSONObject();
				obj.put("value", NvtUtils.getElementText(doc, "String"));
			} else if (cmdCode == 8041L) {
				repCode = (int) cmdCode;
				obj = new JSONObject();
				obj.put("camlist", NvtUtils.getStringValue(doc));
				obj.put("curcamid", NvtUtils.getValue(doc));
			} else if (cmdCode == 3020L) {
				// the status itself is the message code
				repCode = NvtUtils.getStatusCode(doc);
			}

			// 8002 is left out here because its logging is already sampled above.
			if (cmdCode != 8002L && repCode != -1) {
				Logger.logVerbose(TAG, "------------mail---------------\n" + text);
			}
			if (repCode != -1) {
				// Codes that NvtMailMsg does not know are dropped silently. For 3020, obj stays
				// null when passed to the handler.
				NvtMailMsg entry = NvtMailMsg.fromCode(repCode);
				if (entry != null) {
					entry.payload = doc;
					CommandRegistry.getInstance().getHandler(entry.category, doc.device.devApiType)
						.onResult((Device) doc.device, entry, obj);
				}
			}
		} catch (Exception e) {
			Logger.logErrorException(TAG, e);
		}
	}

	/**
	 * Progress events are ignored; only onData does work.
	 */
	@Override
	public void onProgress(int progress) {
	}
}
