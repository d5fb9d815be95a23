/*
 * Renders a list of RouteDatePart entries as date cells, with entries flagged isEmptyDatePart
 * drawn as blank spacers instead. getItemType maps each entry to view type 0 or 1, and the two
 * providers registered in init serve those types, each inflating its own view-binding holder. Date
 * cells show a today label or an MM-dd date, take their colours from the entry's isSelected flag
 * and pass clicks to the callback set through setOnDateClickListener. Spacers take their width
 * from the screen width minus the companion's edge and gap widths.
 */
package com.dalterex.app.device.playback.adapter

import com.chad.library.adapter.base.BaseProviderMultiAdapter
import com.chad.library.adapter.base.provider.BaseItemProvider
import app.util3.TimeUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalterex.app.R
import com.dalterex.app.databinding.ItemEmptyPlaceholderBinding
import com.dalterex.app.databinding.ItemPlaybackDatePartBinding
import com.dalterex.app.device.widget.ruler.RouteDatePart
import com.dalterex.libs.comnutils.utils.ScreenUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import util.conditional.DensityUtil
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class PlaybackDatePartAdapter : BaseProviderMultiAdapter<RouteDatePart>() {

    private var onDateClick: ((data: RouteDatePart) -> Unit)? = null
    /**
     * The today bounds are computed once, when the adapter is constructed, and are not refreshed
     * afterwards.
     */
    private val todayStart: Long = TimeUtils.getStartOrEndOfDay(Date(), 0).time
    private val todayEnd: Long = TimeUtils.getStartOrEndOfDay(Date(), 1).time
    /**
     * Locale.ENGLISH keeps the digits Latin whatever the device locale, so a timestamp on 5 March
     * prints as 03-05.
     */
    private val dateFormat = SimpleDateFormat("MM-dd", Locale.ENGLISH)

    init {
        addItemProvider(DatePartProvider())
        addItemProvider(EmptyProvider())
    }

    /**
     * Returned values must match the providers' itemViewType: 0 selects EmptyProvider and 1
     * selects DatePartProvider. A position outside the list gives a null item, which falls through
     * to 1.
     */
    override fun getItemType(data: List<RouteDatePart>, position: Int): Int {
        val item = data.getOrNull(position)
        return if (item?.isEmptyDatePart == true) 0 else 1
    }

    /**
     * The callback is stored, not copied into rows; each click reads it at click time, so rows
     * bound before this call still reach the new listener.
     */
    fun setOnDateClickListener(action: (data: RouteDatePart) -> Unit) {
        onDateClick = action
    }

    inner class DatePartProvider : BaseItemProvider<RouteDatePart>() {
        override val itemViewType: Int
            get() = 1

        override val layoutId: Int
            get() = R.layout.item_playback_date_part

        override fun convert(helper: BaseViewHolder, data: RouteDatePart) {
            (helper as? DatePartViewHolder)?.bindItem(data)
        }

        /**
         * Returning the custom holder here is what lets convert's safe cast succeed; with a plain
         * BaseViewHolder the cast would yield null and the row would stay unbound.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DatePartViewHolder {
            val binding = ItemPlaybackDatePartBinding.inflate(
                LayoutInflater.from(context),
                parent,
                false
            )

            return DatePartViewHolder(binding)
        }

        inner class DatePartViewHolder(val binding: ItemPlaybackDatePartBinding) :
            BaseViewHolder(binding.root) {
            fun bindItem(data: RouteDatePart) {
                binding.apply {
                    val ctx = root.context
                    root.setOnClickListener { onDateClick?.invoke(data) }

                    val ts = data.dateStartTimestamp
                    // Both bounds are inclusive, so an entry starting exactly at either edge of
                    // today is labelled as today.
                    dateText.text = if (ts in todayStart..todayEnd) {
                        ctx.getString(R.string.str_today)
                    } else {
                        // DateFormat.format accepts a Number and treats it as epoch milliseconds,
                        // so the Long is passed without wrapping it in a Date.
                        dateFormat.format(ts)
                    }

                    val selected = data.isSelected
                    dateText.setTextColor(
                        ContextCompat.getColor(
                            ctx,
                            if (selected) R.color.white else R.color.color_B2B2B2
                        )
                    )
                    dateText.setBackgroundColor(
                        ContextCompat.getColor(
                            ctx,
                            if (selected) R.color.color_412CFF else R.color.color_F4F4F4
                        )
                    )
                }
            }
        }
    }

    inner class EmptyProvider : BaseItemProvider<RouteDatePart>() {
        override val itemViewType: Int
            get() = 0

        override val layoutId: Int
            get() = R.layout.item_empty_placeholder

        override fun convert(helper: BaseViewHolder, data: RouteDatePart) {
            (helper as? EmptyViewHolder)?.updateWidth()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EmptyViewHolder {
            val binding = ItemEmptyPlaceholderBinding.inflate(
                LayoutInflater.from(context),
                parent,
                false
            )

            return EmptyViewHolder(binding)
        }

        inner class EmptyViewHolder(val binding: ItemEmptyPlaceholderBinding) :
            BaseViewHolder(binding.root) {
            fun updateWidth() {
                val ctx = binding.root.context
                val params = binding.contentLayout.layoutParams
                // Halving splits the space left after the edges and gap between two spacers; for
                // example, a 1080 px screen with EDGE_WIDTH 210 and GAP_WIDTH 60 gives (1080 - 210
                // - 60) / 2 = 405 px.
                params.width = (ScreenUtils.getScreenWidth(ctx) - EDGE_WIDTH - GAP_WIDTH) / 2
            }
        }
    }

    companion object {
        /**
         * 两侧填充空间的宽度
         */
        val EDGE_WIDTH = DensityUtil.dp2px(70)

        /**
         * 中间空隙的宽度
         */
        val GAP_WIDTH = DensityUtil.dp2px(20)
    }
}
