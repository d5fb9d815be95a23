/*
 * Bottom sheet that shows the camera guide layout and closes itself when its close icon is tapped.
 */
package com.dalterex.modeditor.detail.popup

import android.content.Context

import com.lxj.xpopup.core.BottomPopupView
import com.dalterex.modeditor.R
import com.dalterex.modeditor.databinding.PopupBottomMakeSameCameraGuideBinding

import util.conditional.applyBottomInsetPadding

class MakeSameCameraGuidePopup(context: Context) : BottomPopupView(context) {
    /**
     * Lazy because popupImplView holds the getImplLayoutId layout only once the popup is created.
     * For that reason it is first touched in onCreate, after super.onCreate.
     */
    private val binding by lazy { PopupBottomMakeSameCameraGuideBinding.bind(popupImplView) }
    override fun onCreate() {
        super.onCreate()
        binding.root.applyBottomInsetPadding()
        setupClickListeners()
    }

    private fun setupClickListeners() {
        binding.ivClose.setOnClickListener { onCloseClick() }
    }

    private fun onCloseClick() {
        this.dismiss()
    }

    override fun getImplLayoutId(): Int = R.layout.popup_bottom_make_same_camera_guide
}
