package app.allwin.router;

import com.dalterex.app.core.modules.camera.model.Device;

import app.detect.SocDetectInfo;
import app.device.cmd.DeviceCmdRegistry;

import transport.raw.RawResponseParser;

public abstract class ProductUtils {

	public static final String PRODUCT_SPLIT = "@";

	/**
	 * The device argument is not used; a new empty registry is returned on every call.
	 */
	public static DeviceCmdRegistry createDeviceHelper(Device device) {

		return new DeviceCmdRegistry();
	}

	/**
	 * returns the given SocDetectInfo unchanged; the options are not applied
	 * 
	 * @param info
	 * @param options
	 */
	public static SocDetectInfo applyOptions(SocDetectInfo info, RawResponseParser options) {
		return info;
	}

}
