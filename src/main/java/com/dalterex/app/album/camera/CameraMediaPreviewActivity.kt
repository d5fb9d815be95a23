/*
 * Shows a pager and a horizontal thumbnail strip for the album module's temporary download list of
 * remote camera media. checkArguments loads that list and the starting position into the view
 * model before any views are wired. Pager swipes and thumbnail taps both write a position into the
 * view model, and one observer on that position moves the pager, highlights the thumbnail and
 * refreshes the action buttons. Download, share, edit and delete all act on the view model's
 * current file. After a delete the selection is clamped to the shorter list, and the page finishes
 * when the list becomes empty.
 */
package com.dalterex.app.album.camera

import album.ui.MediaPagerAdapter
import album.ui.ThumbnailAdapter
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.bootstrap.AppBootstrap
import com.dalterex.app.R
import com.dalterex.app.core.modules.album.model.RemoteFile
import com.dalterex.app.core.modules.album.model.VVideo
import com.dalterex.app.core.modules.album.service.AlbumService
import com.dalterex.app.core.modules.base.DalterexSDK
import com.dalterex.app.databinding.ActivityCameraMediaPreviewBinding
import com.dalterex.app.ui.activity.FileDownloadActivity
import com.dalterex.base.ui.activity.AbsViewBindingActivity
import com.dalterex.base.ui.activity.BaseActivity
import com.dalterex.libs.comnutils.utils.LogUtils
import com.xiaojinzi.component.anno.RouterAnno
import ui.dialog.DefaultDialog
import app.launcher.MediaEditLauncher
import app.platform.ShareUtils
import app.sysutil.DialogFactory
import app.sysutil.PermissionUtils
import app.util3.StringUtils

@RouterAnno(
    host = "app",
    path = "camera_media_preview"
)
class CameraMediaPreviewActivity :
    AbsViewBindingActivity<ActivityCameraMediaPreviewBinding>() {
    /**
     * viewModels() scopes the model to this activity, so the list and selection outlive a rotation
     * that recreates the activity.
     */
    private val viewModel: CameraMediaViewModel by viewModels()

    private lateinit var thumbnailAdapter: ThumbnailAdapter
    private lateinit var mediaAdapter: MediaPagerAdapter

    /**
     * A null or empty list returns false without calling super.checkArguments; otherwise the base
     * class check decides the result.
     */
    override fun checkArguments(savedInstanceState: Bundle?): Boolean {
        val cameraModule: AlbumService? = DalterexSDK.getModule(AlbumService::class.java)
        val remoteFileList: List<RemoteFile>? =
            cameraModule?.remoteResService?.tmpDownFileList
        if (!remoteFileList.isNullOrEmpty()) {
            // 初始选择位置：0
            val position: Int =
                intent.getIntExtra(EXTRA_INITIAL_POSITION, 0)
            // 约束选择位置范围
            val selectPosition: Int =
                position.coerceIn(0, remoteFileList.size - 1)

            // The list is loaded before the position is set, so the selection always refers to
            // items that are already there.
            viewModel.initMediaList(remoteFileList)

            // 刷新选择位置
            viewModel.updateSelectedPosition(selectPosition)
        } else {
            LogUtils.logError(tag, "No remote media files provided")
            return false
        }
        return super.checkArguments(savedInstanceState)
    }

    override fun initViews() {
        super.initViews()
        // observeData runs before bindListeners because it creates both adapters, and the lateinit
        // fields must be set before any observer or click uses them.
        observeData()
        bindListeners()
    }

    private fun bindListeners() {
        binding.commonTitleBackLayout.ivCommonBack.setOnClickListener {
            onBackPressedDispatcher.onBackPressed()
        }
        binding.btnDownload.setOnClickListener {
            requestDownload()
        }
        binding.fileShareBtnLay.setOnClickListener {
            shareFile()
        }
        binding.fileFilterBtnLay.setOnClickListener {
            playFile()
        }
        binding.fileFavoritesBtnLay.setOnClickListener {
            adjustSelectedPosition()
        }
        binding.btnDelete.setOnClickListener {
            showDeleteDialog()
        }
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // In landscape a back press only restores portrait; a second press, now in
                // portrait, finishes the page.
                if (isLandscape) {
                    // 如果是横屏状态，强制恢复为竖屏
                    applyDefaultPortrait()
                } else {
                    // 当处于竖屏时才正常返回上一页
                    finish()
                }
            }
        })
    }


    private fun observeData() {
        // Both adapters are built before the observers are registered because the media list
        // observer calls setItems on them straight away.
        initMediaPager()
        initThumbnailList()
        viewModel.getWaitData().observe(this) { showWaiting: Boolean ->
            if (showWaiting) {
                showWaitDialog(10)
            } else {
                dismissProgressDialog()
            }
        }

        viewModel.getTitleData().observe(this) { title: String ->
            binding.commonTitleBackLayout.tvCommonTitle.text = title
        }

        viewModel.getMediaListData().observe(this) { newList: List<RemoteFile> ->
            mediaAdapter.setItems(newList)
            thumbnailAdapter.setList(newList)
        }

        // If there is no current file, nothing is updated. The currentItem check skips a redundant
        // jump when the change came from a swipe, and false jumps without animation.
        viewModel.getSelectedPositionData().observe(this) { newPos: Int ->
            val currentFile = viewModel.getCurrentFile() ?: return@observe
            // 刷新Pager当前位置
            if (binding.videoViewPreview.currentItem != newPos) {
                binding.videoViewPreview.setCurrentItem(newPos, false)
            }
            // 刷新缩略图列表选择项
            thumbnailAdapter.setSelectedIndex(newPos)
            binding.mediaPreviewRecycler.smoothScrollToPosition(newPos)
            // 刷新媒体操作布局显示状态
            refreshMediaLayout(currentFile)
        }

        viewModel.getThumbListVisibleData().observe(this) { visible: Boolean ->
            binding.mediaPreviewRecycler.visibility = if (visible) View.VISIBLE else View.GONE
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // The landscape layout is applied only for ORIENTATION_LANDSCAPE; every other orientation
        // gets the portrait layout.
        applyOrientationLayout(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
    }

    private fun showDeleteDialog() {
        val dialog: DefaultDialog = DialogFactory.createTwoButtonDialog(
            this, getString(R.string.camera_delete_selected_media_msg),
            "DELETE_DLG"
        )
        dialog.setSecondButtonText(getString(R.string.delete_action))
        dialog.setSecondButtonColor(R.color.red)
        // The dialog is dismissed before removal starts, so it is gone if removal finishes the
        // activity.
        dialog.setSecondButtonListener {
            dialog.dismiss()
            adjustSelectedPosition()
        }
        dialog.showOn(this)
    }


    private fun startDownload(file: RemoteFile) {
        // The file is stored in jumpDataLive and queued with the view model before
        // FileDownloadActivity opens.
        viewModel.jumpDataLive.value = Pair(file, false)
        viewModel.addDownloadTask(file)
        val intent = Intent(this, FileDownloadActivity::class.java)
        startActivity(intent)
    }

    private fun requestDownload() {
        val remoteFile = viewModel.getCurrentFile() ?: return
        // A file that is already downloaded shows a toast and never reaches the permission
        // request.
        if (remoteFile.isDownloaded()) {
            showLongToastRes(R.string.exist_ready_downloaded)
            return
        }
        PermissionUtils.requestStoragePermission(this, {
            startDownload(remoteFile)
        }, {
            // When permission is denied, nothing is downloaded and the shared base-class flag is
            // cleared.
            BaseActivity.isInitGrantStoragePermission = false
        })
    }

    private fun playFile() {
        val remoteFile = viewModel.getCurrentFile() ?: return
        // Editing needs a local copy; an undownloaded file does nothing, which matches the edit
        // button being hidden for such files.
        if (!remoteFile.isDownloaded()) {
            return
        }
        val localFile = remoteFile.localFile
        if (localFile is VVideo) {
            viewModel.jumpDataLive.value = Pair(remoteFile, false)
            MediaEditLauncher.openVideoEdit(
                this,
                0,
                localFile.localUrl,
                localFile.duration * 1000,
                6000,
                60000
            )
        } else {
            MediaEditLauncher.openImageEdit(
                this,
                localFile.getLocalUrl(),
                localFile.getCreateTime()
            )
        }
    }

    private fun shareFile() {
        val remoteFile = viewModel.getCurrentFile() ?: return
        if (!remoteFile.isDownloaded()) {
            return
        }
        val localFile = remoteFile.localFile
        if (localFile is VVideo) {
            viewModel.jumpDataLive.value = Pair(remoteFile, false)
            // A make type of 10 picks the audio share type; every other video is shared as video.
            val isAudioVideo = localFile.getMakeType() == 10
            ShareUtils.getInstance()
                .shareWithChooser(
                    this,
                    localFile.localUrl,
                    if (isAudioVideo) ShareUtils.SHARE_TYPE_AUDIO else ShareUtils.SHARE_TYPE_VIDEO
                )
        } else {
            ShareUtils.getInstance()
                .shareWithChooser(this, localFile.getLocalUrl(), ShareUtils.SHARE_TYPE_IMG)
        }
    }

    private fun adjustSelectedPosition() {
        // The position is read before removal because the callback needs the old index. A null
        // position returns without removing anything.
        val oldPosition: Int = viewModel.getSelectedPositionData().value
            ?: return
        viewModel.removeFile {
            if (viewModel.mediaItemCount == 0) {
                // 没有数据时，退出页面
                finish()
                return@removeFile
            }
            // 媒体文件已删除,校验原来的选择位置是否要调整
            val newPos: Int =
                if (oldPosition >= viewModel.mediaItemCount) {
                    viewModel.mediaItemCount - 1
                } else {
                    oldPosition
                }
            // 刷新选择位置
            viewModel.updateSelectedPosition(newPos, true)
        }
    }

    private fun initThumbnailList() {
        // 创建线性水平布局管理器
        val layoutManager: RecyclerView.LayoutManager =
            LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)

        // 初始化适配器并绑定点击事件
        thumbnailAdapter = ThumbnailAdapter(viewModel)
        thumbnailAdapter.setOnItemClickListener { _, _, position ->
            // 缩略图项点击事件处理
            thumbnailAdapter.getViewModel().updateSelectedPosition(position)
        }

        // 配置RecyclerView
        binding.mediaPreviewRecycler.setLayoutManager(layoutManager)
        binding.mediaPreviewRecycler.setAdapter(thumbnailAdapter)
    }

    private fun initMediaPager() {
        // 初始化适配器
        mediaAdapter = MediaPagerAdapter(this)
        // 初始化ViewPager
        binding.videoViewPreview.apply {
            // A limit of 1 keeps one page on each side of the current page alive.
            setOffscreenPageLimit(1)
            adapter = mediaAdapter
            // 注册翻页回调
            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    // 翻页同步
                    viewModel.updateSelectedPosition(position)
                }
            })
        }
    }

    private fun refreshMediaLayout(file: RemoteFile) {
        val isDownloaded: Boolean = file.isDownloaded()
        // Download shows only for files that are not yet local. Share and edit show only for local
        // files, and delete always shows.
        binding.btnDownload.visibility = if (isDownloaded) View.GONE else View.VISIBLE
        binding.fileShareBtnLay.visibility = if (isDownloaded) View.VISIBLE else View.GONE
        binding.fileFilterBtnLay.visibility = if (isDownloaded) View.VISIBLE else View.GONE
        binding.btnDelete.visibility = View.VISIBLE
        // 根据功能配置控制收藏按钮显示
        val featureConfig = AppBootstrap.getInstance().moduleManager.featureConfig
        // The favorites button follows the app's feature config rather than the file state.
        binding.fileFavoritesBtnLay.visibility = if (featureConfig.isFavoriteEnabled) View.VISIBLE else View.GONE
    }


    private fun applyOrientationLayout(isLandscape: Boolean) {
        // The status bar style flag is true only in portrait and only when the
        // show_status_bar_action string is not blank.
        setStatusBarStyle(0, !StringUtils.isBlank(getString(R.string.show_status_bar_action)) && !isLandscape)
        // 根据横竖屏状态应用不同UI布局
        if (isLandscape) {
            binding.photoTitleLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.black))
            binding.commonTitleBackLayout.root.visibility = View.GONE
            binding.llImageBottomOption.visibility = View.GONE
            // Swiping is turned off in landscape so the pager cannot leave the current file while
            // the title and bottom bars are hidden.
            binding.videoViewPreview.isUserInputEnabled = false
        } else {
            binding.photoTitleLayout.setBackgroundResource(R.drawable.common_bg3)
            binding.commonTitleBackLayout.root.visibility = View.VISIBLE
            binding.llImageBottomOption.visibility = View.VISIBLE
            binding.videoViewPreview.isUserInputEnabled = true
        }
    }

    companion object {
        /**
         * This key is read in checkArguments; when it is missing, the first file is selected.
         */
        const val EXTRA_INITIAL_POSITION: String = "initial_position"
    }
}
