package com.dalterex.base.widget.popup

import android.content.Context
import android.view.View
import androidx.core.view.isVisible
import com.lxj.xpopup.core.ImageViewerPopupView
import com.dalterex.base.R
import com.dalterex.base.databinding.PopupImageViewerBinding

/**
 * 封装的图片查看器，支持保存按钮显示与否
 */
class CustomImageViewerPopup @JvmOverloads constructor(
    context: Context,
    private val saveEnabled: Boolean = false
) :
    ImageViewerPopupView(context) {

    override fun getImplLayoutId(): Int {
        return R.layout.popup_image_viewer
    }

    var downloadAction: (String) -> Unit = {}

    override fun G() {
        val binding = PopupImageViewerBinding.bind(O)
        val realRotation = false
        // Passed as false, the viewer's own rotation option is turned off.
        T(realRotation)
        binding.ivSave.isVisible = saveEnabled
        binding.ivSave.setOnClickListener {
            onSaveClick(it)
        }
    }

    private fun onSaveClick(view: View?) {
        // The save button goes through U, so the save button and any other U caller share one
        // path.
        U()
    }

    override fun U() {
        val data = B[realPosition]
        // Only String entries are passed to downloadAction; any other kind of entry is ignored
        // silently.
        if (data is String) {
            downloadAction.invoke(data)
        }
    }
}
