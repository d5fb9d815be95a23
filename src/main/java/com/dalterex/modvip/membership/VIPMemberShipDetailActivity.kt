/*
 * Shows VIP privileges as a swipeable banner, with a purchase bar driven by MembershipViewModel
 * underneath. checkArguments gets the view model, sets its selected index from initialPosition and
 * rejects the screen when equityList is null or empty. initData reads the network state, the
 * privilege description JSON and the locale key, and the banner adapter reads the JSON and key
 * each time it binds a page. initListener attaches LiveData observers for the wait dialog, packet
 * bar, agreement link, success dialog and customer-service prompt. onResume asks the view model to
 * refresh user, VIP and order state, then moves the pager back to currentPosition, which the page
 * callback keeps up to date.
 */
package com.dalterex.modvip.membership

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.viewpager2.widget.ViewPager2
import com.dalterex.app.core.modules.base.DalterexSDK
import com.dalterex.app.core.modules.base.model.AppInfo
import com.dalterex.app.core.modules.skin.model.RspLinks
import com.dalterex.base.ui.activity.AbsViewBindingActivity
import com.dalterex.base.ui.activity.BaseActivity
import com.dalterex.libs.comnutils.utils.JsonListUtils
import com.dalterex.modvip.R
import com.dalterex.modvip.databinding.ActivityVipMembershipDetailBinding
import com.dalterex.modvip.membership.data.EquityDescBean
import com.xiaojinzi.component.Component
import com.xiaojinzi.component.anno.RouterAnno
import com.zhpan.bannerview.BaseBannerAdapter
import feedback.FeedbackLauncher
import app.widget.holder.WidgetViewHolder
import org.json.JSONObject
import app.permission.NetworkChecker
import app.membership.purchase.MembershipViewModel
import app.membership.purchase.WebUrls
import app.sysutil.DialogFactory
import app.sysutil.GlideImageLoader
import app.viewmodel.ViewModelHelper
import app.web.intent.WebIntents

/**
 * VIP会员权益说明界面
 */
@RouterAnno(
    host = "modvip",
    path = "activity.vip_member_ship_detail"
)
class VIPMemberShipDetailActivity : AbsViewBindingActivity<ActivityVipMembershipDetailBinding>() {

    // ViewModel
    private var viewModel: MembershipViewModel? = null

    // UI 状态
    private var showPayButton: Boolean = false
    /**
     * Maps each privilege fcode to an object whose keys are locale keys or "default" and whose
     * values are demo video URLs; the adapter reads it on every bind.
     */
    private var descJson: JSONObject? = null
    var equityList: ArrayList<EquityDescBean>? = null
    var initialPosition: Int = 0
    /**
     * The page callback sets this on every swipe, and onResume applies it again so the pager comes
     * back to the last page shown.
     */
    var currentPosition: Int = 0
    /**
     * Built from the configured language and country, so "en" and "US" give "en_US"; it is looked
     * up before "default" when a video URL is picked.
     */
    private var localeKey: String = ""

    override fun getTitleText(): String = getString(R.string.table_privilege_details)

    override fun onResume() {
        super.onResume()
        // 每次回到页面刷新用户信息和支付状态
        viewModel?.let { vm ->
            vm.updateUserLiveData()
            vm.refreshVipState()
            vm.recheckOrderStatus()
            // This runs only when a view model was obtained, and it jumps to the remembered page
            // without animation.
            binding.bvpAd.setCurrentItem(currentPosition, false)
        }
    }

    override fun checkArguments(bundle: Bundle?): Boolean {
        Component.inject(this)
        viewModel = ViewModelHelper.obtain(this, MembershipViewModel::class.java)
        // With a null view model the arguments check fails; otherwise the selection starts at
        // initialPosition, and a null or empty equityList still fails the check.
        viewModel?.also { it.selectedIndex = initialPosition } ?: return false
        return !equityList.isNullOrEmpty()
    }

    override fun initData() {
        super.initData()
        // Holds the negated result of the network check and later passes it to the packet bar with
        // each packet list.
        showPayButton = !NetworkChecker.checkNetworkWithToast(this, false)
        descJson = loadPrivilegeDesc()
        localeKey = with(DalterexSDK.configMgr.config) { "${language}_$country" }
    }

    override fun initViews() {
        super.initViews()
        // 配置 Banner ViewPager
        binding.bvpAd.registerLifecycleObserver(lifecycle)
            .setIndicatorStyle(0)
            .setIndicatorVisibility(8)
            .setAdapter(EquityBannerAdapter())
            .setIndicatorView(binding.rnIndicatorView)
            .registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    currentPosition = position
                }
            })
            .create(equityList)
        initListener()
    }

    private fun initListener() {
        // Without a view model, no click listener or observer is attached.
        val vm = viewModel ?: return
        // 点击服务协议链接
        binding.tvMembershipServiceAgreement.setOnClickListener {
            WebIntents.openCommonWeb(
                this,
                WebUrls.memberServiceAgreementUrl(),
                getString(R.string.table_member_service_agreement)
            )
        }
        // LiveData 观察
        vm.loadingLiveData.observe(this) { isLoading ->
            if (isLoading) showWaitDialog(20) else dismissProgressDialog()
        }
        vm.salePacketListLiveData.observe(this) { packets ->
            binding.bpbLayout.setSalePackets(packets, showPayButton)
        }
        vm.selectedPacketLiveData.observe(this) { packet ->
            binding.bpbLayout.bindPackage(vm, packet)
        }
        vm.purchaseEnabledLiveData.observe(this) { enabled ->
            binding.bpbLayout.visibility = if (enabled) View.GONE else View.VISIBLE
            binding.tvMembershipServiceAgreement.visibility = if (enabled) View.VISIBLE else View.GONE
        }
        vm.vipStatusLiveData.observe(this) { isVip ->
            if (isVip) {
                // A one-button success dialog appears on each true VIP-status emission; false
                // emissions do nothing.
                DialogFactory.createOneButtonDialog(
                    this@VIPMemberShipDetailActivity,
                    getString(R.string.devnet_pay_success),
                    "pay_success"
                ).apply {
                    setFirstButtonText(this@VIPMemberShipDetailActivity.getString(R.string.comm_btn_confirm))
                    showOn(this@VIPMemberShipDetailActivity)
                }
            }
        }
        vm.dialogLiveData.observe(this) {
            showCustomerServiceDialog()
        }
    }

    /**
     * 显示联系客服弹窗
     */
    private fun showCustomerServiceDialog() {
        // Returns without any dialog when there is no type 8 link, when its URL is null or empty,
        // or when AppInfo reports overseas.
        val link = RspLinks.getLinkByType(8) ?: return
        if (link.url.isNullOrEmpty() || AppInfo.isOverseas()) return
        DialogFactory.createTwoButtonDialog(this, "支付遇到问题？请联系客服", "PAY_TIPS_DIALOG").apply {
            setFirstButtonText(this@VIPMemberShipDetailActivity.getString(R.string.comm_btn_cancel))
            setSecondButtonText("联系客服")
            setSecondButtonListener {
                // Closes the prompt before handing off to WebIntents.
                dismiss()
                WebIntents.openCustomerServiceIfLogged(this@VIPMemberShipDetailActivity)
            }
        }.showOn(this)
    }

    /**
     * 加载权益描述 JSON
     */
    fun loadPrivilegeDesc(): JSONObject? {
        // A missing type 104 link gives an empty string, which still goes to the parser; whatever
        // the parser returns becomes descJson.
        val content = RspLinks.getLinkByType(104)?.content.orEmpty()
        return JsonListUtils.parseJsonObject(content)
    }

    /**
     * Banner 适配器
     */
    inner class EquityBannerAdapter : BaseBannerAdapter<EquityDescBean>() {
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
            setVisibilityById(R.id.iv_new, if (data.isNew) View.VISIBLE else View.GONE)

            // 显示演示视频按钮
            val playUrl = descJson?.optJSONObject(data.fcode)?.optString(localeKey)
                ?.takeIf { it.isNotEmpty() }
                ?: descJson?.optJSONObject(data.fcode)?.optString("default")
            if (!playUrl.isNullOrEmpty()) {
                setVisibilityById(R.id.tv_check_video, View.VISIBLE)
                iv.setOnClickListener { FeedbackLauncher.openVideo(this@VIPMemberShipDetailActivity, playUrl) }
            } else {
                // Holders are reused across pages, so the listener and the video label must be
                // cleared here, or a page without a video would keep the previous page's click
                // target.
                iv.setOnClickListener(null)
                setVisibilityById(R.id.tv_check_video, View.GONE)
            }
        }
    }
}
