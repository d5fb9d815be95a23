/*
 * Describes one watermark template: where it is placed relative to the media, which elements it
 * supports and which of those the user has switched on. Each isShow method combines the template's
 * support flag, its enable flag and, for some elements, whether the WaterMarkData actually carries
 * that data. The template is Serializable so it can travel together with WaterMarkData.
 */
package com.dalterex.app.core.modules.album.model;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.DrawableRes;

import com.dalterex.app.core.modules.camera.model.Device;

import java.io.Serializable;

public class WaterMarkStyleTpl implements Serializable {

    /**
     * 水印布局在底部，垂直盖在视频或照片上
     */
    public static final int PLACE_TYPE_BOTTOM_VERTICAL = 0;

    /**
     * 水印布局在底部，水印和视频或照片是分割独立的布局
     */
    public static final int PLACE_TYPE_BOTTOM_COVER = 1;

    /**
     * 水印布局带边框包裹着视频
     */
    public static final int PLACE_WITH_BORDER = 2;

    /**
     * 水印布局在顶部
     */
    public static final int PLACE_TYPE_TOP_COVER = 3;

    /**
     * One of the four PLACE_ constants; defaults to the bottom vertical layout.
     */
    public int watermarkPlaceType = PLACE_TYPE_BOTTOM_VERTICAL;


    public static final String TPL_TYPE_NEW = "new";
    /**
     * 新加的才会存在VIP用户
     */
    public static final String TPL_TYPE_VIP = "vip";

    public String tplTag; // 模板标签
    public int type;//-1-无效或者不在范围内  0-所有

    /**
     * 标准水印的布局
     */
    public View getView(Context context) {
        // This class itself provides no layout and returns null.
        return null;
    }

    public boolean isSupportLocation;//支持地址
    public boolean isSupportLocationCtrl;//是否支持开关地址
    public boolean isSupportLocationEnable = true;//是否打开地址
    public boolean isAddressType = true;//地址类型，详细地址原始名称，true表示
    public boolean isSupportAvatar; // 是否支持头像
    public boolean isEnableAvatar = true; // 启用头像
    public boolean isSupportWeather;//是否支持天气
    public boolean isSupportFestival;//支持节日显示
    public boolean isSupportSignature;//支持作者签名
    public boolean isEnableSignature = true;//打开作者签名
    public boolean isSupportDeviceModel;//支持摄像头型号显示
    public boolean isEnableDeviceModel = true;//启用摄像头型号显示
    public boolean isSupportDeviceModelCtrl;//是否支持控制摄像头型号显示

    /**
     * 封面的展示图片
     */
    public @DrawableRes
    int coverDrawableId;

    public boolean isShowLocation(WaterMarkData waterMarkData) {
        // Needs locinfo to be present but not its coordinates; getLocationStr covers a missing
        // latlng with the default country.
        return this.isSupportLocation && isSupportLocationEnable && waterMarkData.locinfo != null;
    }

    //显示天气
    public boolean isShowWeather(WaterMarkData waterMarkData) {
        // A weather type with a drawable id of 0 or less is treated as absent.
        return isSupportWeather && waterMarkData.weatherType != null && waterMarkData.weatherType.getDrawableId() > 0;
    }

    //显示头像
    public boolean isShowAvatar(WaterMarkData waterMarkData) {
        // Ignores the data argument, so the avatar shows whenever it is supported and enabled.
        return isSupportAvatar && isEnableAvatar;
    }

    //显示节日
    public boolean isShowFestival(WaterMarkData waterMarkData) {
        return isSupportFestival && waterMarkData.festivalType != null && waterMarkData.festivalType.getDrawableId() > 0;
    }

    public boolean isShowFestivalCtrl(WaterMarkData waterMarkData) {
        // Controls whether the festival switch appears, regardless of whether a festival is set.
        return isSupportFestival;
    }

    //显示签名
    public boolean isShowSignature(WaterMarkData waterMarkData) {
        // Does not check that a signature exists; WaterMarkData.getSignature may still return
        // null.
        return isSupportSignature && isEnableSignature ;
    }

    //显示摄像头型号
    public boolean isShowDeviceModel(WaterMarkData waterMarkData) {
        return isSupportDeviceModel && isEnableDeviceModel && waterMarkData.device != null && !TextUtils.isEmpty(waterMarkData.device.model);
    }

    //支持控制摄像头型号显示
    public boolean isSupportDeviceModelCtrl(WaterMarkData waterMarkData) {
        // Like isShowDeviceModel but ignores the enable flag, so the switch stays available while
        // the model is hidden.
        return isSupportDeviceModel && isSupportDeviceModelCtrl && waterMarkData.device != null && !TextUtils.isEmpty(waterMarkData.device.model);
    }

}
