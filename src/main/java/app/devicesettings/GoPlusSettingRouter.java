/*
 * Routes GoPlus device-setting work to a capability object chosen by GoPlusSPDetector and cached
 * on first use. Capability loading runs the base class first, then lets the capability parse the
 * menu and refresh labels. Item loading also runs the base class first, then the capability
 * applies its values and returns the resulting message.
 */
package app.devicesettings;

import android.content.Context;

import app.camera.capability.GPBaseCapability;

import com.dalterex.app.core.modules.camera.AbsDeviceSettingRouter;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.libs.transport.model.BaseMsg;

/**
 * GoPlus 设备设置项路由
 */
public class GoPlusSettingRouter extends AbsDeviceSettingRouter {
    /**
     * Guards loadingSettingItems against running again while a previous call has not returned.
     */
    public boolean settingItemsLoading = false;

    public GoPlusSettingRouter(Context context) {
        super(context);
    }

    public GPBaseCapability delegate;

    /**
     * The device is consulted only while no delegate is cached. After that, every device gets the
     * same delegate, and a null result is retried on the next call.
     */
    public GPBaseCapability getDelegate(Device device) {
        if (this.delegate != null) {
            return this.delegate;
        } else {
            this.delegate = GoPlusSPDetector.getCapability(device);
            return this.delegate;
        }
    }

    @Override
    public void loadingSettingCapability(Device device) {
        super.loadingSettingCapability(device);
        final GPBaseCapability capability = this.getDelegate(device);
        capability.parseMenu(device);
        this.updateLabels(device);
    }

    @Override
    public BaseMsg loadingSettingItems(Device device) {

        // A call made while another is still in progress gets an empty BaseMsg instead of loading
        // again.
        if (settingItemsLoading) {
            return new BaseMsg();
        }

        settingItemsLoading = true;
        try {
            super.loadingSettingItems(device);
            final GPBaseCapability capability = this.getDelegate(device);
            return capability.applyGpidValues(device);
        } finally {
            // The flag is cleared on every exit, including when applying values throws.
            settingItemsLoading = false;
        }
    }

    @Override
    public void updateLabels(Device device) {
        this.getDelegate(device).onDeviceUpdated(device);
    }


}
