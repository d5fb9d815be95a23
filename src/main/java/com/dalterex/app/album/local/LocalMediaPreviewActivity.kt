/*
 * Shows a swipeable full-screen preview of a list of local images and videos with a thumbnail
 * strip, and offers share, edit, favorite, delete and AI-recognition actions on the current file.
 * The file list and the selected position live in AlbumPreviewViewModel; the pager, the thumbnail
 * strip and the button row all write the selection there and redraw from its observers.
 * checkArguments loads the list and the starting position from the launch bundle; initViews then
 * builds the adapters, attaches the observers, binds the clicks and finally calls
 * loadInitialFiles. Rotation swaps the top and bottom bars for a landscape menu and locks swiping.
 */
package com.dalterex.app.album.local

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.View.GONE
import android.view.View.VISIBLE
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager2.widget.ViewPager2
import app.album.AlbumPreviewViewModel
import app.album.ui.AlbumPreviewAdapter
import app.album.ui.AlbumThumbnailAdapter
import app.bootstrap.AppBootstrap
import app.config.OemUtils
import app.launcher.MediaEditLauncher
import app.login.AppRouter
import app.platform.ShareUtils
import app.sysutil.DialogFactory
import com.dalterex.libs.comnutils.utils.FileUtils2
import app.util3.StoragePaths
import app.util3.StringUtils
import com.dalterex.app.R
import com.dalterex.app.core.modules.album.model.VBaseFile
import com.dalterex.app.core.modules.album.model.VImage
import com.dalterex.app.core.modules.album.model.VVideo
import com.dalterex.app.databinding.ActivityLocalMediaPreviewBinding
import com.dalterex.base.ui.activity.AbsViewBindingActivity
import com.dalterex.libs.comnutils.utils.ParseUtils
import com.dalterex.libs.comnutils.utils.ViewUtils
import com.xiaojinzi.component.anno.RouterAnno

@RouterAnno(host = "app", path = "local_media_preview")
class LocalMediaPreviewActivity : AbsViewBindingActivity<ActivityLocalMediaPreviewBinding>() {

    private val viewModel by viewModels<AlbumPreviewViewModel>()

    /**
     * Stops quietly when nothing is selected and shows a toast when the position is outside 0
     * until getCount(). With a network, the result of FileUtils2.ensureFileAccess decides whether
     * the dialog opens: false opens it, and true makes this method do nothing more. Without a
     * network no check is made and the dialog always opens.
     */
    private fun requestDelete() {
        val position = viewModel.selectedPosition.value ?: return
        if (position >= viewModel.getCount() || position < 0) {
            showToast(R.string.lib_res_select_pic)
            return
        }
        val file = viewModel.getCurrentFile() ?: return
        val hasAccess = if (ParseUtils.isNetworkAvailable()) {
            FileUtils2.ensureFileAccess(this, REQUEST_CODE_UI_RI_DELETE, file.localUrl, getMediaType(file))
        } else {
            true
        }
        // 检查未通过或无需检查时，弹出删除确认对话框
        if (!hasAccess || !ParseUtils.isNetworkAvailable()) {
            showDeleteDialog()
        }
    }

    /**
     * Returns 2 for a VVideo and 1 for any other file; only the access check in requestDelete uses
     * it.
     */
    private fun getMediaType(file: VBaseFile): Int =
        if (file is VVideo) 2 else 1


    /**
     * Videos go to the video editor with values taken from the file, and images go to the image
     * editor. The image editor's callback passes the saved result to handleSavedImage. Any other
     * file type does nothing.
     */
    private fun launchEditor() {
        val file = viewModel.getCurrentFile() ?: return
        if (file is VVideo) {
            MediaEditLauncher.openVideoEdit(this, 0, file.localUrl, 1000 * file.duration, 6000, 60000)
        } else if (file is VImage) {
            MediaEditLauncher.openImageEditor(this, file.localUrl, file.createTime) {
                handleSavedImage(it)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // Only a successful result for the delete request counts as a deletion here.
            REQUEST_CODE_UI_RI_DELETE -> if (resultCode == Activity.RESULT_OK) onFileDeleted()
        }
    }

    /**
     * Reads the position before deleting so the selection can be kept in place. If that position
     * is still in range it now shows the file that followed; otherwise the selection moves to the
     * new last item. Example: with 5 files and position 4 deleted, the count drops to 4 and
     * position 3 is selected. When the list becomes empty the screen closes.
     */
    private fun onFileDeleted() {
        val position = viewModel.selectedPosition.value ?: return
        viewModel.deleteCurrentFile()
        if (viewModel.getCount() != 0) {
            val selectPos = if (position < viewModel.getCount()) position else viewModel.getCount() - 1
            viewModel.selectPosition(selectPos, true)
        } else {
            finish()
        }
    }

    lateinit var thumbnailAdapter: AlbumThumbnailAdapter
    lateinit var mediaAdapter: AlbumPreviewAdapter

    /**
     * The click handler goes through the adapter's viewModel, which is the same instance passed to
     * the constructor, so a tap moves the pager through the selectedPosition observer.
     */
    private fun setupThumbnailList() {
        thumbnailAdapter = AlbumThumbnailAdapter(viewModel)
        thumbnailAdapter.setOnItemClickListener { _, _, position ->
            thumbnailAdapter.viewModel.selectPosition(position)
        }
        binding.videoPreviwerThumbnail.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        binding.videoPreviwerThumbnail.adapter = thumbnailAdapter
    }

    /**
     * mediaAdapter is assigned here because the fileList observer uses it. That is why this call
     * has to come before the observers are attached.
     */
    private fun setupMediaPager() {
        binding.vlcViewpagerTwo.adapter = AlbumPreviewAdapter(this).also {
            mediaAdapter = it
        }
        // Keeps one page on each side of the current page alive.
        binding.vlcViewpagerTwo.offscreenPageLimit = 1
        binding.vlcViewpagerTwo.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            // Swiping reports the new page to the view model; the selectedPosition observer skips
            // setCurrentItem when the pager is already on that page.
            override fun onPageSelected(position: Int) {
                viewModel.selectPosition(position)
            }
        })
    }

    /**
     * Returns without doing anything when there is no current file or it has no localUrl. A video
     * whose makeType is 10 is shared with the audio type instead of the video type.
     */
    private fun shareCurrentFile() {
        val file = viewModel.getCurrentFile() ?: return
        val localPath = file.localUrl ?: return
        when (file) {
            is VVideo -> {
                val isUTV = file.makeType == 10
                ShareUtils.getInstance().shareWithChooser(
                    this,
                    localPath,
                    if (isUTV) ShareUtils.SHARE_TYPE_AUDIO else ShareUtils.SHARE_TYPE_VIDEO
                )
            }
            is VImage -> {
                ShareUtils.getInstance().shareWithChooser(
                    this,
                    localPath,
                    ShareUtils.SHARE_TYPE_IMG
                )
            }
            else -> {}
        }
    }

    /**
     * The second button dismisses the dialog and then calls onFileDeleted, which removes the
     * current entry through the view model.
     */
    fun showDeleteDialog() {
        val dialog = DialogFactory.createTwoButtonDialog(
                this,
                getString(R.string.lib_res_dialog_content_inline_del_photo),
                "DELETE_DLG").apply {
            setSecondButtonText(getString(R.string.lib_res_cancel))
            setSecondButtonColor(R.color.text_color_red)
            setSecondButtonListener { v -> dismiss(); onFileDeleted() }
        }
        dialog.showOn(this)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        applyOrientationLayout(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
    }

    /**
     * The status bar style flag is true only in portrait and only when the back-menu string is not
     * blank. Landscape hides the top and bottom bars, shows landscapeCtrlMenu and turns off swipe
     * input; portrait reverses all of these.
     */
    private fun applyOrientationLayout(isLandscape: Boolean) {
        binding.apply {
            setStatusBarStyle(0, !StringUtils.isBlank(getString(R.string.lib_res_global_menu_back)) && !isLandscape)
            if (isLandscape) {
                videoPreviwerTopLayout.setBackgroundColor(
                        ContextCompat.getColor(
                                this@LocalMediaPreviewActivity,
                                R.color.text_color_black
                        )
                )
                previwerTopLayout.root.visibility = GONE
                landscapeCtrlMenu.visibility = VISIBLE
                previwerBottomLayout.visibility = GONE
                vlcViewpagerTwo.setUserInputEnabled(false)
            } else {
                videoPreviwerTopLayout.setBackgroundResource(R.drawable.album_preview_top_bottom_bg_shape)
                previwerTopLayout.root.visibility = VISIBLE
                landscapeCtrlMenu.visibility = GONE
                previwerBottomLayout.visibility = VISIBLE
                vlcViewpagerTwo.setUserInputEnabled(true)
            }
        }
    }

    /**
     * Depends on the ViewPager2 FragmentStateAdapter convention of tagging fragments "f" plus the
     * item id. It returns null when the fragment has not been created or is not a
     * VideoPreviewFragment.
     */
    fun findPreviewFragment(position: Int): VideoPreviewFragment? {
        return binding.vlcViewpagerTwo.run {
            val tag = "f${adapter?.getItemId(position)}"
            val fragment = supportFragmentManager.findFragmentByTag(tag)
            if (fragment is VideoPreviewFragment) fragment else null
        }
    }

    /**
     * Does nothing when the intent or the "KEY_SAVE_IMAGE_PATH" extra is missing. Otherwise it
     * adds the file and moves the selection to position 0.
     */
    fun handleSavedImage(intent: Intent?) {
        val filePath = intent?.getStringExtra("KEY_SAVE_IMAGE_PATH") ?: return
        viewModel.addFileByPath(filePath)
        viewModel.selectPosition(0)
    }

    /**
     * Runs on every selection change, so the click listeners are replaced each time and always
     * capture the current file.
     */
    fun updateFileControls(file: VBaseFile) {
        binding.apply {
            fileShareBtnLay.visibility = VISIBLE
            fileFilterBtnLay.visibility = VISIBLE
            delete.visibility = VISIBLE
            fileFavoritesBtnLay.isVisible = AppBootstrap.getInstance().moduleManager.featureConfig.isFavoriteEnabled

            // The icon's selected state and the label both follow isFavorites, so the label reads
            // as cancel when the file is already a favorite.
            imageViewFavorites.isSelected = file.isFavorites
            textViewFavorites.setText(
                if (file.isFavorites) {
                    R.string.lib_res_global_favorites_cancel
                } else {
                    R.string.lib_res_global_favorites
                }
            )

            when (file) {
                is VVideo -> {
                    llAiSearch.visibility = if (!OemUtils.isStickDeviceSupported()) GONE else VISIBLE
                    llAiSearch.setOnClickListener { view ->
                        if (ViewUtils.isFastClick(view, 1500L)) return@setOnClickListener
                        val fragment = findPreviewFragment(viewModel.selectedPosition.value ?: 0)
                            ?: return@setOnClickListener
                        val picPath = StoragePaths.createAiRecognizePicPath()!!
                        // The frame is saved to a new path, and the recognition screen opens only
                        // after the save reports success.
                        fragment.saveVideoTo(picPath) { isSuccessful ->
                            if (isSuccessful) {
                                AppRouter.openAiRecognizing(this@LocalMediaPreviewActivity, picPath)
                            }
                        }
                    }
                }
                else -> {
                    llAiSearch.visibility = if (!OemUtils.isStickDeviceSupported()) GONE else VISIBLE
                    llAiSearch.setOnClickListener {
                        // Images are sent to recognition directly from their own localUrl, with no
                        // capture step.
                        AppRouter.openAiRecognizing(this@LocalMediaPreviewActivity, file.localUrl)
                    }
                }
            }

        }
    }


    private fun observeViewModel() {
        with(binding) {

            // Both adapters must exist before the observers below run, because they use the
            // lateinit fields.
            setupMediaPager()
            setupThumbnailList()

            viewModel.run {
                loadingLiveData.observe(this@LocalMediaPreviewActivity) { value ->
                    if (value) {
                        showWaitDialog(10)
                    } else {
                        dismissProgressDialog()
                    }
                }
                title.observe(this@LocalMediaPreviewActivity) { title ->
                    previwerTopLayout.tvCommonTitle.text = title
                }
                fileList.observe(this@LocalMediaPreviewActivity) { files ->
                    mediaAdapter.setItems(files)
                    thumbnailAdapter.setList(files)
                }
                // When no current file exists the update is skipped. Otherwise the pager, the
                // thumbnail highlight, the strip scroll and the button row are all brought to this
                // position.
                selectedPosition.observe(this@LocalMediaPreviewActivity) { value ->
                    val file = viewModel.getCurrentFile() ?: return@observe
                    if (vlcViewpagerTwo.currentItem != value) {
                        vlcViewpagerTwo.setCurrentItem(value, false)
                    }
                    thumbnailAdapter.setSelectedPosition(value)
                    videoPreviwerThumbnail.smoothScrollToPosition(value)
                    updateFileControls(file)
                }
                loading.observe(this@LocalMediaPreviewActivity) { showLoading ->
                    videoPreviwerThumbnail.visibility = if (showLoading) VISIBLE else GONE
                }
            }

        }
    }

    private fun bindListeners() {
        binding.apply {
            previwerTopLayout.ivCommonBack.setOnClickListener { onBackPressedDispatcher.onBackPressed() }
            shareFile.setOnClickListener { shareCurrentFile() }
            fileShareBtnLay.setOnClickListener { shareCurrentFile() }
            fileFilterBtnLay.setOnClickListener { launchEditor() }
            fileFavoritesBtnLay.setOnClickListener { viewModel.toggleFavorite() }
            delete.setOnClickListener { requestDelete() }
            shareFile.setOnClickListener { shareCurrentFile() }
            screenshots.setOnClickListener { launchEditor() }
            // In landscape, Back first returns to portrait; a second Back closes the screen.
            onBackPressedDispatcher.addCallback(this@LocalMediaPreviewActivity, object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    if (isLandscape) {
                        applyDefaultPortrait()
                    } else {
                        finish()
                    }
                }
            })

        }
    }

    /**
     * observeViewModel must run before loadInitialFiles so that the adapters and observers exist
     * when the view model publishes the files.
     */
    override fun initViews() {
        super.initViews()
        observeViewModel()
        bindListeners()
        viewModel.loadInitialFiles()
    }

    /**
     * A null bundle returns false at once. Otherwise the file list is set before the position is
     * selected, so selectPosition runs against the loaded list. A missing position or launch_type
     * defaults to 0.
     */
    override fun checkArguments(arguments: Bundle?): Boolean {
        if (arguments == null) {
            return false
        }
        arguments.run {
            val position = getInt(EXTRA_INITIAL_POSITION, 0)
            val files: List<VBaseFile>? = getSerializable(EXTRA_MEDIA_FILES) as? List<VBaseFile>
            val sourceType = getInt("launch_type", 0)
            viewModel.setFileList(files)
            viewModel.setSourceTypeAndIndex(sourceType, position)
            viewModel.selectPosition(position)
        }
        return super.checkArguments(arguments)
    }

    companion object {
        const val EXTRA_INITIAL_POSITION = "initial_position"
        const val EXTRA_MEDIA_FILES = "media_files"
        /**
         * Request code passed to ensureFileAccess; onActivityResult matches it, and only RESULT_OK
         * leads to onFileDeleted.
         */
        private const val REQUEST_CODE_UI_RI_DELETE = 13666
    }
}
