/*
 * Shows a centered loading popup with two counter-spinning images, a title, a description and an
 * optional "view later" button that dismisses the popup and then calls back. The set functions
 * only store a field and return the popup for chaining, while the update functions also store but
 * touch views only once popupImplView exists. onCreate replays the stored values into the views,
 * so configuration may happen before or after showing. onShow schedules a dismissal only when
 * autoDismissDelay is positive.
 */
package com.dalterex.base.widget.popup

import android.content.Context
import android.view.View
import callback.VoidCallback
import com.lxj.xpopup.core.CenterPopupView
import com.dalterex.base.R
import com.dalterex.base.databinding.PopupAiEditLoadingBinding
import util.conditional.startSpin

class AiEditLoadingPopup(context: Context) : CenterPopupView(context) {

    /**
     * Binding is created on first access, which must come after the layout exists; the update
     * functions check popupImplView first for this reason.
     */
    private val binding: PopupAiEditLoadingBinding by lazy {
        PopupAiEditLoadingBinding.bind(popupImplView)
    }

    // 显示内容相关
    private var title: String = "" // 主要文本
    private var description: String = "" // 辅助文本
    private var viewLaterVisible: Boolean = false // 去后台看文本是否显示
    private var viewLaterAction: VoidCallback? = null // 去后台看点击事件
    private var autoDismissDelay: Long = 0 // 自动关闭延迟时间

    override fun getImplLayoutId(): Int = R.layout.popup_ai_edit_loading

    override fun onCreate() {
        super.onCreate()
        updateTitle(title)
        // The description is pushed here too, so tvDesc shows the text stored before the views existed.
        updateDescription(description)
        updateViewLaterVisibility(viewLaterVisible)
        // Both images turn a full circle over 3000 ms, one from 360° to 0° and the other from 0°
        // to 360°, so they spin in opposite directions.
        binding.image3.startSpin(1000 * 3L, 360f, 0f)
        binding.image2.startSpin(1000 * 3L, 0f, 360f)
        binding.viewLaterButton.setOnClickListener {
            onViewLaterClick(it)
        }
    }

    override fun onShow() {
        if (autoDismissDelay > 0) {
            delayDismiss(autoDismissDelay)
        }
    }

    private fun onViewLaterClick(view: View?) {
        // The popup is dismissed before the caller's action runs.
        dismiss()
        viewLaterAction?.invoke()
    }

    // DSL 方式配置方法
    fun setTitle(content: String): AiEditLoadingPopup {
        // Only the field changes; after creation the view keeps the old text unless updateTitle is
        // used.
        title = content
        return this
    }

    fun setDescription(desc: String): AiEditLoadingPopup {
        description = desc
        return this
    }

    fun setViewLaterVisible(visible: Boolean): AiEditLoadingPopup {
        viewLaterVisible = visible
        return this
    }

    fun setViewLaterAction(action: VoidCallback): AiEditLoadingPopup {
        viewLaterAction = action
        return this
    }
    
    // 更新"去后台看"按钮的可见性和副文本显示
    fun updateViewLaterVisibility(visible: Boolean) {
        setViewLaterVisible(visible)
        // Until the popup is created the views do not exist, so only the field is stored; onCreate
        // later applies it through updateTitle and updateViewLaterVisibility.
        if (popupImplView != null) {
            // The button and the sub-description text always share the same visibility.
            binding.viewLaterButton.visibility = if (visible) View.VISIBLE else View.GONE
            // 当viewLater按钮不可见时，也隐藏副文本提示
            binding.subDescText.visibility = if (visible) View.VISIBLE else View.GONE
        }
    }

    fun updateTitle(str: String) {
        setTitle(str)
        if (popupImplView != null) {
            // An empty title hides the title view instead of showing blank space.
            binding.titleText.visibility = if (title.isNotEmpty()) View.VISIBLE else View.GONE
            binding.titleText.text = title
        }
    }

    fun updateDescription(str: String) {
        setDescription(str)
        if (popupImplView != null) {
            // An empty description hides the description view.
            binding.descText.visibility = if (description.isNotEmpty()) View.VISIBLE else View.GONE
            binding.descText.text = description
        }
    }
}
