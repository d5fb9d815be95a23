/*
 * Shows local media items as a grid of thumbnails and keeps track of which ones the user has
 * selected, up to maxCount. Tapping a thumbnail calls toggleSelection, which updates
 * selectedItems, refreshes the affected rows and then passes the selection to the listener set
 * through setSelectAction. selectByUris restores a selection by matching each item's uri string.
 * bind reads selectedItems to choose the check icon, so every change to that list must be followed
 * by notifyItemChanged for the row to show it.
 */
package com.dalterex.modeditor.select.system

import com.chad.library.adapter.base.BaseQuickAdapter
import app.sysutil.GlideImageLoader
import app.util3.TimeUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalterex.base.R as BaseResources
import com.dalterex.modeditor.databinding.ItemLocalMediaBinding
import media.model.MediaBean
import android.view.LayoutInflater
import android.view.ViewGroup

class LocalMediaAdapter(private val maxCount: Int) :
    BaseQuickAdapter<MediaBean, LocalMediaAdapter.LocalVideoHolder>(0) {
    /**
     * Items are kept in the order they were selected, and the listener receives this same list
     * object rather than a copy.
     */
    private var selectedItems = mutableListOf<MediaBean>()
    private var selectListener: ((List<MediaBean>) -> Unit)? = null

    fun setSelectAction(selectAction: (List<MediaBean>) -> Unit) {
        selectListener = selectAction
    }

    inner class LocalVideoHolder(val binding: ItemLocalMediaBinding) : BaseViewHolder(binding.root) {

        fun bind(data: MediaBean, pos: Int) {
            GlideImageLoader.loadObjectWithPlaceholder(context, data.uri, BaseResources.drawable.file_placehold, binding.ivThumb)
            // A zero duration leaves the label blank instead of showing a formatted time.
            binding.tvDuration.text = if (data.duration != 0L) TimeUtils.formatDurationQuoted(data.duration) else ""
            // The pos captured here comes from convert at bind time, and toggleSelection refreshes
            // that row.
            binding.ivThumb.setOnClickListener {
                toggleSelection(data, pos)
            }
            binding.ivSelect.setImageResource(if (selectedItems.contains(data)) BaseResources.drawable.v_album_btn_sel_on else BaseResources.drawable.v_album_btn_sel_off)
        }


    }

    override fun onCreateDefViewHolder(
        parent: ViewGroup, viewType: Int
    ): LocalVideoHolder {
        val binding = ItemLocalMediaBinding.inflate(
            LayoutInflater.from(context), parent, false
        )
        return LocalVideoHolder(binding)
    }

    /**
     * Each string is compared with every item's uri.toString(), so strings that match nothing are
     * ignored, and the listener is called once for every match found.
     */
    fun selectByUris(uriList: MutableList<String>) {
        uriList.forEach { uri ->
            data.forEachIndexed { index, mediaBean ->
                if (mediaBean.uri.toString() == uri) addSelected(mediaBean, index)
            }
        }
    }

    private fun addSelected(item: MediaBean, pos: Int) {
        // The contains check stops repeated restores from adding the same item twice, but the row
        // is still refreshed each time.
        if (!selectedItems.contains(item)) {
            selectedItems.add(item)
        }
        notifyItemChanged(pos)
        selectListener?.invoke(selectedItems)
    }

    private fun toggleSelection(item: MediaBean, pos: Int) {
        val size = selectedItems.size
        // In single-choice mode a new tap replaces the old choice: with [A] selected, tapping B
        // clears A, refreshes A's row, adds B and refreshes B.
        if (maxCount == 1) {
            if (selectedItems.contains(item)) {
                selectedItems.remove(item)
            } else {
                if (size >= maxCount) {
                    val last = selectedItems.last()
                    selectedItems.clear()
                    notifyItemChanged(getItemPosition(last))
                }
                selectedItems.add(item)
            }
            notifyItemChanged(pos)
        } else {
            if (selectedItems.contains(item)) {
                selectedItems.remove(item)
                notifyItemChanged(pos)
            } else {
                // When the limit is reached, extra taps are ignored: with maxCount 3 and three
                // items already chosen, tapping a fourth changes nothing.
                if (size < maxCount) {
                    selectedItems.add(item)
                    notifyItemChanged(pos)
                }
            }
        }
        // The listener is called even when the tap changed nothing.
        selectListener?.invoke(selectedItems)
    }

    override fun convert(
        holder: LocalVideoHolder, item: MediaBean
    ) {
        holder.bind(item, getItemPosition(item))
    }

}
