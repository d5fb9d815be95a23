/*
 * Shows a bottom popup listing the weather types shared by WatermarkMasterViewModel, marks the one
 * equal to selectedWeather, and passes the tapped type to the listener before closing. Callers
 * chain setSelectedWeather and setOnSelectedListener before the popup is shown. Rows read
 * selectedWeather only when they are bound, and nothing triggers a rebind. The popup is sized to
 * 65% of the real screen height.
 */
package com.dalterex.modeditor.widget.popup

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lxj.xpopup.core.BottomPopupView
import com.dalterex.app.core.modules.album.model.WeatherType
import com.dalterex.libs.comnutils.utils.ScreenUtils
import com.dalterex.modeditor.R
import com.dalterex.modeditor.databinding.PopupBottomStickerSelectBinding
import com.dalterex.modeditor.master.WatermarkMasterViewModel

class WeatherSelectPopup(context: Context): BottomPopupView(context) {

    /**
     * Built on first access, which is in onCreate, so it wraps popupImplView as inflated from
     * getImplLayoutId.
     */
    private val bindingLazy = lazy {
        PopupBottomStickerSelectBinding.bind(popupImplView)
    }

    private val adapter = WeatherTypeAdapter()
    private var selectedWeather: WeatherType? = null
    /**
     * The default does nothing, so a tap with no listener set only dismisses.
     */
    private var onSelectedListener: (WeatherType) -> Unit = {}

    private fun dismissOnClick(view: View) {
        this.dismiss()
    }

    private val binding: PopupBottomStickerSelectBinding by bindingLazy

    /**
     * The cast holds because the adapter only holds WeatherType items. The listener runs before
     * dismiss.
     */
    private fun onWeatherItemClick(weatherAdapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
        val w: WeatherType = weatherAdapter.data[i] as WeatherType
        onSelectedListener.invoke(w)
        this.dismiss()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.popup_bottom_sticker_select
    }

    // Sets up the title, the close button and the weather list.
    override fun onCreate() {
        binding.tvTitle.setText(R.string.title_select_weather)
        binding.ivClose.setOnClickListener(this::dismissOnClick)

        binding.rvWeather.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        binding.rvWeather.adapter = adapter
        adapter.setList(WatermarkMasterViewModel.weatherTypes)
        adapter.setOnItemClickListener(this::onWeatherItemClick)
    }

    fun setOnSelectedListener(listener: (WeatherType) -> Unit): WeatherSelectPopup {
        this.onSelectedListener = listener
        return this
    }

    /**
     * This only affects rows bound later, since no notify call follows.
     */
    fun setSelectedWeather(weatherType: WeatherType): WeatherSelectPopup {
        this.selectedWeather = weatherType
        return this
    }

    /**
     * For example, a real height of 2400 px gives 1560 px, truncated by toInt.
     */
    override fun getPopupHeight(): Int {
        val realHeight = ScreenUtils.getRealHeight(context)
        return (realHeight * 0.65f).toInt()
    }

    inner class WeatherTypeAdapter: BaseQuickAdapter<WeatherType, BaseViewHolder>(R.layout.item_weather_select) {

        override fun convert(holder: BaseViewHolder, item: WeatherType) {
            holder.setImageResource(R.id.iv_tag, item.drawableId)
            holder.setText(R.id.tv_name, item.weatherNameId)
            // When selectedWeather is null, no item matches, so every row shows the off icon.
            holder.setImageResource(R.id.iv_select,
                if(item == selectedWeather) R.drawable.v_album_btn_sel_on else R.drawable.ic_common_select_off)
        }
    }
}
