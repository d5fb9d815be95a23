/*
 * A routed screen that shows a web page under the app's title bar. It reads the URL, title and two
 * display flags from its launch arguments. It then hosts a CommonWebFragment for that URL.
 * initTitleBar relies on checkArguments having stored these fields first, because the fragment,
 * the refresh button and the top bar's visibility all use them. The optional refresh button
 * reloads the hosted fragment's page.
 */
package com.dalterex.web.core.webview

import android.app.Activity
import android.os.Bundle
import android.view.View
import com.dalterex.app.core.modules.base.DalterexSDK
import com.dalterex.app.core.modules.base.service.ConfigMgr
import com.dalterex.base.ui.activity.AbsViewBindingActivity
import com.dalterex.web.R
import com.dalterex.web.databinding.ActivityCommonWebBinding
import com.xiaojinzi.component.anno.RouterAnno
import app.util3.LanguageUtils

@RouterAnno(
    host = "modweb", path = "app_common_web"
)
class CommonWebActivity : AbsViewBindingActivity<ActivityCommonWebBinding?>() {
    private var webUrl = ""
    private var title = ""
    private var hasRefreshBtn = false
    private var isHideTopBar = false
    private var webFragment: CommonWebFragment? = null

    override fun onBackPressed() {
        // Reports RESULT_OK to the caller before the default back handling runs.
        setResult(Activity.RESULT_OK)
        super.onBackPressed()
    }

    override fun getTitleText(): String? {
        return title
    }

    override fun checkArguments(bundle: Bundle?): Boolean {
        webUrl = bundle?.getString("web_url") ?: ""
        title = bundle?.getString("title") ?: ""
        // Callers must use the key spelled "hasRefeshBtn" as written. Missing keys give false
        // flags and empty strings.
        hasRefreshBtn = bundle?.getBoolean("hasRefeshBtn", false) ?: false
        isHideTopBar = bundle?.getBoolean("isHideTopBar", false) ?: false
        return super.checkArguments(bundle)
    }

    override fun initTitleBar() {
        super.initTitleBar()
        val bundle = Bundle()
        bundle.putString("web_url", webUrl)
        val fragment = CommonWebFragment.newInstance(bundle)
        webFragment = fragment
        supportFragmentManager.beginTransaction()
            .replace(R.id.web_view_fragment, fragment).commit()
        binding!!.refreshBtn.visibility = if (hasRefreshBtn) View.VISIBLE else View.GONE
        binding!!.refreshBtn.setOnClickListener {
            fragment.reloadPage()
        }
        binding!!.includeTitleBack.root.visibility = if (isHideTopBar) View.GONE else View.VISIBLE

        // 设置 Activity 的语言
        LanguageUtils.setAppLocale(DalterexSDK.getContext(), ConfigMgr.appInfo.curLocale)
        // Applies the configured locale to the app context and also to this activity's own
        // resources.
        LanguageUtils.applyLocale(this, resources.configuration, ConfigMgr.appInfo.curLocale)
    }
}
