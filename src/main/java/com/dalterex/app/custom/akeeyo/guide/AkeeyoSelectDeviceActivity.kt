/*
 * Shows device sections from GuideViewModel as two-column tile grids, and in parallel gets
 * Bluetooth permission, enables Bluetooth if needed and scans for BLE cameras through
 * BtSearchConnectCameraViewModel. A found device list opens a picker dialog. Both the dialog
 * action and any tile open the device_guide route for a result, and this screen closes when that
 * result is RESULT_OK. When the camera view model publishes Wi-Fi info, the screen returns it to
 * its caller and finishes.
 */
package com.dalterex.app.custom.akeeyo.guide

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.activity.viewModels
import app.ble.connect.BtSearchConnectCameraViewModel
import com.dalterex.app.R
import com.dalterex.app.databinding.ActivityAkeeyoSelectDeviceBinding
import com.dalterex.app.databinding.ItemAkeeyoDeviceBinding
import com.dalterex.app.databinding.ItemAkeeyoDeviceSectionBinding
import com.dalterex.app.device.widget.BtSearchConnectCameraDialog
import com.dalterex.base.ui.activity.AbsViewBindingActivity
import com.dalterex.libs.comnutils.utils.DensityUtils
import com.xiaojinzi.component.anno.RouterAnno
import com.xiaojinzi.component.bean.ActivityResult
import com.xiaojinzi.component.impl.BiCallback
import com.xiaojinzi.component.impl.Router
import com.xiaojinzi.component.impl.RouterResult
import model.ItemGroup
import model.PropertyReader
import app.activityresult.IntentLauncher
import app.sysutil.GlideImageLoader
import app.sysutil.PermissionUtils
import app.util3.CollectionUtils
import app.guide.viewmodel.GuideViewModel

@RouterAnno(host = "app", path = "device_guide_akeeyo")
class AkeeyoSelectDeviceActivity : AbsViewBindingActivity<ActivityAkeeyoSelectDeviceBinding>() {

    private val guideViewModel: GuideViewModel by viewModels()
    private val cameraViewModel: BtSearchConnectCameraViewModel by viewModels()
    /**
     * Keeps the last picker shown, so the next device list can dismiss it before showing a new
     * one.
     */
    private var dialog: BtSearchConnectCameraDialog? = null
    /**
     * onBluetoothCheck reaches this through a safe call, so if it were never assigned, the
     * enable-Bluetooth request would quietly not start.
     */
    private var bluetoothLauncher: IntentLauncher? = null

    /**
     * Maps section keys to localized titles, built on first use in renderSections; keys not listed
     * fall back to the raw key.
     */
    private val deviceLabels by lazy {
        mapOf(
            "camera_device_moto_bicycle" to getString(R.string.text_camera_device_moto_bicycle),
            "camera_device_car" to getString(R.string.text_camera_device_car),
            "more_question_other" to getString(R.string.text_more_question),
        )
    }

    override fun checkArguments(savedInstanceState: Bundle?): Boolean {
        bluetoothLauncher = IntentLauncher(this)
        return super.checkArguments(savedInstanceState)
    }

    override fun initViews() {
        super.initViews()
        cameraViewModel.loadingLiveData.observe(this) { connect ->
            if (connect) {
                // Both view models drive the same showLoading/hideLoading pair, so a false from
                // either one reaches hideLoading even while the other may still be busy.
                showLoading(30)
            } else {
                hideLoading()
            }
        }
        // The picker dialog opens only when status is 1 and the scan found at least one device.
        // An open dialog is dismissed first, so each new device list replaces it and dialogs never
        // stack.
        cameraViewModel.bleDevicesLiveData.observe(this) { devices ->
            if (cameraViewModel.status.value == 1 && !CollectionUtils.isEmpty(devices)) {
                dialog?.takeIf { it.isVisible }?.dismiss()
                dialog = BtSearchConnectCameraDialog(
                    this,
                    cameraViewModel
                ).apply {
                    setCancelableOnTouchOutside(false)
                    setActionListener {
                        startDeviceGuide()
                    }
                    showInActivity()
                }
            }
        }
        // Every emission ends the screen: the info goes back to the caller under
        // "device_wifi_info" with RESULT_OK.
        cameraViewModel.deviceWifiInfo.observe(this) { wifiInfo ->
            setResult(Activity.RESULT_OK, Intent().apply {
                putExtra("device_wifi_info", wifiInfo)
            })
            finish()
        }
        guideViewModel.loadingLiveData.observe(this) { open ->
            if (open) {
                showLoading(10)
            } else {
                hideLoading()
            }
        }
        // A null list is treated as empty, which leaves the left panel cleared.
        guideViewModel.deviceListLiveData.observe(this) { sections ->
            renderSections(sections.orEmpty())
        }
    }

    override fun initTitleBar() {
        super.initTitleBar()
        // Finishing without setResult gives the caller the default RESULT_CANCELED.
        binding.icon.setOnClickListener {
            finish()
        }
    }

    override fun initData() {
        super.initData()
        // Sections load no matter how the permission request turns out; scanning starts only from
        // the permission helper's callback.
        guideViewModel.loadDevices()
        PermissionUtils.requestBluetoothPermission(this) { onBluetoothCheck() }
    }

    private fun onBluetoothCheck() {
        // When Bluetooth is ready the scan starts at once; otherwise the system enable dialog
        // runs, and scanning follows only if the user accepts.
        if (cameraViewModel.isBluetoothReady()) {
            // initModeTag is called before scanBleDevices in both branches.
            cameraViewModel.initModeTag()
            cameraViewModel.scanBleDevices()
            binding.rightPanel.visibility = View.VISIBLE
            return
        }
        bluetoothLauncher?.startForResult(
            Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
        ) { resultCode, _ ->
            if (resultCode == Activity.RESULT_OK) {
                cameraViewModel.initModeTag()
                cameraViewModel.scanBleDevices()
                binding.rightPanel.visibility = View.VISIBLE
            }
        }
    }

    private fun renderSections(sections: List<ItemGroup>) {
        // Clearing first makes each new emission replace the sections instead of adding to them.
        binding.leftPanel.removeAllViews()
        if (sections.isEmpty()) {
            return
        }
        val inflater = LayoutInflater.from(this)
        sections.forEach { section ->
            val sectionBinding = ItemAkeeyoDeviceSectionBinding.inflate(inflater, binding.leftPanel, false)
            sectionBinding.textView.text = deviceLabels[section.key] ?: section.key
            // Null items give a section header with no rows.
            addDeviceRows(inflater, sectionBinding.layout, section.items.orEmpty())
            binding.leftPanel.addView(sectionBinding.root)
        }
    }

    // Two devices per row; an odd last item is paired with an empty filler view.
    private fun addDeviceRows(
        inflater: LayoutInflater,
        parent: LinearLayout,
        devices: List<PropertyReader>,
    ) {
        // Cleared so a reused section layout does not keep old rows.
        parent.removeAllViews()
        // margin is the top spacing above each row and gap is the fixed spacer between the two
        // columns, both 12dp converted to pixels.
        val margin = DensityUtils.dp2px(this, 12f)
        val gap = DensityUtils.dp2px(this, 12f)
        var index = 0
        while (index < devices.size) {
            val row = LinearLayout(this).apply {
                orientation = LinearLayout.HORIZONTAL
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                ).also { params ->
                    params.topMargin = margin
                }
            }
            val first = ItemAkeeyoDeviceBinding.inflate(inflater, row, false)
            bindDeviceItem(first, devices[index])
            // Width 0 with weight 1 lets the two columns split the width left after the gap
            // equally.
            row.addView(first.root, createRowParams(0))
            row.addView(View(this), LinearLayout.LayoutParams(gap, 0))
            if (index + 1 < devices.size) {
                val second = ItemAkeeyoDeviceBinding.inflate(inflater, row, false)
                bindDeviceItem(second, devices[index + 1])
                row.addView(second.root, createRowParams(0))
            } else {
                // The filler takes the second column's weight, so a lone last tile stays half
                // width instead of stretching. With 5 devices, index goes 0, 2, 4 and the rows are
                // (0,1), (2,3), (4, filler).
                row.addView(View(this), createRowParams(0))
            }
            parent.addView(row)
            index += 2
        }
    }

    /**
     * Callers pass 0 so that the weight of 1 alone sets the width.
     */
    private fun createRowParams(width: Int): LinearLayout.LayoutParams {
        return LinearLayout.LayoutParams(
            width,
            LinearLayout.LayoutParams.WRAP_CONTENT,
            1f
        )
    }

    private fun bindDeviceItem(binding: ItemAkeeyoDeviceBinding, item: PropertyReader) {
        binding.textView.text = item.title
        // The default album drawable shows while item.path loads.
        GlideImageLoader.loadWithPlaceholder(
            this,
            item.path,
            R.drawable.bg_album_item_def,
            binding.imageView
        )
        // The tile does not pass its item along; it opens the same guide as the dialog action.
        binding.root.setOnClickListener {
            startDeviceGuide()
        }
    }

    private fun startDeviceGuide() {
        // The random request code sends the result back to this callback.
        Router.with(this)
            .host("app")
            .path("device_guide")
            .requestCodeRandom()
            .forwardForResult(object : BiCallback.BiCallbackAdapter<ActivityResult>() {
                override fun onSuccess(result: RouterResult, t: ActivityResult) {
                    // Any other result code leaves the user on this selection screen.
                    if (t.resultCode == Activity.RESULT_OK) {
                        finish()
                    }
                }
            })
    }
}
