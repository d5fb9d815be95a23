/*
 * Shows the VIP membership page: the user's card, a grid of equity items, the sale packages and
 * links to agreements, redemption and customer service. checkArguments obtains the
 * MembershipViewModel and registers the page tracker, and onDestroy unregisters it. initViews sets
 * up the equity grid and wires observers to the view model's LiveData, so state changes in the
 * view model drive the UI. onResume asks the view model to reload the user, VIP state and order
 * status. Those reloads then arrive through the same observers. The private helpers turn a
 * VIPPermissionInfo, or null for a non-VIP, into the card's text, color and drawable levels.
 */
package com.dalterex.modvip.membership

import android.os.Bundle
import android.text.format.DateUtils
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalterex.app.core.modules.account.model.VIPPermissionInfo
import com.dalterex.app.core.modules.base.model.AppInfo
import com.dalterex.app.core.modules.base.service.ConfigMgr
import com.dalterex.app.core.modules.skin.model.RspLinks
import com.dalterex.base.ui.activity.AbsViewBindingActivity
import com.dalterex.base.ui.activity.BaseActivity
import com.dalterex.modvip.R
import com.dalterex.modvip.databinding.ActivityVipMembershipBinding
import com.dalterex.modvip.membership.data.EquityDescBean
import com.xiaojinzi.component.anno.RouterAnno
import com.chad.library.adapter.base.BaseQuickAdapter
import app.sysutil.DialogFactory
import app.sysutil.GlideImageLoader
import app.sysutil.VipFuncChecker
import app.billing.PageTracker
import app.login.AppRouter
import app.membership.purchase.MembershipViewModel
import app.membership.purchase.WebUrls
import app.permission.NetworkChecker
import app.util3.TimeUtils
import app.web.intent.WebIntents
import app.navigation.MembershipNavigator
import app.viewmodel.ViewModelHelper

@RouterAnno(
    host = "modvip",
    path = "activity.vip_member_ship"
)
class VIPMemberShipActivity : AbsViewBindingActivity<ActivityVipMembershipBinding>() {
    /**
     * Stays null until checkArguments runs. Every later use either checks for null or returns
     * early without it.
     */
    private var viewModel: MembershipViewModel? = null

    /**
     * Set in initData from the network check and forwarded to the package layout with each package
     * list.
     */
    private var needLogin = false

    private val equityAdapter by lazy {
        EquityAdapter()
    }

    /**
     * Picks the badge drawable level: permanent gives 2, effective gives 1, and null or anything
     * else gives 0.
     */
    private fun getBadgeLevel(info: VIPPermissionInfo?): Int {
        return when {
            info == null -> 0
            info.isPermanent -> 2
            info.isEffective -> 1
            else -> 0
        }
    }

    /**
     * Gives the same mapping as getBadgeLevel, but is applied to the card background drawable's
     * level.
     */
    private fun getTagLevel(info: VIPPermissionInfo?): Int {
        return when {
            info == null -> 0
            info.isPermanent -> 2
            info.isEffective -> 1
            else -> 0
        }
    }

    private fun getMembershipTextOf(info: VIPPermissionInfo?): String {
        if (info == null) {
            return getString(R.string.table_sign_up_for_membership)
        }
        return when {
            info.isPermanent -> getString(R.string.table_perpetual_membership)
            info.isEffective -> {
                val period = info.period
                // Takes the number after the first "/" of the period. For example, "x/365" gives
                // 365, while a missing, one-part or non-numeric period gives null and selects the
                // expiry branch.
                val day = period?.split("/")?.getOrNull(1)?.toIntOrNull()
                // 设备会员且剩余时间不少于30天时, 按周期展示
                if (
                    day != null &&
                    "device" == info.way &&
                    info.endTime - System.currentTimeMillis() >= 30L * DateUtils.DAY_IN_MILLIS
                ) {
                    // 年度会员
                    String.format(getString(R.string.table_year_membership_period), day)
                } else {
                    // Shows the number of days left, computed by TimeUtils.daysUntil from endTime.
                    String.format(
                        getString(R.string.table_membership_expires_days_after),
                        TimeUtils.daysUntil(info.endTime)
                    )
                }
            }

            else -> getString(R.string.table_sign_up_for_membership)
        }
    }

    /**
     * Only permanent members get the distinct color. Null, effective and lapsed members all share
     * the default text color.
     */
    private fun getMembershipColorOf(info: VIPPermissionInfo?): Int {
        if (info == null) {
            return ContextCompat.getColor(this, R.color.color_333333)
        }
        return when {
            info.isPermanent -> ContextCompat.getColor(this, R.color.color_FFD7AD)
            info.isEffective -> ContextCompat.getColor(this, R.color.color_333333)
            else -> ContextCompat.getColor(this, R.color.color_333333)
        }
    }

    /**
     * Returns without showing anything when the type-8 link is absent or has an empty URL, or when
     * the app is the overseas build.
     */
    private fun showCustomerServiceDialog() {
        val rspInfo = RspLinks.getLinkByType(8)
        if (rspInfo?.url.isNullOrEmpty()) {
            return
        }

        if (AppInfo.isOverseas()) {
            return
        }

        val dialog = DialogFactory.createTwoButtonDialog(
            this, "支付遇到问题？请联系客服", "PAY_TIPS_DIALOG"
        )
        dialog.setFirstButtonText(getString(R.string.comm_btn_cancel))
        dialog.setSecondButtonText("联系客服")
        // Dismisses the dialog before opening customer service, so it does not stay on screen
        // behind the next page.
        dialog.setSecondButtonListener {
            dialog.dismiss()
            WebIntents.openCustomerServiceIfLogged(this)
        }
        dialog.showOn(this)
    }

    override fun onDestroy() {
        // Pairs with the register call in checkArguments. It runs before super so the page is
        // still alive while it unregisters.
        PageTracker.unregister()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the page, including coming back from the login screen this page
        // opens, so the card and packages show current state.
        viewModel?.run {
            updateUserLiveData()
            refreshVipState()
            recheckOrderStatus()
        }
    }

    override fun getTitleText(): String {
        return getString(R.string.table_vip_member)
    }

    override fun checkArguments(bundle: Bundle?): Boolean {
        PageTracker.register(this)
        // Returns false to the base activity when no view model could be obtained.
        viewModel = ViewModelHelper.obtain(this, MembershipViewModel::class.java)
        return viewModel != null
    }

    private fun bindObservers() {
        // Copies the field into a non-null local so that every listener and observer below can use
        // it without null checks.
        val viewModel = this.viewModel ?: return
        // Passes the visible equity list, the current selection index and the tapped position to
        // the detail page.
        equityAdapter.setOnItemClickListener { _, _, position ->
            MembershipNavigator.openEquityDetail(
                this,
                viewModel.visibleEquities,
                viewModel.selectedIndex,
                position
            )
        }
        binding.tvMembershipServiceAgreement.setOnClickListener {
            WebIntents.openCommonWeb(
                this,
                WebUrls.memberServiceAgreementUrl(),
                getString(R.string.table_member_service_agreement)
            )
        }
        binding.tvEquityCompare.setOnClickListener {
            WebIntents.openCommonWeb(
                this, WebUrls.privilegeComparisonUrl(), getString(R.string.table_privilege_comparison)
            )
        }
        // Tapping the card only matters when logged out. For a logged-in user the click does
        // nothing.
        binding.clMembershipCardContain.setOnClickListener {
            if (!viewModel.isLogon2()) {
                AppRouter.openUserLogin(this)
            }
        }
        binding.tvRedemptionCode.setOnClickListener {
            if (viewModel.isLogon2()) {
                MembershipNavigator.openRedemptionCode(this)
            } else {
                // Logs in first, then continues straight to the redemption page from the login
                // result.
                AppRouter.openUserLoginForResult(this) {
                    MembershipNavigator.openRedemptionCode(this)
                }
            }
        }

        viewModel.loadingLiveData.observe(this) {
            if (it) {
                showWaitDialog(20)
            } else {
                dismissProgressDialog()
            }
        }

        viewModel.salePacketListLiveData.observe(this) {
            binding.bpbLayout.setSalePackets(it, needLogin)
        }

        viewModel.selectedPacketLiveData.observe(this) {
            binding.bpbLayout.bindPackage(viewModel, it)
        }

        viewModel.purchaseEnabledLiveData.observe(this) {
            // The package layout and the agreement link are toggled in opposite directions by the
            // same flag. When one is shown, the other is hidden.
            binding.bpbLayout.visibility = if (!it) View.VISIBLE else View.GONE
            binding.tvMembershipServiceAgreement.visibility =
                if (it) View.VISIBLE else View.GONE
        }

        viewModel.userLiveData.observe(this) {
            if (it != null) {
                GlideImageLoader.loadAvatar(
                    this, it.avatar, binding.ivCover
                )
                binding.tvUserNickname.text = it.showname
            } else {
                GlideImageLoader.loadAvatar(this, null, binding.ivCover)
                binding.tvUserNickname.setText(R.string.user_hint_login_register)
            }
            val isVip = viewModel.isVip()

            // For a non-VIP the info is forced to null, so every helper below falls back to the
            // sign-up text, the default color and level 0.
            val vipInfo = if (isVip) {
                ConfigMgr.appInfo.vipPermissionInfo
            } else {
                null
            }

            binding.tvRedemptionCode.visibility =
                if (!isVip) View.VISIBLE else View.GONE

            binding.tvUserNickname.setTextColor(getMembershipColorOf(vipInfo))

            binding.tvVipId.visibility = if (isVip) View.VISIBLE else View.GONE
            // Builds the card number text even when hidden. When there is no info, the card part
            // is blank.
            binding.tvVipId.text =
                getString(R.string.table_card_number) + ":" + (vipInfo?.card ?: "")
            binding.tvVipId.setTextColor(getMembershipColorOf(vipInfo))

            binding.tvVipBottomTips.text = getMembershipTextOf(vipInfo)
            binding.tvVipBottomTips.setTextColor(getMembershipColorOf(vipInfo))

            binding.ivVipBadge.setImageLevel(getBadgeLevel(vipInfo))
            binding.clMembershipCardContain.background.level = getTagLevel(vipInfo)
        }

        viewModel.vipStatusLiveData.observe(this) {
            // Only a true value shows the purchase success dialog. False is ignored.
            if (it) {
                val dialog = DialogFactory.createOneButtonDialog(
                    this, getString(R.string.table_buy_success), "pay_success"
                )
                dialog.setFirstButtonText(getString(R.string.comm_btn_confirm))
                dialog.showOn(this)
            }
        }

        viewModel.dialogLiveData.observe(this) {
            // The emitted value is ignored. Any emission attempts the customer service dialog,
            // subject to its own early returns.
            showCustomerServiceDialog()
        }
    }

    override fun initViews() {
        super.initViews()
        // Lays out the equities in two columns. bindObservers runs after the adapter is attached,
        // so its click listener lands on that same adapter.
        binding.rvEquity.layoutManager = GridLayoutManager(this, 2)
        binding.rvEquity.adapter = equityAdapter
        bindObservers()
    }

    override fun initData() {
        super.initData()
        // needLogin is true when the network check fails; it is passed to setSalePackets, so
        // initData must set it before the package list observer first delivers a value.
        needLogin = !NetworkChecker.checkNetworkWithToast(this, false)
        // Fills the equity grid once from the view model. Later changes to visibleEquities are not
        // pushed into the adapter.
        equityAdapter.setList(viewModel?.visibleEquities)
        // The type-11 function dialog is shown only when the network check passed.
        if (!needLogin) {
            VipFuncChecker.showDialogByType(this, 11)
        }
    }

    class EquityAdapter : BaseQuickAdapter<EquityDescBean, BaseViewHolder>(
        R.layout.item_equity_layout
    ) {
        /**
         * Binds title, subtitle and logo for each row, and shows the "new" marker only when isNew
         * is true.
         */
        override fun convert(holder: BaseViewHolder, item: EquityDescBean) {
            holder.setText(R.id.tv_title, item.title)
            holder.setText(R.id.tv_subtitle, item.subtitle)
            holder.setImageResource(R.id.iv_logo, item.logoDrawableResId)
            holder.setVisible(R.id.iv_new, item.isNew)
        }
    }
}
