/*
 * Shows template thumbnails with titles in a list where one position is highlighted as selected.
 * Rows are inflated through view binding in onCreateDefViewHolder, which is why the layout id
 * given to the base adapter is 0, and convert hands every bind to bindThumb. setSelectedPosition
 * moves the highlight by rebinding only the old and new rows.
 */
package com.dalterex.modeditor.detail

import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.content.ContextCompat

import app.sysutil.GlideImageLoader

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalterex.app.core.modules.skin.model.AiTemplateInfoGroup
import com.dalterex.modeditor.R
import com.dalterex.modeditor.databinding.ItemTemplateThumbBinding

class MakeSameBottomThumbAdapter : BaseQuickAdapter<AiTemplateInfoGroup.ChildContent, MakeSameBottomThumbAdapter.MakeSameBottomThumbViewHolder>(0) {
    /**
     * Starts at 0, so the first item is drawn as selected until setSelectedPosition is called.
     */
    private var selectedPosition = 0

    class MakeSameBottomThumbViewHolder(val binding: ItemTemplateThumbBinding) : BaseViewHolder(binding.root)

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): MakeSameBottomThumbViewHolder {

        val binding = ItemTemplateThumbBinding.inflate(LayoutInflater.from(context), parent, false)

        return MakeSameBottomThumbViewHolder(binding)


    }


    override fun convert(
        holder: MakeSameBottomThumbViewHolder,
        item: AiTemplateInfoGroup.ChildContent
    ) {
        bindThumb(holder, item)


    }

    // 绑定方法
    fun bindThumb(holder: MakeSameBottomThumbViewHolder, item: AiTemplateInfoGroup.ChildContent) {


        val binding = holder.binding
        // Selection is decided by the item's position in the data list, not by the holder's
        // adapter position.
        val isSelected = getItemPosition(item) == selectedPosition

        // 设置选中样式
        binding.ivCover.let {
            it.strokeColor = ContextCompat.getColor(context,
                if (isSelected) R.color.color_theme else R.color.comm_transparent_00
            )
            // Unselected covers get a transparent colour and zero width, so no border shows.
            it.strokeWidth = if (isSelected) 2f else 0f
        }

        GlideImageLoader.loadWithColorPlaceholder(context, item.tpl.cover, Color.parseColor("#F7F7F7"), binding.ivCover)

        // 设置文字颜色
        binding.tvTitle.apply {
            setTextColor(ContextCompat.getColor(context,
                if (isSelected) R.color.color_theme else R.color.color_font_normal
            ))
            text = item.tpl.title
        }
    }


    // 设置选中位置
    fun setSelectedPosition(position: Int) {
        if (position != selectedPosition) {
            // The old row is notified before the field changes and the new row after it. Both rows
            // then rebind, and bindThumb reads the updated selectedPosition for each.
            notifyItemChanged(selectedPosition)
            selectedPosition = position
            notifyItemChanged(selectedPosition)
        }
    }
}
