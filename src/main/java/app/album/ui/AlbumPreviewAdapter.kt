/*
 * Gives a ViewPager2 one preview fragment per album item. setItems replaces the whole list and
 * redraws every page. createFragment picks a video preview for VVideo and an image preview for
 * anything else, passing the item's local path and position. Page ids come from each item's
 * hashCode, so after a replacement the pager keeps the fragments of items still present.
 */
package app.album.ui

import android.annotation.SuppressLint
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.dalterex.app.album.local.ImagePreviewFragment
import com.dalterex.app.album.local.VideoPreviewFragment
import com.dalterex.app.core.modules.album.model.VBaseFile
import com.dalterex.app.core.modules.album.model.VImage
import com.dalterex.app.core.modules.album.model.VVideo

class AlbumPreviewAdapter(activity: FragmentActivity) : FragmentStateAdapter(activity) {
    private val items = ArrayList<VBaseFile>()

    @SuppressLint("NotifyDataSetChanged")
    fun setItems(commonTab: List<VBaseFile>) {
        items.clear()
        items.addAll(commonTab)
        notifyDataSetChanged()
    }

    /**
     * A position past the list gives null, so the page gets an empty path and an image preview.
     */
    override fun createFragment(position: Int): Fragment = items.getOrNull(position).let {
        val path = it?.localUrl ?: ""
        if (it is VVideo) {
            VideoPreviewFragment.newInstance(path, position)
        } else if (it is VImage) {
            ImagePreviewFragment.newInstance(path, position)
        } else {
            //默认使用图片加载
            ImagePreviewFragment.newInstance(path, position)
        }
    }

    override fun getItemCount(): Int = items.size
    /**
     * getItemId and containsItem must derive ids the same way, or kept pages would be dropped.
     */
    override fun getItemId(position: Int): Long = items[position].hashCode().toLong()

    override fun containsItem(itemId: Long): Boolean = items.any { it.hashCode().toLong() == itemId }
}
