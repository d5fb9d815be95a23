/*
 * Holds everything needed to render a watermark: the chosen template plus optional location,
 * festival, weather, signature, device, user, timestamp and resolution. The template's isShow
 * checks read these fields to decide which elements appear. device and user are transient, so
 * after deserialization they are null and getSignature can only use the stored signature.
 */
package com.dalterex.app.core.modules.album.model;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalterex.app.core.libs.maps.localtion.Locinfo;
import com.dalterex.app.core.modules.account.model.User;
import com.dalterex.app.core.modules.base.service.ConfigMgr;
import com.dalterex.app.core.modules.camera.model.Device;

import java.io.Serializable;

/**
 * 渲染水印，
 */
public class WaterMarkData implements Serializable {
    @Nullable
    public Locinfo locinfo;
    @NonNull
    public WaterMarkStyleTpl selectTpl;
    @Nullable
    public FestivalType festivalType;
    @Nullable
    public WeatherType weatherType;

    @Nullable
    public String signature;//作者签名
    @Nullable
    transient public Device device;
    @Nullable
    transient public User user;

    /**
     * 时间，时间戳
     */
    public long time;

    /**
     * 分辨率，视频和图片的分辨率
     */
    public String resolution = "";

    public int[] resolutionSize;

    public WaterMarkData(@NonNull WaterMarkStyleTpl selectTpl) {
        this.selectTpl = selectTpl;
    }

    /**
     * 获取地址
     */
    public String getLocationStr(WaterMarkStyleTpl selectTpl) {

        /**
         * 只有位置数据出错时，地址应该显示默认的国家
         */
        if (this.locinfo == null || this.locinfo.latlng == null) {
            // Without coordinates the default locale's country code is shown, with "cn" in any
            // letter case replaced by the Chinese country name.
            String locationDefault = ConfigMgr.getSysDftLocal().getCountry();
            if (locationDefault.equalsIgnoreCase("cn")) {
                locationDefault = "中国";
            }

            return locationDefault;
        }
        String locationStr = "";
        // Uses the template passed in, not the selectTpl field; for non-address templates, or when
        // the formatted address is empty, the coordinates are shown in degree-minute-second form.
        if (selectTpl.isAddressType) {
            locationStr = locinfo.formatAddressWith("·");
        }
        if (TextUtils.isEmpty(locationStr)) {
            return locinfo.latlng.toDmsString();
        } else {
            return locationStr;
        }
    }


    @Nullable
    public String getSignature() {
        // An explicit signature wins even when empty; otherwise the user's sign is used, or null
        // when there is no user or the sign is empty.
        if (this.signature != null) {
            return signature;
        }

        if (this.user == null || TextUtils.isEmpty(this.user.sign)) {
            return null;
        }
        return this.user.sign;
    }


}
