/*
 * Shows the statistics of one device track passed in through TempObjectHolder: a map with the
 * route, a summary panel and a list of segments. checkArguments stores the track in the view model
 * before initViews registers the LiveData observers. The summary and route are drawn from
 * selectedTrackLive, and the camera and list are updated from segmentsLive. publishSelectedTrack
 * is called only after the map is bound, so its results land on a ready map. Sharing combines a
 * map snapshot with a capture of the summary panel, and the more menu offers GPX/KML export or
 * deletion of the local track file.
 */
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
import app.tracksegment.TrackSegment2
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
     * Binds each TrackSegment2 to one row, and all five texts come from the segment's own
     * formatting methods.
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

    /**
     * The fixed English locale keeps digits ASCII whatever the device locale is, and both
     * formatters are used only inside a LiveData observer on the main thread.
     */
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
    private val timeFormat = SimpleDateFormat("HH:mm", Locale.ENGLISH)
    private val statisticsAdapter by lazy { StatisticsAdapter() }
    private val viewModel by viewModels<TrackStatisticsViewModel>()
    /**
     * Lazy, so the composite view used for sharing is built only the first time a snapshot is
     * shared.
     */
    private val snapshotView by lazy { TrackDetailSnapshotView(this)  }
    override fun checkArguments(extras: Bundle?): Boolean {
        // A null result yields false, so the view model is left without a track and the base class
        // is told the arguments are missing.
        val data = TempObjectHolder.takeTempObject(this) as DevTrack?
        if(data !=null){
            viewModel.devTrack = data
            return true
        }
        return false
    }

    override fun initViews() {
        super.initViews()
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = statisticsAdapter
        binding.roundLayout.setOnClickListener {

        }
        binding.imageView2.setOnClickListener {
            // The map bitmap arrives later through this callback, not as a return value.
            binding.mapView.snapshot {
                shareSnapshot(binding,it)
            }
        }
        binding.imageView1.setOnClickListener {
            showMoreMenu()
        }

        // Export results come back as a file, and its absolute path is handed to the chooser with
        // the text share type.
        viewModel.fileLive.observe(this){
            ShareUtils.getInstance().shareWithChooser(this, it.absolutePath, ShareUtils.SHARE_TYPE_TEXT);
        }
        viewModel.loadingLiveData.observe(this){
            if(it) showWaitDialog(10)
            else dismissProgressDialog()
        }
        viewModel.selectedTrackLive.observe(this){
            // The configured unit drives the conversion and label of distance, altitude and both
            // speeds below.
            val speedUnit = DalterexSDK.configMgr.config.speedUnit
            binding.textView7.text = dateFormat.format(it.startTime)
            binding.textView10.text = "${ timeFormat.format(it.startTime)} - ${ timeFormat.format(it.endTime)}"
            // Distance is divided by 1000 before conversion, so 12345 becomes 12.345 and is shown
            // as "12.35" when normalizeSpeed leaves it unchanged.
            binding.textView2.text = String.format(Locale.ENGLISH,"%.2f",MiscUtils.normalizeSpeed(it.distance/1000F,speedUnit))
            binding.textView3.text = MiscUtils.getSpeedUnit(speedUnit)
            binding.textView1.text = String.format(Locale.ENGLISH,"%.1f",MiscUtils.normalizeAltitude(it.altitude,speedUnit))+ MiscUtils.getAltitudeUnit(speedUnit)
            // The raw speed is scaled by 3600/1000 = 3.6 before conversion, so 10 becomes 36.
            binding.textView5.text = String.format(Locale.ENGLISH,"%.1f",MiscUtils.normalizeSpeed(it.speedMax * 3600F / 1000F,speedUnit))+speedUnit
            binding.textView6.text = String.format(Locale.ENGLISH,"%.1f",MiscUtils.normalizeSpeed(it.speedAvg * 3600F / 1000F,speedUnit))+speedUnit
            val duration = it.endTime - it.startTime
            // An end time earlier than the start gives a negative duration, which is shown as "--"
            // instead of being formatted.
            if(duration >=0){
                binding.textView4.text = TimeUtils.formatDurationSpaced(duration)
            }else{
                binding.textView4.text = "--"
            }
            // The route is drawn only for a non-null, non-empty cache, because drawTrack reads
            // points[0].
            it.gnrmcCacheList?.let {list ->
                if(list.isNotEmpty()){
                    drawTrack(binding.mapView,list.map { it.latLng }.toMutableList())
                }
            }
        }
        // Each new segment list first recentres the camera from statsCalculator's centre and fit
        // value, then replaces the adapter's rows.
        viewModel.segmentsLive.observe(this){
            val pointOptions = PointOptions.create()
                .setRotation(viewModel.statsCalculator.getFitZoom(binding.mapView))
                .setLatlng(viewModel.statsCalculator.getCenter())
            binding.mapView.moveCamera(pointOptions,100)
            statisticsAdapter.setList(it)
        }
        // Controls are switched off and the track is published inside the bind callback, so
        // observers draw on a map that is already set up.
        binding.mapView.bindLifecycle(lifecycle) {
            binding.mapView.setZoomControlsEnabled(false)
            binding.mapView.setScaleControlEnabled(false)
            binding.mapView.setCompassEnabled(false)
            viewModel.publishSelectedTrack()
        }
    }

    /**
     * The map bitmap becomes the bottom layer and the captured summary panel the top. The view is
     * never attached to a window, so it is measured at the frame's exact width with unspecified
     * height and laid out by hand before it can be captured. The chooser opens only if saving the
     * image succeeded.
     */
    private fun shareSnapshot(binding: ActivityTrackStatisticsDataBinding, data:Bitmap){
        snapshotView.setBottomBitmap(data)
        val topBitmap = ImageUtils.captureView(binding.roundLayout)
        snapshotView.setTopBitmap(topBitmap)
        snapshotView.measure(
            View.MeasureSpec.makeMeasureSpec(binding.frameLayout.width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        snapshotView.layout(
            0, 0, snapshotView.measuredWidth,
            snapshotView.measuredHeight
        )
        val imagePath = StoragePaths.getShareSnapshotPicPath()
        val shareBitmap = ImageUtils.captureView(snapshotView)
        val saveBitmap = ImageUtils.saveBitmap(shareBitmap,imagePath)
        if(saveBitmap) ShareUtils.getInstance().shareWithChooser(this, imagePath, ShareUtils.SHARE_TYPE_IMG);
    }


    /**
     * Reached only from the more menu's share item, and each item dismisses the popup before
     * starting its export.
     */
    private fun showShareMenu() {
        val popup = BubblePopup.Builder(this)
            .setAnchorView(binding.imageView1)
            .setLayoutId(R.layout.layout_share_bubble)
            .setOffsetDp(10)
            .build()

        // 绑定弹窗内部布局的点击事件
        val layout = popup.contentView
        layout.findViewById<View>(R.id.tv_gpx)?.setOnClickListener {
            popup.dismiss()
            viewModel.exportGpx()
        }

        layout.findViewById<View>(R.id.tv_kml)?.setOnClickListener {
            popup.dismiss()
            viewModel.exportKml()
        }

        // 显示弹窗
        popup.show(BubblePopup.Direction.BOTTOM, BubblePopup.Alignment.END)
    }

    /**
     * Anchored to the same icon as the share menu, which it opens after closing itself.
     */
    private fun showMoreMenu() {
        val popup = BubblePopup.Builder(this)
            .setAnchorView(binding.imageView1)
            .setLayoutId(R.layout.layout_more_bubble)
            .setOffsetDp(10)
            .build()

        val layout =  popup.contentView
        layout.findViewById<View>(R.id.tv_share)?.setOnClickListener {
            popup.dismiss()
            showShareMenu()
        }

        layout.findViewById<View>(R.id.tv_delete)?.setOnClickListener {
            popup.dismiss()
            val dialog = DialogFactory.createTwoButtonDialog(this,
                getString(R.string.tips_delete_track), "con_confirm_delete_camera")
            dialog.setSecondButtonColor(com.dalterex.libs.comnutils.R.color.error_red)
            dialog.setSecondButtonListener {
                dialog.dismiss()
                // With no track nothing happens except closing the dialog. Otherwise the local
                // file is deleted, the shared DevTrack's id is set to 0 and the activity finishes.
                if (viewModel.devTrack != null) {
                    FileUtils2.deleteFileByPath(viewModel.devTrack?.localTrackPath)
                    viewModel.devTrack?.id = 0L
                    finish()
                }
            }
            dialog.showOn(this)
        }

        popup.show(BubblePopup.Direction.BOTTOM, BubblePopup.Alignment.END)
    }

    /**
     * Works on the caller's list directly, so the duplicated point is also added to it, and a
     * single point still gives a visible two-point polyline with the marker at the first point.
     */
    private fun drawTrack(mapView: MapView, latlngList:MutableList<VLatlng>) {
        var points = latlngList
        // A single point is doubled so a polyline can still be drawn
        if(points.size ==1){
            points.add(points[0])
        }
        val polylineOptions = PolylineOptions2()
        polylineOptions.points = points
        polylineOptions.width = 8
        polylineOptions.color = ContextCompat.getColor(this,R.color.yellow)
        val markerOptions = MarkerOptions2()
        markerOptions.zIndex = R.drawable.ic_icon
        markerOptions.position = points[0]
        mapView.addPolyline(polylineOptions)
        mapView.addMarker(markerOptions)
    }
}
