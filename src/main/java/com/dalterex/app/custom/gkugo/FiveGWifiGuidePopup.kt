/*
 * Shows a 5G WiFi guide whose button closes it; when the check box is ticked at that tap, false is
 * stored under KEY_SHOW_GUIDE, and shouldShow reads that flag, which is true until then.
 */
package com.dalterex.app.custom.gkugo

import android.annotation.SuppressLint
import android.content.Context
import com.dalterex.app.R
import com.dalterex.app.core.fw.db.PrefsHelper
import com.dalterex.app.databinding.PopupFiveGWifiGuideBinding
import com.lxj.xpopup.core.CenterPopupView

/**
 * 5G WiFi 指南弹框: the button closes it, and a ticked check box keeps it from showing again.
 */
@SuppressLint("ViewConstructor")
class FiveGWifiGuidePopup(context: Context) : CenterPopupView(context) {

    companion object {
        private const val KEY_SHOW_GUIDE = "five_g_wifi_guide_show_tagboolean"

        /**
         * JvmStatic lets Java code call shouldShow as a static method of the popup class.
         */
        @JvmStatic
        fun shouldShow(): Boolean = PrefsHelper.get(KEY_SHOW_GUIDE, true) as Boolean
    }

    override fun getImplLayoutId(): Int = R.layout.popup_five_gwifi_guide

    override fun onCreate() {
        super.onCreate()
        val binding = PopupFiveGWifiGuideBinding.bind(popupImplView)
        binding.roundTextView.setOnClickListener {
            // An unticked box stores nothing, so the guide keeps showing.
            if (binding.checkBox.isChecked) {
                PrefsHelper.put(KEY_SHOW_GUIDE, false)
            }
            dismiss()
        }
    }
}
