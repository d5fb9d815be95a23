package com.dalterex.app.custom.focuscam

import org.greenrobot.eventbus.EventBus
import app.web.intent.WebIntents
import com.dalterex.app.R
import com.dalterex.app.core.fw.msg.ConfigEBusMsg
import com.dalterex.app.databinding.FragmentStoreWebBinding
import com.dalterex.base.ui.fragment.AbsViewBindingFragment

/** 首页 Tab：加载品牌首页。 */
class FocusCamWebTabFragment : AbsViewBindingFragment<FragmentStoreWebBinding>() {

    private var webAttached = false

    override fun onTabFragmentAppear() {
        super.onTabFragmentAppear()
        // The first appearance embeds the web page; later ones only post the address, so the page
        // is built once.
        if (!webAttached) {
            val fragment = WebIntents.openWebFragment(HOME_WEB_URL)
            childFragmentManager.beginTransaction().replace(R.id.container, fragment).commit()
            webAttached = true
        } else {
            EventBus.getDefault().post(ConfigEBusMsg(1, HOME_WEB_URL))
        }
    }

    companion object {
        const val HOME_WEB_URL = "https://home.example/"
    }
}
