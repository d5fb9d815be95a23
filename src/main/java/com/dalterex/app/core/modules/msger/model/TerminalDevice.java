/*
 * Holds a device in the form the server uses and converts between that form and the app's Device
 * model. The Device constructor turns the app's use type into a server type code and the numeric
 * devApiType into a chip family name stored in soc. toDevice reads soc back, either as a number or
 * by name, and rebuilds the extended info JSON from config. Share entries and config stay as raw
 * JSON strings until getShareList or toDevice parse them.
 */
package com.dalterex.app.core.modules.msger.model;

import app.util3.StringUtils;

import android.text.TextUtils;

import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.DevExtendInfo;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.model.DeviceCloud;
import com.dalterex.app.core.modules.netdev.model.DevConfig;
import com.dalterex.app.core.modules.netdev.model.DevShare;
import com.dalterex.app.core.modules.netdev.model.ModelInfObj;
import com.dalterex.libs.comnutils.utils.JsonListUtils;

import java.util.ArrayList;
import java.util.List;

public class TerminalDevice {
	public int type;				//服务端设备类型
	public String model;				//[设备型号]
	public String brand; //[品牌]
	public String name;//设备名称
	public String uuid;//[设备唯一id]
	public String fwversion;		//固件版本
	public String appModel;//[项目]
	public int partType;//设备部件类型
	public String cm;
	public String soc;//芯片方案
	public String config;//[设备参数]

	public String logoPath; //[设备首页小logo]
	public String logoPathBig;//[设备首页大logo]
	public long lastConnectTime;//[上次接入时间]

	public String shareList;
	public DeviceCloud devCloud;
	public ModelInfObj modelInfObj;

    public TerminalDevice() {
    }

	/**
	 * Normalises a free-form chip string by lowercase prefix, e.g. "Hi3516" gives "hisilicon" and
	 * "gk7205" gives "GK". An empty or null input gives "". An unmatched value is returned
	 * unchanged, with its original case. The constructor calls it only for devApiType 10 with a
	 * non-blank soc.
	 */
	private String categorizeSoc(String soc) {
		if (TextUtils.isEmpty(soc)) {
			return "";
		}
		String lowerCaseSoc = soc.toLowerCase();
		if (lowerCaseSoc.startsWith("icatch")) {
			return "sunplus";
		} else if (lowerCaseSoc.startsWith("sigmastar")) {
			return "mstar";
		} else if (lowerCaseSoc.startsWith("gk")) {
			return "GK";
		} else if (lowerCaseSoc.startsWith("allwin") || lowerCaseSoc.startsWith("aw")) {
			return "allwin";
		} else if (lowerCaseSoc.startsWith("hi")) {
			return "hisilicon";
		} else if (lowerCaseSoc.startsWith("nt")) {
			return "nvt";
		}
		return soc;
	}

	/**
	 * 将设备使用类型转换为服务端设备类型
	 */
	private int toServerDeviceType(Device device) {
		// Use types 1 to 6 map to fixed server codes, e.g. use type 3 gives 21. Any other value
		// gives 19 when the app mode's serverType is 1 and 1 otherwise.
		int useType = device.getUseType();
		switch (useType) {
			case 1:
				return 19;
			case 2:
				return 18;
			case 3:
				return 21;
			case 4:
				return 15;
			case 5:
				return 17;
			case 6:
				return 20;
			default:
				return DalterexSDK.appMode.serverType == 1 ? 19 : 1;
		}
	}

	/**
	 * Parses the stored JSON on every call into a new list of DevShare. It returns null when no
	 * share JSON is set.
	 */
	public List<DevShare> getShareList(){
    	if(this.shareList != null){
    		return  JsonListUtils.parseList(JsonListUtils.createMapper(),
					this.shareList, ArrayList.class,DevShare.class);
		}
    	return null;
	}

	/**
	 * Copies the identity fields back onto a new Device and derives devApiType from soc.
	 */
	public Device toDevice(){
		Device device = new Device();
		device.model = this.model;
		device.brand = this.brand;
		device.deviceName = this.name;
		device.version = this.fwversion;
		device.devUuid = this.uuid;
		device.appModel = this.appModel;
		device.soc = this.soc;
		// A numeric soc, written by the constructor for API types without a name, is parsed back,
		// e.g. "12" gives 12.
		if(StringUtils.isSignedNumber(device.soc)){
			device.devApiType = Integer.parseInt(device.soc);
		}

		// Inverse of the constructor's name table. A categorised VVI soc does not return to 10,
		// e.g. "hisilicon" gives 3, and "GK" or "sunplus" match nothing here.
		if("nvt".equalsIgnoreCase(soc)){
			device.devApiType = 1;
		}else if("mstar".equalsIgnoreCase(soc)){
			device.devApiType = 2;
		}else if("hisilicon".equalsIgnoreCase(soc)){
			device.devApiType = 3;
		}else if("jieli".equalsIgnoreCase(soc)){
			device.devApiType = 4;
		}else if("nello-hisilicon".equalsIgnoreCase(soc)){
			device.devApiType = 5;
		}else if("allwin".equalsIgnoreCase(soc)){
			device.devApiType = 6;
		}else if("tortenia".equalsIgnoreCase(soc)){
			device.devApiType = 7;
		}else if("icatch".equalsIgnoreCase(soc)){
			device.devApiType = 8;
		}else if("huiying".equalsIgnoreCase(soc)){
			device.devApiType = 9;
		}else if("vvi".equalsIgnoreCase(soc)){
			device.devApiType = 10;
		}

		// Only model types 1 and 15 set a use type, giving 0 and 4. Other types leave the Device's
		// use type as it was.
		if(this.modelInfObj != null){
			if(this.modelInfObj.type == 1){
				device.setUseType(0);
			}else if(this.modelInfObj.type == 15){
				device.setUseType(4);
			}
		}

		// The config JSON is parsed into DevConfig, wrapped in DevExtendInfo and stored on the
		// Device as serialised JSON.
		if(this.config != null){
			DevExtendInfo devExtendInfo = new DevExtendInfo();
			devExtendInfo.config = JsonListUtils.parseObject(DevConfig.class,this.config);
			device.setExtendInfo(JsonListUtils.toJson(devExtendInfo));
		}
		return device;
	}

	public TerminalDevice(Device device) {
		// In honourrobot mode an f730x model is reported as model "camera" with brand "default";
		// every other device keeps its own model and brand.
		if(DalterexSDK.appMode == AppMode.honourrobot &&
				!StringUtils.isBlank(device.model) &&
				device.model.equals("f730x")){
			this.model = "camera";
			this.brand = "default";
		}else{
			this.model = device.model;
			this.brand = device.brand;
		}
		this.name = device.deviceName;
		this.fwversion = device.version;
		this.uuid = device.devUuid;
		this.appModel = device.appModel;
		this.partType = device.getPartType();
		this.type = toServerDeviceType(device);
		// cm is set to "1" only for an sp of HUIYING with a GK soc, compared without case, and API
		// type 10 or 3; otherwise cm stays null.
		if(("HUIYING".equalsIgnoreCase(device.sp) && "GK".equalsIgnoreCase(device.soc))
				&&
				(device.devApiType == 10 || device.devApiType == 3)){
			this.cm = "1";
		}

		// API types 1 to 9 map to fixed names. Any other value is written as its decimal text so
		// that toDevice can parse it back.
		int devApiType = device.devApiType;
		if(devApiType == 1){
			this.soc = "nvt";
		}else if(devApiType == 2){
			this.soc = "mstar";
		}else if(devApiType == 3){
			this.soc = "hisilicon";
		}else if(devApiType == 4){
			this.soc = "jieli";
		}else if(devApiType == 5){
			this.soc = "nello-hisilicon";
		}else if(devApiType == 10){ //VVI
			// For type 10 the device's own chip string is used when it has one, normalised by
			// categorizeSoc; otherwise "vvi" is stored.
			if(!StringUtils.isBlank(device.soc)){
				this.soc = categorizeSoc(device.soc);
			}else{
				this.soc = "vvi";
			}
		}else if(devApiType == 6){
			this.soc = "allwin";
		}else if(devApiType == 7){
			this.soc = "tortenia";
		}else if(devApiType == 8){
			this.soc = "icatch";
		}else if(devApiType == 9){
			this.soc = "huiying";
		}else{
			this.soc = String.valueOf(devApiType);
		}

	}

}
