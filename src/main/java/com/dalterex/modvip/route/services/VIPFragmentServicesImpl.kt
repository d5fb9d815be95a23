/*
 * Provides the "me" tab under VIPFragmentServiceKey. Each getMeFragment call builds a new tab
 * descriptor from a label string, two drawables and a freshly created VMeTabFragment.
 */
package com.dalterex.modvip.route.services

import com.dalterex.app.core.modules.base.model.FragmentCommonTab
import com.dalterex.base.ui.activity.BaseActivity
import com.dalterex.modvip.R
import com.dalterex.modvip.account.home.VMeTabFragment
import com.xiaojinzi.component.anno.ServiceAnno
import service.VIPFragmentServiceKey

@ServiceAnno(VIPFragmentServiceKey::class)
class VIPFragmentServicesImpl : VIPFragmentServiceKey {

    override fun getMeFragment(activity: BaseActivity): FragmentCommonTab {

        return FragmentCommonTab(
            R.string.main_tab_more,
            R.drawable.tab_img_my,
            R.drawable.tab_img_my_pre,
            VMeTabFragment()
        )
    }


}
