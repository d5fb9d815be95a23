/*
 * Adapts the generic device command interface to a camera reached through W18DVToolApi. Only the
 * SD card and base-info queries talk to the device, and they fill fields of the Device passed in.
 * Login, logout and every setter return the shared success result without sending anything.
 */
package app.tutk;

import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.model.DeviceStatus;
import com.dalterex.app.core.modules.camera.service.AbsDevApiSender;
import com.dalterex.libs.transport.model.BaseMsg;
import com.lanterel.api.W18DVToolApi;

import org.json.JSONObject;

public class TutkDevApiSender extends AbsDevApiSender {

    public final String logTag          = "TutkDevApiSender";
    /**
     * These are shared result instances. Every success path returns this same object, so a caller
     * that changes its fields changes what later calls see.
     */
    public BaseMsg successResult = new BaseMsg();
    public BaseMsg failResult    = new BaseMsg(-1);

    @Override
    public BaseMsg logon(Device dev) {
        return successResult;
    }

    @Override
    public BaseMsg logout(Device dev) {
        return successResult;
    }

    @Override
    public void setDeviceDatetime(Device dev) {

    }

    @Override
    public BaseMsg sdcardPresentQuery(Device dev) {
        // Free and total capacity both come from the DV control object. A total above zero is
        // taken to mean a card is present; at zero, the previous sdcardState is left as it was.
        long freeSpace = W18DVToolApi.getDVCtrl().getTFCardSizeLeft();
        dev.sdCapacity = W18DVToolApi.getDVCtrl().getTFCardSizeTotal();
        dev.params.sdFree = freeSpace;
        if(dev.sdCapacity > 0) {
            dev.status.sdcardState = DeviceStatus.SDCARD_INIT_OK;
        }

        return successResult;
    }

    @Override
    public BaseMsg getMediaRecordStatus(Device dev) {
        return successResult;
    }

    @Override
    public BaseMsg getDeviceBaseinfo(Device dev) {
        JSONObject devInfoJson    = W18DVToolApi.getDevInfos();
        final String productType = devInfoJson.optString("producttype");
        final String version     = devInfoJson.optString("softwareversion");

        // The two fields are joined with an underscore only when the product type is present.
        // Product type A with version 1.0 gives "A_1.0", the version alone gives "1.0", the
        // product type alone gives "A_", and neither gives an empty string.
        String verStr     = "";
        if(productType.equals("") == false) {
            verStr += productType + "_";
        }
        if(version.equals("") == false) {
            verStr += version;
        }
        dev.version = verStr;
        return successResult;
    }

    @Override
    public BaseMsg setVideoQuality(Device dev, int v) {
        return successResult;
    }

    @Override
    public BaseMsg setVideoRecordFileDuration(Device dev, int v) {
        return successResult;
    }

    @Override
    public BaseMsg setMovieExposure(Device dev, int v) {
        return successResult;
    }

    @Override
    public BaseMsg setMediaRecordStatus(Device dev, boolean isOpen) {
        return successResult;
    }

    @Override
    public BaseMsg setMediaPreviewStatus(Device dev, boolean isOpen) {
        return successResult;
    }

    @Override
    public BaseMsg setSnapshotImageQuality(Device dev, int quality) {
        return successResult;
    }

    @Override
    public BaseMsg setSnapshotImageRes(Device dev, int videoRes) {
        return successResult;
    }

    @Override
    public BaseMsg setAutoPowerOffDuration(Device dev, int duration) {
        return successResult;
    }

    @Override
    public BaseMsg setMediaRecordBitrate(Device dev, int bitrateResId) {
        return successResult;
    }
}
