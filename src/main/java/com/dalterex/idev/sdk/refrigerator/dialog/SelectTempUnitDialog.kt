/*
 * Shows a bottom sheet with a Celsius choice and a Fahrenheit choice, sends the pick to the screen
 * that opened it, and closes itself. The pick travels through the fragment result API under
 * REQUEST_KEY_SELECT_TEMP_UNIT as an int: 0 for Celsius, 1 for Fahrenheit. Before the handlers are
 * set, the window background and the binding root's parent are made transparent.
 */
package com.dalterex.idev.sdk.refrigerator.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.ViewModel
import com.dalterex.idev.sdk.base.ui.BaseBottomSheetDialogFragment
import com.dalterex.idev.sdk.refrigerator.databinding.DialogSelectTempUnitBinding
import com.dalterex.libs.comnutils.utils.Logger
import app.util2.AppUtils.setDebouncedClickListener

class SelectTempUnitDialog : BaseBottomSheetDialogFragment<DialogSelectTempUnitBinding, ViewModel>() {

    companion object {
        const val REQUEST_KEY_SELECT_TEMP_UNIT = "request_key_select_temp_unit"
        const val RESULT_SELECT_TEMP_UNIT = "result_select_temp_unit"
    }

    override fun setUpView() {
        super.setUpView()

        dialog?.apply {
            window?.run {
                setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                // The parent is recolored only when it is a ViewGroup. A root with no parent skips
                // this step and is only logged otherwise.
                mViewBinding.root.parent?.let {
                    Logger.log(TAG, "$it")
                    if (it is ViewGroup) {
                        it.setBackgroundColor(resources.getColor(android.R.color.transparent))
                    }
                }
            }
        }


        mViewBinding.run {
            celsiusText.setDebouncedClickListener {
                // The setting screen passes this int straight to setTemperatureUnit, so 0 for
                // Celsius here and 1 for Fahrenheit below must match what the view model expects.
                setFragmentResult(REQUEST_KEY_SELECT_TEMP_UNIT, bundleOf(RESULT_SELECT_TEMP_UNIT to 0))
                // The result is set before dismiss, so it is handed to the fragment manager while
                // this sheet is still attached.
                dismiss()
            }
            fahrenheitText.setDebouncedClickListener {
                setFragmentResult(REQUEST_KEY_SELECT_TEMP_UNIT, bundleOf(RESULT_SELECT_TEMP_UNIT to 1))
                dismiss()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
