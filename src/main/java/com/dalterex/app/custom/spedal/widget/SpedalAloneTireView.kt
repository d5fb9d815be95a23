/*
 * Renders one tire slot and routes its taps into either a sensor-binding flow or a detail dialog.
 * With no bound device it shows a prompt; with one it shows pressure, temperature, voltage and
 * last-access time. bindViewModel must run before the view is attached, because attaching reads
 * the lateinit viewModel, and updateDevices supplies the device list and the first device to draw.
 * While attached, an observer on deviceLiveData keeps only updates for this tireIndex. If a
 * pending placeholder group matches, it saves the device and then redraws; otherwise it redraws
 * only when the device is in the stored list. Binding starts from a bottom menu: "add" stores a
 * placeholder group and waits for the Bluetooth flow, while scan and manual input send a
 * six-character code to addPlaceholderDevice.
 */
package com.dalterex.app.custom.spedal.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.findViewTreeLifecycleOwner
import app.ble.connect.BtSearchViewModel
import app.qrcode.QrScanLauncher
import app.tire.PlaceHolderGroup
import app.input.filter.InputFilters
import app.sysutil.DialogFactory
import app.tire.TireConfig
import app.util3.TimeUtils
import com.dalterex.app.R
import com.dalterex.app.core.modules.camera.model.Device
import com.dalterex.app.core.modules.camera.model.TiredInfo
import com.dalterex.app.databinding.SpedalLayoutAloneTireViewBinding
import com.dalterex.app.ui.widget.dialogs.BottomTireInfoDialog
import com.dalterex.base.ui.activity.BaseActivity
import com.dalterex.base.widget.BaseCustomView
import com.dalterex.base.widget.dialogs.BottomSelectDialog
import com.dalterex.libs.comnutils.utils.JsonListUtils
import com.dalterex.libs.comnutils.utils.LogUtils
import com.dalterex.libs.comnutils.utils.KeyboardUtils
import ui.dialog.DefaultDialog
import toast.ToastUtils
import java.util.Locale

/**
 * 胎压显示控件
 * 已绑定：显示轮胎信息，点击查看详情
 * 未绑定：点击弹出添加/扫码/手动输入菜单
 */
class SpedalAloneTireView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BaseCustomView(context, attrs, defStyleAttr) {

    companion object

    /**
     * Looks up child 0 only on first access. It must not be read before the inflated layout is
     * attached as the first child.
     */
    private val binding by lazy {
        SpedalLayoutAloneTireViewBinding.bind(getChildAt(0))
    }

    override fun getLayoutId(): Int = R.layout.spedal_layout_alone_tire_view

    /** 当前绑定的设备 */
    var boundDevice: Device? = null

    /** 关联的ViewModel */
    lateinit var viewModel: BtSearchViewModel

    /** 轮胎配置 */
    lateinit var config: TireConfig

    /** 设备列表（用于查找 groupId > 0 的设备） */
    private var deviceList: List<Device>? = null

    /** 轮胎索引 */
    var tireIndex: Int = 0

    /** 当前注册的设备观察者 */
    private var deviceObserver: Observer<Device>? = null

    /**
     * 绑定ViewModel
     */
    fun bindViewModel(viewModel: BtSearchViewModel) {
        // config is read once here, so a later change of pressure or temperature units shows only
        // after bindViewModel runs again.
        this.viewModel = viewModel
        this.config = TireConfig.getCurrent()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Each attach registers a new observer, and onDetachedFromWindow removes it. If
        // bindViewModel has not been called, the lateinit viewModel throws here.
        observeDevices()
    }

    override fun onDetachedFromWindow() {
        // Without this removal, a re-attached view would hold two observers on the same LiveData
        // and redraw or save twice per update.
        deviceObserver?.let { viewModel.deviceLiveData.removeObserver(it) }
        deviceObserver = null
        super.onDetachedFromWindow()
    }

    /**
     * 观察设备变化
     */
    private fun observeDevices() {
        // With no lifecycle owner in the view tree, nothing is observed and deviceObserver stays
        // null.
        findViewTreeLifecycleOwner()?.also { lifecycleOwner ->
            viewModel.deviceLiveData.observe(lifecycleOwner, Observer<Device> { device ->
                if (device.installPosition == -1 || device.installPosition != tireIndex) {
                    return@Observer
                }
                // LiveData can still deliver after detach if the lifecycle owner is active, so
                // late updates are ignored here.
                if (!isAttachedToWindow) {
                    return@Observer
                }
                // The pending group is cleared before saving so the next update for this tire is
                // not saved again. A loading tip value of -1 hides the tip shown by addTire.
                if (viewModel.matchesPlaceHolderGroup(device)) {
                    viewModel.setPlaceHolderGroup(null)
                    viewModel.loadingTipLiveData.value = -1
                    viewModel.saveDeviceAsync(device) {
                        updateView(device)
                    }
                } else if (viewModel.containsDevice(device, deviceList)) {
                    updateView(device)
                }
            }.also { deviceObserver = it })
        }
    }

    /**
     * 启动扫码
     */
    private fun startScan(device: Device?) {
        // Requires the view's context to be a BaseActivity; any other host throws a
        // ClassCastException.
        QrScanLauncher.scan(context as BaseActivity, context.getString(R.string.app_bind_wheel_bar)) { result ->
            onScanResult(device, result as String?)
        }
    }

    /**
     * 扫码结果
     */
    private fun onScanResult(device: Device?, result: String?) {
        com.dalterex.libs.comnutils.utils.LogUtils.logVerbose("SpedalAloneTireView", "扫描结果：$result")
        if (result.isNullOrEmpty()) return
        // Codes of any length other than six are dropped silently, with no toast.
        if (result.length != 6) return
        submitBinding(result, device)
    }

    /**
     * 提交绑定（扫码/手动输入）
     */
    private fun submitBinding(code: String, device: Device?) {
        // The local named groupId holds a Device, the first in the list with groupId > 0. Example:
        // a list device with groupId 12 and useType 3 gives PlaceHolderGroup(12, tireIndex, its
        // name, 3). An empty list and a null device give the current millis as the id, an empty
        // name and useType 7.
        val groupId = deviceList?.find { it.groupId > 0 }
        val useType = groupId?.useType ?: device?.useType ?: 7
        val bindingInfo = PlaceHolderGroup(
            groupId?.groupId ?: System.currentTimeMillis(),
            tireIndex,
            groupId?.deviceName ?: device?.deviceName ?: "",
            useType
        )
        // Bluetooth permission is requested only when the view model accepts the code; otherwise a
        // parameter-error toast is shown.
        val started = viewModel.addPlaceholderDevice(code, bindingInfo)
        if (started) {
            viewModel.ensureBluetoothPermission()
        } else {
            ToastUtils.show(R.string.app_bind_car_fail_param_error)
        }
    }

    /**
     * 点击添加按钮 — 设置待绑定信息并开始绑定
     */
    private fun addTire(device: Device?) {
        // Uses the same group resolution as submitBinding but sends no code. The observer's
        // matchesPlaceHolderGroup check finishes this binding when a matching device arrives.
        val groupId = deviceList?.find { it.groupId > 0 }
        val useType = groupId?.useType ?: device?.useType ?: 7
        val bindingInfo = PlaceHolderGroup(
            groupId?.groupId ?: System.currentTimeMillis(),
            tireIndex,
            groupId?.deviceName ?: device?.deviceName ?: "",
            useType
        )
        // This tip stays visible until the observer sets it back to -1 on a matching device.
        viewModel.loadingTipLiveData.value = R.string.app_bind_wheel_bar_note
        viewModel.setPlaceHolderGroup(bindingInfo)
        viewModel.ensureBluetoothPermission()
    }

    /**
     * 显示底部操作菜单（未绑定状态点击）
     */
    private fun showTireActions(device: Device?, view: View) {
        val activity = context as BaseActivity
        val items = arrayOf(
            context.getString(R.string.app_bind_wheel_bar_add),
            context.getString(R.string.app_bind_wheel_bar_scan),
            context.getString(R.string.app_bind_manual_input)
        )
        val dialog = BottomSelectDialog(activity, { d, _, position ->
            d.dismiss()
            // Positions follow the order of items: add, scan, manual input. The menu is dismissed
            // before the chosen flow starts.
            when (position) {
                0 -> addTire(device)
                1 -> startScan(device)
                2 -> showManualInputDialog(device)
            }
        }, -1, items)
        dialog.setBackKeyDisabled(true)
        dialog.showInActivity()
    }

    /**
     * 显示手动输入编码弹框
     */
    private fun showManualInputDialog(device: Device?) {
        val dialog = DialogFactory.createTwoButtonInputDialog(context, context.getString(R.string.app_bind_wheel_bar_msg3), "showConfirmDialog")
        dialog.apply {
            setFirstButtonText(context.getString(R.string.app_cancel))
            setSecondButtonText(context.getString(R.string.app_confirm))
            // The filter caps input at six alphanumeric characters, which matches the length check
            // on confirm.
            setInputFilters(InputFilters.alphanumericFilter(6))
            inputEdit.hint = context.getString(R.string.bind_tips)
        }
        dialog.setSecondButtonListener {
            val code = dialog.inputText
            // A code shorter than six leaves the dialog open, so the user can keep typing.
            if (code.isNullOrEmpty() || code.length != 6) return@setSecondButtonListener
            submitBinding(code, device)
            dialog.dismiss()
        }

        dialog.show()
        // Posting delays the keyboard request until the input field has been attached by show().
        dialog.inputEdit.post { focusManualInput(dialog) }
    }

    /**
     * 聚焦手动输入框
     */
    private fun focusManualInput(dialog: DefaultDialog) {
        KeyboardUtils.showKeyboard(context, dialog.inputEdit)
    }

    /**
     * 更新设备列表并刷新显示
     */
    fun updateDevices(device: Device?, deviceList: List<Device>) {
        // The list is stored for later use by the observer's containsDevice check and the group
        // lookup in addTire and submitBinding. updateView itself does not read it.
        this.deviceList = deviceList
        updateView(device)
    }

    /**
     * 更新显示内容
     */
    private fun updateView(device: Device?) {
        // Set even when the device is null or unbound, so boundDevice always mirrors the last
        // drawn state.
        this.boundDevice = device
        // A device counts as unbound when it is null or its id is null or not positive.
        if (device == null || device.id == null || device.id <= 0) {
            // 未绑定状态
            binding.firstText.visibility = VISIBLE
            binding.contentLayout.visibility = GONE
            binding.secondText.visibility = GONE
            binding.fourthText.visibility = GONE
            binding.firstImage.visibility = GONE
            binding.secondImage.setImageResource(R.mipmap.wheelbar_pressure_setting)
            // The click listener is replaced on every redraw, so the tap action always matches the
            // current state.
            binding.secondImage.setOnClickListener { showTireActions(device, it) }
            return
        }

        // 已绑定状态
        binding.secondText.visibility = VISIBLE
        binding.fourthText.visibility = VISIBLE
        binding.firstText.visibility = GONE
        binding.contentLayout.visibility = VISIBLE
        binding.firstImage.visibility = GONE
        // Colors are reset to the default on each redraw because the warning branches below only
        // ever set red. Without this reset, a past warning color would stay.
        binding.sixthText.setTextColor(ContextCompat.getColor(context, R.color.color_10191d))
        binding.thirdText.setTextColor(ContextCompat.getColor(context, R.color.color_10191d))
        binding.fifthText.setTextColor(ContextCompat.getColor(context, R.color.color_10191d))
        binding.secondText.text = "${device.bssid}"
        // extendInfo is parsed as TiredInfo JSON. If parsing returns null, zero placeholders and
        // the setting icon are shown.
        val info = JsonListUtils.fromJson(TiredInfo::class.java, device.extendInfo)
        if (info == null) {
            binding.fifthText.text = "0.0 Bar"
            binding.thirdText.text = "0.0 ℃"
            binding.sixthText.text = "0.0 V"
            binding.secondImage.setImageResource(R.mipmap.wheelbar_pressure_setting)
            binding.fourthText.text = TimeUtils.formatDateTime(device.lastAccessDate, true)
        } else {
            // A status of 0 counts as normal. The normal icon is shown only when all three
            // statuses are 0.
            val pressureNor = info.tireStatus == 0
            val tempNor = info.tempStatus == 0
            val powerNor = info.voltStatus == 0
            val isNor = pressureNor && tempNor && powerNor
            val tireUnit = config.tirePressure
            val tempUnit = config.tireTemperature
            binding.fifthText.text = "${info.getTiredStr(tireUnit, "%.1f")} ${info.getTireUnit(tireUnit)}"
            binding.thirdText.text = "${info.getTempStr(tempUnit, "%.1f")} ${info.getTempUnit(tempUnit)}"
            // Locale.ENGLISH keeps a dot as the decimal separator whatever the device locale. For
            // example, 3.04 is shown as "3.0".
            val voltFormat = String.format(java.util.Locale.ENGLISH, "%.1f", info.voltValue)
            binding.sixthText.text = "$voltFormat ${info.voltUnit}"
            binding.secondImage.setImageResource(if (isNor) R.mipmap.wheelbar_setting else R.mipmap.wheelbar_pressure_error)
            binding.fourthText.text = TimeUtils.formatDateTime(device.lastAccessDate, true)
            // 异常状态显示
            if (!powerNor) {
                binding.firstImage.visibility = VISIBLE
                binding.firstImage.setImageResource(R.mipmap.wheelbar_lowelectricity_error)
                binding.sixthText.setTextColor(ContextCompat.getColor(context, R.color.color_f04e4c))
            } else if (info.tireStatus == 3) {
                binding.firstImage.visibility = VISIBLE
                binding.firstImage.setImageResource(R.mipmap.wheelbar_overspeed_air_error)
                binding.fifthText.setTextColor(ContextCompat.getColor(context, R.color.color_f04e4c))
            } else if (!tempNor) {
                binding.firstImage.visibility = VISIBLE
                binding.firstImage.setImageResource(R.mipmap.wheelbar_temperature_error)
                binding.thirdText.setTextColor(ContextCompat.getColor(context, R.color.color_f04e4c))
            } else if (info.tireStatus == 2) {
                binding.firstImage.visibility = VISIBLE
                binding.firstImage.setImageResource(R.mipmap.wheelbar_overheating_air_error)
                binding.fifthText.setTextColor(ContextCompat.getColor(context, R.color.color_f04e4c))
            } else if (info.tireStatus == 1) {
                binding.firstImage.visibility = VISIBLE
                binding.firstImage.setImageResource(R.mipmap.wheelbar_leakage_error)
                binding.fifthText.setTextColor(ContextCompat.getColor(context, R.color.color_f04e4c))
            } else if (info.isManualAdd) {
                binding.firstImage.visibility = VISIBLE
                binding.firstImage.setImageResource(R.mipmap.wheelbar_artificial_addition)
                binding.secondImage.setImageResource(R.mipmap.wheelbar_pressure_setting)
            }
        }
        // In the bound state, a tap opens the detail dialog instead of the binding menu.
        binding.secondImage.setOnClickListener { showTireInfo(device, it) }
    }

    /**
     * 显示轮胎信息弹框
     */
    private fun showTireInfo(device: Device?, view: View) {
        // Like startScan, this requires the view's context to be a BaseActivity.
        BottomTireInfoDialog(context as BaseActivity, device).showInActivity()
    }
}
