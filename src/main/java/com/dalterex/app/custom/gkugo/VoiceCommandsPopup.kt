package com.dalterex.app.custom.gkugo

import android.content.Context
import android.widget.TextView
import app.util3.PathUtils
import com.dalterex.app.R
import com.dalterex.app.databinding.PopupVoiceCommandsBinding
import com.dalterex.libs.comnutils.utils.FileUtils2
import com.lxj.xpopup.core.CenterPopupView
import org.json.JSONArray

/**
 * Lists the voice commands the camera reported (saved per device by the basic device handler),
 * one line each; the button closes the popup.
 */
class VoiceCommandsPopup(context: Context, private val devUuid: String) : CenterPopupView(context) {

    private val binding by lazy { PopupVoiceCommandsBinding.bind(popupImplView) }

    override fun getImplLayoutId(): Int = R.layout.popup_voice_commands

    override fun onCreate() {
        super.onCreate()
        binding.roundTextView.setOnClickListener { dismiss() }
        val json = FileUtils2.readFileText(PathUtils.getVoiceCommandFilePath(devUuid))
        if (json.isNullOrEmpty()) {
            return
        }
        val commands = JSONArray(json)
        for (i in 0 until commands.length()) {
            val line = TextView(context)
            line.text = commands.optString(i)
            binding.linearLayout.addView(line)
        }
    }
}
