/*
 * Shows privilege pages in a banner with no purchase controls, observers or video links.
 * checkArguments sets the view model's selected index from initialPosition and rejects a null or
 * empty equityList. initViews builds the pager from that list, and onResume jumps to
 * currentPosition.
 */
package com.dalterex.modvip.membership

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.activity.viewModels
import com.dalterex.base.ui.activity.AbsViewBindingActivity
import com.dalterex.modvip.R
import com.dalterex.modvip.databinding.ActivityVipMembershipDetailSimpleBinding
import com.dalterex.modvip.membership.data.EquityDescBean
import com.xiaojinzi.component.Component
import com.xiaojinzi.component.anno.RouterAnno
import com.zhpan.bannerview.BaseBannerAdapter
import app.widget.holder.WidgetViewHolder
import app.membership.purchase.MembershipViewModel
import app.sysutil.GlideImageLoader

/**
 * VIP会员权益说明界面
 */
@RouterAnno(
    host = "modvip",
    path = "activity.vip_member_ship_detail_simple"
)
class VIPMemberShipDetailSimpleActivity : AbsViewBindingActivity<ActivityVipMembershipDetailSimpleBinding>() {

    // ViewModel
    val viewModel: MembershipViewModel by viewModels()

    // UI 状态
    var equityList: ArrayList<EquityDescBean>? = null
    var initialPosition: Int = 0
    var currentPosition: Int = 0

    override fun getTitleText(): String = getString(R.string.table_privilege_details)

    override fun onResume() {
        super.onResume()
        // currentPosition is a public field, and whatever value it holds is applied without
        // animation on every resume.
        binding.bvpAd.setCurrentItem(currentPosition, false)
    }

    override fun checkArguments(bundle: Bundle?): Boolean {
        Component.inject(this)
        viewModel.selectedIndex = initialPosition
        return !equityList.isNullOrEmpty()
    }

    override fun initViews() {
        super.initViews()
        // 配置 Banner ViewPager
        binding.bvpAd.registerLifecycleObserver(lifecycle)
            .setIndicatorStyle(0)
            .setIndicatorVisibility(8)
            .setAdapter(SimpleEquityBannerAdapter())
            .setIndicatorView(binding.rnIndicatorView)
            .create(equityList)
    }

    /**
     * Banner 适配器
     */
    class SimpleEquityBannerAdapter : BaseBannerAdapter<EquityDescBean>() {
        override fun getLayoutId(viewType: Int): Int = R.layout.item_equity_detail_layout

        override fun bindData(
            holder: WidgetViewHolder,
            data: EquityDescBean,
            position: Int,
            pageSize: Int
        ) = with(holder) {
            val iv = itemView.findViewById<ImageView>(R.id.iv_introduce)
            GlideImageLoader.loadObjectAllCache(itemView.context, data.imageResId, iv)
            setTextById(R.id.tv_title, data.title)
            setTextById(R.id.tv_desc, data.description)
            setTextById(R.id.tv_warn_desc, data.warn)
            setVisibilityById(R.id.iv_new, View.GONE)
        }
    }
}
