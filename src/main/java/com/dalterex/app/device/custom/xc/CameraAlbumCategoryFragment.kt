/*
 * Shows the album category screen for the connected camera, with one entry each for all files,
 * emergency, parking and snapshot files, and a thumbnail from each category's first file. Tapping
 * an entry starts the per-position file list activity with a category index and the list of camera
 * positions. Entry visibility is fixed once in initView from the device support checks. Thumbnails
 * load on each resume and on a matching album bus message; per-category flags make each one load
 * at most once per fragment instance. The fragment registers with EventBus in initVariants and
 * unregisters in onDestroyView.
 */
package com.dalterex.app.device.custom.xc

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dalterex.app.R
import com.dalterex.app.core.fw.msg.AlbumEBusMsg
import com.dalterex.app.core.modules.album.service.AlbumService
import com.dalterex.app.core.modules.base.DalterexSDK
import com.dalterex.app.core.modules.camera.service.CameraService
import com.dalterex.app.databinding.FragmentCameraAlbumCategoryBinding
import com.dalterex.base.ui.fragment.AbsViewBindingFragment
import app.detect.DeviceRules
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.sysutil.GlideImageLoader

class CameraAlbumCategoryFragment : AbsViewBindingFragment<FragmentCameraAlbumCategoryBinding>() {

    /**
     * Each flag is set only when its thumbnail has been handed to Glide and is never cleared, so
     * later refreshes skip that category; while a category's first file has no local thumbnail,
     * its flag stays false and the next refresh tries again.
     */
    private var recyclerThumbLoaded = false
    private var eventThumbLoaded = false
    private var warnThumbLoaded = false
    private var parkThumbLoaded = false

    private fun onBackClick(v: View) {
        baseActivity.onBackPressed()
    }

    /**
     * Index 0 means all files; the sibling handlers pass 1 for snapshot, 2 for emergency and 3 for
     * parking, each with the same shared position list.
     */
    private fun onAllFilesClick(view: View) {
        AlbumFileListByPositionActivity.start(
            baseActivity,
            0,
            getPositionGroups()
        )
    }

    private fun onSnapshotFilesClick(view: View) {
        AlbumFileListByPositionActivity.start(
            baseActivity,
            1,
            getPositionGroups()
        )
    }

    private fun onEmergencyFilesClick(view: View) {
        AlbumFileListByPositionActivity.start(
            baseActivity,
            2,
            getPositionGroups()
        )
    }

    private fun onParkingFilesClick(view: View) {
        AlbumFileListByPositionActivity.start(
            baseActivity,
            3,
            getPositionGroups()
        )
    }

    /**
     * The parking and snapshot checks short-circuit to false when no device is connected, which
     * hides those entries and skips their thumbnails.
     */
    private fun hasParkingSupport() =
        cameraService.isCurDevConnected && DeviceRules.shouldUseLocalAlbum(cameraService.curConnectedDevice)

    private fun hasSnapshotSupport() =
        cameraService.isCurDevConnected && DeviceRules.canTakeSnapshot(
            cameraService.curConnectedDevice,
            false
        )

    /**
     * Unlike the other two checks, this one does not look at the connection state.
     */
    private fun hasEmergencySupport() =
        DeviceRules.isWarnAlbumEnabled(null)

    /**
     * Read only in initView, so setVisible has to be called before the view is built to hide the
     * title bar.
     */
    private var visible: Boolean = true

    fun setVisible(visible: Boolean) {
        this.visible = visible
    }

    override fun initVariants() {
        EventBus.getDefault().register(this)
    }

    override fun initView() {
        super.initView()

        // Evaluated once per view creation; a later connection change does not update these
        // entries until the view is rebuilt.
        binding.ll12.visibility = if (hasEmergencySupport()) View.VISIBLE else View.GONE
        binding.ll21.visibility = if (hasParkingSupport()) View.VISIBLE else View.GONE
        binding.ll22.visibility = if (hasSnapshotSupport()) View.VISIBLE else View.GONE
        binding.tb.root.visibility = if (visible) View.VISIBLE else View.GONE
        binding.tb.tvCommonTitle.apply {
            setText(R.string.cservice_album)
        }

        binding.tb.ivCommonBack.setOnClickListener {
            onBackClick(it)
        }

        binding.ll11.setOnClickListener {
            onAllFilesClick(it)
        }

        binding.ll12.setOnClickListener {
            onEmergencyFilesClick(it)
        }

        binding.ll21.setOnClickListener {
            onParkingFilesClick(it)
        }

        binding.ll22.setOnClickListener {
            onSnapshotFilesClick(it)
        }
    }

    override fun onDestroyView() {
        // Unregistering before the view is torn down stops MAIN-thread album messages from
        // reaching a fragment whose binding is gone.
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveMsg(message: AlbumEBusMsg) {
        // A message queued before teardown can still arrive, so detached or destroyed fragments
        // ignore it.
        if (isDestroy() || !isAdded) {
            return
        }

        // Only this message id triggers a refresh; every other AlbumEBusMsg is ignored.
        if (message.msgId == 197635) {
            refreshThumbnails()
        }
    }

    /**
     * For each supported category, takes the first file of the matching remote list and loads its
     * local thumbnail into that category's image view with placeholder 0.
     */
    fun refreshThumbnails() {
        if (!cameraService.isCurDevConnected) {
            return
        }

        val recordList = remoteResService.recyclerVideoList
        val first = recordList.firstOrNull()

        // For example, if the recycler list is empty or its first entry has no thumbnail, nothing
        // loads and the flag stays false, so a later call retries.
        if (!recyclerThumbLoaded && first != null && first.isThumbnailExists) {
            recyclerThumbLoaded = true
            GlideImageLoader.loadWithPlaceholder(
                requireContext(),
                first.thumbnailLocalPath,
                0,
                binding.tvNormalImage
            )
        }
        if (!warnThumbLoaded && hasEmergencySupport()) {
            val warnList = remoteResService.warnFileList
            val warn = warnList.firstOrNull()

            if (warn != null && warn.isThumbnailExists) {
                warnThumbLoaded = true
                GlideImageLoader.loadWithPlaceholder(
                    requireContext(),
                    warn.thumbnailLocalPath,
                    0,
                    binding.tvCollectFileImage
                )
            }
        }

        if (!parkThumbLoaded && hasParkingSupport()) {

            val parkingList = remoteResService.parkFileList

            val parking = parkingList.firstOrNull()
            if (parking != null && parking.isThumbnailExists) {
                parkThumbLoaded = true
                GlideImageLoader.loadWithPlaceholder(
                    requireContext(),
                    parking.thumbnailLocalPath,
                    0,
                    binding.tvParkFileImage
                )
            }
        }

        if (!eventThumbLoaded && hasSnapshotSupport()) {
            val eventList = remoteResService.eventFileList
            val event = eventList.firstOrNull()
            if (event != null) {
                // Snapshot entries prefer the big thumbnail and fall back to the normal one; if
                // neither exists, the flag stays false.
                if (event.isThumbnailBigExists) {
                    eventThumbLoaded = true
                    GlideImageLoader.loadWithPlaceholder(
                        requireContext(),
                        event.bigThumbnailLocalPath,
                        0,
                        binding.tvTimingFileImage,
                    )
                } else if (event.isThumbnailExists) {
                    eventThumbLoaded = true
                    GlideImageLoader.loadWithPlaceholder(
                        requireContext(),
                        event.thumbnailLocalPath,
                        0,
                        binding.tvTimingFileImage,
                    )
                }
            }
        }

    }

    override fun onResume() {
        super.onResume()
        // Refreshing on every resume picks up thumbnails that became available while the fragment
        // was in the background.
        refreshThumbnails()
    }

    /**
     * Module lookups are lazy, so they happen on first access rather than at construction.
     */
    val albumService: AlbumService by lazy {
        DalterexSDK.getModule(AlbumService::class.java)
    }

    private val cameraService by lazy {
        DalterexSDK.getModule(CameraService::class.java)
    }

    private val remoteResService by lazy {
        albumService.remoteResService
    }

    // Camera positions found among the recorded videos, collected once on a multi-cam device
    private val positionGroups = ArrayList<Int>()
    /**
     * Fills the list only on a call where it is still empty, the device is connected and it is
     * multi-cam. It groups recorded videos by postion and keeps the keys in first-seen order, so
     * positions 0,1,0,2 give [0,1,2]. Otherwise the list stays empty and is recomputed on the next
     * call. The same list instance is returned every time.
     */
    fun getPositionGroups() = positionGroups.let { it ->
        if (it.isEmpty()) {
            if (cameraService.isCurDevConnected) {
                if (cameraService.curConnectedDevice.isMultiCam) {
                    val recordList = remoteResService.recyclerVideoList
                    val groups = recordList.groupBy {
                        it.postion
                    }
                    it.addAll(groups.keys.toList())
                }
            }
        }
        it
    }
}
