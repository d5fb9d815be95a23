/*
 * Sargo-specific feature list. populate() builds its own ordered ids without calling the base
 * version. removeUnsupported() first applies the base filtering. For devices that
 * OemUtils.isJgPlateModel accepts, it then discards the whole list and rebuilds it from
 * CameraService's current work mode: a head chosen by that mode followed by a shared tail.
 */
package camera.features;

import app.config.OemUtils;

import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.service.CameraService;

/**
 * 功能特性列表：为了兼容各App使用的机器功能不一致的情况
 * <p>此处做一些屏蔽，只保留该App模式需要的功能</p>
 * 
 */
public class SargoFeatureList extends FeatureList {

	/**
	 * super(device) already runs the populate() override below, before this constructor body.
	 */
	public SargoFeatureList(Device device) {
		super(device);
	}
	
	@Override
	public void populate(Device device) {
		featureIds.add(9000);
		featureIds.add(43);
		featureIds.add(44);
		featureIds.add(215);
		featureIds.add(209);
		featureIds.add(33);
		featureIds.add(204);
		featureIds.add(201);
		featureIds.add(433);
		featureIds.add(437);
		featureIds.add(473);
		featureIds.add(440);
		featureIds.add(14);
		featureIds.add(205);
		featureIds.add(6);
		featureIds.add(447);
		featureIds.add(5);
		featureIds.add(20);
		featureIds.add(4);
		featureIds.add(450);
		featureIds.add(451);
		featureIds.add(222);
		featureIds.add(244);
		featureIds.add(234);
		featureIds.add(233);
		featureIds.add(442);
		featureIds.add(443);
		featureIds.add(448);
		featureIds.add(449);
		featureIds.add(236);
		featureIds.add(245);
		featureIds.add(210);
		featureIds.add(463);
		featureIds.add(464);
		featureIds.add(444);
		featureIds.add(445);
		featureIds.add(446);
		featureIds.add(239);
		featureIds.add(5);
		featureIds.add(7);
		featureIds.add(36);
		featureIds.add(10);
		featureIds.add(430);
		featureIds.add(222);
		featureIds.add(18);
		featureIds.add(52);
		featureIds.add(13);
		featureIds.add(11);
		featureIds.add(40);
		featureIds.add(12);
		featureIds.add(31);
		featureIds.add(23);
		featureIds.add(27);
		featureIds.add(28);
		featureIds.add(29);
		featureIds.add(30);
		featureIds.add(45);
		featureIds.add(241);
		featureIds.add(46);
		featureIds.add(50);
		featureIds.add(51);
		featureIds.add(9001);
		featureIds.add(220);
		featureIds.add(439);
		featureIds.add(249);
		featureIds.add(204);
		featureIds.add(232);
		featureIds.add(38);
		featureIds.add(39);
		featureIds.add(235);
		featureIds.add(9002);
		featureIds.add(230);
		featureIds.add(436);
		featureIds.add(468);
		featureIds.add(452);
		featureIds.add(218);
		featureIds.add(15);
		featureIds.add(453);
		featureIds.add(216);
		featureIds.add(217);
		featureIds.add(208);
		featureIds.add(474);
		featureIds.add(435);
		featureIds.add(429);
		featureIds.add(431);
		featureIds.add(432);
		featureIds.add(244);
		featureIds.add(245);
		featureIds.add(219);
		featureIds.add(214);
		featureIds.add(17);
		featureIds.add(16);
		featureIds.add(25);
		featureIds.add(26);
		featureIds.add(35);
		featureIds.add(37);
		featureIds.add(228);
		featureIds.add(202);
		featureIds.add(223);
		featureIds.add(231);
		featureIds.add(41);
		featureIds.add(250);
		featureIds.add(21);
		featureIds.add(22);
		featureIds.add(224);
		featureIds.add(251);
		featureIds.add(225);
		featureIds.add(240);
		featureIds.add(42);
		featureIds.add(34);
		featureIds.add(238);
		featureIds.add(242);
		featureIds.add(32);
		featureIds.add(8003);
		featureIds.add(8004);
		featureIds.add(243);
		featureIds.add(226);
		featureIds.add(48);
		featureIds.add(49);
		featureIds.add(246);
		featureIds.add(247);
		featureIds.add(248);

		// 子类定制的feature列表
		this.onFeaturesAdded();
		// Unlike the base list, this tail has no app-mode conditions: 19 always precedes 221, and
		// 6 and 225 each take a single fixed slot here.
		featureIds.add(9003);
		featureIds.add(19);
		featureIds.add(221);
		featureIds.add(47);
		featureIds.add(203);
		featureIds.add(9);
		featureIds.add(207);
		featureIds.add(211);
		featureIds.add(6);
		featureIds.add(237);
		featureIds.add(229);
		featureIds.add(9004);
		featureIds.add(8001);
		featureIds.add(8000);
		featureIds.add(301);
		featureIds.add(213);
		featureIds.add(225);
		featureIds.add(8002);
		featureIds.add(101);
		featureIds.add(102);
    }

	/** 去掉设备不支持的功能 */
	@Override
	public void removeUnsupported(Device device) {
    	// Runs first so the base filtering still applies to other devices. For an accepted device,
    	// the clear below throws those removals away, and the rebuilt list is not filtered again.
    	super.removeUnsupported(device);
		if (!OemUtils.isJgPlateModel(device)) {
			return;
		}
		// 清除所有的feature，按当前工作模式重新生成
		this.featureIds.clear();
		CameraService cameraService = DalterexSDK.getModule(CameraService.class);
		// Only work modes 0 and 1 get a head. Any other value leaves just the 22 ids of the shared
		// tail.
		int curWorkMode = cameraService.curWorkMode;

		// Work mode 0's head begins at 9001 and contains 439 twice.
		if (curWorkMode == 0) {
			this.featureIds.add(9001);
			this.featureIds.add(220);
			this.featureIds.add(440);
			this.featureIds.add(439);
			this.featureIds.add(249);
			this.featureIds.add(441);
			this.featureIds.add(439);
			this.featureIds.add(204);
			this.featureIds.add(233);
			this.featureIds.add(442);
			this.featureIds.add(443);
			this.featureIds.add(448);
			this.featureIds.add(449);
			this.featureIds.add(236);
			this.featureIds.add(245);
			this.featureIds.add(234);
			this.featureIds.add(210);
			this.featureIds.add(463);
			this.featureIds.add(464);
			this.featureIds.add(444);
			this.featureIds.add(5);
			this.featureIds.add(445);
			this.featureIds.add(446);
			this.featureIds.add(235);
		} else if (curWorkMode == 1) {
			this.featureIds.add(9000);
			// Live mode 6 puts 220 where other live modes put 201. It also sets
			// device.params.videoGraphicQC to null, a change to the passed Device that outlasts
			// this list.
			if (cameraService.curLiveMode == 6) {
				this.featureIds.add(220);
				device.params.videoGraphicQC = null;
			} else {
				this.featureIds.add(201);
			}
			this.featureIds.add(433);
			this.featureIds.add(440);
			this.featureIds.add(434);
			this.featureIds.add(437);
			this.featureIds.add(473);
			this.featureIds.add(440);
			this.featureIds.add(14);
			this.featureIds.add(205);
			this.featureIds.add(6);
			this.featureIds.add(447);
			this.featureIds.add(5);
			this.featureIds.add(20);
			this.featureIds.add(4);
			this.featureIds.add(450);
			this.featureIds.add(451);
			this.featureIds.add(222);
			this.featureIds.add(10);
			this.featureIds.add(244);
			this.featureIds.add(234);
			this.featureIds.add(233);
			this.featureIds.add(442);
			this.featureIds.add(443);
			this.featureIds.add(448);
			this.featureIds.add(449);
			this.featureIds.add(236);
			this.featureIds.add(245);
			this.featureIds.add(210);
			this.featureIds.add(463);
			this.featureIds.add(464);
			this.featureIds.add(444);
			this.featureIds.add(445);
			this.featureIds.add(446);
		}

		// Appended for every work mode, including values other than 0 and 1.
		this.featureIds.add(9002);
		this.featureIds.add(230);
		this.featureIds.add(436);
		this.featureIds.add(468);
		this.featureIds.add(452);
		this.featureIds.add(218);
		this.featureIds.add(15);
		this.featureIds.add(453);
		this.featureIds.add(216);
		this.featureIds.add(217);
		this.featureIds.add(208);
		this.featureIds.add(474);
		this.featureIds.add(435);
		this.featureIds.add(9004);
		this.featureIds.add(8000);
		this.featureIds.add(8001);
		this.featureIds.add(301);
		this.featureIds.add(213);
		this.featureIds.add(225);
		this.featureIds.add(8002);
		this.featureIds.add(101);
		this.featureIds.add(102);
	}
}
