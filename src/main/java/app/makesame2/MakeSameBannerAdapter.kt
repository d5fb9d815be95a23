/*
 * Shows each template child as one page of a banner: a video player when its demo URL is
 * recognised as a video, otherwise a zoomable image. getViewType returns 1 for video URLs, and
 * getLayoutId maps that value to the video layout. bindData computes the same type again to pick
 * bindVideo or bindImage, and both of these first fill in the prompt text. The activity's
 * lifecycle and the constructor's autoPlay flag are handed to the video view for each video page.
 */
package app.makesame2

import android.view.View
import android.widget.TextView
import app.sysutil.GlideImageLoader
import com.dalterex.libs.comnutils.utils.FileUtils2
import app.widget.holder.WidgetViewHolder
import com.lxj.xpopup.photoview.PhotoView
import com.dalterex.app.core.modules.skin.model.AiTemplateInfoGroup
import com.dalterex.base.ui.activity.BaseActivity
import com.dalterex.modeditor.R
import com.dalterex.modeditor.detail.play.MakeSameVideoPlayView
import com.zhpan.bannerview.BaseBannerAdapter

class MakeSameBannerAdapter(private val activity: BaseActivity, private val autoPlay: Boolean) :
    BaseBannerAdapter<AiTemplateInfoGroup.ChildContent>() {

    /**
     * Only viewType 1, as returned by getViewType for video URLs, selects the video layout; any
     * other value gets the image layout.
     */
    override fun getLayoutId(viewType: Int): Int {
        return if (viewType == 1) R.layout.item_make_same_play_video
        else R.layout.item_make_same_image
    }

    override fun getViewType(position: Int): Int {
        val childContent = mList[position]
        val demoUrl = childContent.tpl.demoUrl
        return if (FileUtils2.isVideoUrl(demoUrl)) 1
        else 0
    }

    /**
     * The type is computed again from mList here, so the binder matches the inflated layout as
     * long as the entry at this position is unchanged.
     */
    override fun bindData(holder: WidgetViewHolder, data: AiTemplateInfoGroup.ChildContent, position: Int, pageSize: Int) {
        if (getViewType(position) == 1) bindVideo(holder, data)
        else bindImage(holder, data)
    }

    /**
     * The title and the description are shown or hidden together: a null or empty prompt hides
     * both, and any other prompt shows both.
     */
    private fun bindText(holder: WidgetViewHolder, data: AiTemplateInfoGroup.ChildContent) {
        val tvTitle: View = holder.findCachedView(R.id.tv_title) as TextView
        val tvDesc = holder.findCachedView(R.id.tv_desc) as TextView
        tvDesc.text = data.tpl.prompt

        val vis = if (data.tpl.prompt.isNullOrEmpty()) View.GONE else View.VISIBLE

        tvDesc.visibility = vis
        tvTitle.visibility = vis
    }

    private fun bindImage(holder: WidgetViewHolder, data: AiTemplateInfoGroup.ChildContent) {
        bindText(holder, data)
        val photoView = holder.findCachedView(R.id.iv_img) as PhotoView
        GlideImageLoader.loadObject(photoView.context, data.tpl.demoUrl, photoView)
    }

    private fun bindVideo(holder: WidgetViewHolder, data: AiTemplateInfoGroup.ChildContent) {
        bindText(holder, data)
        val videoPlayView = holder.findCachedView(R.id.video_play_view) as MakeSameVideoPlayView
        // The same demo URL that made this page a video page is what gets played, with the cover
        // passed alongside it.
        videoPlayView.playVideo(data.tpl.demoUrl, data.tpl.cover, activity.lifecycle, autoPlay)
    }
}
