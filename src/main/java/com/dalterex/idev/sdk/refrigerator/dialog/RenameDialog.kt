/*
 * Shows a rename dialog in which the current device name from the arguments appears as the input's
 * hint. Confirming posts the typed text as a fragment result and then pops the navigation back
 * stack. Cancel posts an empty result under KEY_CANCEL, and the arguments also set the title, the
 * request key and the outside-touch behaviour.
 */
package com.dalterex.idev.sdk.refrigerator.dialog

import com.dalterex.libs.comnutils.utils.Logger
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.ViewModel
import androidx.navigation.fragment.findNavController
import util.conditional.DensityUtil.dpToPx
import app.util2.AppUtils.getScreenWidth
import app.util2.hide
import app.util2.AppUtils.setDebouncedClickListener as setDebounceClick
import app.util2.show
import com.dalterex.idev.sdk.base.ui.BaseDialog
import com.dalterex.idev.sdk.refrigerator.R
import com.dalterex.idev.sdk.refrigerator.databinding.DialogRenameBinding

class RenameDialog : BaseDialog<DialogRenameBinding, ViewModel>() {
    companion object {
        const val KEY_TITLE = "key_title"
        const val KEY_DES = "key_des"
        const val KEY_RESULT = "key_result"
        const val KEY_CANCEL_OUTSIDE = "key_cancel_outside"
        const val KEY_DEVICE_NAME = "key_device_name"

        const val KEY_CONFIRM = "key_rename_confirm"
        /**
         * KEY_CANCEL has the same value as CommonDialog's, so a listener registered on it receives
         * cancels from either dialog.
         */
        const val KEY_CANCEL = "key_cancel"
    }

    private val title: String? by lazy { arguments?.getString(KEY_TITLE) }
    private val des: String? by lazy { arguments?.getString(KEY_DES) }
    private val result: String? by lazy { arguments?.getString(KEY_RESULT) }
    private val cancelOutside: Boolean? by lazy { arguments?.getBoolean(KEY_CANCEL_OUTSIDE) }
    private val deviceName: String? by lazy { arguments?.getString(KEY_DEVICE_NAME) }

    override fun setUpView() {
        super.setUpView()
        dialog?.run {
            window?.run {
                setBackgroundDrawableResource(R.drawable.bg_corner_20_white)
                attributes.width = getScreenWidth() - dpToPx(48)
            }
            // Arguments that lack this key still yield false here, which turns off cancelling on
            // outside touch.
            cancelOutside?.run {
                setCanceledOnTouchOutside(this)
            }
        }
        mViewBinding.run {
            title?.run {
                titleText.show()
                titleText.text = this
            } ?: titleText.hide()
            deviceName?.run {
                descriptionInput.show()
                // The name is only a hint, not prefilled text, so confirming without typing
                // returns an empty string.
                descriptionInput.hint = this
            } ?: descriptionInput.hide()
            confirmText.setDebounceClick {
                Logger.out(TAG, "confirmText.onClick  setFragmentResult(KEY_CONFIRM, bundleOf())")
                // KEY_DEVICE_NAME names both the incoming argument and the outgoing bundle entry;
                // the request key falls back to KEY_CONFIRM when no result was supplied.
                setFragmentResult(
                    result ?: KEY_CONFIRM, bundleOf(
                        KEY_DEVICE_NAME to descriptionInput.text.toString()
                    )
                )
                findNavController().popBackStack()
            }
            cancelText.setDebounceClick {
                setFragmentResult(KEY_CANCEL, bundleOf())
                findNavController().popBackStack()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
