/*
 * Shows the membership privileges in a grid list. The view model supplies the visible equity
 * items, and the nested adapter binds each one to an item layout. A tap hands the whole list, the
 * view model's selected index and the tapped position to the navigator, which opens the detail
 * screen. initViews installs the layout manager, the adapter and the click listener, and initData
 * fills the adapter. Both read the same view model list.
 */
package com.dalterex.modvip.membership

import androidx.activity.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalterex.app.core.AppMode
import com.dalterex.base.ui.activity.AbsViewBindingActivity
import com.dalterex.modvip.R
import com.dalterex.modvip.databinding.ActivityVipMembershipSimpleBinding
import com.dalterex.modvip.membership.data.EquityDescBean
import com.xiaojinzi.component.anno.RouterAnno
import app.config.OemUtils
import app.membership.purchase.MembershipViewModel
import app.navigation.MembershipNavigator
import util.conditional.Conditionals

/**
 * Registers this screen with the router under host modvip and this path, so it can be opened by
 * route instead of by class.
 */
@RouterAnno(
    host = "modvip",
    path = "activity.vip_member_ship_simple"
)
class VIPMemberShipSimpleActivity :
    AbsViewBindingActivity<ActivityVipMembershipSimpleBinding>() {

    /**
     * The viewModels delegate scopes this to the activity, so initData and the click listener read
     * the same instance, and it outlives configuration changes.
     */
    private val viewModel by viewModels<MembershipViewModel>()

    override fun getTitleText(): String {
        return getString(R.string.label_vip_privileges_Introduction)
    }

    /**
     * Created on first access, which is the assignment to the RecyclerView in initViews.
     */
    val adapter by lazy { EquityAdapter() }

    override fun initViews() {
        super.initViews()
        // One column for techtron builds, two columns otherwise
        binding.rvEquity.layoutManager =
            GridLayoutManager(
                this,
                Conditionals.choose(
                    OemUtils.isAppMode(AppMode.techtron),
                    1,
                    2
                ) as Int
            )
        binding.rvEquity.adapter = adapter
        initListeners()
    }


    override fun initData() {
        super.initData()
        // setList replaces any earlier data with visibleEquities, the same list the click listener
        // later passes to the navigator.
        adapter.setList(viewModel.visibleEquities)
    }

    private fun initListeners() {
        // The position is the row index in the adapter, so it indexes visibleEquities as long as
        // that list matches what setList received.
        adapter.setOnItemClickListener { _, _, position ->
            MembershipNavigator.openEquityDetail(
                this,
                viewModel.visibleEquities,
                viewModel.selectedIndex,
                position
            )
        }
    }

    class EquityAdapter :
        BaseQuickAdapter<EquityDescBean, BaseViewHolder>(R.layout.item_equity_layout) {

        override fun convert(holder: BaseViewHolder, item: EquityDescBean) {
            holder.setText(R.id.tv_title, item.title)
            holder.setText(R.id.tv_subtitle, item.subtitle)
            holder.setImageResource(R.id.iv_logo, item.logoDrawableResId)
            // The new badge stays hidden on every row, whatever the item's isNew value.
            holder.setVisible(R.id.iv_new, false)
        }
    }

}
