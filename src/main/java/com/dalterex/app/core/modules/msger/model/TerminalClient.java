package com.dalterex.app.core.modules.msger.model;

/**
 * Fields describing the phone terminal; the comments give each one's meaning.
 */
public class TerminalClient {
	public static final String CLINET_MODEL = "android";
	public String appVendor;//[AppEName]，app标识
	public String imei;		//终端标识
	public String appLocal;//[app语系]
	public String appVersion;	//app版本
	public String osInfo;	//系统版本
	public String location;//位置
	public String osLocal;	//[系统语系]手机所使用的语系
	public String model;	//终端型号
	
}
