/*
 * Renders a horizontal list of data style templates, where each item shows its translated display
 * name and a cached cover image. One item is drawn as selected by comparing its list position with
 * selectedPosition. convert passes every item to the holder's bind, and onCreateDefViewHolder
 * builds holders from the inflated view binding, so the layout id given to the base class is 0.
 */
package com.dalterex.modeditor.widget.datatpl

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import app.config3.DataStyleTemplate
import app.sysutil.GlideImageLoader
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalterex.modeditor.R
import com.dalterex.modeditor.databinding.ItemDataTplBinding

/**
 * 数据模板适配器
 */
class DataTplAdapter : BaseQuickAdapter<DataStyleTemplate, DataTplAdapter.DataTplHolder>(0) {

    /**
     * Starts at 0, so the first template is shown as selected until this value changes.
     */
    private var selectedPosition: Int = 0

    inner class DataTplHolder(val binding: ItemDataTplBinding) : BaseViewHolder(binding.root) {
        fun bind(item: DataStyleTemplate) = binding.run {
            tvTplName.setText(item.translate(item.displayName))
            GlideImageLoader.loadImageResourceCache(context, item.coverPath, ivTplImg)
            // The position is looked up from the item in the adapter's data, not taken from the
            // holder, so an item equal to an earlier one resolves to the earlier index.
            val selected = selectedPosition == getItemPosition(item)
            ivTplMask.visibility = if (selected) View.VISIBLE else View.GONE
            tvTplName.setTextColor(
                ContextCompat.getColor(
                    context,
                    if (selected) R.color.color_theme1_80 else R.color.white
                )
            )
        }
    }

    override fun convert(holder: DataTplHolder, item: DataStyleTemplate) {
        holder.bind(item)
    }

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): DataTplHolder {
        return DataTplHolder(ItemDataTplBinding.inflate(LayoutInflater.from(context), parent, false))
    }
}
