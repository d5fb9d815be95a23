/*
 * Settings router that hands capability work to the capability object currently held by the
 * connection manager.
 */
package app.camera.event;

import android.content.Context;

import com.dalterex.app.core.modules.camera.AbsDeviceSettingRouter;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.libs.transport.model.BaseMsg;

public class DeviceSettingRouter extends AbsDeviceSettingRouter {
    public boolean loading;
    public DeviceSettingRouter(Context context) {
        super(context);
        loading = false;
    }

    @Override
    public void loadingSettingCapability(Device device) {
        super.loadingSettingCapability(device);
        ICatchConnectionManager.getInstance().capability.loadOptionLists(device); // 加载相机数据
        // Refreshes labels after option lists load, so they reflect the new data.
        updateLabels(device);
    }

    @Override
    public BaseMsg loadingSettingItems(Device device) {
        // The flag is a plain field with no lock. A call arriving while a load runs gets an empty
        // message instead of the loaded result.
        if (loading) return new BaseMsg();  // 防止多次加载
        loading = true;
        super.loadingSettingItems(device);
        BaseMsg bm = ICatchConnectionManager.getInstance().capability.loadCapability(device);
        loading = false;
        return bm;
    }

    @Override
    public void updateLabels(Device device){
        // A null device is ignored. Otherwise the capability's onDeviceDetached is invoked.
        if(device!=null){
            ICatchConnectionManager.getInstance().capability.onDeviceDetached(device);
        }
    }
}
