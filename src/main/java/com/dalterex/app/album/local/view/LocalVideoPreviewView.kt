/*
 * Hosts a local video preview: it builds a GL surface and a player for a media path, hands both to
 * the preview controller, and sizes the video frame to the video's aspect ratio. loadVideo must
 * run first, because it sets the lateinit viewModel and registers this view as a lifecycle
 * observer. Play-status callbacks are received only between onResume and onPause. The frame is
 * re-fitted from the view model's stored resolution during loading, from the controller's reported
 * size in onPrepared, and on a return to portrait, while landscape fills the screen instead. Sizes
 * with a zero side are neither stored nor applied.
 */
package com.dalterex.app.album.local.view

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import app.album.AlbumPreviewViewModel
import app.player.BasePlayer
import app.player3.PlayerFactory
import com.dalterex.app.R
import com.dalterex.app.databinding.ViewLocalVideoPreviewBinding
import com.dalterex.base.ui.activity.BaseActivity
import com.dalterex.libs.comnutils.utils.LogUtils
import com.dalterex.libs.comnutils.utils.ScreenUtils
import com.dalterex.libs.video.mc.ai.VideoGLSurfaceView
import player.control.PlayStatusListener
import util.conditional.Conditionals
import util.conditional.DensityUtil
import util.conditional.launchInUi

class LocalVideoPreviewView @JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr),
    PlayStatusListener,
    DefaultLifecycleObserver {
    private val binding: ViewLocalVideoPreviewBinding =
        ViewLocalVideoPreviewBinding.inflate(LayoutInflater.from(context), this, true)
    // Reading this before loadVideo throws UninitializedPropertyAccessException, which covers both
    // onPrepared and updateVideoInfo.
    private lateinit var viewModel: AlbumPreviewViewModel

    /**
     * 视频容器高度缓存，-1表示尚未计算
     */
    private var cachedHeight = -1

    // Also called from updateOrientationLayout on a return to portrait, to fit the frame again
    // from the controller's current size.
    override fun onPrepared() {
        // 获取当前视频的分辨率和路径
        val controller = binding.previewController
        val videoWidthAndHeight = controller.videoWidthAndHeight
        val videoPathName = controller.videoPath
        // 在分辨率不为零的情况下更新视频分辨率缓存并调整视图布局
        updateVideoInfo(videoPathName, videoWidthAndHeight!!)
    }

    /**
     * 加载视频
     * @param lifecycle 在Fragment使用getLifecycle或者在Activity实例lifecycle的值，必须传递
     * @param videoUri 视频的Uri，不能为空
     */
    fun loadVideo(lifecycle: Lifecycle, viewModel: AlbumPreviewViewModel, videoUri: String) {
        this.viewModel = viewModel
        // Removing the observer before adding it keeps repeated loadVideo calls on the same
        // lifecycle from registering twice.
        lifecycle.removeObserver(this)
        lifecycle.addObserver(this)

        launchInUi {
            // 获取当前视频的类型
            val binding = binding
            // The player must exist before mediaPlay is read and before the path and lifecycle are
            // bound. A type of -1 makes initPlayer keep the previous player.
            val type = viewModel.resolveMediaType(videoUri)
            // 根据视频类型初始化播放器
            initPlayer(type)
            // 播放器就绪处理
            notifyPlayerReady(binding.previewController.mediaPlay)
            // 将视频路径赋值给播放控制器
            binding.previewController.videoPath = videoUri
            // For example, type 3 gives fallback 4, and every other type gives 3.
            val defaultPlayer = if (type == 3) 4 else 3
            binding.previewController.setFallbackPlayerTypes(defaultPlayer)
            // 将生命周期和ViewModel绑定到播放控制器
            binding.previewController.bind(lifecycle, viewModel)
            // The stored resolution fits the frame right away. If it has a zero side, the frame
            // waits for onPrepared.
            updateVideoInfo(videoUri, viewModel.readResolution(videoUri))
        }
    }

    override fun onPause(owner: LifecycleOwner) {
        // Status callbacks are received only while the lifecycle is resumed.
        binding.previewController.removePlayStatusListener(this)
    }

    override fun onResume(owner: LifecycleOwner) {
        binding.previewController.addPlayStatusListener(this)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateOrientationLayout(newConfig)
    }


    /**
     * 提供给外部的播放界面截取视频当前帧为图片的接口
     * @param savePath 保存图片的路径,由传入方决定
     * @return 是否截取成功，传入方根据结果进行下一步操作
     */
    fun takeSnapshot(savePath: String): Boolean {
        val controller = binding.previewController
        val videoWidthAndHeight = controller.videoWidthAndHeight
        // A frame is captured only when both sides are positive. The controller's result is
        // returned, otherwise false.
        if (videoWidthAndHeight[0] > 0 && videoWidthAndHeight[1] > 0) {
            // 当视频宽度和高度均大于0时，截取当前帧并保存到指定路径
            return controller.setSource(savePath, -1L)
        } else {
            LogUtils.logError("LocalVideoPreviewView", "snapshot video width and height is 0")
        }
        return false
    }

    /**
     * 播放器就绪后的配置
     * @param player 当前播放器，可为空
     */
    private fun notifyPlayerReady(player: BasePlayer?) {
        // Hardware decoding is switched on, and a null player is skipped.
        if (player != null) {
            player.setHwDecode(true)
        }
    }

    /**
     *  更新视频信息
     */
    private fun updateVideoInfo(videoPathName: String?, videoWidthAndHeight: IntArray) {
        // Both sides must be non-zero before the resolution is cached and the layout is changed.
        if (videoWidthAndHeight[0] != 0 && videoWidthAndHeight[1] != 0) {
            //分辨率缓存
            viewModel.saveResolution(videoPathName, videoWidthAndHeight)
            // 调整视图的布局
            adjustLayout(videoWidthAndHeight[0], videoWidthAndHeight[1])
        }
    }

    /**
     *  调整视图的布局
     */
    private fun adjustLayout(videoWidth: Int, videoHeight: Int) {
        // 根据当前活动是否在前台以及视频显示模式等条件判断是否需要更新布局
        val activity = context as BaseActivity
        // Skipped when the activity is finishing or not resumed, and in landscape, where
        // updateOrientationLayout fills the screen.
        if (activity.isFinishing || activity.isResumed === false) return
        if (activity.isLandscape) return
        // A portrait video (width < height) fits the height, while square and landscape videos fit
        // the screen width.
        if (videoWidth < videoHeight) {
            fitHeight(videoWidth, videoHeight)
        } else {
            fitWidth(videoWidth, videoHeight)
        }
    }

    /**
     *  按宽度自适应视频内容
     */
    private fun fitWidth(videoWidth: Int, videoHeight: Int) {
        val binding = binding
        val screenWidth = ScreenUtils.getScreenWidth(context)
        val layoutParams = binding.frameLayout.layoutParams
        // Integer math, for example 1920x1080 on a 1080-pixel screen gives 1080 * 1080 / 1920 =
        // 607.
        val exactHeight = videoHeight * screenWidth / videoWidth
        // Reassigning layoutParams requests a new layout, so it is done only when the size
        // actually changes.
        if (layoutParams.width != screenWidth || layoutParams.height != exactHeight) {
            layoutParams.width = screenWidth
            layoutParams.height = exactHeight
            binding.frameLayout.layoutParams = layoutParams
        }
    }

    /**
     *  按高度自适应视频内容
     */
    private fun fitHeight(videoWidth: Int, videoHeight: Int) {
        val binding = binding
        var videoViewHeight = cachedHeight
        // -1 marks "not measured". The first call takes the current height, or 335dp if the view
        // is not laid out yet, and keeps it for all later calls.
        if (videoViewHeight == -1) {
            // 视图已有高度时使用视图高度，否则使用335dp
            videoViewHeight = Conditionals.choose(height > 0, height, DensityUtil.dp2px(335)) as Int
            cachedHeight = videoViewHeight
        }
        val layoutParams = binding.frameLayout.layoutParams
        // For example, a 1080x1920 video at a height of 1000 gives 1080 * 1000 / 1920 = 562.
        val exactWidth = videoWidth * videoViewHeight / videoHeight
        if (layoutParams.width != exactWidth || layoutParams.height != videoViewHeight) {
            layoutParams.width = exactWidth
            layoutParams.height = videoViewHeight
            binding.frameLayout.layoutParams = layoutParams
        }
    }

    /**
     *  根据新的配置调整视图的布局
     *  @param newConfig 新的配置
     */
    private fun updateOrientationLayout(newConfig: Configuration) {
        val binding = binding
        // The cast requires the frame's parent to be a ConstraintLayout.
        val layoutParams = binding.frameLayout.layoutParams as ConstraintLayout.LayoutParams
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            binding.rootLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.white))
            // 横屏时铺满屏幕
            layoutParams.width = ScreenUtils.getScreenWidth(context)
            // Landscape ignores the video's ratio and sizes the frame to the screen width and the
            // real screen height.
            layoutParams.height = ScreenUtils.getRealHeight(context)
            binding.frameLayout.layoutParams = layoutParams
        } else {
            binding.rootLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.tc_black))
            // Portrait restores the aspect fit through onPrepared, using the controller's reported
            // size.
            onPrepared()
        }
    }

    /**
     * 初始化播放器
     *
     * @param model 媒体播放器的类型
     */
    private fun initPlayer(model: Int) {
        // -1 means no player is created and the current surface is kept.
        if (model == -1) return
        val binding = binding
        val view = VideoGLSurfaceView(context)
        // The old surface is cleared first, so the frame holds only the new one.
        binding.frameLayout.removeAllViews()
        binding.frameLayout.addView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        val mediaPlayer = PlayerFactory.createPlayer(view, context, model)
        binding.previewController.setMediaPlayer(mediaPlayer, view, false)
    }

    companion object
}
