/*
 * Centered popup with one text field; the title shows only when it is non-empty, and the confirm
 * button accepts the text only after it passes the checks in judgeMap. onCreate copies title,
 * content, hint and maxNumber into the views. On confirm the field is read and validateInput shows
 * the first matching check's message. Only when no check matches is the callback invoked and the
 * popup dismissed. Typing clears the error message.
 */
package com.dalterex.modeditor.widget.popup

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.lxj.xpopup.core.CenterPopupView
import com.dalterex.libs.comnutils.utils.ScreenUtils
import com.dalterex.modeditor.R as AppResources
import com.dalterex.modeditor.databinding.PopupCommonJudgeEditBinding
import java.util.LinkedHashMap

open class JudgeEditPopup(context: Context) : CenterPopupView(context) {
    private val bindingLazy = lazy { PopupCommonJudgeEditBinding.bind(popupImplView) }
    private val binding: PopupCommonJudgeEditBinding get() = bindingLazy.value

    private var title = ""
    private var content = ""
    private var hint = ""
    /**
     * Keys return true for invalid text; iteration follows insertion order, so the earliest
     * matching check supplies the message.
     */
    private val judgeMap = LinkedHashMap<(String)-> Boolean, String>()
    private var maxNumber = 32

    private var callback: ((String)-> Unit)? = null

    override fun getImplLayoutId(): Int {
        return AppResources.layout.popup_common_judge_edit
    }

    /**
     * Lets the popup widen up to the full screen width.
     */
    override fun getMaxWidth(): Int {
        return ScreenUtils.getScreenWidth(context)
    }

    override fun onCreate() {
        super.onCreate()
        with(binding) {
            tvTitle.text = this@JudgeEditPopup.title
            tvTitle.visibility = if (this@JudgeEditPopup.title.isNotEmpty()) {
                View.VISIBLE
            } else {
                View.GONE
            }
            etInput.setMaxNumber(maxNumber)
            etInput.setText(content)
            etInput.hint = hint
            with(etInput) {
                isFocusable = true
                isFocusableInTouchMode = true
                requestFocus()
            }
            etInput.addTextChangedListener(object : TextWatcher{
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                override fun afterTextChanged(s: Editable?) {
                    // Any edit removes a stale error left by the last confirm.
                    tvErrorMsg.text = ""
                }
            })

            tvConfirm.setOnClickListener(::onConfirmClick)
            tvCancel.setOnClickListener(::onCancelClick)
        }
    }

    private fun onCancelClick(v: View) {
        dismiss()
    }

    private fun onConfirmClick(v: View) {
        val content = binding.etInput.text.toString()
        if (validateInput(content)) {
            callback?.invoke(content)
            dismiss()
        }
    }

    private fun validateInput(content: String): Boolean {
        val errorMessageTextView = binding.tvErrorMsg
        // This is a non-local return from the inline forEach, so the first check that returns true
        // ends validation with false.
        judgeMap.forEach { (judge, errorText) ->
            if(judge(content)) {
                errorMessageTextView.text = errorText
                return false
            }
        }

        // Reached only when no check matched, so any earlier error text is cleared.
        errorMessageTextView.text = ""
        return true
    }
}
