/*
 * Picks the push channel name for the device: google for overseas builds, otherwise the first
 * phone maker that SystemUtils reports. It returns an empty string when no check matches.
 */
package app.push;

import app.util3.SystemUtils;

import com.dalterex.app.core.modules.base.model.AppInfo;

public abstract class PushChannels {
    public static final String PUSH_CHANNEL_GOOGLE = "google";
    public static final String PUSH_CHANNEL_OPPO = "oppo";
    public static final String PUSH_CHANNEL_VIVO = "vivo";
    public static final String PUSH_CHANNEL_MI = "xiaomi";
    public static final String PUSH_CHANNEL_HONOR = "honor";
    public static final String PUSH_CHANNEL_HUAWEI = "huawei";

    public static String getPushChannel() {
        String channel = "";
        // This check runs first, so overseas builds get google whatever the maker. OnePlus devices
        // share the oppo channel, and Honor is tested before Huawei, so a device matching both
        // gets honor.
        if (AppInfo.isOverseas()) {
            channel = PUSH_CHANNEL_GOOGLE;
        } else if (SystemUtils.isOppo() || SystemUtils.isOnePlus()) {
            channel = PUSH_CHANNEL_OPPO;
        } else if (SystemUtils.isVivo()) {
            channel = PUSH_CHANNEL_VIVO;
        } else if (SystemUtils.isXiaomi()) {
            channel = PUSH_CHANNEL_MI;
        } else if (SystemUtils.isHonor()) {
            channel = PUSH_CHANNEL_HONOR;
        } else if (SystemUtils.isHuawei()) {
            channel = PUSH_CHANNEL_HUAWEI;
        }
        return channel;
    }
}
