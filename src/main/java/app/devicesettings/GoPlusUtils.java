/*
 * Static helpers for GoPlus cameras, which the code identifies by devType 7. They cover vendor and
 * capability checks, decoding of hex-prefixed values and capability strings, choosing the device
 * IP, and reading a capture time from a thumbnail file header. No state is shared;
 * parseHexArrayItem is the only helper that builds on another.
 */
package app.devicesettings;

import app.bootstrap.AppBootstrap;
import app.detect.DeviceDefaults;
import app.detect.DeviceRules;
import app.util3.StringUtils;
import app.util3.SystemUtils;

import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.libs.comnutils.utils.IoUtils;
import com.dalterex.libs.comnutils.utils.LogUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;

/**
 * GoPlus 设备的一些辅助运算函数
 */
public abstract class GoPlusUtils {
    public final static String TAG = "GoPlusUtils";

    /**
     * Requires devType 7 and an sp equal to "HUAXIN" ignoring case. A null sp gives false.
     */
    public static boolean isHuaxinDevice(Device device) {
        if (device.devType != 7) {
            return false;
        } else {
            return "HUAXIN".equalsIgnoreCase(device.sp);
        }
    }

    /**
     * 0 and 1 swap, and any other value comes back unchanged whichever isMirror is. For example, 0
     * gives 1, 3 gives 3 and -1 gives -1.
     */
    public static int rotateValue(int value, boolean isMirror) {
        if (isMirror) {
            switch (value) {
                case -1:
                default:
                    return value;
                case 0:
                    value = 1;
                    break;
                case 1:
                    value = 0;
                    break;
                case 2:
                    break;
                case 3:
                    value = 3;
                    break;
            }
        } else {
            switch (value) {
                case 0:
                    value = 1;
                    break;
                case 1:
                    value = 0;
                    break;
                case 2:
                    break;
                case 3:
                    value = 3;
                    break;
            }
        }

        return value;
    }

    /**
     * Drops the first two characters and parses the rest as hex, e.g. "0x1A" gives 26. The long is
     * narrowed to int, so "0xFFFFFFFF" gives -1. Blank input, or input of two characters or fewer,
     * gives -1. Non-hex digits throw NumberFormatException.
     */
    public static int parseHexValue(String value) {
        if (StringUtils.isBlank(value) || value.length() <= 2) {
            return -1;
        }
        // 去掉前两位前缀
        value = value.substring(2);
        return (int) Long.parseLong(value, 16);
    }

    /**
     * Returns -1 when the index is past the end or the item is blank, e.g. index 3 of a
     * three-element array.
     */
    public static int parseHexArrayItem(String[] arrays, int index) {
        int value = -1;

        if (index < arrays.length) {
            String item = arrays[index];
            if (StringUtils.isBlank(item)) {
                return value;
            }
            value = GoPlusUtils.parseHexValue(item);
        }
        return value;

    }

    /**
     * A null device or blank string changes nothing. A single character only sets snapScreen, to 1
     * for '1' and 0 for anything else, while longer strings go to DeviceRules.parseCapability.
     */
    public static void applyCapacityString(Device device, String capString) {
        if (device == null || StringUtils.isBlank(capString)) {
            return;
        }

        int len = capString.length();
        if (len == 1) {
            device.capacity.snapScreen = capString.charAt(0) == '1' ? 1 : 0;
        } else {
            DeviceRules.parseCapability(device, capString);
        }
    }

    /**
     * Prefers the gateway address reported for the app. A blank result or any exception falls back
     * to the fixed GoPlus default address.
     */
    public static String getGoPlusIp() {
        try {
            String gatWay = SystemUtils.getGatewayAddress(AppBootstrap.getInstance().app);
            if (!StringUtils.isBlank(gatWay)) {
                return gatWay;
            }
        } catch (Exception ex) {
            LogUtils.logErrorException(TAG, ex);
        }

        return DeviceDefaults.DFT_IPADDR_GOPLUS;
    }

    /**
     * True for devType 7 whenever snapScreen is anything other than 1.
     */
    public static boolean needsSnapScreenFix(Device device) {
        return (device.devType == 7 && device.capacity.snapScreen != 1);
    }

    /**
     * Returns -1 unless the file exists, is a regular file and is longer than 33 bytes, and its
     * header carries the marker checked below. Any exception is logged and also gives -1.
     */
    public static long readThumbnailTime(String thumbPath) {
        if (StringUtils.isBlank(thumbPath)) {
            return -1l;
        }

        File thumb = null;
        BufferedInputStream in = null;
        try {
            thumb = new File(thumbPath);
            if (!thumb.exists() || !thumb.isFile() || (int) thumb.length() <= 0x21) {
                return -1;
            }

            // Only the first 33 bytes are read: the marker at offsets 25 to 28 and the time at
            // offsets 29 to 32.
            byte[] buffer = new byte[33];
            in = new BufferedInputStream(new FileInputStream(thumb));

            in.read(buffer, 0, 33);
            in.close();

            // "TIME" 标记后跟 4 字节小端时间值
            if (buffer[25] == 84 && buffer[26] == 73 && buffer[27] == 77 && buffer[28] == 69) {

                long timestamp = 0L;

                // The value is assembled little-endian from offset 32 down to 29. Each byte is
                // masked with 0xFF to stop sign extension, so bytes 29 to 32 of 0x10 0x00 0x00
                // 0x00 give 16.
                timestamp |= (long) (buffer[32] & 0xFF);
                timestamp <<= 8;

                timestamp |= (long) (buffer[31] & 0xFF);
                timestamp <<= 8;

                timestamp |= (long) (buffer[30] & 0xFF);
                timestamp <<= 8;

                timestamp |= (long) (buffer[29] & 0xFF);
                LogUtils.logVerbose(TAG, "thumbPath Time = " + timestamp);

                return timestamp;

            }
        } catch (Exception ex) {
            LogUtils.logErrorException(TAG, ex);
        } finally {
            IoUtils.closeQuietly(in);
        }

        return -1;
    }

    /**
     * GoPlus cameras (devType 7) send GPS with the preview status (queryRtsGpsInfo).
     */
    public static boolean isPreviewGpsDevice(Device device) {
        return device.devType == 7;
    }

    public static boolean isFeatureDisabled() {
        return false;
    }

    /**
     * Returns true for any device without reading the argument.
     */
    public static boolean alwaysAllowed(Device device) {
        return true;
    }
}
