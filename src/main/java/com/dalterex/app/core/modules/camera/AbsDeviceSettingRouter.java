/*
 * Base for device setting routers: asynLoadingSetting starts a named background task that first
 * loads setting capabilities and then setting items for one device. The base loaders only log,
 * loadingSettingItems returns null, and subclasses supply updateLabels and any real loading.
 */
package com.dalterex.app.core.modules.camera;

import android.content.Context;

import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.libs.comnutils.utils.LogUtils;
import com.dalterex.libs.comnutils.utils.NamedTask;
import com.dalterex.libs.transport.model.BaseMsg;

public abstract class AbsDeviceSettingRouter {
    public final String TAG ="AbsDeviceSettingRouter";
    protected Context mContext;

    public AbsDeviceSettingRouter(Context context) {
        mContext = context;
    }

    /**
     * Capability loading always runs before item loading on the same task thread, and the BaseMsg
     * from loadingSettingItems is discarded here.
     */
    public void asynLoadingSetting(final Device dev){
        new NamedTask("setting_loading"){
            @Override
            public void vrun() {
                loadingSettingCapability(dev);
                loadingSettingItems(dev);
            }
        }.start();
    }

    public void loadingSettingCapability(Device dev){
        LogUtils.logVerbose(TAG,"start to loadingSettingCapability");
    }

    /**
     * AbsDeviceRouter.loadingItemsIntoSetting returns this value directly, so callers get null
     * unless a subclass overrides it.
     */
    public BaseMsg loadingSettingItems(Device dev){
        LogUtils.logVerbose(TAG,"start to loadingSettingItems");
        return null;
    }

    /**************************************/
    //以下根据设备特性进行自定义流程
    /**************************************/
    /**
     * 更新设置项名称
     * @param dev
     */
    public abstract void updateLabels(Device dev);

}
