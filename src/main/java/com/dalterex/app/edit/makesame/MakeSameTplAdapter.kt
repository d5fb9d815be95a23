/*
 * Shows templates in a list and tracks one selected index, which starts at the first item. Each
 * bind compares the item's position with selectedPosition to pick the cover image, stroke colour
 * and text colour. The animated cover is used only for the selected item and only when it has one.
 * Clicking another item moves the index and calls notifyDataSetChanged, so the old and new
 * selections both redraw. selectedTemplate returns the item at the index, or null when the list is
 * shorter.
 */
package com.dalterex.app.edit.makesame

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalterex.app.R
import com.dalterex.app.core.libs.videotpl.model.MakeSameVideoTemplate
import com.dalterex.app.databinding.ItemTplMakeSameBinding
import app.sysutil.GlideImageLoader

/**
 * Layout id 0 is never inflated, because onCreateDefViewHolder builds every holder from view
 * binding.
 */
class MakeSameTplAdapter : BaseQuickAdapter<MakeSameVideoTemplate, BaseViewHolder>(0) {

    /**
     * This is an index into data, not an item identity, and it is not reset when the list is
     * replaced.
     */
    private var selectedPosition: Int = 0

    val selectedTemplate: MakeSameVideoTemplate?
        get() = data.getOrNull(selectedPosition)

    override fun onCreateDefViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): TplHolder {
        val binding = ItemTplMakeSameBinding.inflate(
            LayoutInflater.from(context), parent, false
        )
        return TplHolder(binding)
    }

    override fun convert(
        holder: BaseViewHolder,
        item: MakeSameVideoTemplate
    ) {
        // The cast holds because onCreateDefViewHolder only ever returns a TplHolder.
        val tplHolder = holder as TplHolder
        bindTemplate(tplHolder, item)
    }

    fun bindTemplate(
        holder: TplHolder,
        template: MakeSameVideoTemplate
    ) {
        holder.bind(template)
    }

    inner class TplHolder(val binding: ItemTplMakeSameBinding) : BaseViewHolder(binding.root) {

        fun bind(data: MakeSameVideoTemplate) {
            // The position is captured at bind time and reused by the click listener below, which
            // stays valid because any selection change rebinds every row.
            val itemPosition = getItemPosition(data)
            val selected = selectedPosition == itemPosition
            binding.tv.text = data.name

            if (selected && !data.cover_gif.isNullOrEmpty()) {
                GlideImageLoader.loadImageNoCache(context, data.resRootPath + data.cover_gif, binding.iv)
            } else {
                GlideImageLoader.loadImageNoCache(context, data.resRootPath + data.cover, binding.iv)
            }

            // The check badge is visible only for templates tagged "vip".
            binding.ivCheck.visibility = if (data.tpl_tag != "vip") View.GONE else View.VISIBLE

            binding.iv.setStrokeColor(
                if (selected) context.getColor(R.color.color_0FE1B6)
                else context.getColor(R.color.color_BFC3CC)
            )

            // text color
            val textColor = if (selected) context.getColor(R.color.color_0FE1B6) else context.getColor(R.color.color_1F262E)
            binding.tv.setTextColor(textColor)

            binding.contentLayout.setOnClickListener {
                if (selectedPosition == itemPosition) return@setOnClickListener
                selectedPosition = itemPosition
                notifyDataSetChanged()
            }
        }
    }
}
