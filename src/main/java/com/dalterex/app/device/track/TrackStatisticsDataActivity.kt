package com.dalterex.app.device.track

import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import app.bubble.BubblePopup
import app.map.model.PointOptions
import app.map.overlay.MarkerOptions2
import app.map.overlay.PolylineOptions2
import app.platform.ShareUtils
import app.sysutil.DialogFactory
import trackitems.TrackSegment2
import app.trackstats.TrackStatisticsViewModel
import app.util3.ImageUtils
import app.util3.MiscUtils
import app.util3.StoragePaths
import app.util3.TempObjectHolder
import app.util3.TimeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalterex.app.R
import com.dalterex.app.core.libs.maps.modle.VLatlng
import com.dalterex.app.core.map.MapView
import com.dalterex.app.core.modules.base.DalterexSDK
import com.dalterex.app.core.modules.netdev.model.DevTrack
import com.dalterex.app.databinding.ActivityTrackStatisticsDataBinding
import com.dalterex.base.ui.activity.AbsViewBindingActivity
import com.dalterex.libs.comnutils.utils.FileUtils2
import java.text.SimpleDateFormat
import java.util.Locale

class TrackStatisticsDataActivity : AbsViewBindingActivity<ActivityTrackStatisticsDataBinding>() {
    /**
     * Each row shows one TrackSegment2 through its preformatted text helpers.
     */
    class StatisticsAdapter: BaseQuickAdapter<TrackSegment2, BaseViewHolder>(R.layout.item_track_data_statistics)  {
        override fun convert(holder: BaseViewHolder, item: TrackSegment2) {
            holder.setText(R.id.tvIndex, item.indexText())
                .setText(R.id.tvDistance, item.distanceText())
                .setText(R.id.tvAvgSpeed, item.avgSpeedText())
                .setText(R.id.tvAltitude, item.altitudeText())
                .setText(R.id.tvTime, item.timeText())
        }
    }

    private val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
    private val timeFormat = SimpleDateFormat("HH:mm", Locale.ENGLISH)
    private val statisticsAdapter by lazy { StatisticsAdapter() }
    private val viewModel by viewModels<TrackStatisticsViewModel>()
    private val snapshotView by lazy { TrackDetailSnapshotView(baseInstance)  }
    override fun initData(savedInstanceState: Bundle?): Boolean {
        // The track is handed over through TempObjectHolder, and when none is found this returns
        // false.
        val data = TempObjectHolder.takeTempObject(this) as DevTrack?
        if(data !=null){
            viewModel.setDevTrack(data)
            return true
        }
        return false
    }

    override fun initView() {
        super.initView()
        binding.rvStatistics.layoutManager = LinearLayoutManager(this)
        binding.rvStatistics.adapter = statisticsAdapter
        binding.layoutInfo.setOnClickListener {

        }
        binding.btnShare.setOnClickListener {
            binding.mapview.takeSnapshot {
                shareSnapshot(binding,it)
            }
        }
        binding.btnMore.setOnClickListener {
            showMoreMenu()
        }

        viewModel.getFileLive().observe(this){
            ShareUtils.getInstance().shareData(this, it.absolutePath, ShareUtils.SHARE_TYPE_TEXT);
        }
        viewModel.getLoadingLive().observe(this){
            // While loading is true a wait dialog is shown, and false dismisses it.
            if(it) showWaitDialog(10)
            else dismissProgressDialog()
        }
        viewModel.getSelectedTrackLive().observe(this){
            val speedUnit = DalterexSDK.configMgr.config.speedUnit
            binding.tvDate.text = dateFormat.format(it.startTime)
            binding.tvTimeRange.text = "${ timeFormat.format(it.startTime)} - ${ timeFormat.format(it.endTime)}"
            // it.distance is divided by 1000 and then passed through the speed normalizer, so the
            // shown figure takes the same unit family as the speed setting; for example 12500
            // becomes 12.5 before conversion and prints as "12.50".
            binding.tvDistance.text = String.format(Locale.ENGLISH,"%.2f",MiscUtils.normalizeSpeed(it.distance/1000F,speedUnit))
            binding.tvDistanceUnit.text = MiscUtils.getSpeedUnit(speedUnit)
            binding.tvAltitude.text = String.format(Locale.ENGLISH,"%.1f",MiscUtils.normalizeAltitude(it.altitude,speedUnit))+ MiscUtils.getAltitudeUnit(speedUnit)
            // speedMax is multiplied by 3600 and divided by 1000 before normalizing; for example
            // 10 becomes 36.0, and the raw speedUnit value is appended as the suffix.
            binding.tvMaxSpeed.text = String.format(Locale.ENGLISH,"%.1f",MiscUtils.normalizeSpeed(it.speedMax * 3600F / 1000F,speedUnit))+speedUnit
            binding.tvAvgSpeed.text = String.format(Locale.ENGLISH,"%.1f",MiscUtils.normalizeSpeed(it.speedAvg * 3600F / 1000F,speedUnit))+speedUnit
            // A negative span, with endTime before startTime, shows "--" instead of a formatted
            // duration.
            val duration = it.endTime - it.startTime
            if(duration >=0){
                binding.tvDuration.text = TimeUtils.formatDurationSpaced(duration)
            }else{
                binding.tvDuration.text = "--"
            }
            // The map draws a track only when the cache list is non-null and non-empty, so a track
            // without points leaves the map empty.
            it.gnrmcCacheList?.let {list ->
                if(list.isNotEmpty()){
                    drawTrack(binding.mapview,list.map { it.latLng }.toMutableList())
                }
            }
        }
        viewModel.getSegmentsLive().observe(this){
            val pointOptions = PointOptions.create()
                .setRotation(viewModel.getStatsCalculator().calculateRotation(binding.mapview))
                .setLatlng(viewModel.getStatsCalculator().calculateLatlng())
            // The camera is positioned from the calculator's rotation and center whenever the
            // segments change, then the list rows are refreshed.
            binding.mapview.moveCamera(pointOptions,100)
            statisticsAdapter.X(it)
        }
        binding.mapview.bindLifecycle(lifecycle) {
            binding.mapview.setZoomControlsEnabled(false)
            binding.mapview.setScaleControlEnabled(false)
            binding.mapview.setCompassEnabled(false)
            // The selected track is published only after the map is bound, so the observer's
            // drawTrack and moveCamera calls run against a ready map.
            viewModel.publishSelectedTrack()
        }
    }

    private fun shareSnapshot(binding: ActivityTrackStatisticsDataBinding, data:Bitmap){
        snapshotView.setBottomBitmap(data)
        val topBitmap = ImageUtils.captureView(binding.layoutInfo)
        snapshotView.setTopBitmap(topBitmap)
        // The width is fixed to the content layout and the height is left unspecified, so the
        // snapshot view picks its own height for the stacked bitmaps before it is laid out and
        // captured.
        snapshotView.measure(
            View.MeasureSpec.makeMeasureSpec(binding.layoutContent.width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        snapshotView.layout(
            0, 0, snapshotView.measuredWidth,
            snapshotView.measuredHeight
        )
        val imagePath = StoragePaths.getShareSnapshotPicPath()
        val shareBitmap = ImageUtils.captureView(snapshotView)
        val saveBitmap = ImageUtils.saveBitmap(shareBitmap,imagePath)
        // The share sheet opens only when the composite bitmap was written to imagePath.
        if(saveBitmap) ShareUtils.getInstance().shareData(this, imagePath, ShareUtils.SHARE_TYPE_IMG);
    }


    private fun showShareMenu() {
        val popup = BubblePopup.Builder(baseInstance)
            .setAnchorView(binding.btnMore)
            .setLayoutId(R.layout.layout_share_bubble)
            .setOffsetDp(10)
            .build()

        // 绑定弹窗内部布局的点击事件
        val layout = popup.contentView
        layout.findViewById<View>(R.id.tv_gpx).setOnClickListener {
            popup.dismiss()
            viewModel.exportGpx()
        }

        layout.findViewById<View>(R.id.tv_kml).setOnClickListener {
            popup.dismiss()
            viewModel.exportKml()
        }

        // 显示弹窗
        popup.show(BubblePopup.Direction.BOTTOM, BubblePopup.Alignment.END)
    }

    private fun showMoreMenu() {
        val popup = BubblePopup.Builder(baseInstance)
            .setAnchorView(binding.btnMore)
            .setLayoutId(R.layout.layout_more_bubble)
            .setOffsetDp(10)
            .build()

        val layout =  popup.contentView
        layout.findViewById<View>(R.id.tv_share).setOnClickListener {
            popup.dismiss()
            // The share menu opens after the more menu is dismissed, anchored to the same button.
            showShareMenu()
        }

        layout.findViewById<View>(R.id.tv_delete).setOnClickListener {
            popup.dismiss()
            val dialog = DialogFactory.createTwoButtonDialog(this,
                getString(R.string.tips_delete_track), "con_confirm_delete_camera")
            dialog.setSecondButtonColor(com.dalterex.libs.comnutils.R.color.error_red)
            dialog.secondButtonListener = View.OnClickListener {
                dialog.dismiss()
                // Deletion runs only when a track is loaded; the local file is removed and the id
                // is set to 0 before the screen closes.
                if (viewModel.getDevTrack() != null) {
                    FileUtils2.deleteFileByPath(viewModel.getDevTrack()?.localTrackPath)
                    viewModel.getDevTrack()?.id = 0L
                    finish()
                }
            }
            dialog.showOn(this)
        }

        popup.show(BubblePopup.Direction.BOTTOM, BubblePopup.Alignment.END)
    }

    private fun drawTrack(mapView: MapView, latlngList:MutableList<VLatlng>) {
        var points = latlngList
        // A single point is doubled so a polyline can still be drawn
        if(points.size ==1){
            // This appends to the caller's list, so the list passed in from the track observer
            // grows to two entries.
            points.add(points[0])
        }
        val polylineOptions = PolylineOptions2()
        polylineOptions.points = points
        polylineOptions.width = 8
        polylineOptions.color = ContextCompat.getColor(baseInstance,R.color.yellow)
        val markerOptions = MarkerOptions2()
        markerOptions.zIndex = R.drawable.ic_icon
        // The marker sits on the first point, which is the track's start; points is never empty
        // here because the caller filters out empty lists.
        markerOptions.position = points[0]
        mapView.addPolyline(polylineOptions)
        mapView.addMarker(markerOptions)
    }
}
