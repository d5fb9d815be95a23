/*
 * Shows a picked image, asks the view model to compress it, then runs object and animal
 * recognition on it and displays what comes back. initData starts the chain with compressImage.
 * Each cover bitmap emitted through coverBitmapState is loaded into the photo view and starts
 * recognition. Each non-null, non-empty resultList fills the result strip and shows its first
 * entry through showResult, which fills the animal strip and passes one animal to showAnimalInfo
 * for the detail list. selectedIndex is the shared state: it ties the result strip to the info,
 * share and delete buttons.
 */
package com.dalterex.app.recognize.obj

import adapter.AnimalAdapter
import adapter.DetailAdapter
import adapter.ResultAdapter
import recognize.RecognizeViewModel
import decoration.SpaceItemDecoration
import toast.ToastUtils
import android.graphics.Bitmap
import android.graphics.RectF
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.LinearLayoutManager
import app.login.AppRouter
import app.permission.NetworkChecker
import app.platform.ShareUtils
import app.sysutil.DialogFactory
import app.sysutil.GlideImageLoader
import app.sysutil.VipFuncChecker
import app.util3.ImageUtils
import app.util3.StoragePaths
import com.dalterex.app.R
import com.dalterex.app.core.modules.base.DalterexSDK
import com.dalterex.app.core.modules.camera.service.CameraService
import com.dalterex.app.core.modules.netdev.fw.Func
import com.dalterex.app.core.modules.recognize.model.RecognizeResult
import com.dalterex.app.databinding.ActivityRecognizingObjBinding
import com.dalterex.app.recognize.share.ObjRecognizingShareView
import com.dalterex.base.ui.activity.AbsViewBindingActivity
import com.xiaojinzi.component.Component
import com.xiaojinzi.component.anno.RouterAnno
import util.conditional.DensityUtil
import util.conditional.startSlide

/**
 * @Description 物体/动物识别页面
 */
@RouterAnno(host = "app", path = "ai_recognizing_obj")
class ObjRecognizingActivity: AbsViewBindingActivity<ActivityRecognizingObjBinding>() {

    /**
     * Filled by Component.inject in checkArguments. When it is null, the view model gets an empty
     * source path and the share button returns early.
     */
    var imagePath: String? = null
    private val viewModel: RecognizeViewModel by viewModels()

    /*** 返回的识别结果的列表的adapter */
    private val resultAdapter:ResultAdapter by lazy {
        ResultAdapter()
    }

    /*** 动物的adapter */
    private val animalAdapter: AnimalAdapter by lazy {
        AnimalAdapter()
    }

    /*** 动物详细信息的adapter */
    private val detailAdapter: DetailAdapter by lazy {
        DetailAdapter()
    }

    private val cameraService: CameraService by lazy { DalterexSDK.getModule(CameraService::class.java) }
    /**
     * Position in resultAdapter.data of the result currently shown. It changes on a result tap and
     * is reset to 0 whenever a new result list arrives.
     */
    var selectedIndex: Int = 0

    override fun getTitleText(): String = getString(R.string.str_tutk_scene_recognizing)

    override fun onDestroy() {
        // Stops the slide animation that progressState may have started on the preview overlay.
        binding.ttPreView.clearAnimation()
        super.onDestroy()
    }

    override fun checkArguments(bundle: Bundle?): Boolean {
        // Injection must run before imagePath is read on the next line, otherwise the view model
        // would always get an empty path.
        Component.inject(this)
        viewModel.sourcePath = imagePath ?: ""
        return super.checkArguments(bundle)
    }

    private fun bindListeners() {
        val b = binding
        // The listener removes itself on its first call, so sizing the overlays and
        // refreshCoverBitmaps happen once, after the photo first gets a drawable. The box overlay
        // takes the drawable's intrinsic width and height, and the preview strip takes its width.
        b.ttPhotoView.setOnMatrixChangeListener { f1: RectF ->
            b.ttPhotoView.setOnMatrixChangeListener(null)
            val drawable = b.ttPhotoView.drawable ?: return@setOnMatrixChangeListener
            if (b.ttPhotoView.drawable != null) {
                b.boxSelectionView.updateLayoutParams<ViewGroup.LayoutParams> {
                    width = drawable.intrinsicWidth
                    height = drawable.intrinsicHeight
                }
            }

            b.ttPreView.updateLayoutParams<ViewGroup.LayoutParams> {
                width = drawable.intrinsicWidth
            }
            viewModel.refreshCoverBitmaps(b.ttPhotoView)
        }

        b.ttImageView.setOnClickListener {
            // The VIP check runs first. A user who is not logged in goes through login, and
            // recognition only starts after login returns. Both paths pass true as the last
            // argument, while the automatic start after a cover bitmap passes false.
            VipFuncChecker.checkVipFunc(this, Func.VIP_AI_ANALYZE_IMAGE) {
                if (!viewModel.isLoggedIn){
                    AppRouter.openUserLoginForResult(this){
                        viewModel.startRecognizing(imagePath, b.ttPhotoView, true)
                    }
                } else {
                    viewModel.startRecognizing(imagePath, b.ttPhotoView, true)
                }
            }
        }

        b.ttImageView2.setOnClickListener {
            // Opens the info for the result the strip currently marks as selected.
            val result = resultAdapter.data[selectedIndex]
            viewModel.showResultInfo(this, result)
        }
        b.ttPreviewImage10.setOnClickListener {
            // The wait dialog covers the time the share view spends rendering the image together
            // with the selected result into a bitmap.
            this.showWaitDialog(10)
            val shareView = ObjRecognizingShareView(this)
            val imagePath = this.imagePath ?: return@setOnClickListener
            shareView.recognizeFile(imagePath, selectedIndex) { bitmap ->
                val snapshotImgPath = StoragePaths.getShareSnapshotPicPath()
                // The chooser opens only if the bitmap was written to the snapshot path. The
                // dialog is dismissed whether or not the save worked.
                if (ImageUtils.saveBitmap(bitmap as Bitmap, snapshotImgPath)) {
                    ShareUtils.getInstance().shareWithChooser(this, snapshotImgPath, ShareUtils.SHARE_TYPE_IMG)
                }
                dismissProgressDialog()
            }
        }
        b.ttImageView4.setOnClickListener {
            // A confirmation dialog. Only its second button acts: it closes the dialog and asks
            // the view model to remove the selected result.
            val dialog = DialogFactory.createTwoButtonDialog(this,this.getString(R.string.str_recognizing_obj_confirm),"DO_VIDEO_DLG")
            dialog.setSecondButtonText(this.getString(R.string.upgrade))
            dialog.setSecondButtonColor(R.color.dialog_button_highlight)
            dialog.setSecondButtonListener {
                dialog.dismiss()
                viewModel.removeResultAt(selectedIndex)
            }
            dialog.showOn(this)
        }
        resultAdapter.setOnItemClickListener { _, _, position ->
            val item = resultAdapter.data[position]
            selectedIndex = position
            showResult(item)
        }
        animalAdapter.setOnItemClickListener { _, _, position ->
            val item = animalAdapter.data[position]
            showAnimalInfo(item)
        }

        // Each true value from loadingState shows the wait dialog and each false value dismisses
        // it.
        viewModel.loadingState.observe(this) { it ->
            if(it){
                showWaitDialog(10)
            } else {
                dismissProgressDialog()
            }
        }

        // Any emission from doneState closes the screen, whatever value it carries.
        viewModel.doneState.observe(this) {
            this.finish()
        }

        // A true value shows the preview overlay and starts its slide animation. A false value
        // hides the overlay and stops the animation.
        viewModel.progressState.observe(this) { isSeeking ->
            if (isSeeking) {
                b.ttPreView.visibility = View.VISIBLE
                b.ttPreView.startSlide()
            } else {
                b.ttPreView.visibility = View.GONE
                b.ttPreView.clearAnimation()
            }
        }

        // This is a second observer on progressState, so it runs alongside the overlay observer
        // above on every change.
        viewModel.progressState.observe(this){
            // The network is checked when a recognition without cached results starts.
            if (!it) return@observe
            if (cameraService.isCurDevConnected){
                // When a camera is connected, the check reports with a fixed message instead of a
                // toast.
                NetworkChecker.checkNetworkWithMessage(this, false, this.getString(R.string.str_connect_null))
            }else{
                NetworkChecker.checkNetworkWithToast(this, false)
            }
        }

        // Every new cover bitmap triggers a fresh recognition run with false as the last argument.
        viewModel.coverBitmapState.observe(this){ it ->
            GlideImageLoader.loadObject(this, it, b.ttPhotoView)
            viewModel.startRecognizing(imagePath, b.ttPhotoView, false)
        }

        viewModel.resultList.observe(this) {
            // A null list is treated as a failed request. The toast depends on whether a camera
            // device is connected.
            if (it == null) {
                if (cameraService.isCurDevConnected){
                    ToastUtils.show(R.string.str_connect_null)
                }else{
                    ToastUtils.show(R.string.str_net_error)
                }
                return@observe
            }
            // An empty list means recognition returned nothing. The result area stays hidden.
            if (it.isEmpty()) {
                ToastUtils.show(R.string.str_recognizing_fail)
                return@observe
            }
            // 展示结果
            // 按钮完全显示
            val set = ConstraintSet()
            // Dropping the bottom constraint of rv_info_list2 stops it from being pinned to the
            // bottom once results exist. The layout holding the buttons becomes visible at the
            // same time.
            set.clone(b.contentLayout)
            set.clear(R.id.rv_info_list2, ConstraintSet.BOTTOM)
            set.applyTo(b.contentLayout)
            b.ttTotalLayout.visibility = View.VISIBLE
            resultAdapter.setList(it)
            // The first result is shown by default, and selectedIndex is reset to match it until
            // a result is tapped.
            selectedIndex = 0
            // The list is known to be non-empty here, so reading index 0 is in range.
            showResult(it.get(0))
        }
    }

    override fun initViews() {
        super.initViews()

        val b = binding
        // With zoom off, the user cannot change the photo's matrix after the one-time sizing done
        // in the matrix listener.
        b.ttPhotoView.isZoomable = false
        // All three lists get the same spacing decoration built from 10 dp. The result and animal
        // lists scroll horizontally, and the detail list scrolls vertically.
        b.ttrObjDetailRecyclerView2.addItemDecoration(
            SpaceItemDecoration(
                0, 0, DensityUtil.dp2px(
                    10
                )
            )
        )
        b.ttrObjDetailRecyclerView2.layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        b.ttrObjDetailRecyclerView2.adapter = resultAdapter


        b.ttrObjDetailRecyclerView3.addItemDecoration(
            SpaceItemDecoration(
                0, 0, DensityUtil.dp2px(
                    10
                )
            )
        )
        b.ttrObjDetailRecyclerView3.layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        b.ttrObjDetailRecyclerView3.adapter = animalAdapter

        b.ttrObjDetailRecyclerView.addItemDecoration(
            SpaceItemDecoration(
                0, 0, DensityUtil.dp2px(
                    10
                )
            )
        )
        b.ttrObjDetailRecyclerView.layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        b.ttrObjDetailRecyclerView.adapter = detailAdapter
        // Listeners are bound after the adapters are attached and before initData runs. This way
        // the observers are in place before compressImage can emit.
        bindListeners()
    }

    override fun initData() {
        super.initData()
        viewModel.compressImage(imagePath)
    }

    private fun showResult(item: RecognizeResult){
        val b = binding
        // The box frame is cleared to null when the result has no display box. Otherwise the frame
        // gets its own RectF copy.
        b.boxSelectionView.frame = item.displayBoxRect?.let { RectF(it) }
        resultAdapter.setSelectedResult(item)
        if(!item.animaInfos.isNullOrEmpty()){
            b.ttrObjDetailRecyclerView3.visibility = View.VISIBLE
            animalAdapter.setList(item.animaInfos)
            // The animal strip stays visible only when there is more than one animal. With a
            // single animal, its details are shown without a strip.
            b.ttrObjDetailRecyclerView3.visibility = if (item.animaInfos.size > 1) View.VISIBLE else View.GONE
            // The first animal is selected automatically, so the detail list always matches an
            // entry of the new result.
            val info = item.animaInfos[0]
            showAnimalInfo(info)
        }else{
            b.ttrObjDetailRecyclerView3.visibility = View.GONE
            // A result without animals empties the detail list but leaves that list's visibility
            // unchanged.
            detailAdapter.setList(emptyList())
        }
    }


    private fun showAnimalInfo(info: RecognizeResult.AnimaInfo) {
        val b = binding
        animalAdapter.setSelectedAnimal(info)
        if (!info.details.isNullOrEmpty()) {
            // The confidence is passed to the adapter as text, for example 0.87 becomes "0.87".
            detailAdapter.setConfidence(info.confidence.toString())
            // Each entry of the details map becomes one key and value pair row, in the map's
            // iteration order.
            detailAdapter.setList(info.details.map { Pair(it.key, it.value) })
            b.ttrObjDetailRecyclerView.visibility = View.VISIBLE
        } else {
            // An animal without details empties the list and leaves its visibility as it was.
            detailAdapter.setList(emptyList())
        }
    }


}
