/*
 * Builds the "me" tab, which shows the user's avatar, name, signature and VIP state, a promo
 * banner, and rows that open settings, help, feedback, messages and other pages. initUserInfo
 * computes the user block from AccountService and the VIP permission info in ConfigMgr. It runs on
 * resume, when the tab appears, and on selected user event-bus messages. The fragment registers
 * with EventBus in initVariants and unregisters in onDestroyView, so onUserMsgReceive only fires
 * between those calls. The feedback and help handlers read the customer-service row's visibility,
 * which initUserInfo sets, so their result depends on the last refresh.
 */
package com.dalterex.modvip.account.home

import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.text.format.DateUtils
import android.view.View
import androidx.core.content.ContextCompat
import com.dalterex.app.core.fw.msg.UserEBusMsg
import com.dalterex.app.core.modules.account.model.VIPPermissionInfo
import com.dalterex.app.core.modules.account.service.AccountService
import com.dalterex.app.core.modules.base.DalterexSDK
import com.dalterex.app.core.modules.base.model.AppInfo
import com.dalterex.app.core.modules.base.service.ConfigMgr
import com.dalterex.app.core.modules.skin.model.RspLinks
import com.dalterex.base.ui.fragment.AbsViewBindingFragment
import com.dalterex.libs.comnutils.utils.LogUtils
import com.dalterex.modvip.R
import com.dalterex.modvip.databinding.FragmentMineBinding
import util.conditional.Conditionals
import app.sysutil.GlideImageLoader
import app.navigation.MembershipNavigator
import app.navigation.CommonRouter
import app.config.OemUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.login.AppRouter
import sale.SaleManager
import span.SpannableHelper
import span.TextStyleConfig
import app.util3.StringUtils
import app.util3.TimeUtils
import app.vip.ModuleTabProvider
import app.web.intent.WebIntents

/**
 * 我的
 */
class VMeTabFragment : AbsViewBindingFragment<FragmentMineBinding>() {

    /**
     * Fetched from DalterexSDK on first use and then reused for every login and VIP check in this
     * fragment.
     */
    private val accountService by lazy {
        DalterexSDK.getModule(AccountService::class.java)
    }

    /**
     * Created on first use; in this fragment only checkMembership calls it, to load a sale packet.
     */
    val saleManager by lazy {
        SaleManager()
    }

    override fun initVariants() {
        super.initVariants()
        // Registering here is what lets onUserMsgReceive get user messages; onDestroyView removes
        // the registration.
        EventBus.getDefault().register(this)
    }

    override fun initView() {
        super.initView()
        // With no binding, the method returns early and no views or listeners are set up.
        val binding = binding ?: return
        val helpUrl = getString(R.string.link_help)
        val helpLink = RspLinks.getLinkByType(3)
        // The help row shows if either the string resource URL or link type 3 has a non-empty URL.
        // onHelpClick prefers the link and falls back to the resource URL.
        val showHelp = helpUrl.isNotEmpty() || (helpLink != null && !TextUtils.isEmpty(helpLink.url))
        binding.rlHelp.visibility = if (showHelp) View.VISIBLE else View.GONE
        binding.clUserInfo.setOnClickListener { v: View -> onAccountClick(v) }
        binding.llCustomerServiceContain.setOnClickListener { v: View -> onCustomerServiceClick(v) }
        binding.clActivateVipContain.setOnClickListener { v: View -> onMemberShipClick(v) }
        binding.rlAppSetting.setOnClickListener { v: View -> onAppSettingClick(v) }
        // The feedback and help handlers get the binding so they can read the customer-service
        // row's visibility when clicked.
        binding.rlFeedback.setOnClickListener { v: View -> onFeedbackClick(binding, v) }
        binding.rlTrackList.setOnClickListener { v: View -> onTrackListClick(v) }
        // helpLink and helpUrl are captured once here, so this listener does not see later changes
        // to link type 3.
        binding.rlHelp.setOnClickListener { v: View -> onHelpClick(helpLink, binding, helpUrl, v) }
        binding.rlMsg.setOnClickListener { v: View -> onMsgClick(v) }
        binding.rlAbout.setOnClickListener { v: View -> onAboutClick(v) }
    }

    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Refreshes the user block each time the fragment resumes, such as after coming back from
        // the login or user info screen.
        initUserInfo()
    }

    override fun onTabFragmentAppear() {
        // An exception from any step is caught and logged with TAG instead of propagating. A
        // failure in an earlier step skips the later ones, such as the row visibility updates.
        runCatching {
            initUserInfo()
            checkMembership()
            loadBanner()
            // The message row is shown only for is4GDevUser, and the track list only when the
            // device brand matches "LINGTU".
            binding.rlMsg.visibility = if (accountService.is4GDevUser()) View.VISIBLE else View.GONE
            binding.rlTrackList.visibility =
                    if (OemUtils.isAnyDeviceBrandIn("LINGTU")) View.VISIBLE else View.GONE
        }.onFailure { th ->
            LogUtils.logErrorException(TAG, th)
        }
    }

    fun loadBanner() {
        val binding = binding ?: return
        val link = RspLinks.getLinkByType(103)
        // With no link of type 103, or an empty URL, the banner is hidden and no listener or image
        // load is set up.
        if (link == null || link.url.isNullOrEmpty()) {
            binding.ivActivateBanner.visibility = View.GONE
            return
        }
        binding.ivActivateBanner.setOnClickListener { view: View -> onBannerClick(link, view) }
        // The cover is requested at 1000 by 200. The banner only becomes visible in the callback,
        // once a resource is delivered and cast to Drawable.
        GlideImageLoader.loadBitmapCallback(activity, link.cover,
                1000, 200) { resource ->
            showBanner(binding, resource as Drawable)
        }
    }

    private fun showBanner(binding: FragmentMineBinding, resource: Drawable) {
        binding.ivActivateBanner.setImageDrawable(resource)
        binding.ivActivateBanner.visibility = View.VISIBLE
    }

    private fun onBannerClick(link: RspLinks.Link, view: View) {
        // Opens the link's URL in the common web page, with the link's title as the page title.
        WebIntents.openCommonWeb(baseActivity, link.url, link.title)
    }

    fun checkMembership() {
        val user = accountService.user
        val isLogon = accountService.isLogon
        // VIP counts only when logged in, so a logged-out user never starts a sale load. The sale
        // packet is keyed by username.
        val isVipMembership = isLogon && user.isVIPMemberShip

        //已登录的非会员用户，加载促销信息
        if (isLogon && !isVipMembership) {
            saleManager.loadSalePacket(user.username)
        }
    }

    fun initUserInfo() {
        val binding = binding ?: return
        val tipsLink = RspLinks.getLinkByType(8)
        val user = accountService.user
        val permissionInfo = ConfigMgr.appInfo.vipPermissionInfo
        val isLogon = accountService.isLogon
        val isVIPMemberShip = isLogon && accountService.user.isVIPMemberShip()
        // isExpired is true only for a logged-in user whose permission status equals 2. An expired
        // member therefore still sees the crown and member title, plus the expired tag.
        val isExpired = isLogon && (permissionInfo != null && permissionInfo.status == 2)
        GlideImageLoader.loadAvatar(baseActivity, if (isLogon) user.avatar else null,
                binding.ivCover)
        binding.tvUserNickname.text =
                if (isLogon) user.getShowname()
                else getString(R.string.user_hint_login_register)
        binding.tvUserSign.visibility = if (isLogon) View.VISIBLE else View.GONE
        binding.tvUserSign.text = if (isLogon) {
            // An empty signature falls back to the hint text. When logged out the hint is still
            // set, although the view is hidden.
            if (user.sign.isNotEmpty()) user.sign
            else getString(R.string.user_hint_input_info)
        } else getString(R.string.user_hint_input_info)
        //是否需要显示客服信息
        val customService = tipsLink != null && tipsLink.url.isNotEmpty()
        binding.llCustomerServiceContain.visibility =
            if (customService) View.VISIBLE else View.GONE
        // Conditionals.choose returns the picked value, which is cast to Int: VIP users get
        // ic_customer_service and others get the not-VIP icon.
        binding.ivCustomerServiceTag.setImageResource(
            Conditionals.choose(
                isVIPMemberShip,
                R.drawable.ic_customer_service,
                R.drawable.ic_customer_service_not_vip
            ) as Int
        )
        //背景
        binding.ivMeBackground.setImageResource(
            if (isVIPMemberShip) R.drawable.background_vip
            else R.drawable.me_background
        )
        //vip标志
        binding.ivVipCrow.visibility =
            if (isVIPMemberShip || isExpired) View.VISIBLE else View.GONE
        // The crown image depends only on isPermanent; whether it shows at all is decided by the
        // visibility line above.
        binding.ivVipCrow.setImageResource(
            if (permissionInfo != null && permissionInfo.isPermanent)
                R.drawable.vip_permanent
            else
                R.drawable.vip_year_membership
        )
        //vip状态
        binding.tvVipActivate.text = getString(
            if (isVIPMemberShip) R.string.table_check
            else R.string.table_activate_now
        )
        binding.tvVipTitle.text = getString(
            if (isVIPMemberShip || isExpired) R.string.table_annual_vip_member
            else R.string.table_sign_up_for_membership
        )
        //过期标签
        binding.tvExpired.visibility = if (isExpired) View.VISIBLE else View.GONE
        //vip信息
        binding.tvVipSubtitle.text = permissionText(permissionInfo)
    }

    //根据权限显示不同的字符串
    fun permissionText(info: VIPPermissionInfo?): CharSequence {
        // The checks run in order: null, permanent, renew promo, effective, then the default text.
        // The first match decides the result.
        if (info == null) {
            return getString(R.string.table_experience_the_charm_ai)
        }
        if (info.isPermanent) {
            return getString(R.string.table_perpetual_membership)
        }
        val promoAsset = info.promo
        if (info.isShowRenewPromo) {
            //原始提示文案
            val days = promoAsset.days.toString()
            // In Chinese the discount is formatted as a decimal. Otherwise it is shown as 100
            // minus the discount, so a discount of 80 displays "20".
            val discount =
                if (AppInfo.isChinese()) StringUtils.formatDecimal(promoAsset.discount.toDouble())
                else (100 - promoAsset.discount).toString()
            // Status 1 uses the soon-expired template with days then discount. Any other status
            // uses the expired template with discount then days, so the argument order follows
            // each string.
            val rawText =
                if (info.status == 1) getString(R.string.tips_soon_expired_renew).format(
                    days,
                    discount
                )
                else getString(R.string.tips_expired_renew).format(discount, days)
            // The days and discount substrings in rawText are drawn in bold with color_79492D.
            return SpannableHelper.highlight(
                rawText,
                TextStyleConfig.Builder()
                    .setTypeface(Typeface.DEFAULT_BOLD)
                    .setColor(ContextCompat.getColor(requireContext(), R.color.color_79492D))
                    .build(),
                days,
                discount
            )
        }
        if (info.isEffective) {
            // The period is split on "/" and its second part is parsed, so "1/365" gives 365. A
            // null, single-part or non-numeric period gives null.
            val days = info.period
                ?.let { it.split("/") }
                ?.getOrNull(1)
                ?.toIntOrNull()
            // The year-period text is used only when days parsed, way is "device" and at least 30
            // days remain. For example, an endTime 10 days away falls through to the days-until
            // text.
            val dates =
                if (
                    days != null
                    && "device" == info.way
                    && info.endTime - System.currentTimeMillis() >= 30 * DateUtils.DAY_IN_MILLIS
                ) {
                    getString(R.string.table_year_membership_period).format(days)
                } else {
                    getString(R.string.table_expires_days_after).format(
                        TimeUtils.daysUntil(info.endTime)
                    )
                }
            return dates
        }
        return getString(R.string.table_experience_the_charm_ai)
    }

    private fun onAccountClick(view: View) {
        // Logged-out users are sent to login and return without opening the user info page.
        if (!accountService.isLogon) {
            AppRouter.openUserLogin(requireActivity())
            return
        }
        AppRouter.openUserInfo(baseActivity)
    }

    private fun onCustomerServiceClick(view: View) {
        WebIntents.openCustomerServiceIfLogged(baseActivity)
    }

    private fun onMemberShipClick(view: View) {
        ModuleTabProvider.openMemberShip(baseActivity)
    }

    private fun onAppSettingClick(view: View) {
        AppRouter.openAppSetting(baseActivity)
    }

    private fun onFeedbackClick(binding: FragmentMineBinding, view: View) {
        // Passes whether the customer-service row was visible, which reflects link type 8 as of
        // the last initUserInfo.
        MembershipNavigator.openMembership(
            baseActivity,
            binding.llCustomerServiceContain.visibility == View.VISIBLE
        )
    }

    private fun onTrackListClick(view: View) {
        // Opens a generic page by its fragment route string, titled with the track list label.
        CommonRouter.openCommonPage(
                baseActivity,
                "fragment.spedal_trackList",
                getString(R.string.title_track_list)
        )
    }

    private fun onHelpClick(tipsLink: RspLinks.Link?, binding: FragmentMineBinding, helpUrl: String, view: View) {
        // hasCustomService is only used when the help link has a URL, and is passed on to
        // openHelpWeb.
        val hasCustomService = binding.llCustomerServiceContain.visibility == View.VISIBLE
        if (tipsLink == null || TextUtils.isEmpty(tipsLink.url)) {
            WebIntents.openCommonWeb(
                    baseActivity,
                    helpUrl,
                    getString(R.string.lable_me_help)
            )
        } else {
            WebIntents.openHelpWeb(
                    baseActivity,
                    tipsLink.url,
                    getString(R.string.lable_me_help),
                    hasCustomService
            )
        }
    }

    private fun onMsgClick(view: View) {
        AppRouter.openAppMessage(baseActivity)
    }

    private fun onAboutClick(view: View) {
        AppRouter.openAppAbout(baseActivity)
    }

    /**
     * Delivered on the main thread, since the handler touches views. Only the four listed message
     * ids refresh the user block; all others are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserMsgReceive(msg: UserEBusMsg<*>) {
        //更新用户信息
        if (msg.msgId == 327681 || msg.msgId == 327682 || msg.msgId == 327938 || msg.msgId == 327940) {
            initUserInfo()
        }
    }

}
