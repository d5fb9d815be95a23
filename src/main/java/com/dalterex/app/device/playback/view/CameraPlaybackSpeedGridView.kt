/*
 * Shows playback speed choices as a four-column grid over the video and applies the one the user
 * taps. setPlaySpeedData supplies the labels and the selected index, and it also flips visibility.
 * A tap reads the speeds and the current selection from the view model's speedOptions and asks the
 * playback controller to change rate. Only when the controller accepts the rate is the new index
 * stored back into speedOptions. Tapping the view itself also flips visibility, and setTarget
 * resizes the inner frame when the window switches between normal and full screen.
 */
package com.dalterex.app.device.playback.view

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalterex.app.R
import com.dalterex.app.databinding.LayoutPlaybackSpeedGridBinding
import com.dalterex.libs.comnutils.utils.LogUtils
import com.dalterex.libs.comnutils.utils.ScreenUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import decoration.GridSpacingItemDecoration
import speed.PlaySpeedData
import playback.CameraPlaybackViewModel
import player.control.ScreenState
import player.control.VideoWindowView
import util.conditional.DensityUtil

@SuppressLint("ViewConstructor")
class CameraPlaybackSpeedGridView(
    context: Context,
    private val viewModel: CameraPlaybackViewModel,
    private val playbackController: CameraPlaybackControllerView
) : FrameLayout(context, null, 0), VideoWindowView {
    private val binding = LayoutPlaybackSpeedGridBinding.inflate(LayoutInflater.from(context), this, true)
    private val speedAdapter = SpeedAdapter()
    /**
     * Starts true, so the first toggleVisibility call hides the view; that includes the call made
     * inside setPlaySpeedData.
     */
    private var expanded = true

    init {
        setOnClickListener {
            toggleVisibility()
        }
        binding.speedList.layoutManager = GridLayoutManager(context, 4)
        binding.speedList.adapter = speedAdapter
        // The guard keeps repeated setup from stacking a second spacing decoration on the same
        // list.
        if (binding.speedList.itemDecorationCount == 0) {
            binding.speedList.addItemDecoration(
                GridSpacingItemDecoration(4, DensityUtil.dp2px(16), true)
            )
        }
        speedAdapter.setOnItemClickListener { _, _, position ->
            val speedData = viewModel.speedOptions.value
            // Tapping the speed that is already selected does nothing, and so does tapping before
            // any speed data exists.
            if (speedData == null || speedData.selectedIndex == position) {
                return@setOnItemClickListener
            }
            val speedValue = speedData.speeds[position]
            // Sound is muted outside the 0.5x to 2x range: for example, 0.25 or 4.0 mutes, while
            // 1.5 unmutes.
            playbackController.setMute(speedValue < 0.5 || speedValue > 2.0f)
            val ret = playbackController.setPlaybackRate(speedValue)
            // The selection is kept only when the controller accepts the rate. Assigning the same
            // object back to speedOptions still notifies its observers.
            if (ret) {
                speedData.selectedIndex = position
                viewModel.speedOptions.value = speedData
                LogUtils.logVerbose(TAG, "cur player speed is:" + speedValue)
            }
        }
    }

    override fun setTarget(windowStatus: ScreenState) {

        val layoutParams = binding.frameLayout.layoutParams as ConstraintLayout.LayoutParams
        when (windowStatus) {
            ScreenState.STATUE_NORMAL -> {
                // A zero height in a ConstraintLayout means the frame is sized by its constraints.
                layoutParams.height = 0
            }

            ScreenState.STATUE_FULL_SCREEN -> {
                layoutParams.height = ScreenUtils.getRealHeight(context)
            }

            else -> {
            }
        }
    }

    override fun setFullScreen(fullScreen: Boolean) {
    }

    fun toggleVisibility() {
        expanded = !expanded
        visibility = if (expanded) View.VISIBLE else View.GONE
    }

    fun setPlaySpeedData(speedBean: PlaySpeedData) {
        speedAdapter.setSelectedIndex(speedBean.selectedIndex)
        speedAdapter.setList(speedBean.speedLabels)
        toggleVisibility()
    }

    override fun getView(): CameraPlaybackSpeedGridView {
        return this
    }

    override fun getState(): Int {
        return 51
    }

    companion object {
        const val TAG = "CameraPlaybackSpeedGrid"
    }

    class SpeedAdapter :
        BaseQuickAdapter<String, BaseViewHolder>(R.layout.layout_playback_speed_item) {
        private var selectedSpeedIndex = 0

        override fun convert(holder: BaseViewHolder, item: String) {
            bindItem(holder, item)
        }

        private fun bindItem(holder: BaseViewHolder, item: String) {
            // The highlight depends on where the label sits in the data list, not on the holder's
            // bound position.
            val index = getItemPosition(item)
            holder.setText(R.id.speed_text, item)
            holder.setBackgroundResource(
                R.id.speed_text, if (index == selectedSpeedIndex) {
                    R.drawable.shape_bg_orange_round_4dp
                } else {
                    R.drawable.shape_bg_gray_light_round_4dp
                }
            )
        }

        fun setSelectedIndex(index: Int) {
            // Only stores the index. Rows repaint when they are next bound, and the setList call
            // in setPlaySpeedData triggers that.
            selectedSpeedIndex = index
        }
    }
}
