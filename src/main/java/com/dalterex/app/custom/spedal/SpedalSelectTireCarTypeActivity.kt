/*
 * Lets the user pick a tire vehicle type from a three-column grid and turns the choice into a list
 * of temporary devices on CameraService. initViews wires the item click listener, sets up the grid
 * and fills the adapter with TireCarTypeItem.getAllTypes(). A click looks up the item at that
 * position and requests notification permission. The permission callback then builds one Device
 * per install position, hands the list to the service and finishes with RESULT_OK.
 */
package com.dalterex.app.custom.spedal

import adapter.TireCarTypeAdapter
import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dalterex.app.R
import com.dalterex.app.core.modules.base.DalterexSDK
import com.dalterex.app.core.modules.camera.model.Device
import com.dalterex.app.core.modules.camera.service.CameraService
import com.dalterex.app.databinding.ActivitySelectTireCarTypeSpedalBinding
import com.dalterex.base.ui.activity.AbsViewBindingActivity
import com.dalterex.libs.comnutils.utils.DensityUtils
import com.xiaojinzi.component.anno.RouterAnno
import decoration.GridSpacingItemDecoration
import model.TireCarTypeItem
import app.sysutil.PermissionUtils

@RouterAnno(host = "app", path = "activity.add_tire_car_spedal")
class SpedalSelectTireCarTypeActivity :
    AbsViewBindingActivity<ActivitySelectTireCarTypeSpedalBinding>() {

    companion object

    /**
     * Resolved from DalterexSDK on first use, then reused through getCameraService.
     */
    private val cameraService = lazy {
        DalterexSDK.getModule(
            CameraService::class.java
        )
    }

    private val tireCarTypeAdapter = lazy {
        TireCarTypeAdapter()
    }

    private fun getCameraService(): CameraService {
        return cameraService.value
    }

    fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // getOrNull makes a position outside the current data a no-op rather than an exception.
        tireCarTypeAdapter.value.data.getOrNull(position)?.apply {
            val item = this
            // confirmItem runs only from the permission callback, so when it fires is up to
            // PermissionUtils.
            PermissionUtils.requestNotificationPermission(this@SpedalSelectTireCarTypeActivity) {
                confirmItem(item)
            }
        }
    }

    fun confirmItem(item: TireCarTypeItem) {
        addDevicesOfType(item)
    }

    fun getTireCarTypeAdapter(): TireCarTypeAdapter {
        return tireCarTypeAdapter.value
    }

    // One temporary device per install position of the chosen vehicle type
    fun addDevicesOfType(item: TireCarTypeItem) {
        // For example, an item with deviceCount 4 yields four devices with install positions 0 to
        // 3, all sharing its use type and localized name. A count of 0 stores an empty list.
        val deviceCount = item.deviceCount
        val temp = ArrayList<Device>(deviceCount)
        for (i in 0 until deviceCount) {
            val device = Device()
            device.setUseType(item.useType)
            device.setDeviceName(getString(item.nameResId))
            device.setInstallPosition(i)
            temp.add(device)
        }
        // The list reaches the service before the result is set and the activity finishes.
        getCameraService().setTempDeviceList(temp)
        setResult(Activity.RESULT_OK, Intent())
        finish()
    }

    override fun getTitleText(): String {
        return getString(R.string.select_device_type)
    }

    fun initListener() {
        getTireCarTypeAdapter().setOnItemClickListener { adapter, view, position ->
            this.onItemClick(
                adapter,
                view,
                position
            )
        }
    }

    override fun initViews() {
        super.initViews()
        initListener()
        val recyclerView = binding.tvRecyclerView
        recyclerView.layoutManager = GridLayoutManager(recyclerView.context, 3)
        recyclerView.adapter = getTireCarTypeAdapter()
        // The decoration's span count of 3 must match the GridLayoutManager's, and the 8dp gap is
        // converted to pixels.
        recyclerView.addItemDecoration(
            GridSpacingItemDecoration(
                3,
                DensityUtils.dip2px(recyclerView.context, 8f), false
            )
        )
        getTireCarTypeAdapter().setList(TireCarTypeItem.getAllTypes())
    }
}
