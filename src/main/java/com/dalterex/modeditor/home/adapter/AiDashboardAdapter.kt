/*
 * Binds AI template items to card views built with view binding. onCreateDefViewHolder inflates
 * the item binding, and convert fills it with the cover image, the title and at most one of two
 * corner badges.
 */
package com.dalterex.modeditor.home.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalterex.app.core.modules.skin.model.AiTemplateInfo
import com.dalterex.modeditor.databinding.ItemAiDashBoardBinding
import app.sysutil.GlideImageLoader

class AiDashboardAdapter :
    BaseQuickAdapter<AiTemplateInfo, AiDashboardAdapter.DashboardViewHolder>(0) {

    class DashboardViewHolder(val binding: ItemAiDashBoardBinding) :
        BaseViewHolder(binding.root)

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): DashboardViewHolder {
        val binding =
            ItemAiDashBoardBinding.inflate(LayoutInflater.from(context), parent, false)
        return DashboardViewHolder(binding)
    }

    override fun convert(holder: DashboardViewHolder, item: AiTemplateInfo) {
        val binding = holder.binding
        GlideImageLoader.loadWithColorPlaceholder(
            context,
            item.defCover,
            Color.parseColor("#F7F7F7"),
            binding.ivCover
        )
        binding.tvDesc.text = item.title
        // A tag of 1 shows the left badge and 2 shows the right badge; any other tag hides both.
        binding.ivLeftTopStatus.isVisible = item.tag == 1
        binding.ivRightTopStatus.isVisible = item.tag == 2
    }
}
