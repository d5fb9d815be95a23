package com.dalterex.app.recognize.bird

import adapter.DetailAdapter
import adapter.RecognizeResultAdapter
import adapter.SimilarAdapter
import viewmodel.BirdViewModel
import R8.SupportWebFragment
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
import com.dalterex.libs.comnutils.utils.ViewUtils

/**
 * 识别鸟类
 *
 */
@RouterAnno(
    path = "ai_recognizing_birds",
    host = "app"
)
class RecognizingBirdsActivity : AbsViewBindingActivity<ActivityRecognizingBirdsBinding>() {
    @JvmField
    var webFragment: SupportWebFragment? = null
    var birdId: String? = null

    private val viewModel: BirdViewModel by viewModels()
    private val resultAdapter: RecognizeResultAdapter by lazy { RecognizeResultAdapter() }
    private val similarAdapter: SimilarAdapter by lazy { SimilarAdapter() }
    private val detailAdapter: DetailAdapter by lazy { DetailAdapter() }
    private val cameraService: CameraService by lazy { DalterexSDK.getModule(CameraService::class.java) }

    override fun getTitleText(): String {
        return getString(R.string.bird_name)
    }

    override fun initListeners() {
        binding.apply {
            ivImg.setOnMatrixChangeListener { rect: RectF? ->
                ivImg.setOnMatrixChangeListener(null)
                val drawable = ivImg.getDrawable()
                // With no drawable yet there is nothing to size against; because the listener is
                // already removed, later image loads will not retry this sizing.
                if (drawable == null) {
                    return@setOnMatrixChangeListener
                }
                if (ivImg.getDrawable() != null) {
                    // 调整BoxSelectionView的尺寸
                    val params = boxSelectionView.getLayoutParams()
                    // The selection box is sized in the drawable's intrinsic pixels so result
                    // rectangles map onto the image without rescaling.
                    params.width = drawable.intrinsicWidth
                    params.height = drawable.intrinsicHeight
                    boxSelectionView.setLayoutParams(params)
                }

                val previewParams = ivSearchScroll.getLayoutParams()
                // Only the width of the scanning preview follows the image; its height stays as
                // laid out.
                previewParams.width = drawable.intrinsicWidth
                ivSearchScroll.setLayoutParams(previewParams)

                viewModel.fitImageToView(ivImg)
            }

            coverImage.setOnClickListener { view: View? ->
                viewModel.detectBirds(
                    birdId,
                    ivImg,
                    true
                )
            }

            resultAdapter.setOnItemClickListener { adapter, view, position ->
                showResult(adapter.getData()[position] as RecognizeResult)
            }

            similarAdapter.setOnItemClickListener { adapter, view, position ->
                showAnimalInfo(
                    adapter.getData()[position] as RecognizeResult.AnimaInfo
                )
            }

            viewModel.loadingState().observe(this@RecognizingBirdsActivity, { loading ->
                if (loading) {
                    showLoading(10)
                } else {
                    hideLoading()
                }
            })
            viewModel.searchState().observe(
                this@RecognizingBirdsActivity,
                Observer { searching ->
                    if (searching) {
                        ivSearchScroll.setVisibility(View.VISIBLE)
                        ViewUtils.rotateView(ivSearchScroll)
                    } else {
                        ivSearchScroll.setVisibility(View.GONE)
                        ivSearchScroll.clearAnimation()
                    }
                })
            viewModel.imageSource().observe(
                this@RecognizingBirdsActivity,
                Observer { source ->
                    GlideImageLoader.loadObject(
                        this@RecognizingBirdsActivity,
                        source,
                        ivImg
                    )
                    // Detection is started right after the load request, passing false, whereas a
                    // tap on the cover passes true.
                    viewModel.detectBirds(
                        birdId,
                        ivImg,
                        false
                    )
                })
            viewModel.resultList().observe(
                this@RecognizingBirdsActivity,
                Observer { list ->
                    if (list != null && !list.isEmpty()) {
                        resultAdapter.setList(list)
                        // The first result is shown by default; tapping another item in the result
                        // strip replaces it through the same path.
                        showResult(list[0] as RecognizeResult)
                    } else {
                        // An empty or null result list is reported as a failure, with a different
                        // message depending on whether a camera device is connected.
                        if (cameraService.isCurDevConnected()) {
                            ToastUtils.showToast(R.string.ai_recognize_animal_failed)
                        } else {
                            ToastUtils.showToast(R.string.ai_recognize_animal_failed_no_connect)
                        }
                    }
                })
        }
    }

    override fun initView() {
        super.initView()
        // Injection runs before initData reads birdId, so the routed value is in place when
        // results are loaded.
        Component.inject(this)
        binding.apply {
            ivImg.setZoomable(false)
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
            gridView.setAdapter(resultAdapter)

            rvAnimalSimilarList.addItemDecoration(
                SpaceItemDecoration(
                    0,
                    0,
                    DensityUtil.dp2px(10)
                )
            )
            rvAnimalSimilarList.setLayoutManager(
                LinearLayoutManager(
                    getActivityContext(),
                    LinearLayoutManager.HORIZONTAL,
                    false
                )
            )
            rvAnimalSimilarList.setAdapter(similarAdapter)

            rvAnimalDetail.addItemDecoration(
                SpaceItemDecoration(
                    0,
                    0,
                    DensityUtil.dp2px(10)
                )
            )
            rvAnimalDetail.setLayoutManager(
                LinearLayoutManager(
                    getActivityContext(),
                    LinearLayoutManager.VERTICAL,
                    false
                )
            )
            rvAnimalDetail.setAdapter(detailAdapter)

            // With an empty list the detail view shows this header layout instead of rows.
            detailAdapter.setEmptyView(R.layout.view_detail_header)
        }
    }

    public override fun initData() {
        super.initData()
        // Results are requested before the network check, so the check only decides which message
        // is shown and does not block loading.
        viewModel.loadResults(birdId)

        if (cameraService.isCurDevConnected()) {
            NetworkChecker.checkNetworkWithMessage(
                getActivityContext(),
                false,
                getString(R.string.ai_recognize_animal_failed)
            )
        } else {
            NetworkChecker.checkNetworkWithToast(getActivityContext(), false)
        }
    }

    private fun showResult(result: RecognizeResult) {
        binding.apply {
            // The rectangle is copied into a new RectF before handing it to the view; null clears
            // the frame.
            boxSelectionView.setFrame(if (result.displayBoxRect != null) RectF(result.displayBoxRect) else null)
            resultAdapter.setSummary(result)
            if (result.animaInfos != null && !result.animaInfos.isEmpty()) {
                rvAnimalSimilarList.setVisibility(View.VISIBLE)
                similarAdapter.setList(result.animaInfos)
                // The similar list is first made visible and then hidden again when there is only
                // one candidate, since a single entry offers no choice.
                rvAnimalSimilarList.setVisibility(if (result.animaInfos.size > 1) View.VISIBLE else View.GONE)
                // The first candidate is always shown in detail, so the detail area matches the
                // selected result.
                showAnimalInfo(result.animaInfos[0])
            } else {
                rvAnimalSimilarList.setVisibility(View.GONE)
                detailAdapter.setList(emptyList())
            }
        }
    }

    private fun showAnimalInfo(info: RecognizeResult.AnimaInfo) {
        binding.apply {
            similarAdapter.setSummary(info)
            // Outside the overseas build, details come from the result's own key/value map;
            // overseas builds show the English Wikipedia page in a web fragment instead.
            if (!AppInfo.isOverseas()) {
                flWebContain.visibility = View.GONE
                if (info.details != null && !info.details.isEmpty()) {
                    // The confidence is passed as text to serve as the detail header summary.
                    detailAdapter.setSummary(info.confidence.toString())
                    // Each map entry becomes a Pair so the adapter receives an ordered list of
                    // rows.
                    detailAdapter.setList(info.details.map { entry ->
                        Pair(
                            entry.key,
                            entry.value
                        )
                    })
                    rvAnimalDetail.setVisibility(View.VISIBLE)
                } else {
                    detailAdapter.setList(emptyList())
                }
            } else {
                if (HtmlColorUtil.isEmpty(info.wikipediaUrlEn)) {
                    detailAdapter.setList(emptyList())
                    flWebContain.visibility = View.GONE
                } else {
                    flWebContain.setVisibility(View.VISIBLE)
                    rvAnimalDetail.setVisibility(View.GONE)
                    // The web fragment is created once; later selections post a ConfigEBusMsg with
                    // code 1 and the new URL over EventBus instead of replacing the fragment.
                    if (webFragment == null) {
                        val fragment = WebIntents.openWebFragment(info.wikipediaUrlEn)
                        supportFragmentManager.beginTransaction()
                            .replace(R.id.frame_layout, fragment).commit()
                        // The reference is kept only to detect whether the fragment already exists
                        // on later selections.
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
        // The rotation started while searching is cleared before teardown so the animation does
        // not keep running on a destroyed view.
        binding.ivSearchScroll.clearAnimation()
        super.onDestroy()
    }
}
