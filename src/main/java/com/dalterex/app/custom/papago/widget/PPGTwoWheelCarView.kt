/*
 * Shows two tire slots for the devices at installPosition 0 and 1. A slot with a registered device
 * shows tire status, voltage, temperature and update time, and a tap opens a detail dialog. An
 * empty slot shows an install prompt, and a tap starts pairing through the view model.
 * bindViewModel must run before the view is attached, because attaching starts observing
 * viewModel.deviceLiveData. Arriving devices either complete a pending placeholder pairing or
 * refresh their slot when they are already listed.
 */
package com.dalterex.app.custom.papago.widget

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.findViewTreeLifecycleOwner
import com.dalterex.app.R
import com.dalterex.app.core.modules.base.DalterexSDK
import com.dalterex.app.core.modules.camera.model.Device
import com.dalterex.app.core.modules.camera.model.TiredInfo
import com.dalterex.app.databinding.PpgLayoutTowWheelCarBinding
import com.dalterex.app.ui.widget.dialogs.BottomTireInfoDialog
import com.dalterex.base.ui.activity.BaseActivity
import com.dalterex.base.widget.BaseCustomView
import com.dalterex.libs.comnutils.utils.JsonListUtils
import util.conditional.DensityUtil
import app.tire.PlaceHolderGroup
import span.SpannableHelper
import span.TextStyleConfig
import app.util3.TimeUtils
import app.ble.connect.BtSearchViewModel
import java.util.Locale

open class PPGTwoWheelCarView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BaseCustomView(context, attrs, defStyleAttr) {
    /**
     * Binds to the first child view, so it must not be read before that child exists.
     */
    private val binding by lazy { PpgLayoutTowWheelCarBinding.bind(getChildAt(0)) }

    override fun getLayoutId(): Int {
        return R.layout.ppg_layout_tow_wheel_car
    }

    var deviceList: List<Device>? = null
    /**
     * Read in onAttachedToWindow, so reaching attachment without bindViewModel throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewModel: BtSearchViewModel

    private fun observeDeviceList() {
        // With no lifecycle owner in the view tree, nothing is observed and this method does not
        // retry.
        val lifecycleOwner = findViewTreeLifecycleOwner() ?: return
        viewModel.deviceLiveData.observe(lifecycleOwner) { dev: Device ->
            if (viewModel.matchesPlaceHolderGroup(dev)) {
                viewModel.saveDeviceAsync(dev) {
                    updateTire(dev)
                    viewModel.setPlaceHolderGroup(null)
                    // Replaces the waiting-tip value that requestDeviceSetting set, once the save
                    // callback has refreshed the slot and cleared the placeholder.
                    viewModel.loadingTipLiveData.value = -1
                }
            } else if (viewModel.containsDevice(dev, deviceList)) {
                updateTire(dev)
            }
        }
    }

    fun showTireInfoDialog(dev: Device) {
        // Throws ClassCastException if the view's context is not a BaseActivity.
        BottomTireInfoDialog(context as BaseActivity, dev).showInActivity()
    }

    fun requestDeviceSetting(index: Int, defaultItem: Device?) {
        // Reuses the group of the first device with a positive groupId. For example, groupIds 0
        // and 42 give 42; with none, the current epoch millis starts a new group.
        val groupIds = deviceList?.firstOrNull { it.groupId > 0 }
        val groupId = groupIds?.groupId ?: System.currentTimeMillis()
        val input = PlaceHolderGroup(
            groupId, index, groupIds?.deviceName ?: defaultItem?.deviceName ?: "", groupIds?.useType
                ?: defaultItem?.useType ?: 7
        )
        viewModel.loadingTipLiveData.value = R.string.app_waitting
        // The placeholder is stored before the permission request so that a device arriving
        // afterwards can match it in observeDeviceList.
        viewModel.setPlaceHolderGroup(input)
        viewModel.ensureBluetoothPermission()
    }

    override fun initViews() {
        binding.apply {
            val index1 = 0
            // If two devices share a position, only the first is shown.
            val dev1 = deviceList?.firstOrNull { it.installPosition == index1 }
            val index2 = 1
            val dev2 = deviceList?.firstOrNull { it.installPosition == index2 }

            bindTireSlot(
                dev1,
                index1,
                binding.image2,
                binding.text1,
                binding.text2
            )
            bindTireSlot(
                dev2,
                index2,
                binding.image3,
                binding.text3,
                binding.text4
            )
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        observeDeviceList()
    }

    fun bindViewModel(viewModel: BtSearchViewModel) {
        this.viewModel = viewModel
    }

    fun bindTireSlot(
        dev: Device?,
        index: Int,
        ivTire: ImageView,
        tvClickDesc: TextView,
        tvStatus: TextView
    ) {
        val id = dev?.id
        // A null, zero or negative id is treated as an empty slot, even when dev itself is
        // non-null.
        if (dev != null && id != null && id.toLong() > 0L) {
            // If extendInfo cannot be parsed, the slot shows the bssid, a grey empty status and
            // the placeholder icon, but stays clickable for details.
            val tireInfo = JsonListUtils.fromJson(TiredInfo::class.java, dev.extendInfo)
            if (tireInfo != null) {
                // tireStatus 0 selects the normal icon and green text; any other value selects the
                // alert icon and red text.
                val isNormal = tireInfo.tireStatus == 0
                val tiredType = DalterexSDK.configMgr.config.getTireUnit()
                val tempType = DalterexSDK.configMgr.config.getTempUnit()
                ivTire.setImageResource(if (isNormal) R.drawable.ico_tire_2 else R.drawable.ico_tire_4)
                val tired = tireInfo.getTiredStr(tiredType) + tireInfo.getTireUnit(tiredType)
                // Locale.ENGLISH keeps a dot decimal separator, so a voltValue of 3.1 becomes
                // "3.10" before the unit is appended.
                val voltText = String.format(
                    Locale.ENGLISH, "%.2f", tireInfo.voltValue
                ) + tireInfo.voltUnit
                val tempText = tireInfo.getTempStr(tempType) + tireInfo.getTempUnit(tempType)
                val updateTime = TimeUtils.formatDate(tireInfo.updateTime, true)
                // Builds three lines (pressure, voltage-temperature, time) and styles only the
                // pressure text in bold at 14.
                tvStatus.text = SpannableHelper.highlight(
                    "$tired\n$voltText-$tempText\n${updateTime}",
                    TextStyleConfig.Builder()
                        .setTypeface(Typeface.DEFAULT_BOLD)
                        .setTextSize(DensityUtil.toPx(14))
                        .build(),
                    tired
                )
                tvStatus.setTextColor(
                    ContextCompat.getColor(
                        context, if (isNormal) R.color.green else R.color.red
                    )
                )
                tvClickDesc.text = "${dev.bssid}"
            } else {
                tvClickDesc.text = "${dev.bssid}"
                tvStatus.text = ""
                tvStatus.setTextColor(ContextCompat.getColor(context, R.color.color_999))
                ivTire.setImageResource(R.drawable.ico_tire_zw)
            }
            ivTire.setOnClickListener { showTireInfoDialog(dev) }
        } else {
            tvStatus.text = ""
            tvClickDesc.setText(R.string.app_sys_install)
            ivTire.setImageResource(R.drawable.ico_tire_zw)
            // Passes this slot's position so the pairing placeholder records where the new device
            // goes.
            ivTire.setOnClickListener { requestDeviceSetting(index, dev) }
        }
    }

    open fun updateTire(dev: Device) {
        // Positions other than 0 and 1 are ignored.
        when (dev.installPosition) {
            0 -> {
                binding.apply {
                    bindTireSlot(
                        dev,
                        0,
                        binding.image2,
                        binding.text1,
                        binding.text2
                    )
                }
            }

            1 -> {
                binding.apply {
                    bindTireSlot(
                        dev,
                        1,
                        binding.image3,
                        binding.text3,
                        binding.text4
                    )
                }
            }
        }
    }

    fun updateDeviceList(deviceList: List<Device>) {
        this.deviceList = deviceList
        // Redraws both slots only while attached.
        if (isAttachedToWindow) {
            initViews()
        }
    }

}
