/*
 * Runs a routed screen where the user picks local images or videos from a four-column grid.
 * Arguments are read in checkArguments, observers and click handlers are set up in initViews, and
 * initData starts the load through MediaPickerViewModel. Selection changes in the adapter are
 * written to viewModel.albums, which drives the label and state of the next-step button. The
 * result sent back holds the path and duration of the first selected item.
 */
package com.dalterex.modeditor.select.system

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import util.ContextService
import com.lxj.xpopup.core.BasePopupView
import com.dalterex.base.R as BaseResources
import com.dalterex.base.ui.activity.AbsViewBindingActivity
import com.dalterex.modeditor.databinding.ActivityMediaSelectBinding
import com.xiaojinzi.component.anno.RouterAnno
import db.MediaPickerViewModel
import decoration.GridSpacingItemDecoration
import util.conditional.DensityUtil

@RouterAnno(host = "modeditor", path = "local_media_select")
class MediaSelectActivity : AbsViewBindingActivity<ActivityMediaSelectBinding>() {
    private var isVideo = false
    private var selectFilter: Array<String>? = null
    private val viewModel by viewModels<MediaPickerViewModel>()
    /**
     * The adapter is created lazily, so it reads maxSelect at first access; in the code shown that
     * value is 1.
     */
    private val mediaAdapter by lazy { LocalMediaAdapter(maxSelect) }
    private var loadingPopup: BasePopupView? = null
    private var maxSelect = 1
    private val selectedList = ArrayList<String>()

    /**
     * A missing bundle leaves isVideo false and selectFilter null, and the method accepts the
     * arguments in every case.
     */
    override fun checkArguments(bundle: Bundle?): Boolean {
        isVideo = bundle?.getBoolean("ALBUM_IS_VIDEO") == true
        selectFilter = bundle?.getStringArray("ALBUM_SELECT_FILTER")
        return true
    }

    override fun initViews() {
        super.initViews()
        viewModel.mediaItems.observe(this) {
        }
        viewModel.groupedMedia.observe(this) {
        }
        viewModel.selectedFolder.observe(this) {
            // This fixed string marks the all-media view, which uses a localized title; any other
            // folder shows its own name.
            val isAllFolder = it == "all_media_placeholder"
            binding.titleText.text = if (isAllFolder) getString(if (isVideo) BaseResources.string.local_album_video else BaseResources.string.local_album_image) else it
            loadingPopup?.dismiss()
        }
        // Replacing the list would lose the check marks, so the selection is applied again from
        // selectedList after each new list is set.
        viewModel.selectedMedia.observe(this) {
            mediaAdapter.setList(it)
            mediaAdapter.selectByUris(selectedList)
        }
        viewModel.albums.observe(this) {
            binding.nextStepText.isSelected = !it.isNullOrEmpty()
            binding.nextStepText.text =
                "${getString(BaseResources.string.comm_btn_next_step)}(${it.size}/${maxSelect})"
        }
        // Each change in the adapter's selection flows into albums, and the observer above then
        // updates the button.
        mediaAdapter.setSelectAction {
            viewModel.albums.value = it
        }
        // Setting an empty list at the start makes the button show a count of 0 out of maxSelect
        // before anything is tapped.
        viewModel.albums.value = emptyList()
        binding.apply {
            titleText.text =
                getString(if (isVideo) BaseResources.string.local_album_video else BaseResources.string.local_album_image)
            closeIcon.setOnClickListener { finish() }
            arrowIcon.setOnClickListener { titleText.performClick() }
            titleText.setOnClickListener {
            }
            mediaList.layoutManager = GridLayoutManager(this@MediaSelectActivity, 4)
            mediaList.adapter = mediaAdapter
            mediaList.addItemDecoration(GridSpacingItemDecoration(4, DensityUtil.dp2px(1)))
            mediaList.setHasFixedSize(true)
            mediaAdapter.setEmptyView(BaseResources.layout.common_empty_page)

            nextStepText.setOnClickListener {
                // Only the first item in albums is returned, with its path resolved from its uri.
                val albums = viewModel.albums.value
                if (albums.isNullOrEmpty()) showToast(BaseResources.string.album_msg_select_zero)
                else {
                    val intent = Intent().apply {
                        val first = albums.first()
                        putExtra("path", ContextService.getPathByUri(first.uri))
                        putExtra("duration", first.duration)
                    }
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }
            }
        }
    }

    override fun initData() {
        // A null filter is passed on as an empty array.
        viewModel.loadMedia(this, isVideo, selectFilter ?: emptyArray())
    }
}
