/*
 * Holds one process-wide FeatureList and rebuilds it only when the device type or model changes,
 * picking the list class from the current app mode.
 */
package camera.features;

import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.libs.comnutils.utils.StringUtils;

/**
 * 特性列表缓存
 * 
 */
public class FeatureListCache {
	public static FeatureListCache instance;

	public FeatureList featureList;
	public String cachedModel;
	public int cachedDevType;
	
	public static FeatureListCache getInstance() {
		if (instance == null) {
			synchronized (FeatureListCache.class) {
				if (instance == null) {
					instance = new FeatureListCache();
				}
			}
		}
		return instance;
	}
	
	/** 获取指定设备的功能特性列表*/
	public FeatureList getFeatureList(Device device) {
		// 设备类型和型号都没变时直接使用缓存的功能列表
		if (featureList != null && cachedDevType == device.devType) {
			// An empty incoming model matches any cached model, so devType 2 with model "" reuses
			// a list built for devType 2, "X1". App mode is not part of the key.
			if ((StringUtils.isEmpty(device.model))
					|| (!StringUtils.isEmpty(device.model) && device.model
							.equalsIgnoreCase(cachedModel))) {
				return featureList;
			}
		}
		cachedDevType = device.devType;
		cachedModel = device.model;
		// 根据App模式创建对应的功能列表
		switch (DalterexSDK.appMode) {
		case sargo:
			featureList = new SargoFeatureList(device);
			break;
		case veecar:
			featureList = new VeecarFeatureList(device);
			break;
		case theta:
			featureList = new ThetaFeatureList(device);
			break;
		default:
			featureList = new FeatureList(device);
		}
		// Callers share this instance; removeUnsupported() is not applied here, and any changes it
		// makes persist for later callers.
		return featureList;
	}
}
