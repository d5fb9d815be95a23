/*
 * Hosts the store web page in a tab: when the tab appears it builds a web fragment for
 * GOODS_WEB_URL and puts it in the container view through the child fragment manager, and it keeps
 * that fragment so later appearances go through the default EventBus instead.
 */
package com.dalterex.app.custom.onguard

import com.dalterex.web.core.webview.SupportWebFragment
import org.greenrobot.eventbus.EventBus
import app.web.intent.WebIntents
import com.dalterex.app.R
import com.dalterex.app.core.fw.msg.ConfigEBusMsg
import com.dalterex.app.databinding.FragmentStoreWebBinding
import com.dalterex.base.ui.fragment.AbsViewBindingFragment

/** 商店 Tab：加载官网页面。 */
class StoreWebTabFragment : AbsViewBindingFragment<FragmentStoreWebBinding>() {

    /**
     * Stays null until the first embed, and also stays null if the built fragment is not a
     * SupportWebFragment, in which case every appearance builds and replaces the page again.
     */
    @JvmField
    var webConfig: SupportWebFragment? = null

    override fun onTabFragmentAppear() {
        super.onTabFragmentAppear()
        // The first appearance embeds the web page; later ones only post a config message and
        // the existing page stays.
        if (webConfig == null) {
            val fragment = WebIntents.openWebFragment(GOODS_WEB_URL)
            webConfig = fragment as? SupportWebFragment
            val transaction = childFragmentManager.beginTransaction();
            transaction.replace(R.id.container, fragment)
            transaction.commit();
        } else {
            // 已有网页配置时通过事件总线发送配置消息
            EventBus.getDefault().post(ConfigEBusMsg(1, GOODS_WEB_URL))
        }
    }

    companion object {
        const val GOODS_WEB_URL = "https://shop.example/"
    }
}
