/*
 * Bottom popup that lists festival types and reports the one the user taps. The list comes from
 * WatermarkMasterViewModel and switches to altFestivalTypes when AppInfo.isOverseas is true. A tap
 * passes the item to selectCallback and dismisses. The chainable setters store the callback and
 * the current festivalType, which convert compares against each row to pick the on or off check
 * icon, so setFestivalType should be called before the rows are bound.
 */
package com.dalterex.modeditor.widget.popup

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lxj.xpopup.core.BottomPopupView
import com.dalterex.app.core.modules.album.model.FestivalType
import com.dalterex.app.core.modules.base.model.AppInfo
import com.dalterex.libs.comnutils.utils.ScreenUtils
import com.dalterex.modeditor.R as AppResources
import com.dalterex.modeditor.databinding.PopupBottomStickerSelectBinding
import com.dalterex.modeditor.master.WatermarkMasterViewModel

/**
 * 节日选择弹窗
 */
internal class FestivalSelectPopup(context: Context) : BottomPopupView(context) {
    private val bindingLazy = lazy {
        PopupBottomStickerSelectBinding.bind(popupImplView)
    }
    private val binding get() = bindingLazy.value

    private val adapter = FestivalTypeAdapter()
    /**
     * Defaults to a no-op, so a tap with no callback set still just dismisses.
     */
    private var selectCallback: (FestivalType) -> Unit = {}
    private var festivalType: FestivalType? = null

    override fun getImplLayoutId(): Int = AppResources.layout.popup_bottom_sticker_select

    /**
     * Height is 65% of the real screen height, truncated: a 2400 px screen gives 1560.
     */
    override fun getPopupHeight(): Int = (ScreenUtils.getRealHeight(context) * 0.65f).toInt()

    override fun onCreate() {
        with(binding) {
            tvTitle.text = context.getString(AppResources.string.label_festival_selection)
            ivClose.setOnClickListener(::onCancelClick)
            rvWeather.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            rvWeather.adapter = adapter

            if (AppInfo.isOverseas()) {
                adapter.setList(WatermarkMasterViewModel.altFestivalTypes)
            } else {
                adapter.setList(WatermarkMasterViewModel.festivalTypes)
            }
            // The listener's adapter is untyped, so the tapped row's data is cast back to
            // FestivalType.
            adapter.setOnItemClickListener { adapter, _, position ->
                selectCallback(adapter.data[position] as FestivalType)
                dismiss()
            }
        }
    }

    private fun onCancelClick(v: View) {
        dismiss()
    }

    fun setSelectCallback(callback: (FestivalType) -> Unit): FestivalSelectPopup {
        this.selectCallback = callback
        return this
    }

    fun setFestivalType(festivalType: FestivalType): FestivalSelectPopup {
        this.festivalType = festivalType
        return this
    }

    private inner class FestivalTypeAdapter
        : BaseQuickAdapter<FestivalType, BaseViewHolder>(AppResources.layout.item_weather_select) {

        override fun convert(holder: BaseViewHolder, item: FestivalType) {
            holder.setImageResource(AppResources.id.iv_tag, item.drawableId)
            // A non-positive festivalNameId means there is no string resource, so the plain
            // festivalName text is shown instead.
            if (item.festivalNameId <= 0) {
                holder.setText(AppResources.id.tv_name, item.festivalName)
            } else {
                holder.setText(AppResources.id.tv_name, item.festivalNameId)
            }
            holder.setImageResource(
                AppResources.id.iv_select, if (item == festivalType) {
                    AppResources.drawable.v_album_btn_sel_on
                } else {
                    AppResources.drawable.ic_common_select_off
                }
            )
        }
    }
}
