package album.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.dalterex.app.album.camera.CameraImagePreviewFragment
import com.dalterex.app.album.camera.CameraVideoPreviewFragment
import com.dalterex.app.core.modules.album.model.RemoteFile
import com.dalterex.app.core.modules.album.model.RemoteImage
import com.dalterex.app.core.modules.album.model.RemoteVideo

/**
 * Adapter for the media preview ViewPager2.
 * Creates image or video fragments based on item type.
 */
class MediaPagerAdapter(activity: FragmentActivity) : FragmentStateAdapter(activity) {

    private val items = ArrayList<RemoteFile>()

    // Update adapter content and refresh all pages
    fun setItems(newItems: List<RemoteFile>) {
        items.clear()
        // Items are copied, so later changes to newItems don't reach the pages.
        items.addAll(newItems)
        notifyDataSetChanged()
    }

    // Create preview fragment according to media type
    override fun createFragment(position: Int): Fragment {
        // An out-of-range position still gets a video page, built from an empty RemoteVideo.
        val item = items.getOrNull(position) ?: RemoteVideo()
        return if (item is RemoteImage) {
            CameraImagePreviewFragment.newInstance(item as RemoteImage, position)
        } else {
            // Every item that isn't a RemoteImage must be a RemoteVideo, or this cast throws.
            CameraVideoPreviewFragment.newInstance(item as RemoteVideo, position)
        }
    }

    // Number of pages in ViewPager2
    override fun getItemCount(): Int = items.size

    // Item id derived from the item's hash code
    override fun getItemId(position: Int): Long {
        // Unlike createFragment, this indexes directly, so position must be in range.
        return items[position].hashCode().toLong()
    }

    // An id is present when some current item has that hash code
    override fun containsItem(itemId: Long): Boolean =
        items.any { it.hashCode().toLong() == itemId }
}
