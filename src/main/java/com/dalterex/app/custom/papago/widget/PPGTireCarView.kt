/*
 * Shows the device name, a tire-pressure status label and a two- or four-wheel diagram for a list
 * of devices, choosing the layout by the first device's useType. bindViewModel must run before
 * showDevices, because showDevices, updateTirePressureStatus and the rename path all read the
 * lateinit viewModel. Binding also attaches the name-click handler and both LiveData observers,
 * but only when a lifecycle owner is found in the view tree at that moment. The loading-tip
 * observer opens or closes a single countdown dialog. The device observer refreshes the status
 * label when the changed device belongs to the list last passed to showDevices.
 */
package com.dalterex.app.custom.papago.widget

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.lifecycle.findViewTreeLifecycleOwner
import app.ble.connect.BtSearchViewModel
import app.sysutil.DialogFactory
import com.dalterex.app.R
import com.dalterex.app.core.modules.camera.model.Device
import com.dalterex.app.databinding.PpgLayoutTireCarViewBinding
import com.dalterex.base.widget.BaseCustomView
import ui.dialog.LoadingDialog

class PPGTireCarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    BaseCustomView(context, attrs, defStyleAttr) {

    override fun getLayoutId(): Int {
        return R.layout.ppg_layout_tire_car_view
    }

    /**
     * Binds child 0, so it must not be read until the layout from getLayoutId is the first child;
     * lazy delays the bind to first use.
     */
    private val binding: PpgLayoutTireCarViewBinding by lazy {
        PpgLayoutTireCarViewBinding.bind(getChildAt(0))
    }

    /**
     * Each wheel view is created once on first use and then reused by every later showDevices
     * call.
     */
    private val ppgTwoWheelCarView: PPGTwoWheelCarView by lazy {
        PPGTwoWheelCarView(context)
    }

    private val ppgFourWheelCarView: PPGFourWheelCarView by lazy {
        PPGFourWheelCarView(context)
    }

    /**
     * Reading this before bindViewModel throws UninitializedPropertyAccessException.
     */
    private lateinit var viewModel: BtSearchViewModel

    fun bindViewModel(viewModel: BtSearchViewModel) {
        this.viewModel = viewModel
        bindObservers()
    }

    /**
     * Null until showDevices runs; it filters device updates and supplies the name and list for
     * renaming.
     */
    private var devices: List<Device>? = null

    private var countdownDialog: LoadingDialog? = null
    /**
     * If the view is not yet in a tree with a lifecycle owner, nothing is registered, not even the
     * click listener.
     */
    private fun bindObservers() {
        val lifecycleOwner = this@PPGTireCarView.findViewTreeLifecycleOwner()
        lifecycleOwner?.let { owner ->

            binding.text.setOnClickListener {
                onEditClick(it)
            }

            // A positive value is a string resource shown with a 60 second countdown
            viewModel.loadingTipLiveData.observe(owner) { value ->
                if (value!! > 0) {
                    // A tip that arrives while detached is ignored, and the LiveData value is left
                    // as it is.
                    if (!isAttachedToWindow) {
                        return@observe
                    }
                    // Repeated positive values while a dialog is open do not stack a second
                    // dialog.
                    if (countdownDialog?.isShowing != true) {
                        val string = context.getString(value)
                        val dialog = LoadingDialog.create(context, "${string}60s", true)
                        dialog.showLoading()
                        dialog.setCancelable(true)
                        dialog.setCanceledOnTouchOutside(true)
                        // Any dismissal writes -1 back to the tip, so the observer's else branch
                        // runs and a later positive value can show a fresh dialog.
                        dialog.setOnDismissListener {
                            viewModel.loadingTipLiveData.value = -1
                            viewModel.setPlaceHolderGroup(null)
                        }
                        // Counts down 60 ticks of 1000 ms, rewriting the message each tick, e.g.
                        // "<tip>60s", "<tip>59s"; context must be an Activity here or the cast
                        // throws.
                        dialog.showWithCountdown(context as Activity, 60, 1000) { secondsRemaining ->
                            dialog.setMessage("${string}${secondsRemaining}s")
                        }
                        countdownDialog = dialog
                    }
                } else {
                    // The -1 written by the dismiss listener lands here after the dialog has
                    // already closed; the isShowing check keeps it from being dismissed twice.
                    if (countdownDialog?.isShowing == true) {
                        countdownDialog?.dismiss()
                    }
                }
            }

            viewModel.deviceLiveData.observe(owner) { device ->
                if (viewModel.containsDevice(device!!, devices)) {
                    updateTirePressureStatus(devices)
                }
            }
        }
    }

    /**
     * The label is visible only for a positive resource id. For example, useType 7 with a resolved
     * id of 0 hides it, and a null or empty list hides it. Any other useType leaves the label as
     * it was.
     */
    fun updateTirePressureStatus(list: List<Device>?) {
        binding.apply {
            if (list?.isNotEmpty() == true) {
                val defaultDevice = list.first()
                // 7: two-wheel device, 8: four-wheel device
                when (defaultDevice.useType) {
                    7 -> {
                        val statusResId = viewModel.resolveTwoPositionTextId(list)
                        if (statusResId > 0) {
                            roundTextView.visibility = View.VISIBLE
                            roundTextView.setText(statusResId)
                        } else {
                            roundTextView.visibility = View.GONE
                        }
                    }

                    8 -> {
                        val statusResId = viewModel.resolveFourPositionTextId(list)
                        if (statusResId > 0) {
                            roundTextView.visibility = View.VISIBLE
                            roundTextView.setText(statusResId)
                        } else {
                            roundTextView.visibility = View.GONE
                        }
                    }
                }
            } else {
                roundTextView.visibility = View.GONE
            }
        }
    }

    /**
     * deviceList must not be empty, because first() throws NoSuchElementException. For a useType
     * other than 7 or 8, the name and label update but the wheel container keeps its previous
     * content.
     */
    fun showDevices(deviceList: List<Device>) {
        this.devices = deviceList

        val defaultDevice = deviceList.first()

        updateTirePressureStatus(deviceList)

        binding.apply {
            text.text = defaultDevice.deviceName
            // 7: two-wheel device, 8: four-wheel device
            when (defaultDevice.useType) {
                7 -> {
                    // Switching wheel layouts clears the container only when the other layout is
                    // currently in it, so the same layout is reused in place.
                    if (ppgFourWheelCarView.parent == frameLayout) {
                        frameLayout.removeAllViews()
                    }
                    // The view model is rebound on every call, even when the layout is already in
                    // place.
                    ppgTwoWheelCarView.bindViewModel(viewModel)
                    if (ppgTwoWheelCarView.parent != frameLayout) {
                        frameLayout.addView(ppgTwoWheelCarView)
                    }
                    ppgTwoWheelCarView.updateDeviceList(deviceList)
                }

                8 -> {
                    if (ppgTwoWheelCarView.parent == frameLayout) {
                        frameLayout.removeAllViews()
                    }
                    ppgFourWheelCarView.bindViewModel(viewModel)
                    if (ppgFourWheelCarView.parent != frameLayout) {
                        frameLayout.addView(ppgFourWheelCarView)
                    }
                    ppgFourWheelCarView.updateDeviceList(deviceList)
                }
            }
        }
    }

    private fun onEditClick(view: View) {

        // Before any devices have been shown, tapping the name does nothing.
        val originalDeviceName = devices?.first()?.deviceName ?: return

        val changeNameDialog =
            DialogFactory.createTwoButtonInputDialog(
                context,
                context.getString(R.string.text_change_device_name),
                "showConfirmDialog"
            )
        changeNameDialog.setFirstButtonText(context.getString(R.string.cancel))
        changeNameDialog.setSecondButtonText(context.getString(R.string.confirm))

        changeNameDialog.getInputEdit().let { editText ->
            editText.setText(originalDeviceName)
            // Places the cursor after the current name.
            editText.setSelection(originalDeviceName.length)
        }

        changeNameDialog.setSecondButtonListener {
            // The dialog closes before the rename request is made.
            changeNameDialog.dismiss()
            val newDeviceName = changeNameDialog.getInputText()
            // Renaming happens only when the text changed; a blank entry still differs from the
            // original and is sent, and a null input throws at the !!.
            if (originalDeviceName != newDeviceName) {
                viewModel.renameDevices(this.devices, newDeviceName!!)
            }
        }

        changeNameDialog.show()
    }

}
