/*
 * Guides the user to open the device's Wi-Fi and is registered with the router under host app and
 * path device_guide_seem. The back icon closes the screen. The skip-login view shows a one-button
 * instruction dialog. The open-Wi-Fi view starts the device_guide route for a result, and this
 * screen closes itself only when that route returns RESULT_OK.
 */
package com.dalterex.app.custom.seemopen.guide

import android.app.Activity
import android.view.View
import com.dalterex.app.R
import com.dalterex.app.databinding.ActivitySeemopenOpenWifiGuideBinding
import com.dalterex.base.ui.activity.AbsViewBindingActivity
import com.xiaojinzi.component.anno.RouterAnno
import com.xiaojinzi.component.bean.ActivityResult
import com.xiaojinzi.component.impl.BiCallback
import com.xiaojinzi.component.impl.Router
import com.xiaojinzi.component.impl.RouterResult
import app.sysutil.DialogFactory

@RouterAnno(host = "app", path = "device_guide_seem")
class SeemopenOpenWifiGuideActivity :
    AbsViewBindingActivity<ActivitySeemopenOpenWifiGuideBinding>() {

    fun onBackClick(view: View) {
        finish()
    }

    /**
     * Builds the dialog from the factory with the confirm text and the SEEM_STEP_NO value. It then
     * replaces the description title and the label of its single button before showing it.
     */
    fun onHelpClick(view: View) {
        val dialog = DialogFactory.createOneButtonDialog(
            getActivityContext(),
            getActivityContext().getString(R.string.confirm), "SEEM_STEP_NO"
        )
        dialog.setDescriptionTitleText(getActivityContext().getString(R.string.title_instruction))
        dialog.setFirstButtonText(getActivityContext().getString(R.string.i_understand))
        dialog.show()
    }

    fun onDeviceGuideClick(view: View) {
        // The route's result arrives in onSuccess, which casts the value to ActivityResult and
        // passes it to handleResult.
        Router.with(this)
            .host("app")
            .path("device_guide")
            .requestCodeRandom()
            .forwardForResult(object : BiCallback.BiCallbackAdapter<Any>() {
                fun handleResult(
                    routerResult: RouterResult,
                    activityResult: ActivityResult
                ) {
                    // Any other result code, such as RESULT_CANCELED, leaves this guide open.
                    if (activityResult.resultCode == Activity.RESULT_OK) {
                        finish()
                    }
                }

                override fun onSuccess(result: RouterResult, value: Any) {
                    handleResult(result, value as ActivityResult)
                }
            }
            )
    }

    override fun initViews() {
        super.initViews()
        binding.run {
            ivBack.setOnClickListener {
                onBackClick(it)
            }
            rtwSkipLogin.setOnClickListener {
                onHelpClick(it)
            }
            rtwOpenTheWifi.setOnClickListener {
                onDeviceGuideClick(it)
            }
        }
    }
}
