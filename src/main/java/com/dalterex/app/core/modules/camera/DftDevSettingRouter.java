package com.dalterex.app.core.modules.camera;

import android.content.Context;

import com.dalterex.app.core.modules.camera.model.Device;

/**
 * Setting router used until a device family sets its own: it keeps the base loading hooks and has
 * no labels to rename.
 */
public class DftDevSettingRouter extends AbsDeviceSettingRouter {

    public DftDevSettingRouter(Context context) {
        super(context);
    }

    @Override
    public void updateLabels(Device dev) {

    }
}
