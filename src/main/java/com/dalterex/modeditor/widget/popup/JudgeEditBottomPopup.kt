/*
 * Bottom sheet with one text field that accepts input only after it passes caller-supplied checks.
 * The chainable setters store the title, starting text, hint, checks, length limit and callback,
 * and onCreate copies them into the views, so they take effect only if set before creation.
 * Confirm runs validateInput, which walks judgeMap in order and shows the first matching error. If
 * no check matches, the callback receives the text and the popup closes. Any edit clears the
 * error, and dismissal hides the keyboard.
 */
package com.dalterex.modeditor.widget.popup

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.lxj.xpopup.core.BottomPopupView
import com.dalterex.libs.comnutils.utils.KeyboardUtils
import com.dalterex.libs.comnutils.utils.ScreenUtils
import com.dalterex.modeditor.R as AppResources
import com.dalterex.modeditor.databinding.PopupCommonBottomJudgeEditBinding
import util.conditional.applyBottomInsetPadding
import java.util.LinkedHashMap

open class JudgeEditBottomPopup(context: Context) : BottomPopupView(context) {
    private val bindingLazy = lazy { PopupCommonBottomJudgeEditBinding.bind(popupImplView) }
    private val binding: PopupCommonBottomJudgeEditBinding get() = bindingLazy.value

    private var title = ""
    private var inputContent = ""
    private var hintText = ""
    /**
     * Each key returns true when the text is invalid, and its value is the message shown;
     * insertion order decides which message wins when several keys match.
     */
    private val judgeMap = LinkedHashMap<(String) -> Boolean, String>()
    private var maxNumber = 32
    private var callback: ((String) -> Unit)? = null

    override fun getImplLayoutId(): Int {
        return AppResources.layout.popup_common_bottom_judge_edit
    }

    override fun onCreate() {
        super.onCreate()
        with(binding) {
            root.applyBottomInsetPadding()
            tvTitle.text = this@JudgeEditBottomPopup.title
            // An empty title hides the view and frees its space.
            tvTitle.visibility = if (this@JudgeEditBottomPopup.title.isNotEmpty()) {
                View.VISIBLE
            } else {
                View.GONE
            }
            etInput.setMaxNumber(maxNumber)
            etInput.setText(inputContent)
            etInput.hint = hintText
            with(etInput) {
                isFocusable = true
                isFocusableInTouchMode = true
                requestFocus()
            }
            etInput.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                override fun afterTextChanged(s: Editable?) {
                    // Clearing on every edit means an error left by a failed confirm disappears as
                    // soon as the user types.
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
        val inputContent = binding.etInput.text.toString()
        // Example: with checks {isEmpty → "Required"} and input "", the error becomes "Required"
        // and validation returns false, so the callback is skipped and the popup stays open.
        if (validateInput(inputContent)) {
            callback?.invoke(inputContent)
            dismiss()
        }
    }

    fun validateInput(inputContent: String): Boolean {
        val errorMessageTextView = binding.tvErrorMsg
        // forEach is inline, so this return exits validateInput itself at the first failing check.
        judgeMap.forEach { (judge, errorText) ->
            if (judge(inputContent)) {
                errorMessageTextView.text = errorText
                return false
            }
        }
        errorMessageTextView.text = ""
        return true
    }

    fun setTitle(title: String): JudgeEditBottomPopup {
        this.title = title
        return this
    }

    fun setInputContent(inputContent: String): JudgeEditBottomPopup {
        this.inputContent = inputContent
        return this
    }

    fun setHint(hint: String): JudgeEditBottomPopup {
        this.hintText = hint
        return this
    }

    fun setJudgeMap(judgeMap: Map<(String) -> Boolean, String>): JudgeEditBottomPopup {
        // Replaces any earlier checks instead of merging with them; the new order follows the
        // given map's iteration order.
        this.judgeMap.clear()
        this.judgeMap.putAll(judgeMap)
        return this
    }

    fun setMaxNumber(maxNumber: Int): JudgeEditBottomPopup {
        this.maxNumber = maxNumber
        return this
    }

    fun setCallback(callback: ((String) -> Unit)?) = apply {
        this.callback = callback
    }

    override fun getMaxWidth() = ScreenUtils.getScreenWidth(context)

    override fun onDismiss() {
        KeyboardUtils.hideKeyboard(context, binding.etInput)
    }

}
