/*
 * Shows a camera connection guide and returns a yes or no result to the screen that started it.
 * Confirming sets CameraTabFragment.isGotoDiscover, opens the system Wi-Fi settings and finishes
 * with RESULT_OK. Tapping the image finishes with RESULT_CANCELED. launch uses plain
 * startActivity, so when started that way no result reaches the caller.
 */
package com.dalterex.app.custom.spedal

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import com.dalterex.app.databinding.ActivityCameraConnectGuideBinding
import com.dalterex.app.ui.activity.fragment.CameraTabFragment
import com.dalterex.base.ui.activity.AbsViewBindingActivity
import com.dalterex.libs.comnutils.utils.LogUtils
import app.platform.SysViewUtil

class CameraConnectGuideActivity :
    AbsViewBindingActivity<ActivityCameraConnectGuideBinding>() {

    companion object {
        @JvmStatic
        fun launch(context: Context) {
            val intent = Intent(context, CameraConnectGuideActivity::class.java)
            context.startActivity(intent)
        }
    }

    /**
     * Maps true to RESULT_OK and false to RESULT_CANCELED, always with an empty Intent, then
     * closes the screen.
     */
    private fun setResultAndFinish(result: Boolean) {
        setResult(if (result) Activity.RESULT_OK else Activity.RESULT_CANCELED, Intent())
        finish()
    }

    fun onConfirmClick(view: View) {
        CameraTabFragment.isGotoDiscover = true
        SysViewUtil.openWifiSettings(this)
        setResultAndFinish(true)
        LogUtils.logVerbose(
            tag,
            "CameraTabFragment.isGotoDiscover set to true."
        )
    }

    fun onCancelClick(view: View) {
        setResultAndFinish(false)
    }

    override fun initViews() {
        super.initViews()
        binding.run {
            guideText.setOnClickListener {
                onConfirmClick(it)
            }
            guideImage.setOnClickListener {
                onCancelClick(it)
            }
        }
    }
}
