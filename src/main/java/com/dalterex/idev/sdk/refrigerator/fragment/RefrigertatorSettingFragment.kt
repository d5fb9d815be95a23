/*
 * Settings screen for the current refrigerator. It shows the temperature unit and device name, and
 * offers unit change, rename and reset. Each action opens a dialog through the nav controller, and
 * the answer comes back through a fragment result listener keyed by a string. The listeners route
 * the result to the view model: the unit int goes to setTemperatureUnit, a non-empty name goes to
 * setDeviceNameForUser, and "key_confirm" triggers queryRefState. Labels are filled once in
 * setUpView from current values, then kept up to date by the LiveData observers in applyViewModel.
 */
package com.dalterex.idev.sdk.refrigerator.fragment

import androidx.annotation.Keep
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResultListener
import androidx.navigation.fragment.findNavController
import com.dalterex.idev.sdk.base.ui.BaseFragment
import com.dalterex.idev.sdk.refrigerator.R
import com.dalterex.idev.sdk.refrigerator.databinding.FragmentRefrigeratorSettingBinding
import com.dalterex.idev.sdk.refrigerator.dialog.CommonDialog
import com.dalterex.idev.sdk.refrigerator.dialog.RenameDialog
import com.dalterex.idev.sdk.refrigerator.dialog.SelectTempUnitDialog
import com.github.selroza.showBottomSheetDialog
import com.github.selroza.showDialog
import app.util2.AppUtils.setDebouncedClickListener
import refrigerator.control.RefrigeratorViewModel2

@Keep
class RefrigertatorSettingFragment :
    BaseFragment<FragmentRefrigeratorSettingBinding, RefrigeratorViewModel2>() {

    override fun applyViewModel() {
        super.applyViewModel()
        // Each new refrigerator state rewrites the unit label from its unitStr.
        mViewModel.refStateLive.observe(viewLifecycleOwner) {
            mViewBinding.tvTempUnit.text = it.unitStr
        }
        // The emitted value is ignored. The label is re-read through getDeviceName, so it always
        // shows whatever that method returns.
        mViewModel.deviceNameLive.observe(viewLifecycleOwner) {
            mViewBinding.tvDeviceName.text = mViewModel.getDeviceName()
        }
    }

    override fun setUpView() {
        super.setUpView()
        mViewBinding.run {
            ivRefBack.setDebouncedClickListener {
                findNavController().popBackStack()
            }
            // Before refStateLive holds a value, the label is left blank until the observer fills
            // it.
            tvTempUnit.text = mViewModel.refStateLive.value?.unitStr ?: ""
            tvDeviceName.text = mViewModel.getDeviceName()
            // Bundle.getInt returns 0 when the key is missing, so a bundle without
            // RESULT_SELECT_TEMP_UNIT is treated like the Celsius pick.
            setFragmentResultListener(SelectTempUnitDialog.REQUEST_KEY_SELECT_TEMP_UNIT) {
                    _, bundle ->
                val result =
                    bundle.getInt(SelectTempUnitDialog.RESULT_SELECT_TEMP_UNIT)
                mViewModel.setTemperatureUnit(result)
            }
            // The bundle is not read. Any result under this key only asks the view model to query
            // the state again.
            setFragmentResultListener("key_confirm") { _, _ ->
                mViewModel.queryRefState()
            }
            // A missing name (null) and an empty string are both dropped, so the stored name only
            // changes for a non-empty value.
            setFragmentResultListener("key_rename_confirm") { _, bundle ->
                bundle.getString("key_device_name")?.let {
                    if (it.isNotEmpty()) {
                        mViewModel.setDeviceNameForUser(it)
                    }
                }
            }
            llTempUnitChange.setDebouncedClickListener {
                // Select temp unit
                findNavController().showBottomSheetDialog(SelectTempUnitDialog::class)
            }
            // The dialog is seeded under "key_device_name", the same key the rename listener above
            // reads the new name from.
            llRename.setDebouncedClickListener {
                // rename
                findNavController().showDialog(
                    RenameDialog::class,
                    bundleOf(
                        "key_title" to getString(R.string.ref_rename),
                        "key_device_name" to mViewModel.getDeviceName()
                    )
                )
            }
            // Only a title and a description are passed. Any follow-up depends on a "key_confirm"
            // result reaching the listener above.
            llReset.setDebouncedClickListener {
                //reset
                findNavController().showDialog(
                    CommonDialog::class,
                    bundleOf(
                        "key_title" to getString(R.string.ref_reset),
                        "key_des" to getString(R.string.ref_reset_des)
                    )
                )
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
