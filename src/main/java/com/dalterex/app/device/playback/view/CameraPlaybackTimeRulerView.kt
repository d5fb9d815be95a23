/*
 * Drives the playback timeline: a scrolling time ruler, a horizontal strip of per-date thumbnails,
 * a time label and a thumbnail of the playing file. setDateList feeds both the ruler and the
 * strip, padding the strip with an empty item at each end, and scrollToDatePart centres a date in
 * the strip. Listeners are bound on attach through the view tree's lifecycle owner. Moving the
 * ruler updates the label, pushes the chosen time part into the controller's view model, selects
 * the matching date and recentres the strip. Tapping a date stops playback and scrolls the ruler
 * to that date's first part.
 */
package com.dalterex.app.device.playback.view

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import app.detect.DeviceRules
import app.util3.ImageUtils
import com.dalterex.app.R
import com.dalterex.app.databinding.LayoutPlaybackTimeRulerBinding
import com.dalterex.app.device.playback.adapter.PlaybackDatePartAdapter
import com.dalterex.app.device.widget.ruler.RouteDatePart
import com.dalterex.libs.comnutils.utils.ViewUtils
import com.dalterex.libs.comnutils.utils.ScreenUtils
import decoration.SpaceItemDecoration
import playback.CameraPlaybackViewModel
import player.control.ScreenState
import player.control.VideoWindowView
import player.control.ViewStateDefaults
import timeline.TimePart
import java.text.SimpleDateFormat
import java.util.Locale

@SuppressLint("ViewConstructor")
class CameraPlaybackTimeRulerView(
    context: Context,
    private val viewModel: CameraPlaybackViewModel,
    private val playbackController: CameraPlaybackControllerView
) : FrameLayout(context, null, 0), VideoWindowView {
    private val binding =
        LayoutPlaybackTimeRulerBinding.inflate(LayoutInflater.from(context), this, true)
    private val datePartAdapter by lazy { PlaybackDatePartAdapter() }
    private val timeFormat = SimpleDateFormat("HH:mm:ss", Locale.ENGLISH)
    /**
     * Index into the unpadded date list of the date last centred. A value of -1 means none, so the
     * next setDateList always scrolls.
     */
    private var currentDateIndex = -1
    /**
     * While true, the next updateTimeLabel recolours the label even if the time part has not
     * changed.
     */
    private var initialState = true
    override fun getView(): CameraPlaybackTimeRulerView {
        return this
    }

    override fun getState() = ViewStateDefaults.getState(this)

    override fun setTarget(windowStatus: ScreenState) {
        val layoutParams = binding.frameContainer.layoutParams as ConstraintLayout.LayoutParams
        when (windowStatus) {
            ScreenState.STATUE_NORMAL -> {
                // Returning to normal size re-centres the strip on the last date; this is skipped
                // while the index is -1.
                scrollToDatePart(currentDateIndex)
                layoutParams.height = 0
                binding.rulerLayout.visibility = View.VISIBLE
            }

            ScreenState.STATUE_FULL_SCREEN -> {
                // In full screen the ruler row is hidden and the frame takes the whole real screen
                // height.
                layoutParams.height = ScreenUtils.getRealHeight(context)
                binding.rulerLayout.visibility = View.GONE
            }

            else -> {
            }
        }
    }

    override fun setFullScreen(state: Boolean) {
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        bindListeners()
    }

    private fun bindListeners() {
        // When the view tree has no lifecycle owner, nothing is bound. Each attach registers the
        // observer and the listeners again.
        findViewTreeLifecycleOwner()?.let { owner ->
            viewModel.playbackController.observe(owner) { value ->
                val timePart = value as TimePart
                binding.startTimeText.text = timePart.file.name
                setThumbVisible(true)
                ImageUtils.loadBitmapTouched(timePart.file.getThumbnailLocalPath())
                    ?.let { thumbBitmap ->
                        binding.leftArrow.setImageBitmap(thumbBitmap)
                    }
            }
            binding.timeRulerView.setRightEmptyText(context.getString(R.string.device_file_empty))
            binding.rightPanel.visibility =
                if (DeviceRules.shouldUseLocalAlbum(viewModel.getConnectedDevice())) View.VISIBLE else View.GONE
            binding.thumbnailList.layoutManager =
                LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            binding.thumbnailList.adapter = datePartAdapter
            // The guard stops re-attaching from stacking extra spacing decorations.
            if (binding.thumbnailList.itemDecorationCount == 0) {
                binding.thumbnailList.addItemDecoration(
                    SpaceItemDecoration(
                        0, 0, PlaybackDatePartAdapter.GAP_WIDTH
                    )
                )
            }
            datePartAdapter.setOnDateClickListener { ruler ->
                if (!ViewUtils.isFastClick(binding.thumbnailList, 1500L)) {
                    // Taps within 1500 ms of the previous one are dropped, as are taps on a date
                    // with no parts or on the date already current. Otherwise playback stops
                    // before the ruler scrolls to the date's first part, and the resulting time
                    // change selects the date below.
                    if (ruler.timePartList.isNotEmpty() && viewModel.currentRuler != ruler) {
                        playbackController.stopAndRelease()
                        binding.timeRulerView.smoothScrollToTime(ruler.timePartList.first().startTimestamp)
                    }
                }
            }
            binding.timeRulerView.setOnTimeChangedListener { route, timePart, startTime ->
                updateTimeLabel(timePart, startTime)
                val controllerViewModel = playbackController.viewModel
                controllerViewModel.currentTimePart = timePart
                controllerViewModel.playbackController.value = timePart
                // When the timeline is locked, the part and start time also go through the
                // controller's debouncer.
                if (controllerViewModel.isTimelineLocked) {
                    controllerViewModel.debouncer.send(Pair(timePart, startTime))
                }
                // posIndex stays -1 unless the date under the ruler differs from the current
                // ruler. For example, with dates d1, d2 and d3, d1 current and the ruler moved
                // into d2, posIndex becomes 1, d2 becomes current, and d2 is the only date marked
                // selected.
                var posIndex = -1
                controllerViewModel.currentRulerGroup.forEachIndexed { index, dateRoute ->
                    if (route.dateStr == dateRoute.dateStr) {
                        if (controllerViewModel.currentRuler != dateRoute) {
                            controllerViewModel.currentRuler = dateRoute
                            posIndex = index
                        }
                        dateRoute.isSelected = true
                    } else {
                        dateRoute.isSelected = false
                    }
                }
                // Every row is refreshed to redraw the selection, and the strip is then centred on
                // adapter position posIndex + 1.
                if (posIndex > -1) {
                    datePartAdapter.notifyItemRangeChanged(0, datePartAdapter.getItemCount());
                    scrollToDatePart(posIndex)
                }
            }
            // Automatic changes only move the label and leave the current part and the date
            // selection alone.
            binding.timeRulerView.setOnTimeAutoChangedListener { _, timePart, startTime ->
                updateTimeLabel(timePart, startTime)
            }
        }
    }

    fun setDateList(dateList: List<RouteDatePart>) {
        val maxEndTime = viewModel.endTimeOfCurrentPart
        val startTime = viewModel.currentTimePart?.startTimestamp ?: 0L
        // This is -1 when the current ruler is not in the list, and then the scroll below does
        // nothing.
        val dateIndex = dateList.indexOf(viewModel.currentRuler)
        val finalList = dateList.toMutableList().apply {
            // Empty items at both ends let the first and last real dates be centred.
            // scrollToDatePart adds 1 to skip the leading one.
            add(0, RouteDatePart.getEmptyPart())
            add(RouteDatePart.getEmptyPart())
        }
        datePartAdapter.setList(finalList)
        if (currentDateIndex != dateIndex) {
            scrollToDatePart(dateIndex)
        }
        val currentTime = binding.timeRulerView.currentTime
        val initTime = binding.timeRulerView.initDataTime
        // Keeps the ruler's own position unless it is unset or still at its initial time. In that
        // case it falls back to the current part's start, or 0 when there is no current part.
        val curTime = if (currentTime > 0L && currentTime != initTime) {
            currentTime
        } else {
            startTime
        }
        // A positive end is pulled back by one, so 10000 becomes 9999; zero or a negative value
        // passes through unchanged.
        val maxTime = if (maxEndTime > 0L) {
            maxEndTime - 1
        } else {
            maxEndTime
        }
        binding.timeRulerView.setTimeData(dateList, curTime, maxTime)
        // The divider, end time and arrow are shown only when there are dates.
        binding.divider.visibility = if (dateList.isNotEmpty()) View.VISIBLE else View.GONE
        binding.endTimeText.visibility = if (dateList.isNotEmpty()) View.VISIBLE else View.GONE
        binding.rightArrow.visibility = if (dateList.isNotEmpty()) View.VISIBLE else View.GONE
    }

    fun scrollToDatePart(dateIndex: Int) {
        if (dateIndex < 0) {
            return
        }
        currentDateIndex = dateIndex
        // Offsets the item so it lands centred. For example, a 1080 px screen with EDGE_WIDTH and
        // GAP_WIDTH summing to 240 gives an offset of 420.
        val horizontalOffset =
            (ScreenUtils.getScreenWidth(context) - PlaybackDatePartAdapter.EDGE_WIDTH - PlaybackDatePartAdapter.GAP_WIDTH) / 2
        // +1 skips the empty placeholder at the head of the adapter list
        (binding.thumbnailList.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(
            dateIndex + 1,
            horizontalOffset
        )
    }

    fun resetRuler() {
        // Clearing both values lets the next setDateList scroll again. The next label update then
        // recolours only if the part changes.
        initialState = false
        currentDateIndex = -1
        binding.timeRulerView.reset()
    }

    fun stopPlayback() {
        binding.timeRulerView.endTouch()
    }

    /**
     * Differs from scrollToTime only in the flag passed to setCurrentTime.
     */
    fun startPlaybackAt(playTime: Long) {
        binding.timeRulerView.setCurrentTime(playTime, true)
    }

    /**
     * Passes false where startPlaybackAt passes true.
     */
    fun scrollToTime(time: Long) {
        binding.timeRulerView.setCurrentTime(time, false)
    }

    fun showWaitProgress(show: Boolean) {
        binding.progressBar.visibility = if (show) View.VISIBLE else View.GONE
    }

    fun setThumbVisible(show: Boolean) {
        binding.leftArrow.visibility = if (show) View.VISIBLE else View.GONE
    }

    fun updateTimeLabel(timePart: TimePart, startTime: Long) {
        // startTime is formatted as HH:mm:ss in the device's default time zone, and the text is
        // updated on every call.
        binding.endTimeText.text = timeFormat.format(startTime)
        // The colour is refreshed only on the first call or when the part differs from the view
        // model's current part.
        if (initialState || viewModel.currentTimePart != timePart) {
            initialState = false
            binding.endTimeText.setBackgroundColor(binding.timeRulerView.getPartColor(timePart))

            binding.rightArrow.imageTintList = ColorStateList.valueOf(
                binding.timeRulerView.getPartColor(timePart)
            )
        }
    }
}
