/*
 * Lets the user pick a four-tire or a two-tire setup. Each button first goes through the
 * notification permission request, and its callback then builds placeholder Device entries. The
 * entries are stored as the camera service's temporary list before the activity returns RESULT_OK
 * and closes.
 */
package com.dalterex.app.custom.papago

import android.app.Activity
import android.content.Intent
import app.sysutil.PermissionUtils
import com.dalterex.app.R
import com.dalterex.app.core.modules.base.DalterexSDK
import com.dalterex.app.core.modules.camera.model.Device
import com.dalterex.app.core.modules.camera.service.CameraService
import com.dalterex.app.databinding.PpgActivitySelectTireBinding
import com.dalterex.base.ui.activity.AbsViewBindingActivity
import com.xiaojinzi.component.anno.RouterAnno

@RouterAnno(path = "activity.add_tire_car", host = "app")
class PPGAddTireCarActivity : AbsViewBindingActivity<PpgActivitySelectTireBinding>() {

    /**
     * The CameraService module is looked up only when cameraService is first read, which happens
     * inside the add methods.
     */
    private val cameraServiceLazy = lazy { DalterexSDK.getModule(CameraService::class.java) }

    override fun getTitleText(): String {
        return getString(R.string.ppg_select_tire);
    }

    override fun initViews() {
        binding.roundTextFirst.setOnClickListener {
            PermissionUtils.requestNotificationPermission(this) {
                addFourTireDevices()
            }
        }
        binding.roundTextSecond.setOnClickListener {
            PermissionUtils.requestNotificationPermission(this) {
                addTwoTireDevices()
            }
        }
    }

    fun addFourTireDevices() {
        val deviceList: ArrayList<Device> = ArrayList<Device>(4)
        // i runs from 0 to 3, giving install positions 2, 3, 4 and 5, which are the positions
        // PPGFourWheelCarView reads for its four tire slots.
        for (i in 0..3) {
            val device = Device()
            device.setUseType(8)
            device.setDeviceName(getString(R.string.ppg_four_tire));
            device.setInstallPosition(i + 2);
            deviceList.add(device)
        }
        cameraService.setTempDeviceList(deviceList);
        // The result Intent carries no extras, so the chosen devices reach the caller through the
        // service's temporary list and not through the Intent.
        setResult(Activity.RESULT_OK, Intent());
        finish()
    }

    val cameraService: CameraService
        get() = cameraServiceLazy.value

    fun addTwoTireDevices() {
        val deviceList: ArrayList<Device> = ArrayList<Device>(2)
        for (i in 0..1) {
            val device = Device()
            device.setUseType(7)
            device.setDeviceName(getString(R.string.ppg_second_tire));
            // This setup uses install positions 0 and 1 and use type 7, where the four-tire setup
            // uses positions 2 to 5 and use type 8.
            device.setInstallPosition(i);
            deviceList.add(device)
        }
        cameraService.setTempDeviceList(deviceList);
        setResult(Activity.RESULT_OK, Intent());
        finish()
    }
}
