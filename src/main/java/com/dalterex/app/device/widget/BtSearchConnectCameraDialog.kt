/*
 * Bottom-sheet dialog that walks the user through choosing a Bluetooth camera and connecting to
 * it, switching between four steps driven by the view model's LiveData. initView wires the buttons
 * and subscribes to four streams: bleDevicesLiveData fills the list, foundDevice shows discovery
 * when it is null and the connect step when it holds a device, status codes 4 and 5 show the
 * failure panels, and fileLogo sets the preview image. In gkugo mode, tapping a list item calls
 * onBleDeviceFound and tapping the connect panel calls connectWifiDevice. Otherwise connectBle and
 * connectCameraWifi are used. The confirm, relay and retry buttons all dismiss the dialog and then
 * fire the optional action listener.
 */
package com.dalterex.app.device.widget

import android.net.Uri
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import callback.VoidCallback
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.clj.fastble.data.BleDevice
import com.dalterex.app.R
import com.dalterex.app.core.AppMode
import com.dalterex.app.databinding.DialogBtSearchConnectCameraBinding
import com.dalterex.base.ui.activity.BaseActivity
import com.dalterex.base.widget.config.ConfigTableView
import com.dalterex.base.widget.dialogs.BottomFragmentDialog
import app.config.OemUtils
import app.sysutil.SysViewUtil
import util.conditional.DensityUtil
import app.ble.connect.BtSearchConnectCameraViewModel
import java.io.File

class BtSearchConnectCameraDialog(activity: BaseActivity, private val viewModel: BtSearchConnectCameraViewModel) : BottomFragmentDialog(activity, R.layout.dialog_bt_search_connect_camera) {
    private val binding by lazy { DialogBtSearchConnectCameraBinding.bind(contentView) }
    private val deviceAdapter by lazy{ DeviceAdapter() }
    /**
     * Optional callback, run only after the dialog is dismissed through onConfirmClick.
     */
    private var actionListener: VoidCallback? = null

    fun setActionListener(action: VoidCallback) {
        actionListener = action
    }

    override fun initView() {
        // Clearing the found device first makes the foundDevice observer below start on the
        // discovery step, not on a device left over from an earlier scan.
        viewModel.foundDevice.value = null
        binding.loadingProgress.visibility = if (OemUtils.isAppMode(AppMode.gkugo)) View.VISIBLE else View.GONE
        binding.deviceList.layoutManager = LinearLayoutManager(context)
        binding.deviceList.adapter = deviceAdapter
        binding.firstImage.setOnClickListener(this::onCancelClick)
        binding.secondaryButton.setOnClickListener(this::onConfirmClick)
        binding.cancelButton.setOnClickListener { onRelayClick(binding, it) }
        binding.primaryButton.setOnClickListener { onRetryClick(binding, it) }
        binding.actionButton.setOnClickListener(this::onCopyPasswordClick)
        deviceAdapter.setOnItemClickListener(this::onDeviceItemClick)

        viewModel.bleDevicesLiveData.observe(viewLifecycleOwner) {
            // Cap the list height once more than three devices are shown
            binding.deviceList.layoutParams = binding.deviceList.layoutParams.apply {
                width = ViewGroup.LayoutParams.MATCH_PARENT
                // For example, 5 devices fix the list at 190dp and it scrolls, while 3 devices let
                // it wrap to its content.
                height = if (it.size > 3) DensityUtil.dp2px(190) else ViewGroup.LayoutParams.WRAP_CONTENT
            }
            deviceAdapter.setList(it)
        }

        viewModel.status.observe(viewLifecycleOwner) {
            // 4: Bluetooth connection failed, 5: Wi-Fi connection failed
            if (it == 4) {
                // The status codes are not the step constants: status 4 maps to step 3 here, and
                // status 5 maps to step 4 below.
                showStep(STEP_CONNECT_BT_FAIL)
                binding.messageText.setText(R.string.error_ble_device_auth_failed)
                binding.actionButton.visibility = View.GONE
                binding.subtitleText.visibility = View.GONE
            } else if (it == 5) {
                showStep(STEP_CONNECT_WIFI_FAIL)
                // A missing key gives null. A value that is not a String would throw
                // ClassCastException.
                val ssid = viewModel.paramMap["SSID"] as String?
                val pwd = viewModel.paramMap["PWD"] as String?
                binding.messageText.setText(R.string.error_wifi_auth_failed)
                binding.actionButton.visibility = View.VISIBLE
                binding.subtitleText.visibility = View.VISIBLE
                binding.subtitleText.text = String.format(getString(R.string.reconfigure), ssid, pwd)
            }
        }
        viewModel.fileLogo.observe(viewLifecycleOwner) { setPreviewImage(binding, it) }
        viewModel.foundDevice.observe(viewLifecycleOwner) { device ->
            if(device == null) {
                showStep(STEP_DISCOVER_DEVICE)
            } else {
                showStep(STEP_CONNECT_DEVICE)
                binding.titleText.text = device.model
                // The click listener is replaced on each new device, so a tap always connects the
                // most recent device.
                binding.contentLayout.setOnClickListener {
                    if(OemUtils.isAppMode(AppMode.gkugo)) {
                        viewModel.connectWifiDevice(device)
                    } else {
                        viewModel.connectCameraWifi(device)
                    }
                }
            }
        }
    }

    override fun initData() {
    }

    private fun onCancelClick(v: View) {
        dismiss()
    }

    private fun onConfirmClick(v: View) {
        dismiss()
        actionListener?.invoke()
    }

    private fun onRelayClick(binding: DialogBtSearchConnectCameraBinding, v: View) {
        // Simulates the confirm button, so relay dismisses the dialog and fires the action
        // listener.
        binding.secondaryButton.performClick()
    }

    private fun onRetryClick(binding: DialogBtSearchConnectCameraBinding, v: View) {
        // Same as relay: dismisses the dialog and fires the action listener.
        binding.secondaryButton.performClick()
    }

    private fun onCopyPasswordClick(v: View) {
        // This may pass a null password to the clipboard helper if the map has no PWD entry.
        val pwd = viewModel.paramMap["PWD"] as String?
        SysViewUtil.copyToClipboard(activity, pwd)
    }

    private fun onDeviceItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The position indexes the adapter's current list, which setList replaces whenever
        // bleDevicesLiveData emits.
        val device = adapter.data[position] as BleDevice
        if(OemUtils.isAppMode(AppMode.gkugo)) {
            viewModel.onBleDeviceFound(device)
        } else {
            viewModel.connectBle(device)
        }
    }

    /**
     * A File is shown by URI and an Int is treated as a drawable resource id. Any other value,
     * including null, leaves the current image unchanged.
     */
    private fun setPreviewImage(binding: DialogBtSearchConnectCameraBinding, obj: Any?) {
        if (obj is File) {
            binding.secondImage.setImageURI(Uri.fromFile(obj))
        } else if (obj is Int) {
            binding.secondImage.setImageResource(obj)
        }
    }

    /**
     * Exactly one panel is visible per step: the list header only while discovering, the footer
     * only while connecting, and the status panel only on either failure. An unknown step changes
     * nothing.
     */
    private fun showStep(step: Int) {
        when(step) {
            STEP_DISCOVER_DEVICE -> {
                binding.hintText.setText(R.string.select_device_to_connect)
                with(binding) {
                    listHeaderLayout.visibility = View.VISIBLE
                    statusLayout.visibility = View.GONE
                    footerLayout.visibility = View.GONE
                }
            }
            STEP_CONNECT_DEVICE -> {
                binding.hintText.setText(R.string.connect_device)
                with(binding) {
                    listHeaderLayout.visibility = View.GONE
                    statusLayout.visibility = View.GONE
                    footerLayout.visibility = View.VISIBLE
                }
            }
            STEP_CONNECT_BT_FAIL -> {
                binding.hintText.setText(R.string.ble_connection_failed)
                with(binding) {
                    listHeaderLayout.visibility = View.GONE
                    statusLayout.visibility = View.VISIBLE
                    footerLayout.visibility = View.GONE
                }
            }
            STEP_CONNECT_WIFI_FAIL -> {
                binding.hintText.setText(R.string.failed)
                with(binding) {
                    listHeaderLayout.visibility = View.GONE
                    statusLayout.visibility = View.VISIBLE
                    footerLayout.visibility = View.GONE
                }
            }
        }
    }

    inner class DeviceAdapter : BaseQuickAdapter<BleDevice, BaseViewHolder>(R.layout.list_item_ble_device) {
        override fun convert(holder: BaseViewHolder, item: BleDevice) {
            // Shows only the device name. Nothing else from the BleDevice is rendered.
            holder.getView<ConfigTableView>(R.id.device_text).setName(item.name)
        }
    }

    companion object {
        /**
         * Step ids are used only by showStep and are separate from the view model's status codes.
         */
        const val STEP_DISCOVER_DEVICE = 1
        const val STEP_CONNECT_DEVICE = 2
        const val STEP_CONNECT_BT_FAIL = 3
        const val STEP_CONNECT_WIFI_FAIL = 4
    }
}
