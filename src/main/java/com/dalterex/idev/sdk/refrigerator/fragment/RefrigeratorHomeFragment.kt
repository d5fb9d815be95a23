/*
 * Shows and controls a refrigerator with one or two boxes, reached over Bluetooth. applyViewModel
 * registers LiveData observers, passes the activity's device name to the view model, then requests
 * location and Bluetooth permissions and asks the view model to scan and connect to the activity's
 * bssid. A non-null current device triggers requestBind, and a true messageQueueLive triggers
 * refreshState. Every refStateLive emission, and every change of leftBoxSelected, goes through
 * updateUI, which redraws the whole screen. isSeeking is shared between the seek bar listener and
 * updateUI, and polling runs only between onResume and onPause.
 */
package com.dalterex.idev.sdk.refrigerator.fragment

import android.Manifest
import android.widget.SeekBar
import androidx.activity.addCallback
import androidx.annotation.Keep
import androidx.navigation.fragment.findNavController
import com.github.selroza.push
import com.dalterex.idev.sdk.base.ui.BaseFragment
import com.dalterex.idev.sdk.refrigerator.R
import com.dalterex.idev.sdk.refrigerator.RefrigeratorHomeActivity
import com.dalterex.idev.sdk.refrigerator.databinding.FragmentRefrigeratorHomeBinding
import com.dalterex.idev.sdk.refrigerator.model.RefrigeratorState
import app.util2.hide
import app.util2.AppUtils
import app.util2.AppUtils.setDebouncedClickListener
import app.util2.show
import com.hjq.permissions.OnPermissionCallback
import com.dalterex.libs.comnutils.utils.Logger
import toast.ToastUtils
import refrigerator.control.RefrigeratorViewModel

@Keep
class RefrigeratorHomeFragment : BaseFragment<FragmentRefrigeratorHomeBinding, RefrigeratorViewModel>() {

    companion object {
        /**
         * Location and all three Bluetooth runtime permissions are requested together in one call.
         */
        val PERMISSIONS : List<String> = listOf(
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.BLUETOOTH_SCAN,
            Manifest.permission.BLUETOOTH_CONNECT,
            Manifest.permission.BLUETOOTH_ADVERTISE
        )
    }
    /**
     * Read from the hosting activity on first access. It is null when the activity is not a
     * RefrigeratorHomeActivity or has no value. requireActivity throws if the fragment is
     * detached, so this must first be read while it is attached, as applyViewModel does.
     */
    private val bssid : String? by lazy { (requireActivity() as? RefrigeratorHomeActivity)?.bssid }
    private val deviceName : String? by lazy { (requireActivity() as? RefrigeratorHomeActivity)?.deviceName }
    /**
     * True from touch start to touch stop on the seek bar. While it is true, updateUI leaves the
     * progress alone, so state arriving from polling does not snap the thumb back during a drag.
     */
    private var isSeeking = false

    /**
     * A null targetBssId is passed on as a null bleDeviceMac. onGranted does not check isAll, so
     * the scan also starts when only some of the permissions were granted.
     */
    private fun scanAndConnect(targetBssId : String? = null) {
        requestPermission(PERMISSIONS, object : OnPermissionCallback{
            override fun onGranted(permissionList: List<String?>, isAll: Boolean) {
                Logger.log(TAG, "permission grant, start scan and connect")
                mViewModel.scanAndConnect(bleDeviceMac = targetBssId)
            }

        })
    }

    override fun setUpView() {
        super.setUpView()
        mViewBinding.apply {
            tvDeviceName.text = mViewModel.getDeviceDisplayName()
            // Both this arrow and the system back callback below finish the whole activity instead
            // of popping the navigation stack.
            ivLeft.setDebouncedClickListener {
                activity?.finish()
            }
            // Power is checked before lock, so a device that is both off and locked shows the
            // power-on toast. The same two guards protect the disconnect button.
            ivRight.setDebouncedClickListener {
                if (mViewModel.isPoweredOff()) {
                    ToastUtils.show(getString(R.string.ref_pls_power_on))
                    return@setDebouncedClickListener
                }
                if (mViewModel.isLocked()) {
                    ToastUtils.show(getString(R.string.ref_pls_unlock))
                    return@setDebouncedClickListener
                }
                findNavController().push(RefrigertatorSettingFragment::class)
            }
            tvSingleTempLeft.setDebouncedClickListener {
                mViewModel.selectLeftBox()
            }
            tvSingleTempRight.setDebouncedClickListener {
                mViewModel.selectRightBox()
            }
        }
        // Registered with the fragment as lifecycle owner, so the callback is dropped when the
        // fragment is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this) {
            activity?.finish()
        }
    }

    /**
     * The device name is refreshed before the null check, so a null state still updates the title.
     */
    private fun updateUI(state: RefrigeratorState?) {
        Logger.log(TAG, "update UI : $state")
        mViewBinding.apply {
            tvDeviceName.text = mViewModel.getDeviceDisplayName()
            if (state == null) {
                return
            }
            // Which box is shown as active comes from leftBoxSelected, not from the state object. A
            // null value counts as false and selects the right box.
            val isLeft = mViewModel.leftBoxSelected.value == true
            tvVol.text = "${state.voltage} V"
            // Shows the real temperature of the selected box, even for a single-box unit.
            tvLeftTemp.text = if (isLeft) state.leftRealTempStr else state.rightRealTempStr
            // A single-box unit hides the box selector entirely.
            if (state.isSingleBox) {
                llDoubleTemp.hide()
            } else {
                llDoubleTemp.show()
                // The selected chip gets the primary background with white text. The other chip
                // gets a white background with primary text.
                if (isLeft) {
                    tvSingleTempLeft.apply {
                        setBackgroundResource(R.drawable.bg_corner_20_primary)
                        setTextColor(resources.getColor(R.color.white))
                        text = "${getString(R.string.ref_left_box)}  ${state.leftRealTempStr}"
                    }
                    tvSingleTempRight.apply {
                        setBackgroundResource(R.drawable.bg_corner_20_white)
                        setTextColor(resources.getColor(R.color.ref_color_primary))
                        text = "${getString(R.string.ref_right_box)}  ${state.rightRealTempStr}"
                    }
                } else {
                    tvSingleTempLeft.apply {
                        setBackgroundResource(R.drawable.bg_corner_20_white)
                        setTextColor(resources.getColor(R.color.ref_color_primary))
                        text = "${getString(R.string.ref_left_box)}  ${state.leftRealTempStr}"
                    }
                    tvSingleTempRight.apply {
                        setBackgroundResource(R.drawable.bg_corner_20_primary)
                        setTextColor(resources.getColor(R.color.white))
                        text = "${getString(R.string.ref_right_box)}  ${state.rightRealTempStr}"
                    }
                }
            }

            // Posted, so it runs after this pass finishes. Moving progress below can fire the
            // listener left over from the previous pass, which writes tvSetTemp using the old
            // state. This post then restores the stored set temperature, even during a drag.
            AppUtils.getMainHandler().post {
                tvSetTemp.text = if (isLeft) state.leftSetTempStr else state.rightSetTempStr
            }
            // Dragging is disabled while the unit is off or locked.
            progressBar.isEnabled = !mViewModel.isPoweredOff() && !mViewModel.isLocked()
            tvMin.text = state.minTempStr
            tvMax.text = state.maxTempStr
            // The bar runs from 0 to (max - min). For example, tempRange (-20, 20) gives max 40,
            // and a set temperature of -4 becomes progress 16.
            progressBar.max = state.tempRange.second - state.tempRange.first
            // Added back wherever a progress value is turned into a temperature: 16 + (-20) = -4.
            val multiFactor = state.tempRange.first
            if (!isSeeking) {
                progressBar.progress = if (isLeft) state.leftSetTemp - multiFactor else state.rightSetTemp - multiFactor
                levelView.progress = progressBar.progress
            }
            levelView.maxProgress = progressBar.max
            // A new listener is installed on every pass. It captures this state, its multiFactor
            // and the current isLeft.
            progressBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                    // fromUser is not checked, so programmatic progress changes also update the
                    // level view and the preview text.
                    if (!mViewModel.isPoweredOff() && !mViewModel.isLocked()) {
                        levelView.progress = progress
                        tvSetTemp.text = "${progress + multiFactor} ${state.unitStr}"
                    }
                }

                override fun onStartTrackingTouch(seekBar: SeekBar?) {
                    isSeeking = true
                }

                // The value is sent only on release, converted back to an absolute temperature.
                // The left box uses setTemperature and the right box uses setFreezeLevel.
                override fun onStopTrackingTouch(seekBar: SeekBar?) {
                    isSeeking = false
                    Logger.log(TAG, "onStopTrackingTouch ${seekBar?.progress}")
                    if (seekBar != null) {
                        if (isLeft) {
                            mViewModel.setTemperature(seekBar.progress + multiFactor)
                        } else {
                            mViewModel.setFreezeLevel(seekBar.progress + multiFactor)
                        }
                    }
                }

            })
            // Quarter marks, truncated toward zero before adding the offset. With max 40 and min
            // -20, seg is 10 and the labels read -10, 0 and 10. With max 30, seg is 7.5 and the
            // offsets are 7, 15 and 22.
            val seg = progressBar.max / 4f
            tvTemp1.text = "${seg.toInt() + multiFactor} ${state.unitStr}"
            tvTemp2.text = "${(2 * seg).toInt() + multiFactor} ${state.unitStr}"
            tvTemp3.text = "${(3 * seg).toInt() + multiFactor} ${state.unitStr}"

            // All indicators are reset first, so an earlier selection does not persist when the
            // level changes.
            ivCycleLeft.setImageResource(R.drawable.ic_cycle_nor)
            ivCycleMiddle.setImageResource(R.drawable.ic_cycle_nor)
            ivCycleRight.setImageResource(R.drawable.ic_cycle_nor)

            lineCycle1.setBackgroundColor(resources.getColor(R.color.color_ABA3CF))
            lineCycle2.setBackgroundColor(resources.getColor(R.color.color_ABA3CF))

            // 0 highlights the right icon and both lines, 1 highlights the middle icon and the
            // first line, and 2 highlights the left icon only. Any other value leaves everything
            // unselected.
            when (state.batteryProtect) {
                0 -> {
                    ivCycleRight.setImageResource(R.drawable.ic_cycle_sel)
                    lineCycle1.setBackgroundColor(resources.getColor(R.color.color_FB8F66))
                    lineCycle2.setBackgroundColor(resources.getColor(R.color.color_FB8F66))
                }
                1 -> {
                    ivCycleMiddle.setImageResource(R.drawable.ic_cycle_sel)
                    lineCycle1.setBackgroundColor(resources.getColor(R.color.color_FB8F66))
                }
                2 -> {
                    ivCycleLeft.setImageResource(R.drawable.ic_cycle_sel)
                }
            }

            // Click levels match the highlight mapping above, right = 0 and left = 2.
            ivCycleRight.setDebouncedClickListener {
                mViewModel.setBatteryProtect(0)
            }
            ivCycleMiddle.setDebouncedClickListener {
                mViewModel.setBatteryProtect(1)
            }
            ivCycleLeft.setDebouncedClickListener {
                mViewModel.setBatteryProtect(2)
            }

            if (state.powerOn) {
                ivPower.setBackgroundResource(R.drawable.bg_corner_8_white)
                ivPower.setImageResource(R.drawable.ic_power_off)
                tvPower.text = getString(R.string.power_on)
            } else {
                ivPower.setBackgroundResource(R.drawable.bg_corner_8_primary)
                ivPower.setImageResource(R.drawable.ic_power_on)
                tvPower.text = getString(R.string.power_off)
            }
            // Only 0 shows the max-saving style. Every other workMode value is drawn as eco.
            if (state.workMode == 0) {
                ivSaver.setBackgroundResource(R.drawable.bg_corner_8_primary)
                ivSaver.setImageResource(R.drawable.ic_save_max)
                tvSaver.text = getString(R.string.save_power_max)
            } else {
                ivSaver.setBackgroundResource(R.drawable.bg_corner_8_white)
                ivSaver.setImageResource(R.drawable.ic_save_eco)
                tvSaver.text = getString(R.string.save_power_eco)
            }

            // Both branches set the same text. Only the background and icon differ.
            if (state.lock) {
                ivLock.setBackgroundResource(R.drawable.bg_corner_8_white)
                ivLock.setImageResource(R.drawable.ic_unlock)
                tvLock.text = getString(R.string.ref_lock)
            } else {
                ivLock.setBackgroundResource(R.drawable.bg_corner_8_primary)
                ivLock.setImageResource(R.drawable.ic_lock)
                tvLock.text = getString(R.string.ref_lock)
            }
            // These listeners are reassigned on every render. Each toggle leaves the decision
            // about the new value to the view model.
            clPower.setDebouncedClickListener {
                mViewModel.togglePower()
            }
            clSave.setDebouncedClickListener {
                mViewModel.toggleWorkMode()
            }
            clLock.setDebouncedClickListener {
                mViewModel.toggleLock()
            }
            clDisconnect.setDebouncedClickListener {
                if (mViewModel.isPoweredOff()) {
                    ToastUtils.show(getString(R.string.ref_pls_power_on))
                    return@setDebouncedClickListener
                }
                if (mViewModel.isLocked()) {
                    ToastUtils.show(getString(R.string.ref_pls_unlock))
                    return@setDebouncedClickListener
                }
                // The view model disconnects before the activity is finished.
                mViewModel.disconnectDevice()
                activity?.finish()
            }
        }
    }

    override fun applyViewModel() {
        super.applyViewModel()
        mViewModel.run {
            // A null device is ignored. Each non-null emission requests binding again.
            currentDeviceLive.observe(viewLifecycleOwner) { device ->
                device?.run {
                    requestBind()
                }
            }
            // Only a true value refreshes the state. False and null are ignored.
            messageQueueLive.observe(viewLifecycleOwner) { deviceState ->
                Logger.log(TAG, "request bind : $deviceState")
                if (deviceState == true) {
                    refreshState()
                }
            }
            refStateLive.observe(viewLifecycleOwner) { state ->
                updateUI(state)
            }
            // Changing leftBoxSelected switches the active box, so the last known state is rendered
            // again.
            leftBoxSelected.observe(viewLifecycleOwner) {
                updateUI(refStateLive.value)
            }
            // Three actions map to toasts, and any other action is ignored.
            resultQueueLive.observe(viewLifecycleOwner) {action->
                when (action) {
                    RefrigeratorViewModel.RefrigeratorAction.PowerOffAction -> ToastUtils.show(getString(R.string.ref_pls_power_on))
                    RefrigeratorViewModel.RefrigeratorAction.LockedAction -> ToastUtils.show(getString(R.string.ref_pls_unlock))
                    RefrigeratorViewModel.RefrigeratorAction.IdleAction -> ToastUtils.show(getString(R.string.ref_pls_connect))
                    else -> {}
                }
            }
            deviceNameLive.observe(viewLifecycleOwner) {
                mViewBinding.apply {
                    tvDeviceName.text = getDeviceDisplayName()
                }
            }
            // Runs after the observers are registered, so the deviceNameLive observer updates the
            // title from the view model's display name.
            deviceName?.let { setDeviceName(it) }
            // Connection starts only after the observers are in place.
            scanAndConnect(bssid)
        }
    }

    override fun onPause() {
        super.onPause()
        // Polling stops whenever the fragment leaves the resumed state, and onResume starts it
        // again.
        mViewModel.stopPolling()
    }

    override fun onResume() {
        super.onResume()
        mViewModel.startPolling()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
