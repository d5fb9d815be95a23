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

    override fun onCreate() {
        val binding = PopupImageViewerBinding.bind(popupImplView)
        val showSaveButton = false
        // Passed as false, the viewer's own save button is turned off; this layout has its own.
        isShowSaveButton(showSaveButton)
        super.onCreate()
        binding.saveImage.isVisible = saveEnabled
        binding.saveImage.setOnClickListener {
            onSaveClick(it)
        }
    }

    private fun onSaveClick(view: View?) {
        // The save button goes through save, so the save button and any other save caller share
        // one path.
        save()
    }

    override fun save() {
        val data = urls[position]
        // Only String entries are passed to downloadAction; any other kind of entry is ignored
        // silently.
        if (data is String) {
            downloadAction.invoke(data)
        }
    }
}
