/*
 * Shows a confirm/cancel dialog whose title, description, request key and outside-touch behaviour
 * come from its arguments. Either button posts a fragment result and pops the navigation back
 * stack, so the dialog is opened as a navigation destination and callers listen by request key.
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
import com.dalterex.idev.sdk.refrigerator.databinding.DialogCommonBinding

class CommonDialog : BaseDialog<DialogCommonBinding, ViewModel>() {
    companion object {
        const val KEY_TITLE = "key_title"
        const val KEY_DES = "key_des"
        const val KEY_RESULT = "key_result"
        const val KEY_CANCEL_OUTSIDE = "key_cancel_outside"

        const val KEY_CONFIRM = "key_confirm"
        const val KEY_CANCEL = "key_cancel"
    }

    private val title: String? by lazy { arguments?.getString(KEY_TITLE) }
    val des: String? by lazy { arguments?.getString(KEY_DES) }
    val result: String? by lazy { arguments?.getString(KEY_RESULT) }
    /**
     * This is null only when there are no arguments at all; if arguments exist but lack the key,
     * getBoolean yields false, so outside touches stop cancelling the dialog.
     */
    val cancelOutside: Boolean? by lazy { arguments?.getBoolean(KEY_CANCEL_OUTSIDE) }

    override fun setUpView() {
        super.setUpView()
        dialog?.run {
            window?.run {
                setBackgroundDrawableResource(R.drawable.bg_corner_20_white)
                // The width is the screen width minus a 48 dp margin; for example, at density 3 a
                // 1080 px screen minus 144 px gives 936 px.
                attributes.width = getScreenWidth() - dpToPx(48)
            }
            cancelOutside?.run {
                setCanceledOnTouchOutside(this)
            }
        }
        mViewBinding.run {
            title?.run {
                titleText.show()
                titleText.text = this
            } ?: titleText.hide()
            des?.run {
                desText.show()
                desText.text = this
            } ?: desText.hide()
            confirmText.setDebounceClick {
                Logger.out(TAG, "confirmText.onClick  setFragmentResult(KEY_CONFIRM, bundleOf())")
                // A caller-supplied result string, if present, replaces KEY_CONFIRM as the request
                // key; cancel always uses KEY_CANCEL.
                setFragmentResult(result ?: KEY_CONFIRM, bundleOf())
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
