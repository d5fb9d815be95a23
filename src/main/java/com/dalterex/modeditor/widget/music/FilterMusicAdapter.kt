/*
 * Shows each MusicItem's title in a list row that is inflated through view binding rather than
 * from a layout id, which is why the superclass gets 0. onCreateDefViewHolder builds a
 * FilterMusicViewHolder, and convert casts the holder back to that type before bind writes the
 * title. Every holder must therefore come from onCreateDefViewHolder, or the cast throws.
 */
package com.dalterex.modeditor.widget.music

import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalterex.modeditor.R as AppResources
import com.dalterex.modeditor.databinding.ItemVideoFilterMusicBinding
import app.media2.MusicItem

internal class FilterMusicAdapter : BaseQuickAdapter<MusicItem, BaseViewHolder>(0) {
    /**
     * Loaded from the adapter's context on first read; the linear interpolator keeps the rotation
     * speed even from start to end.
     */
    private val rotateAnimation by lazy {
        AnimationUtils.loadAnimation(context, AppResources.anim.rotate_animation).apply {
            interpolator = LinearInterpolator()
        }
    }

    /**
     * 滤镜音乐的ViewHolder
     */
    inner class FilterMusicViewHolder(private val binding: ItemVideoFilterMusicBinding) :
        BaseViewHolder(binding.root) {
        fun bind(item: MusicItem) {
            with(binding) {
                tvMusicName.text = item.title
            }
        }
    }

    private fun bindFilterItem(holder: FilterMusicAdapter.FilterMusicViewHolder, item: MusicItem) {
        holder.bind(item)
    }

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): FilterMusicAdapter.FilterMusicViewHolder {
        val binding = ItemVideoFilterMusicBinding.inflate(LayoutInflater.from(context), parent, false)
        return FilterMusicViewHolder(binding)
    }

    override fun convert(holder: BaseViewHolder, item: MusicItem) {
        val filterHolder = holder as FilterMusicAdapter.FilterMusicViewHolder
        bindFilterItem(filterHolder, item)
    }
}
