/*
 * A bottom sheet popup that shows two horizontal lists: data templates and widget configuration
 * entries. The binding is attached lazily to popupImplView, which exists only after the popup
 * inflates the layout from getImplLayoutId, so it is first touched in onCreate. Cancel and done
 * both dismiss the popup. onCreate and onDismiss each look up the view tree lifecycle owner,
 * deferring the lookup until the view is attached.
 */
package com.dalterex.modeditor.widget.datatpl

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import app.videoedit.VideoEditPlayViewModel
import com.lxj.xpopup.core.BottomPopupView
import com.dalterex.base.R as BaseResources
import com.dalterex.modeditor.R
import com.dalterex.modeditor.databinding.PopupBottomDataTplSelectBinding

/**
 * The view takes a view model argument and has no (Context, AttributeSet) constructor, so it
 * cannot be inflated from XML.
 */
@SuppressLint("ViewConstructor")
class VideoEditDataTplSelectPopup(
    context: Context,
    viewModel: VideoEditPlayViewModel,
) : BottomPopupView(context) {

    // 延迟加载popup_bottom_data_tpl_select布局
    private val binding by lazy { PopupBottomDataTplSelectBinding.bind(popupImplView) }

    // 视频数据模板配置适配器
    private val dataTplAdapter by lazy { DataTplAdapter() }
    private val dataTplConfigAdapter by lazy { DataTplConfigAdapter() }

    override fun onCreate() {
        super.onCreate()
        setupTplList()
        setupConfigList()
        binding.bottomSwitch.name.setText(BaseResources.string.title_data_tpl)
        binding.bottomSwitch.cancel.setOnClickListener {
            dismiss()
        }
        binding.bottomSwitch.done.setOnClickListener {
            dismiss()
        }
        // 挂载到窗口后再获取生命周期所有者
        if (isAttachedToWindow) {
            this.findViewTreeLifecycleOwner()
        } else {
            // Not yet attached, so the lookup waits; the listener removes itself first so it runs
            // on the first attach only.
            addOnAttachStateChangeListener(object : OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {
                    removeOnAttachStateChangeListener(this)
                    this@VideoEditDataTplSelectPopup.findViewTreeLifecycleOwner()
                }

                override fun onViewDetachedFromWindow(v: View) {

                }
            })
        }
    }

    /**
     * Same deferred lookup as in onCreate, done before the base dismissal logic.
     */
    override fun onDismiss() {
        if (isAttachedToWindow) {
            this.findViewTreeLifecycleOwner()
        } else {
            addOnAttachStateChangeListener(object : OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {
                    removeOnAttachStateChangeListener(this)
                    this@VideoEditDataTplSelectPopup.findViewTreeLifecycleOwner()
                }

                override fun onViewDetachedFromWindow(v: View) {

                }
            })
        }
        super.onDismiss()
    }


    private fun setupTplList() {
        // The list's own size does not depend on its content, so adapter changes do not trigger a
        // relayout of the RecyclerView.
        binding.tplRecyclerView.setHasFixedSize(true)
        val layoutManager: LinearLayoutManager = LinearLayoutManager(binding.tplRecyclerView.context, LinearLayoutManager.HORIZONTAL, false)
        binding.tplRecyclerView.layoutManager = layoutManager
        binding.tplRecyclerView.adapter = dataTplAdapter
    }


    /**
     * Public, unlike setupTplList; calling it again replaces the layout manager and reattaches the
     * same adapter.
     */
    fun setupConfigList() {
        binding.tplConfigsRecyclerView.setHasFixedSize(true)
        val layoutManager: LinearLayoutManager = LinearLayoutManager(binding.tplConfigsRecyclerView.context, LinearLayoutManager.HORIZONTAL, false)
        binding.tplConfigsRecyclerView.layoutManager = layoutManager
        binding.tplConfigsRecyclerView.adapter = dataTplConfigAdapter
    }

    /**
     * The popup inflates this layout into popupImplView, which the lazy binding wraps.
     */
    override fun getImplLayoutId(): Int {
        return R.layout.popup_bottom_data_tpl_select
    }
}
