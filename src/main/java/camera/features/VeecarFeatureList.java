package camera.features;

import com.dalterex.app.core.modules.camera.model.Device;

/**
 * Feature list of the veecar app mode: the mode hides no features of its own, so it keeps FeatureList's list.
 */
public class VeecarFeatureList extends FeatureList {

	public VeecarFeatureList(Device device) {
		super(device);
	}
}
