/*
 * Shows album thumbnails in a horizontal list and marks one as selected. The selected item gets a
 * highlight colour and its image widens to 16:9 of the item height through an animation, and the
 * list scrolls to centre it. setSelectedPosition stores the position and posts one highlight pass,
 * which walks the laid-out children. convert binds the thumbnail and duration and applies the same
 * colour and width, so recycled views match that pass. onAttachedToRecyclerView must run first,
 * because the pass and the scroll do nothing while layoutManager is null.
 */
package app.album.ui

import com.dalterex.app.R
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.album.AlbumPreviewViewModel
import app.sysutil.GlideImageLoader
import app.util3.TimeUtils
import ui.anim.ResizeAnimation
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalterex.app.core.modules.album.model.VBaseFile
import com.dalterex.app.core.modules.album.model.VVideo

class AlbumThumbnailAdapter(val viewModel: AlbumPreviewViewModel) :
    BaseQuickAdapter<VBaseFile, BaseViewHolder>(R.layout.recycler_item_album_thumbnail) {
    
    companion object {
        /**
         * Length of the resize animation in milliseconds.
         */
        private const val ZOOM_DURATION = 200L
        private const val SELECTED_BACKGROUND = R.color.item_selected
        private const val NORMAL_BACKGROUND = R.color.item_normal
        /**
         * Widened width is itemHeight times this, e.g. height 90 gives width 160.
         */
        private const val VIDEO_ASPECT_RATIO = 16f / 9f
    }
    
    /**
     * 当前选中的索引
     */
    private var selectedPosition = 0
    
    /**
     * 选中项目的宽度
     */
    private var itemWidth = 0
    
    /**
     * 选中项目的高度（用于动画）
     */
    private var itemHeight = 0
    
    /**
     * 放大缩小动画
     */
    private var zoomAnimation: ResizeAnimation? = null
    
    /**
     * RecyclerView的LayoutManager
     */
    private var layoutManager: LinearLayoutManager? = null
    
    /**
     * 更新选中项目的统一方法
     * @param position 新的选中位置
     */
    fun setSelectedPosition(position: Int) {
        // An out-of-range position is still stored, so later binds highlight no item. No pass
        // runs, though, so views already on screen keep their current look.
        selectedPosition = position
        if (position >= 0 && position < data.size) {
            postHighlight()
        }
    }
    
    /**
     * 应用放大缩小动画
     */
    private fun startZoom(view: ImageView) {
        // itemHeight stays 0 until a highlight pass has measured the selected view, so no zoom
        // runs before that.
        if (itemHeight > 0) {
            val targetWidth = (itemHeight * VIDEO_ASPECT_RATIO).toInt()
            // One animation is built with the size from the first measurement and reused. Later
            // calls only point it at the new view.
            if (zoomAnimation == null) {
                zoomAnimation = ResizeAnimation(view, targetWidth, itemHeight)
                zoomAnimation?.duration = ZOOM_DURATION
            } else {
                zoomAnimation?.run {
                    setView(view)
                }
            }
            view.startAnimation(zoomAnimation)
        }
    }
    
    /**
     * 通过post更新选中状态
     */
    private fun postHighlight() {
        // Removing before posting folds rapid selections into a single pass, run after the pending
        // layout so the children match the new data.
        recyclerView.removeCallbacks(highLightRunnable)
        recyclerView.post(highLightRunnable)
    }
    
    /**
     * 平滑滚动使选中项目居中
     */
    private fun scrollToCenter() {
        layoutManager?.run {
            val rv = recyclerView
            // If the selected item is not laid out, there is nothing to measure and no scroll
            // happens.
            val selectedView = findViewByPosition(selectedPosition) ?: return
            
            // Offset from the item's centre to the list's centre. For example, left 500, width 160
            // and list width 1080 give 500 + 80 - 540 = 40, a 40 px scroll right; a negative value
            // scrolls left.
            val targetScrollX = (getDecoratedLeft(selectedView) +
                    selectedView.width / 2 - rv.width / 2)
            
            rv.smoothScrollBy(targetScrollX, 0)
        }
    }
    
    /**
     * 为选中项目设置选中背景色，其他项目恢复普通背景色
     */
    private fun updateHighlight() {
        layoutManager?.run {
            // Counts only attached children, so items off screen are left to convert.
            val childCount = childCount
            if (childCount == 0) return
            
            repeat(childCount) { i ->
                val itemView = getChildAt(i) ?: return@repeat
                val imageView = itemView.findViewById<ImageView>(R.id.iv_thumbnail)!!
                
                // Each child is matched by its own adapter position, as children laid out off
                // screen while the list scrolls need not start at the first visible one.
                val onScreenPosition = getPosition(itemView)
                if (onScreenPosition == selectedPosition) {
                    // 选中项目
                    itemView.setBackgroundColor(context.getColor(SELECTED_BACKGROUND))
                    
                    // 记录选中视图的宽高
                    if (itemWidth == 0) {
                        // Measured once from the first selected view and kept from then on, which
                        // fixes the zoom size.
                        itemWidth = itemView.measuredWidth
                        itemHeight = itemView.measuredHeight
                    }
                    
                    // 居中显示
                    scrollToCenter()
                    
                    startZoom(imageView)
                } else {
                    itemView.setBackgroundColor(context.getColor(NORMAL_BACKGROUND))
                    // 恢复正常的尺寸
                    val params = imageView.layoutParams
                    // A non-selected image goes back to a square by setting its width to its
                    // height.
                    if (params.width != params.height) {
                        params.width = params.height
                        imageView.layoutParams = params
                    }
                }
            }
        }
    }
    
    private inner class HighLightRunnable : Runnable {
        override fun run() = updateHighlight()
    }
    
    /**
     * A single instance lets removeCallbacks find and drop an earlier post.
     */
    private val highLightRunnable = HighLightRunnable()
    
    override fun convert(holder: BaseViewHolder, item: VBaseFile) {
        val context = holder.itemView.context
        val imageView = holder.getView<ImageView>(R.id.iv_thumbnail)
        val tvDuration = holder.getView<TextView>(R.id.tv_duration)
        
        //时间
        if (item is VVideo) {
            tvDuration.visibility = View.VISIBLE
            // item.duration is multiplied by 1000 before formatting.
            tvDuration.text = TimeUtils.formatDurationQuoted(item.duration * 1000L)
        } else {
            tvDuration.visibility = View.GONE
        }
        
        // The path comes from the view model, and the placeholder shows until the load finishes.
        GlideImageLoader.loadWithPlaceholder(
            context,
            viewModel.getThumbnailPath(item),
            R.drawable.ic_image_placeholder,
            imageView
        )
        // A recycled view keeps the colour and width of the item it showed last, so each bound view
        // is coloured and sized as the highlight pass leaves its position: the selected one
        // highlighted and widened to 16:9, every other one plain and square.
        val selected = holder.layoutPosition == selectedPosition
        holder.itemView.setBackgroundColor(context.getColor(if (selected) SELECTED_BACKGROUND else NORMAL_BACKGROUND))
        imageView.layoutParams = imageView.layoutParams.apply {
            // Until a pass has set itemHeight, even the selected image stays square.
            width = if (selected && itemHeight > 0) (itemHeight * VIDEO_ASPECT_RATIO).toInt() else height
        }
    }
    
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // If the list has no LinearLayoutManager, a horizontal one replaces whatever it had.
        layoutManager = recyclerView.layoutManager as? LinearLayoutManager
        if (layoutManager == null) {
            layoutManager = LinearLayoutManager(recyclerView.context, LinearLayoutManager.HORIZONTAL, false)
            recyclerView.layoutManager = layoutManager
        }
    }
}
