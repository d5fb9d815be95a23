/*
 * Shows membership sale packets in a horizontal list, with the chosen packet's price, discount
 * label, renew or upgrade state and a buy button that leads through login to a payment dialog and
 * then to the view model's purchase. setSalePackets fills the list and picks between the title
 * rows and the unable-purchase tip. bindPackage stores the MembershipViewModel, refreshes prices
 * and buttons, redraws the list and routes item clicks to the view model. The adapter reads the
 * view model's selected packet to highlight an item, so highlighting only appears after
 * bindPackage has stored a view model. The hosting context must be a BaseActivity, because several
 * methods cast it.
 */
package com.dalterex.modvip.widget

import com.chad.library.adapter.base.BaseQuickAdapter
import app.login.AppRouter
import app.util3.StringUtils
import util.conditional.DensityUtil
import android.app.Activity
import android.content.Context
import android.graphics.Paint
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.csdn.roundview.RoundLinearLayout
import com.dalterex.app.core.modules.base.model.AppInfo
import com.dalterex.app.core.modules.netdev.model.SalePacket
import com.dalterex.app.core.modules.skin.model.RspLinks
import com.dalterex.base.ui.activity.BaseActivity
import com.dalterex.base.widget.BaseCustomView
import com.dalterex.base.widget.dialogs.BottomPaymentDialog
import com.dalterex.libs.comnutils.utils.ScreenUtils
import com.dalterex.modvip.R
import app.membership.purchase.MembershipViewModel
import app.membership.purchase.WebUrls
import app.web.intent.WebIntents
import span.SpannableHelper
import span.TextStyleConfig

/**
 * The casts of context to BaseActivity and Activity below throw a ClassCastException if the view
 * is inflated with any other context, such as an application context.
 */
class BottomMemberShipPackageBuyView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseCustomView(context, attrs, defStyleAttr) {
    private val tvTitle: TextView by lazy { findViewById(R.id.tv_title) }
    private val tvSubTitle: TextView by lazy { findViewById(R.id.tv_sub_title) }
    private val tvUnablePurchase: TextView by lazy { findViewById(R.id.tv_unable_purchase_tips) }
    private val tvUpgradeTips: TextView by lazy { findViewById(R.id.tv_upgrade_tips) }
    private val tvBuy: TextView by lazy { findViewById(R.id.tv_buy) }
    private val tvDiscount: TextView by lazy { findViewById(R.id.tv_discount) }
    private val tvMoneyValue: TextView by lazy { findViewById(R.id.tv_money_value) }
    private val tvOriginValue: TextView by lazy { findViewById(R.id.tv_origin_value) }
    private val tvMembershipRenew: TextView by lazy { findViewById(R.id.tv_membership_renew) }
    private val tvMembershipAgreement: TextView by lazy { findViewById(R.id.tv_membership_agreement) }
    private val rvPackage: RecyclerView by lazy { findViewById(R.id.rv_package) }
    private val clRoot: ViewGroup by lazy { findViewById(R.id.cl_root) }
    private val llCustomerServiceContain: ViewGroup by lazy { findViewById(R.id.ll_customer_service_contain) }
    private val tvCustomService: TextView by lazy { findViewById(R.id.tv_customer_service) }
    private val adapter by lazy { PackageAdapter() }
    /**
     * Stays null until bindPackage gets a non-null packet; while it is null, the adapter draws
     * every item as unselected.
     */
    private var viewModel: MembershipViewModel? = null

    override fun getLayoutId(): Int =
        R.layout.layout_bottom_package_buy

    override fun initViews() {
        // Horizontal orientation with no reversal, so packets run left to right in list order.
        rvPackage.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        rvPackage.adapter = adapter
        // Assigning flags replaces every paint flag, including anti-aliasing, with strike-through
        // alone, which is why anti-aliasing is turned back on right after.
        tvOriginValue.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG //中划线
        tvOriginValue.paint.isAntiAlias = true//抗锯齿

        tvMembershipAgreement.setOnClickListener {
            onMembershipAgreementClick()
        }
    }

    inner class PackageAdapter :
        BaseQuickAdapter<SalePacket, BaseViewHolder>(R.layout.item_member_ship_package) {

        /**
         * Computed once, on first use, from the screen width less 16dp. On a 1080px screen at
         * density 3 this gives 1080 - 48 = 1032px, so each item is 344px wide.
         */
        private val itemWidth by lazy {
            ScreenUtils.getScreenWidth(context) - DensityUtil.dp2px(16)
        }

        override fun convert(holder: BaseViewHolder, item: SalePacket) {
            convertItem(holder, item)
        }

        private fun convertItem(holder: BaseViewHolder, item: SalePacket) {
            val tvPrice = holder.getView<TextView>(R.id.tv_package_price)
            val tvOriginPrice = holder.getView<TextView>(R.id.tv_package_origin_price)
            val llRoot = holder.getView<RoundLinearLayout>(R.id.ll_package_contain)
            holder.setVisible(R.id.iv_recommend, false)
            // Compares the live selected packet with this item by equality; a null view model or
            // an empty selection leaves every item unselected.
            val isCurrentSelect = viewModel?.selectedPacketLiveData?.value == item
            holder.setText(R.id.tv_package_duration, item.name)
            (llRoot as RoundLinearLayout).setStrokeColor(
                ContextCompat.getColor(
                    context,
                    if (isCurrentSelect) R.color.color_ffaf54 else R.color.comm_view_divider_color
                )
            )
            (llRoot as RoundLinearLayout).setBackgroundColor(
                ContextCompat.getColor(
                    context,
                    if (isCurrentSelect) R.color.color_sale_packet_bg else R.color.comm_transparent_00
                )
            )
            tvPrice.setTextColor(
                ContextCompat.getColor(
                    context,
                    if (isCurrentSelect) R.color.color_ffaf54 else R.color.color_font_normal
                )
            )
            // Passes the currency code as the styled target with a 14dp text size, the same call
            // used for tvMoneyValue.
            val price = item.packageFormattedPrice
            tvPrice.text = SpannableHelper.highlight(
                price,
                TextStyleConfig.Builder().setTextSize(DensityUtil.dp2px(14)).build(),
                item.priceCurrencyCode
            )
            // Set on every bind because holders are recycled, and the flag assignment again wipes
            // anti-aliasing, so it is turned back on.
            tvOriginPrice.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG //中划线
            tvOriginPrice.paint.isAntiAlias = true//抗锯齿
            tvOriginPrice.text = item.formattedOriginPrice
            tvOriginPrice.setTextColor(
                ContextCompat.getColor(
                    context,
                    if (isCurrentSelect) R.color.color_ffaf54 else R.color.color_font_normal_hit
                )
            )
            // Reuses the holder's existing layout params, so three items fill the width and any
            // further items scroll horizontally.
            val layoutParams = holder.itemView.layoutParams
            layoutParams.width = itemWidth / 3
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            holder.itemView.layoutParams = layoutParams
        }

    }


    /**
     * Only the position is used; the adapter and view are passed through unused, and the view
     * model resolves the index to a packet.
     */
    private fun onPackageItemClick(
        viewModel: MembershipViewModel,
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        viewModel.updateSelectedPacket(position)
    }


    private fun onCustomerServiceClick() {
        WebIntents.openCustomerServiceIfLogged(context as BaseActivity)
    }

    private fun onMembershipAgreementClick() {
        WebIntents.openCommonWeb(
            context as Activity,
            WebUrls.memberServiceAgreementUrl(),
            context.getString(R.string.table_member_service_agreement)
        )
    }

    /**
     * A null packet returns before anything is stored, so the view keeps whatever view model and
     * listeners an earlier call set.
     */
    fun bindPackage(viewModel: MembershipViewModel, item: SalePacket?) {
        item ?: return
        this.viewModel = viewModel

        // Runs before the list refresh so that buttons and prices match the packet being bound
        // when the items redraw.
        updatePriceAndButtons(item, viewModel)

        // The struck-through original value comes from the packet's cost, not from its formatted
        // origin price.
        tvOriginValue.text = StringUtils.formatDecimal(item.cost)

        // 套餐列表
        adapter.notifyDataSetChanged()
        // Replaced on each bind, so clicks always go to the latest view model passed in.
        adapter.setOnItemClickListener(listener = { itemAdapter, view, position ->
            onPackageItemClick(viewModel, itemAdapter, view, position)

        })

        // 客服入口按钮
        val customerLink = RspLinks.getLinkByType(8)
        // Shown only for non-overseas builds with a type-8 link whose URL is non-empty; a missing
        // link hides the entry.
        llCustomerServiceContain.visibility =
            if (!AppInfo.isOverseas() && customerLink != null && customerLink.url.isNotEmpty()) {
                View.VISIBLE
            } else {
                View.GONE
            }
        llCustomerServiceContain.setOnClickListener {
            onCustomerServiceClick()
        }
    }

    fun setSalePackets(salePacketList: List<SalePacket>, showPackageTips: Boolean) {
        // Example: an empty list with showPackageTips false hides both titles and shows only the
        // unable-purchase tip; an empty list with showPackageTips true shows the titles and no
        // items.
        val showSelections = salePacketList.isNotEmpty() || showPackageTips
        tvTitle.visibility = if (showSelections) View.VISIBLE else View.GONE
        tvSubTitle.visibility = if (showSelections) View.VISIBLE else View.GONE
        tvUnablePurchase.visibility = if (showSelections) View.GONE else View.VISIBLE

        adapter.setList(salePacketList)
    }

    /**
     * Picks one of three layouts from the packet's promo: types 3 or 4 give renew, type 2 gives
     * upgrade, and anything else, including no promo, gives the normal buy layout. The buy
     * button's click handler is rebound on every call.
     */
    fun updatePriceAndButtons(item: SalePacket, viewModel: MembershipViewModel) {
        val baseActivity = context as BaseActivity
        // True only when purchaseEnabledLiveData holds true; a null value counts as false.
        val isAlreadyPurchased = viewModel.purchaseEnabledLiveData.value == true
        val promo = item.getPromo()
        val isUpgrade = promo?.type == 2 //升级
        val isRenew = promo?.type == 3 || promo?.type == 4 //续费
        //显示打折标签
        if (promo == null) {
            tvDiscount.visibility = View.GONE
        } else {
            tvDiscount.text = promo.name ?: ""
            // The label needs promo type 1 and isAlreadyPurchased false; any other promo type
            // hides it even when its name is set.
            tvDiscount.visibility = if (promo.type == 1 && !isAlreadyPurchased) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }

        //支付按钮
        if (isRenew && promo != null) {
            tvTitle.visibility = View.VISIBLE
            tvSubTitle.visibility = View.VISIBLE
            rvPackage.visibility = View.VISIBLE
            tvUpgradeTips.visibility = View.GONE

            tvBuy.isEnabled = true
            tvBuy.text = context.getString(R.string.table_buy_now)
            tvCustomService.setTextColor(
                ContextCompat.getColor(
                    baseActivity,
                    R.color.color_font_normal
                )
            )

            val days = promo.days.toString()
            // Chinese locales show the discount value itself, while others show its complement to
            // 100. Example: discount 85 passes formatDecimal(85.0) in Chinese and "15" elsewhere.
            val discountStr = if (AppInfo.isChinese()) {
                StringUtils.formatDecimal(promo.discount.toDouble())
            } else {
                val discount = 100 - promo.discount
                discount.toString()
            }
            tvMembershipRenew.visibility = View.VISIBLE
            // The format string takes the discount string first and the days second, and both
            // values are then drawn bold in the brown accent color.
            tvMembershipRenew.text = SpannableHelper.highlight(
                String.format(
                    context.getString(R.string.tips_renew_buy),
                    discountStr,
                    days
                ),
                TextStyleConfig.Builder().setTypeface(Typeface.DEFAULT_BOLD)
                    .setColor(
                        ContextCompat.getColor(
                            context,
                            R.color.color_79492D
                        )
                    ).build(),
                days,
                discountStr
            )
        } else if (isUpgrade) {
            // Upgrade hides the package list and titles, shows the upgrade tip and card
            // background, and uses white service text to suit that background.
            tvTitle.visibility = View.GONE
            tvSubTitle.visibility = View.GONE
            rvPackage.visibility = View.GONE
            tvUpgradeTips.visibility = View.VISIBLE
            tvMembershipRenew.visibility = View.GONE

            tvBuy.isEnabled = true
            tvBuy.text = context.getString(R.string.update_btn_instant)
            clRoot.setBackgroundResource(R.drawable.mine_vip_card2)
            tvCustomService.setTextColor(
                ContextCompat.getColor(
                    baseActivity,
                    R.color.white_full
                )
            )
        } else {
            tvTitle.visibility = View.VISIBLE
            tvSubTitle.visibility = View.VISIBLE
            rvPackage.visibility = View.VISIBLE
            tvUpgradeTips.visibility = View.GONE
            tvMembershipRenew.visibility = View.GONE

            // The button text follows the enabled state set just above, so a purchased packet
            // reads as purchased and cannot be tapped.
            tvBuy.isEnabled = !isAlreadyPurchased
            tvBuy.text = context.getString(
                if (tvBuy.isEnabled) {
                    R.string.table_buy_now
                } else {
                    R.string.table_purchased
                }
            )
            clRoot.setBackgroundResource(R.drawable.activity_bg_theme)
            tvCustomService.setTextColor(
                ContextCompat.getColor(
                    baseActivity,
                    R.color.color_font_normal
                )
            )
        }

        // Uses the package price only when isAlreadyPurchased is true outside the upgrade branch;
        // otherwise it shows formattedPrice.
        tvMoneyValue.text = if (isAlreadyPurchased && !isUpgrade) {
            SpannableHelper.highlight(
                item.packageFormattedPrice,
                TextStyleConfig.Builder().setTextSize(DensityUtil.dp2px(14)).build(),
                item.priceCurrencyCode
            )
        } else {
            SpannableHelper.highlight(
                item.formattedPrice,
                TextStyleConfig.Builder().setTextSize(DensityUtil.dp2px(14)).build(),
                item.priceCurrencyCode
            )
        }
        // The listener captures this call's item, view model and purchase flag, so later LiveData
        // changes apply only after the next updatePriceAndButtons.
        tvBuy.setOnClickListener {
            val isAlreadyLogin = viewModel.isLogon2()
            if (isAlreadyLogin) {
                showPaymentDialog(baseActivity, item, viewModel)
            } else {
                // After login, the dialog opens only if the purchase flag captured at binding time
                // was false.
                AppRouter.openUserLoginForResult(baseActivity) {
                    if (!isAlreadyPurchased) {
                        showPaymentDialog(baseActivity, item, viewModel)
                    }
                }
            }
        }
    }

    private fun showPaymentDialog(
        baseActivity: BaseActivity,
        item: SalePacket,
        viewModel: MembershipViewModel
    ) {
        // The dialog's callback result is cast to Int and used as the payment method for the
        // purchase.
        val dialog = BottomPaymentDialog(baseActivity, item) {
            purchasePackage(viewModel, item, it as Int)
        }
        dialog.showInActivity()
    }

    /**
     * 购买套餐
     *
     * @param packet：套餐信息
     * @param paymentMethod：支付类型
     */
    private fun purchasePackage(
        viewModel: MembershipViewModel,
        packet: SalePacket,
        paymentMethod: Int?
    ) {
        // The payment method is always a non-null Int here, because showPaymentDialog passes the
        // already cast callback value.
        viewModel.buyPackage(
            context,
            paymentMethod!!,
            packet
        )
    }
}
