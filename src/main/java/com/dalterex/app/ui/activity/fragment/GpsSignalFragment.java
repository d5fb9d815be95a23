/*
 * Shows a bar graph of GPS signal values for a camera device and updates it from camera event-bus
 * messages. bindDevice must be called before the views are set up, since it stores the device that
 * initData reads; it also registers for events, which onDestroy undoes.
 */
package com.dalterex.app.ui.activity.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.dalterex.app.R;
import com.dalterex.app.core.fw.msg.CameraEBusMsg;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.ui.activity.CameraSettingActivity;
import com.dalterex.app.ui.widget.BargraphView;
import com.dalterex.base.ui.fragment.AbsFragment;
import com.dalterex.libs.comnutils.utils.LogUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GpsSignalFragment extends AbsFragment {
    public BargraphView bargraph;
    public CameraSettingActivity settingActivity;
    public Device device;
    /**
     * Set before super.onDestroy, so an event delivered during teardown leaves the graph alone.
     */
    public boolean isDestroyed = false;

    @Override
    public void initData() {
        bargraph.setScale(10, 50);
        // device.status must be non-null here; the first bars come from its stored signal array.
        bargraph.setDataStrArray(device.status.gpsSignalArray);
    }

    @Override
    public void initView() {
        bargraph = (BargraphView) findViewById(R.id.bargraph);
    }

    public GpsSignalFragment bindDevice(CameraSettingActivity activity, Device device) {
        super.init(activity);
        this.settingActivity = activity;
        this.device = device;
        EventBus.getDefault().register(this);
        return this;
    }

    @Override
    public View onBindView(LayoutInflater inflater, @Nullable ViewGroup container) {
        return inflater.inflate(R.layout.layout_gps_signal, null);
    }

    @Override
    public void onDestroy() {
        isDestroyed = true;
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode =  ThreadMode.MAIN)
    public void onMsgReceive(CameraEBusMsg cameraEBusMsg) {
        if (isDestroyed) {
            return;
        }
        LogUtils.logVerbose(TAG, "rev msg1:" + cameraEBusMsg.param);
        // Only this message id redraws the bars, and its param must be a String.
        if(265732 == cameraEBusMsg.msgId){
            bargraph.setDatas((String) cameraEBusMsg.param);
        }
    }
}
