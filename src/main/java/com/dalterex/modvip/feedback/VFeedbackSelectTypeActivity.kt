/*
 * Routed screen offering two choices: tapping the feedback container passes this activity to
 * AppRouter.openAppFeedbackThenFinish, and tapping the customer-service container passes it to
 * WebIntents.openCustomerServiceIfLogged.
 */
package com.dalterex.modvip.feedback

import app.login.AppRouter
import app.web.intent.WebIntents
import com.dalterex.base.ui.activity.AbsViewBindingActivity
import com.dalterex.modvip.R
import com.dalterex.modvip.databinding.ActivityFeedbackSelectTypeBinding
import com.xiaojinzi.component.anno.RouterAnno

/**
 * Registers the screen with the router under host modvip, so it is opened by this host and path.
 */
@RouterAnno(host = "modvip", path = "activity.feedback_select_type")
class VFeedbackSelectTypeActivity : AbsViewBindingActivity<ActivityFeedbackSelectTypeBinding>() {
    override fun getTitleText(): String {
        return getString(R.string.lable_me_feedback)
    }
    override fun initViews() {
        binding.feedbackContain.setOnClickListener(){
            AppRouter.openAppFeedbackThenFinish(this)
        }
        binding.customServicesContain.setOnClickListener(){
            WebIntents.openCustomerServiceIfLogged(this)
        }
    }
}
