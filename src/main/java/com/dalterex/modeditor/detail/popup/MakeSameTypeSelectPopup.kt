/*
 * Bottom sheet offering two sources, the local-album and camera-album containers, and reporting
 * the choice to an optional listener as 0 or 1. The listener is set through a chainable setter
 * before the popup is shown. Click handlers are attached in onCreate, once the lazy binding can be
 * resolved.
 */
package com.dalterex.modeditor.detail.popup

import callback.CheckTrackAction

import android.content.Context

import com.lxj.xpopup.core.BottomPopupView
import com.dalterex.modeditor.R
import com.dalterex.modeditor.databinding.PopupBottomMakeSameTypeSelectBinding

import util.conditional.applyBottomInsetPadding

class MakeSameTypeSelectPopup(context: Context) : BottomPopupView(context) {

    private val binding by lazy { PopupBottomMakeSameTypeSelectBinding.bind(popupImplView) }

    private var onSelectListener: CheckTrackAction<Int>? = null


    override fun onCreate() {
        super.onCreate()
        binding.root.applyBottomInsetPadding()
        setupClickListeners()
    }

    fun setOnSelectListener(action: CheckTrackAction<Int>): MakeSameTypeSelectPopup {
        this.onSelectListener = action
        return this
    }

    private fun setupClickListeners() {
        binding.ivClose.setOnClickListener { onCancelClick() }
        binding.clLocalAlbumContainer.setOnClickListener { onFirstOptionClick() }
        binding.clCameraAlbumContainer.setOnClickListener { onSecondOptionClick() }
    }

    private fun onCancelClick() {
        this.dismiss()
    }

    /**
     * Dismisses first, then reports 0; nothing is reported if no listener was set.
     */
    private fun onFirstOptionClick() {
        this.dismiss()
        onSelectListener?.invoke(0)
    }

    private fun onSecondOptionClick() {
        // Reports 1 without calling dismiss in this handler.
        onSelectListener?.invoke(1)
    }

    override fun getImplLayoutId(): Int = R.layout.popup_bottom_make_same_type_select
}
