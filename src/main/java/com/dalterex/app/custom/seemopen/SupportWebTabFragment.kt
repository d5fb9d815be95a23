/*
 * Shows the support web page in this tab and sends the current locale as a lang query parameter.
 * On the first appearance it creates the web fragment and puts it in the binding's container. On
 * later appearances it posts the rebuilt URL on the default EventBus instead. supportWebHelper,
 * set from that first fragment, decides which of the two paths runs.
 */
package com.dalterex.app.custom.seemopen

import org.greenrobot.eventbus.EventBus
import com.dalterex.app.core.fw.msg.ConfigEBusMsg
import com.dalterex.app.core.modules.base.service.ConfigMgr
import com.dalterex.app.databinding.FragmentSupportWebBinding
import com.dalterex.base.ui.fragment.AbsViewBindingFragment
import com.dalterex.web.core.webview.SupportWebFragment
import app.web.intent.WebIntents

class SupportWebTabFragment : AbsViewBindingFragment<FragmentSupportWebBinding>() {

    companion object {
        const val SUPPORT_WEB_URL = "https://support.vendor.example"
    }

    private var supportWebHelper: SupportWebFragment? = null

    override fun onTabFragmentAppear() {
        super.onTabFragmentAppear()
        val locale = ConfigMgr.appInfo.curLocale
        // The tag joins language and country with an underscore, so a locale with language fr and
        // country CA gives fr_CA. When no locale is set it falls back to en_US.
        val lang = locale?.run {
            language + "_" + country
        } ?: run {
            "en_US"
        }

        if (supportWebHelper == null) {
            val webFragment =
                WebIntents.openWebFragment("${SUPPORT_WEB_URL}?lang=${lang}")
            supportWebHelper = webFragment as? SupportWebFragment
            childFragmentManager.beginTransaction().replace(binding.container.id, webFragment)
                .commit()
        } else {
            // Hand the localized URL over through the event bus instead of adding a new page
            EventBus.getDefault().post(ConfigEBusMsg(1, "${SUPPORT_WEB_URL}?lang=${lang}"))
        }
    }
}
