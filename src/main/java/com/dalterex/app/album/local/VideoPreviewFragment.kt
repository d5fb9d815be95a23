/*
 * Loads one local video into the preview view and saves it on request. newInstance stores the path
 * and position as arguments, and initVariants reads them back. initView then passes the path, the
 * activity-scoped view model and the fragment lifecycle to the preview view. Rotation changes go
 * to the same view, and saveVideoTo runs its snapshot on the IO dispatcher.
 */
package com.dalterex.app.album.local

import android.content.res.Configuration
import android.os.Bundle
import androidx.fragment.app.activityViewModels
import app.album.AlbumPreviewViewModel
import com.dalterex.app.album.local.view.LocalVideoPreviewView
import com.dalterex.app.databinding.FragmentVideoPreviewBinding
import com.dalterex.base.ui.fragment.AbsViewBindingFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import callback.CheckTrackAction
import util.conditional.launchWithLifecycle

class VideoPreviewFragment : AbsViewBindingFragment<FragmentVideoPreviewBinding>() {

    /**
     * Scoped to the activity, so every preview fragment in that activity gets the same view model
     * instance.
     */
    private val viewModel by activityViewModels<AlbumPreviewViewModel>()

    /**
     * Stays -1 when no position argument was given.
     */
    private var position: Int = -1
    var videoPath: String? = null
    /**
     * True while a save is running, and saveVideoTo returns early while it is set.
     */
    private var mResultPending: Boolean = false

    companion object {
        fun newInstance(videoPath: String, position: Int): VideoPreviewFragment {
            return VideoPreviewFragment().apply {
                arguments = Bundle().apply {
                    putString("video_path", videoPath)
                    putInt("position", position)
                }
            }
        }
    }

    override fun initVariants() {
        super.initVariants()
        videoPath = arguments?.getString("video_path")
        // If arguments are null or lack the key, position falls back to -1.
        position = arguments?.getInt("position", -1) ?: -1
    }

    override fun initView() {
        super.initView()
        bindPlayer()
    }

    /**
     * 转屏
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        binding.previewView.dispatchConfigurationChanged(newConfig)
    }

    private fun bindPlayer() {
        // Nothing is loaded when no path was passed in.
        videoPath?.let {
            binding.previewView.loadVideo(lifecycle, viewModel, it)
        }
    }

    /**
     * 保存视频到 destPath，结果回调给 resultAction；执行中时忽略重复调用
     */
    fun saveVideoTo(destPath: String, resultAction: CheckTrackAction<Boolean>) {
        if (mResultPending) {
            return
        }
        mResultPending = true
        launchWithLifecycle {
            val rs = withContext(Dispatchers.IO) {
                binding.previewView.takeSnapshot(destPath)
            }
            resultAction.invoke(rs)
            // This is cleared only after the callback has run, so a save started from inside
            // resultAction is still ignored.
            mResultPending = false
        }
    }
}
