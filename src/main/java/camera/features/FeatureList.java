/*
 * Builds the ordered list of integer feature ids offered for a device; the current app mode
 * changes the order and a few entries. The constructor fills featureIds through populate().
 * Subclasses may override populate() or add ids through the onFeaturesAdded() hook, which runs
 * partway through the list. Trimming is a separate step that the caller must run:
 * removeUnsupported() collects ids into extraIds, strips every copy of them, then drops 9003 for
 * some peztio devices.
 */
package camera.features;

import app.config.OemUtils;

import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.Device;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能特性列表：为了兼容各App使用的机器功能不一致的情况
 * 
 */
public class FeatureList {

	/**
	 * Raw list of boxed Integer ids kept in insertion order. An id can appear more than once, as 6
	 * always does here.
	 */
	public List featureIds = new ArrayList();
	/** 要去掉的feature id，直到populate()完成后调用removeUnsupported()才会去掉 */
	public List extraIds = new ArrayList();
	
	/**
	 * populate() runs inside this superclass constructor, so a subclass override executes before
	 * that subclass's own constructor body and field initializers.
	 */
	public FeatureList(Device device) {
		populate(device);
	}

	/** 在populate()中调用，供子类定制 */
	public void onFeaturesAdded() {
	}
	
	// roadvideo模式下需要去掉的feature
	public void addRoadvideoExtras() {
		if (OemUtils.isAppMode(AppMode.roadvideo)) {
			extraIds.add(14);
		}
	}

	/**
	 * Appends ids in a fixed order and never reads the device argument. App mode only moves a few
	 * entries: 6 is added once here and a second time either right after (type != 0) or after 207
	 * (type 0). Peztio puts 19 before 221; other modes reverse them.
	 */
	public void populate(Device device) {
		featureIds.add(9000);
		featureIds.add(43);
		featureIds.add(44);
		featureIds.add(477);
		featureIds.add(4);
		featureIds.add(215);
		featureIds.add(209);
		featureIds.add(33);
		featureIds.add(220);
		featureIds.add(204);
		featureIds.add(201);
		featureIds.add(50);
		featureIds.add(205);
		featureIds.add(208);
		featureIds.add(210);
		featureIds.add(463);
		featureIds.add(464);
		featureIds.add(14);
		featureIds.add(239);
		featureIds.add(10);
		featureIds.add(20);
		featureIds.add(7);
		featureIds.add(36);
		featureIds.add(5);
		featureIds.add(430);
		featureIds.add(222);
		featureIds.add(18);
		featureIds.add(52);
		featureIds.add(58);
		featureIds.add(13);
		featureIds.add(11);
		featureIds.add(40);
		featureIds.add(478);
		featureIds.add(471);
		featureIds.add(472);
		featureIds.add(479);
		featureIds.add(480);
		featureIds.add(458);
		featureIds.add(12);
		featureIds.add(31);
		featureIds.add(23);
		featureIds.add(27);
		featureIds.add(28);
		featureIds.add(29);
		featureIds.add(30);
		featureIds.add(218);
		featureIds.add(45);
		featureIds.add(241);
		featureIds.add(46);
		featureIds.add(51);
		featureIds.add(54);
		featureIds.add(240);
		featureIds.add(9001);
		featureIds.add(232);
		featureIds.add(38);
		featureIds.add(39);
		featureIds.add(233);
		featureIds.add(234);
		featureIds.add(235);
		featureIds.add(236);
		featureIds.add(249);
		featureIds.add(9002);
		featureIds.add(429);
		featureIds.add(431);
		featureIds.add(432);
		featureIds.add(244);
		featureIds.add(245);
		featureIds.add(219);
		featureIds.add(6);
		// App模式的type不为0时，6在此处再加一次
		if (DalterexSDK.appMode.type != 0) {
			featureIds.add(6);
		}
		featureIds.add(214);
		featureIds.add(17);
		featureIds.add(16);
		featureIds.add(25);
		featureIds.add(26);
		featureIds.add(35);
		featureIds.add(37);
		featureIds.add(228);
		featureIds.add(202);
		featureIds.add(229);
		featureIds.add(223);
		featureIds.add(231);
		featureIds.add(41);
		featureIds.add(216);
		featureIds.add(217);
		featureIds.add(250);
		featureIds.add(242);
		featureIds.add(15);
		featureIds.add(21);
		featureIds.add(22);
		featureIds.add(224);
		featureIds.add(251);
		featureIds.add(103);
		// papago和gosafe模式下225排在前面，其他模式排在后面
		if (DalterexSDK.appMode == AppMode.papago
				|| DalterexSDK.appMode == AppMode.gosafe) {
			featureIds.add(225);
		}
		featureIds.add(243);
		featureIds.add(42);
		featureIds.add(34);
		featureIds.add(238);
		featureIds.add(32);
		featureIds.add(8003);
		featureIds.add(8004);
		featureIds.add(226);
		featureIds.add(48);
		featureIds.add(49);
		featureIds.add(246);
		featureIds.add(247);
		featureIds.add(248);
		featureIds.add(230);
		featureIds.add(481);

		// 子类定制的feature列表
		this.onFeaturesAdded();
		
		// This tail always follows whatever onFeaturesAdded() appended.
		featureIds.add(9005);
		featureIds.add(260);
		featureIds.add(9003);
		featureIds.add(47);
		featureIds.add(203);
		featureIds.add(9);

		if (DalterexSDK.appMode == AppMode.peztio) {
			featureIds.add(19);
			featureIds.add(221);
		} else {
			featureIds.add(221);
			featureIds.add(19);
		}

		featureIds.add(211);
		featureIds.add(207);

		// App模式的type为0时，6在此处再加一次
		if (DalterexSDK.appMode.type == 0) {
			featureIds.add(6);
		}
		
		featureIds.add(237);
		featureIds.add(9004);
		featureIds.add(8000);
		featureIds.add(8001);
		featureIds.add(301);
		featureIds.add(213);
		// Exact negation of the papago/gosafe test above, so 225 is added exactly once in every
		// mode.
		if (DalterexSDK.appMode != AppMode.papago
				&& DalterexSDK.appMode != AppMode.gosafe) {
			featureIds.add(225);
		}

		featureIds.add(8002);
		featureIds.add(8005);
		featureIds.add(101);
		featureIds.add(102);
	}
	
	/** 去掉设备不支持的功能 */
	public void removeUnsupported(Device device) {
		// Each call appends to extraIds again, so a second call lists 14 twice; the repeated pass
		// then finds nothing left to remove.
		addRoadvideoExtras();
		// remove(Object) deletes only the first matching entry, so it is repeated until no copy of
		// an id added twice, such as 6, is left.
		for (Object object : extraIds) {
			int unsupportedId = (Integer)object;
			// The Integer cast selects remove(Object); a plain int would resolve to remove(int)
			// and delete by position instead.
			while (featureIds.remove((Integer)unsupportedId)) {
			}
		}
		String model = device.getModel();
		// Calling equalsIgnoreCase on the literal means a null model yields false instead of
		// throwing. 9003 is added once above, so one remove is enough.
		if (DalterexSDK.appMode == AppMode.peztio && (device.devType == 4 || "A1".equalsIgnoreCase(model))) {
			// peztio模式下devType为4或型号为A1的设备去掉9003
			featureIds.remove((Integer)9003);
		}
	}	
}
