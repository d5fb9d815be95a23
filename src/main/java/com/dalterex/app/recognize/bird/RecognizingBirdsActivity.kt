/*
 * Runs bird recognition on an image passed in through routing and shows the results. initViews
 * injects routed fields, sets up three lists and registers observers on the view model. initData
 * starts the pipeline by asking the view model to compress the image. Each cover bitmap the view
 * model publishes is loaded into the photo view and recognition starts on it. The result list then
 * fills the adapters, and the first result is selected through showResult and showAnimalInfo.
 * Depending on region, the details appear either as a local list or as a web page in a fragment
 * that is created once and then reused.
 */
package com.dalterex.app.recognize.bird

import adapter.AnimalAdapter
import adapter.DetailAdapter
import adapter.ResultAdapter
import recognize.RecognizeViewModel
import com.dalterex.web.core.webview.SupportWebFragment
import toast.ToastUtils
import org.greenrobot.eventbus.EventBus
import android.graphics.RectF
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.dalterex.app.R
import com.dalterex.app.core.fw.msg.ConfigEBusMsg
import com.dalterex.app.core.modules.base.DalterexSDK
import com.dalterex.app.core.modules.base.model.AppInfo
import com.dalterex.app.core.modules.camera.service.CameraService
import com.dalterex.app.core.modules.recognize.model.RecognizeResult
import com.dalterex.app.databinding.ActivityRecognizingBirdsBinding
import com.dalterex.base.ui.activity.AbsViewBindingActivity
import com.xiaojinzi.component.Component
import com.xiaojinzi.component.anno.RouterAnno
import decoration.SpaceItemDecoration
import app.web.intent.WebIntents
import app.permission.NetworkChecker
import app.platform.HtmlColorUtil
import app.sysutil.GlideImageLoader
import util.conditional.DensityUtil
import util.conditional.startSlide

/**
 * 识别鸟类
 *
 */
@RouterAnno(
    path = "ai_recognizing_birds",
    host = "app"
)
class RecognizingBirdsActivity : AbsViewBindingActivity<ActivityRecognizingBirdsBinding>() {
    /**
     * Stays null until the first overseas animal that has a Wikipedia URL is shown. After that,
     * later URLs are sent to this fragment over EventBus instead of creating a new one.
     */
    @JvmField
    var webFragment: SupportWebFragment? = null
    /**
     * Passed unchanged to compressImage and to every startRecognizing call.
     */
    var extraData: String? = null

    private val viewModel: RecognizeViewModel by viewModels()
    private val resultAdapter: ResultAdapter by lazy { ResultAdapter() }
    private val similarAdapter: AnimalAdapter by lazy { AnimalAdapter() }
    private val detailAdapter: DetailAdapter by lazy { DetailAdapter() }
    /**
     * The current device's connection state picks which failure toast is shown and which network
     * check initData runs.
     */
    private val cameraService: CameraService by lazy { DalterexSDK.getModule(CameraService::class.java) }

    override fun getTitleText(): String {
        return getString(R.string.bird_name)
    }

    private fun initListeners() {
        binding.apply {
            // The listener removes itself before doing anything, so the sizing below runs at most
            // once, on the first matrix change.
            photoView.setOnMatrixChangeListener { rect: RectF? ->
                photoView.setOnMatrixChangeListener(null)
                val drawable = photoView.getDrawable()
                if (drawable == null) {
                    return@setOnMatrixChangeListener
                }
                if (photoView.getDrawable() != null) {
                    // 调整BoxSelectionView的尺寸
                    val params = boxSelectionView.getLayoutParams()
                    // The box selection view is sized to the drawable's intrinsic pixels, so the
                    // result boxes drawn in it share the image's size.
                    params.width = drawable.intrinsicWidth
                    params.height = drawable.intrinsicHeight
                    boxSelectionView.setLayoutParams(params)
                }

                // Only the width is copied to the preview image; its height stays as laid out.
                val previewParams = previewImage.getLayoutParams()
                previewParams.width = drawable.intrinsicWidth
                previewImage.setLayoutParams(previewParams)

                // Hands the now-laid-out photo view to the view model to rebuild the cover
                // bitmaps.
                viewModel.refreshCoverBitmaps(photoView)
            }

            // Tapping the cover runs recognition again on the same image, passing true where the
            // automatic run after a new cover passes false.
            coverImage.setOnClickListener { view: View? ->
                viewModel.startRecognizing(
                    extraData,
                    photoView,
                    true
                )
            }

            // Selecting a result redraws its box and reloads the similar-animal list and details.
            resultAdapter.setOnItemClickListener { adapter, view, position ->
                showResult(adapter.data[position] as RecognizeResult)
            }

            similarAdapter.setOnItemClickListener { adapter, view, position ->
                showAnimalInfo(
                    adapter.data[position] as RecognizeResult.AnimaInfo
                )
            }

            // While loading is true, the shared loading indicator is shown; it is hidden when
            // loading turns false.
            viewModel.loadingState.observe(this@RecognizingBirdsActivity, { loading ->
                if (loading) {
                    showLoading(10)
                } else {
                    hideLoading()
                }
            })
            // While a search is in progress, the preview image is shown with the sliding
            // animation; when it ends, the animation is cleared and the view is removed from
            // layout.
            viewModel.progressState.observe(
                this@RecognizingBirdsActivity,
                Observer { searching ->
                    if (searching) {
                        previewImage.setVisibility(View.VISIBLE)
                        previewImage.startSlide()
                    } else {
                        previewImage.setVisibility(View.GONE)
                        previewImage.clearAnimation()
                    }
                })
            // Each new cover is loaded into the photo view, and recognition then starts
            // automatically on it.
            viewModel.coverBitmapState.observe(
                this@RecognizingBirdsActivity,
                Observer { source ->
                    GlideImageLoader.loadObject(
                        this@RecognizingBirdsActivity,
                        source,
                        photoView
                    )
                    viewModel.startRecognizing(
                        extraData,
                        photoView,
                        false
                    )
                })
            viewModel.resultList.observe(
                this@RecognizingBirdsActivity,
                Observer { list ->
                    if (list != null && !list.isEmpty()) {
                        resultAdapter.setList(list)
                        showResult(list[0] as RecognizeResult)
                    } else {
                        if (cameraService.isCurDevConnected()) {
                            ToastUtils.showToast(R.string.ai_recognize_animal_failed)
                        } else {
                            ToastUtils.showToast(R.string.ai_recognize_animal_failed_no_connect)
                        }
                    }
                })
        }
    }

    override fun initViews() {
        super.initViews()
        // Injection runs before initData reads extraData, so the routed value is in place when
        // results are loaded.
        Component.inject(this)
        binding.apply {
            photoView.setZoomable(false)
            // All three lists use the same spacing decoration of 10 dp, converted to pixels.
            gridView.addItemDecoration(
                SpaceItemDecoration(
                    0,
                    0,
                    DensityUtil.dp2px(10)
                )
            )
            gridView.setLayoutManager(
                LinearLayoutManager(
                    getActivityContext(),
                    LinearLayoutManager.HORIZONTAL,
                    false
                )
            )
            // The horizontal results list shows one entry per recognized result.
            gridView.setAdapter(resultAdapter)

            thumbnailList.addItemDecoration(
                SpaceItemDecoration(
                    0,
                    0,
                    DensityUtil.dp2px(10)
                )
            )
            thumbnailList.setLayoutManager(
                LinearLayoutManager(
                    getActivityContext(),
                    LinearLayoutManager.HORIZONTAL,
                    false
                )
            )
            // The horizontal thumbnail list shows the similar animals of the selected result.
            thumbnailList.setAdapter(similarAdapter)

            listView.addItemDecoration(
                SpaceItemDecoration(
                    0,
                    0,
                    DensityUtil.dp2px(10)
                )
            )
            listView.setLayoutManager(
                LinearLayoutManager(
                    getActivityContext(),
                    LinearLayoutManager.VERTICAL,
                    false
                )
            )
            // The vertical list shows the key/value details of the selected animal.
            listView.setAdapter(detailAdapter)

            // Shown whenever the detail list is set to empty, which the no-details branches below
            // rely on.
            detailAdapter.setEmptyView(R.layout.view_detail_header)
        }
        initListeners()
    }

    public override fun initData() {
        super.initData()
        // Starts the chain that ends in coverBitmapState and then resultList.
        viewModel.compressImage(extraData)

        // The connected case passes the recognition-failed text as the message; otherwise the
        // toast variant of the check is used.
        if (cameraService.isCurDevConnected()) {
            NetworkChecker.checkNetworkWithMessage(
                this,
                false,
                getString(R.string.ai_recognize_animal_failed)
            )
        } else {
            NetworkChecker.checkNetworkWithToast(this, false)
        }
    }

    private fun showResult(result: RecognizeResult) {
        binding.apply {
            // The frame is a new RectF copied from the result's rectangle, so later changes to the
            // view's frame leave the result unchanged; a null rectangle clears the box.
            boxSelectionView.frame = if (result.displayBoxRect != null) RectF(result.displayBoxRect) else null
            resultAdapter.setSelectedResult(result)
            if (result.animaInfos != null && !result.animaInfos.isEmpty()) {
                thumbnailList.setVisibility(View.VISIBLE)
                similarAdapter.setList(result.animaInfos)
                // The thumbnail list is shown only when there is more than one similar animal. For
                // example, with a size of 1 it is GONE, yet that single animal's info is still
                // shown below.
                thumbnailList.setVisibility(if (result.animaInfos.size > 1) View.VISIBLE else View.GONE)
                showAnimalInfo(result.animaInfos[0])
            } else {
                thumbnailList.setVisibility(View.GONE)
                detailAdapter.setList(emptyList())
            }
        }
    }

    /**
     * Marks the animal as selected, then fills the detail area by one of two paths, chosen by
     * AppInfo.isOverseas().
     */
    private fun showAnimalInfo(info: RecognizeResult.AnimaInfo) {
        binding.apply {
            similarAdapter.setSelectedAnimal(info)
            // In this path the web frame is always hidden and the local detail list is used.
            if (!AppInfo.isOverseas()) {
                frameLayout.visibility = View.GONE
                if (info.details != null && !info.details.isEmpty()) {
                    // The confidence value is passed as its string form, alongside the details.
                    detailAdapter.setConfidence(info.confidence.toString())
                    // Each detail map entry becomes one key/value row, in the map's iteration
                    // order.
                    detailAdapter.setList(info.details.map { entry ->
                        Pair(
                            entry.key,
                            entry.value
                        )
                    })
                    listView.setVisibility(View.VISIBLE)
                } else {
                    detailAdapter.setList(emptyList())
                }
            } else {
                // In the overseas path, the animal's English Wikipedia URL is shown in a web
                // fragment; without a URL, both the detail list and the frame stay empty.
                if (HtmlColorUtil.isEmpty(info.wikipediaUrlEn)) {
                    detailAdapter.setList(emptyList())
                    frameLayout.visibility = View.GONE
                } else {
                    frameLayout.setVisibility(View.VISIBLE)
                    listView.setVisibility(View.GONE)
                    // The first URL creates the fragment in frameLayout3 and keeps a reference to
                    // it. Later URLs reach that fragment through a ConfigEBusMsg posted on the
                    // default EventBus.
                    if (webFragment == null) {
                        val fragment = WebIntents.openWebFragment(info.wikipediaUrlEn)
                        supportFragmentManager.beginTransaction()
                            .replace(R.id.frameLayout3, fragment).commit()
                        webFragment = fragment as SupportWebFragment
                    } else {
                        EventBus.getDefault()
                            .post(ConfigEBusMsg(1, info.wikipediaUrlEn))
                    }
                }
            }
        }
    }

    public override fun onDestroy() {
        // Stops the sliding preview animation before the activity is torn down.
        binding.previewImage.clearAnimation()
        super.onDestroy()
    }
}
