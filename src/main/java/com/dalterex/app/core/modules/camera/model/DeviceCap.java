package com.dalterex.app.core.modules.camera.model;

/**
 * 设备通讯能力
 * 
 * 
 */
public class DeviceCap {
	/**
	 * WIFI工作模式 STA模式
	 */
	public static final int WIFIMODE_STA = 1;

	/**
	 * WIFI工作模式 AP和STA模式
	 */
	public static final int WIFIMODE_APANDSTA = 2;

	/**
	 * 网络类型 2G
	 */
	public static final int NETWOR_TYPE_2G = 2;
	/**
	 * 网络类型 3G
	 */
	public static final int NETWOR_TYPE_3G = 3;

	/**
	 * 网络类型 4G
	 */
	public static final int NETWOR_TYPE_4G = 4;

	/**
	 * 网络模式 非直连模式
	 */
	public static final int NETWOR_MODE_UNDIRECT = 1;

	/**
	 * 网络模式 直连模式
	 */
	public static final int NETWOR_MODE_DIRECT = 2;
	/**
	 * 回放模式 不支持
	 */
	public static final int NA = 0;
	
	/**
	 * 主码流
	 */
	public static final int S_STREAM = 1;
	/**
	 * 副码流
	 */
	public static final int B_STREAM = 0;
	/**
	 * 7帧每秒
	 */
	public static final int FRAME_7 = 7;
	
	/**
	 * 15帧每秒
	 */
	public static final int FRAME_15 = 15;

	/**
	 * 30帧每秒
	 */
	public static final int FRAME_30 = 30;
	
	/**
	 * 播放模式 RTSP TCP
	 */
	public static final int PLAYBACK_RTSP_TCP = 1;
	
	/**
	 * 播放模式  RTSP_UDP
	 */
	public static final int PLAYBACK_RTSP_UDP = 2;
	
	//SETTINGS相关的翻译选项
	public static final int SETTING_TRANSLATE_USE_DEV = 1;
	/**
	 * Possible values of settingTranslate, which starts at -1 before either is set.
	 */
	public static final int SETTING_TRANSLATE_USE_APP = 2;
	
	
	
	//设备GPS功能能力 
	public static final int GPS_UNKNOW = -1;
	public static final int GPS_UNSUPPORT = 0; // 不支持GPS
	public static final int GPS_LOCAL = 1; // 支持本地GPS 回放
	public static final int GPS_LOCAL_REMOTE = 2; // 支持本地和远程GPS 回放
	public static final int GPS_LOCAL_REMOTE_PREVIEW = 3; // 支持本地和远程GPS 回放，远程实时GPS
	public static final int GPS_LOCAL_PREVIEW = 4;// 支持本地GPS 回放，远程实时GPS
	/**
	 * This value also counts as live GPS in isSupportPreviewGps.
	 */
	public static final int GPS_LOCAL_REMOTE_TRACK = 5;//show tracking points,Prohibition of car drawing lines;only was all gsensorfile
	
	/**
	 * 分辨率
	 */
	public String resolutionRatio; 
	/**
	 * 比特流
	 */
	public int bitRate; 
	/**
	 * 帧率
	 */
	public int frameRate = FRAME_30; 
	public String audioType; // 音频格式
	/**
	 * 音频采样率
	 */
	public int audioSampleRate; 
	/**
	 * 当前码流
	 * @see #S_STREAM
	 * @see #B_STREAM
	 */
	public int curStreamType = S_STREAM;                           
	/**
	 * 当前帧率
	 * @see #FRAME_7
	 * @see #FRAME_15
	 * @see #FRAME_30
	 */
	public int curFrameRate = FRAME_30;                            
	/**
	 * 当前设备支持的直播模式之一
	 * @see #NA
	 * @see #PLAYBACK_RTSP_TCP
	 * @see #PLAYBACK_RTSP_UDP
	 */
	public int curLiveMode = -1;
	/**
	 * 是否支持缩略图
	 */
	public boolean isSupportThumb = false; 
	/**
	 * 是否支持小码流
	 */
	public boolean isSuportSmallStream = false; 

	/**
	 * WIFI模式，AP/STA
	 * @see #WIFIMODE_STA
	 * @see #WIFIMODE_APANDSTA
	 */
	public int wifiMode = 0;
	/**
	 * 2G/3G/4G
	 * @see #NETWOR_TYPE_2G
	 * @see #NETWOR_TYPE_3G
	 * @see #NETWOR_TYPE_4G
	 */
	public int networkType = 0;

	/**
	 * 非直连模式、直连模式
	 * @see #NETWOR_MODE_DIRECT
	 * @see #NETWOR_MODE_UNDIRECT
	 */
	public int networkMode = 0;

	/**
	 * 录像:主码流媒体格式
	 */
	public int mediaFormat = -1;

	/**
	 * 录像:主码流视频宽(分辨率)
	 */
	public int videoWidth = -1;
	/**
	 * 录像:主码流视频高(分辨率)
	 */
	public int videoHeight = -1;
	/**
	 * 录像:主码流视频帧率(单位:FPS)
	 */
	public int videoFps = FRAME_30;
	/**
	 * 录像:主码流音频采样率
	 */
	public int audioSample = -1;
	/**
	 * 录像:子码流媒体格式
	 */
	public int mediaRearFormat = -1;
	/**
	 * 录像:子码流视频宽(分辨率)
	 */
	public int videoRearWidth = -1;
	/**
	 * 录像:子码流视频高(分辨率)
	 */
	public int videoRearHeight = -1;
	/**
	 * 录像:子码流视频帧率(单位:FPS)
	 */
	public int videoRearFps = FRAME_30;
	/**
	 * 录像:子码流音频采样率
	 */
	public int audioRearSample = -1;
	/**
	 * 标记设备的翻译选项是有设备翻译还是APP翻译
	 */
	public int settingTranslate = -1;
	/**
	 * 设备支持的各种能力,格式自定义
	 */
	public String devCapabilityStr = null;
	
	/**
	 * 是否支持获取GPS信息
	 * @see #isSupportPreviewGps()
	 */
	public int gps = GPS_UNKNOW;

	/**
	 * 停车监控相册 设备总的文件数量，用以计算status插入的位置;
	 */
	public int cameraParkAlbum = -1;
	/**
	 * warn相册 设备总的文件数量，用以计算status插入的位置;
	 */
	public int cameraWarnAlbum = -1;
	/**
	 * 是否支持加锁(重要视频保护)
	 */
	public int canLockVideo = -1;
	/**
	 * 是否支持SD卡满时不自动删除(重要视频保护)
	 */
	public int cannotDeleteLockVideo = -1;
	/**
	 * 是否支持屏幕抓拍(DX1)
	 */
	public int snapScreen = -1;
	/**
	 * 播放方式(0,1,2) 默认模式为0
	 */
	public int playbackType = 0;
	/**
	 * 是否支持拍照(0,1,2) 默认模式为0
	 */
	public int snapshot = 0;
    /**
     * 是否支持录像控制(0,1,2) 默认模式为0
     */
	public int recordCtrl = 0;
    /**
     * 是否支持相机相机偏移较大提示(0,1) 默认模式为0
     */
	public int ptsErr = 0;
	/**
	 * 是否是分页时带加载功能 , 默认模式为0,代表不支持分页带加载缩略图功能
	 */
	public int isPageWithLoadThumb = 0;
	
	/**
	 * 是否支持修改wifi信息(0:表示都支持 1:表示仅支持密码修改 2:仅支持名称修改);
	 */
	public int wifiInfoModify = 0;
	
	/**
	 * 视频下载方式( 0:app下     1:云下 );
	 */
	public int videoDownType = 0;
	
	/**
	 * 是否支持copy文件(0: 未知, 1: 可以, 2: 不可以)
	 */
	public int copyFile = 0;
	
	/**
	 * 切换麦克风, 是否需要先停止录像
	 */
	public boolean isNeedStopRecWhenMicSwitch = true;
	


	public DeviceCap() {
		super();
	}

	/**
	 * Values 0 and 2 allow renaming the Wi-Fi network; any other value, including 1, does not.
	 */
	public boolean isSupportModifyWifiName() {
		return 0==wifiInfoModify || 2==wifiInfoModify;
	}
	/**
	 * Values 0 and 1 allow a password change.
	 */
	public boolean isSupportModifyWifiPwd() {
		return 0==wifiInfoModify || 1==wifiInfoModify;
	}
	
	/**
	 * True only for the GPS values 3, 4 and 5; GPS_UNKNOW gives false.
	 */
	public boolean isSupportPreviewGps() {
		return GPS_LOCAL_REMOTE_PREVIEW == gps || GPS_LOCAL_PREVIEW == gps || GPS_LOCAL_REMOTE_TRACK == gps;
	}
	

	@Override
	public String toString() {
		return 
			"resolutionRatio:" + resolutionRatio + ",bitRate:" + bitRate + ",frameRate:" + frameRate + ",sampleRate:" + audioSampleRate + ",audioType:" + audioType + "|" +
			" curStreamType:" + curStreamType + ",curFrameRate:" + curFrameRate + "curLiveMode: " + curLiveMode + "," +
			"wifiMode:" + wifiMode + ",networkType:" + networkType + ",networkMode:" + networkMode;
	}
}
