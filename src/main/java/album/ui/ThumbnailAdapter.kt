/*
 * Binds remote media items into horizontal thumbnail cells and highlights the selected one.
 * setSelectedIndex stores the index and, when it is within the data, posts a CenterScrollTask to
 * the RecyclerView; that task runs updateItemHighlights, which recolors every laid-out child,
 * widens the selected thumbnail to 16:9 with one reused ResizeAnimation and centers it through
 * smoothScrollToSelected. The layout manager is captured in onAttachedToRecyclerView, so
 * highlighting and centering return early until the adapter is attached. Item size is measured
 * lazily from the first child found selected.
 */
package album.ui

import com.dalterex.app.R
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.sysutil.GlideImageLoader
import app.util3.TimeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalterex.app.album.camera.CameraMediaViewModel
import com.dalterex.app.core.modules.album.model.RemoteFile
import com.dalterex.app.core.modules.album.model.RemoteVideo
import ui.anim.ResizeAnimation

class ThumbnailAdapter(
    private val viewModel: CameraMediaViewModel
) : BaseQuickAdapter<RemoteFile, BaseViewHolder>(R.layout.item_loca_photo_select) {


    /**
     * May hold an index outside the data; then no child matches it and every child gets the
     * default background.
     */
    private var selectedIndex = 0
    /**
     * Stay 0 until the first highlight pass measures the selected child; while itemHeight is 0,
     * startScaleAnimation does nothing.
     */
    private var itemWidth = 0
    private var itemHeight = 0

    private var scaleAnimator: ResizeAnimation? = null
    private var layoutManager: LinearLayoutManager? = null
    
    // Runnable used for centering selected item
    private val scrollTask = CenterScrollTask()

    
    /**
     * Binds `RemoteFile` data to ViewHolder.
     */
    override fun convert(holder: BaseViewHolder, item: RemoteFile) {

        val itemView = holder.itemView
        val context = itemView.context

        val thumbnailIv = holder.getView<ImageView>(R.id.thumbnail_iv)
        val durationTv = holder.getView<TextView>(R.id.duration_tv)
        
        val downloadStatusTv = holder.getView<TextView>(R.id.download_status_tv)

        // Bind video duration label for video items.
        if (item is RemoteVideo) {

            durationTv.visibility = View.VISIBLE
            // duration is multiplied by 1000 before formatting, so a value of 75 reaches the
            // formatter as 75000.
            durationTv.text = TimeUtils.formatDurationQuoted(item.duration * 1000L)

        } else {

            durationTv.visibility = View.GONE
        }

        // Bind download status label.
        downloadStatusTv.visibility =
            if (item.isDownloaded()) View.VISIBLE else View.GONE
        

        // Load the thumbnail with a placeholder.
        val publishUrl = viewModel.urlOf(item)
        GlideImageLoader.loadWithPlaceholder(
            context, 
            publishUrl,
            R.mipmap.bg_placeholder_image,
            thumbnailIv)

        // Apply default item background color initially.
        itemView.setBackgroundColor(context.getColor(R.color.black67))
    }

    
    /**
     * Animates the given thumbnail to a 16:9 width at the item height.
     */
    fun startScaleAnimation(img: ImageView) {
        if (itemHeight > 0) {
            // For example, an itemHeight of 90 gives (90 * 16 / 9) = 160 pixels wide.
            val targetWidth = (itemHeight * (16f / 9)).toInt()
            // The animator is built once with a 200 ms duration; later selections pass the new
            // thumbnail to setView instead of building another.
            if (scaleAnimator == null) {

                scaleAnimator = ResizeAnimation(img, targetWidth, itemHeight).apply {
                    duration = 200L
                }

            } else {

                scaleAnimator?.setView(img)
            }
            img.startAnimation(scaleAnimator)
        }
    }


    fun getViewModel(): CameraMediaViewModel {

        return viewModel
    }

    fun scheduleCenterScroll() {
        // Removing the pending task first means several quick selections produce a single
        // highlight pass when the view next runs its posted work.
        recyclerView.removeCallbacks(scrollTask)
        recyclerView.post(scrollTask)
    }

    fun smoothScrollToSelected() {

        val lm = layoutManager ?: return

        val rv = recyclerView
        // Returns without scrolling when the selected position has no laid-out view.
        val targetView = lm.findViewByPosition(selectedIndex) ?: return

        val rvWidth = rv.width
        val childCenter = lm.getDecoratedLeft(targetView) + targetView.width / 2
        val rvCenter = rvWidth / 2
        // For example, a child with left 300 and width 100 has center 350; in a 400 wide list the
        // center is 200, so dx is 150 and the list scrolls right by 150.
        val dx = childCenter - rvCenter
        rv.smoothScrollBy(dx, 0)
    }

    
    private inner class CenterScrollTask : Runnable {

        override fun run() {

            updateItemHighlights()
        }
    }

    
    fun setSelectedIndex(index: Int) {

        selectedIndex = index
        // An out-of-range index is stored but no highlight pass is scheduled.
        if (index in 0 until data.size) {

            scheduleCenterScroll()
        }
    }
    

    fun updateItemHighlights() {

        val lm = layoutManager ?: return
        val count = lm.childCount
        if (count == 0) {
            return
        }

        for (i in 0 until count) {

            val child = lm.getChildAt(i) ?: continue
            val img = child.findViewById<ImageView>(R.id.thumbnail_iv)!!
            // Each child is matched by its own adapter position, as children laid out off screen
            // while the list scrolls need not start at the first visible one.
            val pos = lm.getPosition(child)

            if (pos == selectedIndex) {

                child.setBackgroundColor(context.getColor(R.color.app_style))
                
                // Measured only once; later passes keep the first sizes.
                if (itemWidth == 0) {
                
                    itemWidth = child.measuredWidth
                    itemHeight = child.measuredHeight
                }
                
                smoothScrollToSelected()
                startScaleAnimation(img!!)
            } else {

                child.setBackgroundColor(context.getColor(R.color.black67))
                val lp = img.layoutParams
                val currentW = lp.width
                val currentH = lp.height
                // A thumbnail widened earlier is reset to square by setting its width back to its
                // height, without animation.
                if (currentW != currentH) {
                    lp.width = currentH
                    img.layoutParams = lp
                }
            }
        }
    }

    /** Initializes RecyclerView layout manager when adapter is attached. */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // Keeps an existing LinearLayoutManager; otherwise a horizontal one is created and
        // installed on the list.
        layoutManager = recyclerView.layoutManager as? LinearLayoutManager
            ?: LinearLayoutManager(recyclerView.context, LinearLayoutManager.HORIZONTAL, false).also {
                recyclerView.layoutManager = it
            }


    }

    companion object
}
