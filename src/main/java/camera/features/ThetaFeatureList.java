package camera.features;

import com.dalterex.app.core.modules.camera.model.Device;

/**
 * Feature list of the theta app mode: the mode hides no features of its own, so it keeps FeatureList's list.
 */
public class ThetaFeatureList extends FeatureList {

	public ThetaFeatureList(Device device) {
		super(device);
	}
}
