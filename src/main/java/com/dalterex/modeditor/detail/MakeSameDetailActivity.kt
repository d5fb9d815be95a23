/*
 * Shows the templates of one template group as a swipeable banner with a horizontal thumbnail
 * strip beneath, and starts the capture or editing flow for the template on screen. The strip and
 * banner share the same childList, so a strip position is also a banner position, and every action
 * reads the current item back from the banner rather than from currentIndex. The action button
 * first passes a login gate. It then branches by funcCode: "dashboard" goes to a local video
 * picker, "shortfilm" to a media-type chooser, and any other code asks the view model for usage
 * amounts. That answer comes back on resultLiveData and either opens an album picker or shows a
 * limit dialog. Picker results arrive as Intents whose extras are validated before routing to an
 * editor.
 */
package com.dalterex.modeditor.detail

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.dalterex.app.core.libs.videotpl.model.MakeSameVideoTemplate
import com.dalterex.app.core.modules.album.model.VVideo
import com.dalterex.app.core.modules.base.model.AlbumSelectIntentInfo
import com.dalterex.app.core.modules.base.model.ImageEditIntentInfo
import com.dalterex.app.core.modules.base.model.VideoEditIntentInfo
import com.dalterex.app.core.modules.netdev.fw.Func
import com.dalterex.app.core.modules.skin.model.AiResultAmount
import com.dalterex.app.core.modules.skin.model.AiTemplateInfoGroup
import com.dalterex.base.ui.activity.AbsViewBindingActivity
import com.dalterex.base.ui.activity.BaseActivity
import com.dalterex.libs.comnutils.utils.FileUtils2
import com.dalterex.libs.comnutils.utils.LogUtils
import com.dalterex.libs.comnutils.utils.ScreenUtils
import com.dalterex.modeditor.R
import com.dalterex.modeditor.databinding.ActivityMakeSameDetailBinding
import com.xiaojinzi.component.Component
import com.xiaojinzi.component.anno.RouterAnno
import kotlinx.coroutines.launch
import app.login.AppRouter
import app.editor.navigation.EditorRouter
import app.makesame2.MakeSameBannerAdapter
import app.makesame2.MakeSameViewModel
import app.permission.NetworkChecker
import app.popup.PopupHelper
import app.sysutil.DialogFactory
import app.sysutil.VipFuncChecker
import app.util3.LanguageUtils
import ui.dialog.DefaultDialog
import util.conditional.DensityUtil
import androidx.lifecycle.ViewModelProvider
import app.vip.ModuleTabProvider
import popup.PopupLauncher
import com.chad.library.adapter.base.BaseQuickAdapter

/**
 * childGroup and currentIndex are never assigned in this class; checkArguments calls
 * Component.inject before reading them.
 */
@RouterAnno(host = "modeditor", path = "activity.make_same_detail")
class MakeSameDetailActivity: AbsViewBindingActivity<ActivityMakeSameDetailBinding>() {

    companion object {
        /**
         * Raw pixel gap between strip thumbnails. It is used both as the divider width and in the
         * centering offset in initData, so the two stay in step.
         */
        const val BOTTOM_RV_MIDDLE_SPACING = 26
    }

    /**
     * Its childList feeds both the banner and the strip; a null group or empty list makes
     * checkArguments return false.
     */
    var childGroup : AiTemplateInfoGroup? = null

    private var viewModel : MakeSameViewModel? = null
    /**
     * Starting position only: it sets the first banner item, strip selection and scroll, and the
     * shortfilm check in initViews, but later taps or swipes do not update it.
     */
    var currentIndex = 0
    private val bottomAdapter = MakeSameBottomThumbAdapter()

    override fun getTitleText(): String {
        return childGroup?.title ?: "Other"
    }

    /**
     * Returns true only when the group has at least one child and a view model was obtained;
     * Component.inject must run first so the fields are filled before the check.
     */
    override fun checkArguments(savedInstanceState: Bundle?): Boolean {
        Component.inject(this)
        viewModel = ViewModelProvider(this).get(MakeSameViewModel::class.java)
        return childGroup?.childList?.isNotEmpty() == true && viewModel != null
    }

    override fun initViews() {
        super.initViews()

        // Without a view model nothing below is wired, so no listeners or observers exist.
        val vm = viewModel ?: return
        val binding = this.binding as ActivityMakeSameDetailBinding
        binding.let {
            it.templateList.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
            val divider = DividerItemDecoration(this, DividerItemDecoration.HORIZONTAL)
            // A ColorDrawable with no color draws nothing; overriding the intrinsic width makes
            // DividerItemDecoration reserve BOTTOM_RV_MIDDLE_SPACING pixels after each thumbnail.
            divider.setDrawable(object : ColorDrawable() {
                override fun getIntrinsicWidth(): Int {
                    return BOTTOM_RV_MIDDLE_SPACING
                }
            })
            it.templateList.addItemDecoration(divider)
            it.templateList.adapter = bottomAdapter
            bottomAdapter.setOnItemClickListener { adapter, view, position ->
                onBottomThumbClicked(it, vm, adapter, view, position)
            }
        }

        // Decided once from the item at currentIndex; moving to a template with another funcCode
        // does not rebuild the banner adapter.
        val isShortFilm = childGroup?.childList?.getOrNull(currentIndex)?.tpl?.funcCode == "shortfilm"
        val adapter = MakeSameBannerAdapter(this, !isShortFilm)
        // The indicator visibility 8 is the value of View.GONE, and autoplay is off so the banner
        // only moves on swipe or strip tap.
        binding.bannerPager.registerLifecycleObserver(lifecycle).setIndicatorStyle(0).setIndicatorVisibility(8).setAdapter(adapter).setAutoPlay(false).create(childGroup?.childList)

        binding.makeSameButton.setOnClickListener {
            onActionButtonClicked(binding, vm, it)
        }

        vm.loadingLiveData.observe(this) {
            if (it) {
                showWaitDialog(20)
            } else {
                dismissProgressDialog()
            }
        }
        // Redraws the label for whichever banner item is showing; a null amount, no user, or a
        // non-ChildContent item leaves the label as it was. Usable templates hide it, non-VIP
        // users see "VIP", and VIP users see the remaining count, with "week" and "month" periods
        // getting their own wording and any other period treated as daily.
        vm.amountLiveData.observe(this) { amount ->
            val cnt = amount ?: return@observe
            val user = vm.getUser()
            user ?: return@observe
            val banner = binding.bannerPager
            val selectItem = banner.data.getOrNull(banner.currentItem)
                        as? AiTemplateInfoGroup.ChildContent ?: return@observe

            if (vm.isTemplateUsable(selectItem)) {
                binding.amountText.visibility = View.GONE
            } else {
                binding.amountText.visibility = View.VISIBLE
                if (!user.isVIPMemberShip()) {
                    binding.amountText.text = "VIP"
                } else {
                    binding.amountText.text = if (cnt.period == "week") {
                        String.format(getString(R.string.label_times_remain_week), cnt.remainingCount())
                    } else if (cnt.period == "month") {
                        String.format(getString(R.string.label_times_remain_month), cnt.remainingCount())
                    } else {
                        String.format(getString(R.string.label_times_remain_today), cnt.remainingCount())
                    }
                }
            }
        }
        // Answer to loadAmountAndSelect. A usable template or a sufficient limit opens an album:
        // mediaType 1 opens images, 0 opens videos, and other values do nothing. Otherwise the
        // limit dialog is shown, which itself returns on a null amount.
        vm.resultLiveData.observe(this) { amount ->
            val banner = binding.bannerPager
            val selectItem = banner.data.getOrNull(banner.currentItem) as? AiTemplateInfoGroup.ChildContent ?: return@observe
            if (vm.isTemplateUsable(selectItem) || amount != null && amount.hasSufficientLimit()) {
                if (selectItem.tpl.mediaType == 1) {
                    openImageAlbum(selectItem)
                } else if (selectItem.tpl.mediaType == 0) {
                    openVideoAlbum(selectItem)
                }
            } else {
                showAmountLimitDialog(amount)
            }
        }
    }

    /**
     * Places the banner without animation, fills and selects the strip, then scrolls so the
     * selected thumbnail sits near the center. For example, on a 1080 px screen at density 3, 24dp
     * and 96dp are 72 and 288 px, giving (1080 - 72 - 288 - 26) / 2 = 347 px of offset.
     */
    override fun initData() {
        super.initData()
        val binding = this.binding as ActivityMakeSameDetailBinding
        binding.bannerPager.setCurrentItem(currentIndex, false)
        bottomAdapter.setList(childGroup?.childList ?: emptyList())
        bottomAdapter.setSelectedPosition(currentIndex)
        // 将当前条目滚动到居中位置
        val offset =
            (ScreenUtils.getScreenWidth(this) - DensityUtil.dp2px(24) - DensityUtil.dp2px(96) -
                BOTTOM_RV_MIDDLE_SPACING) / 2
        (binding.templateList.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(currentIndex, offset)
    }

    /**
     * Reloads amounts on every return to the screen, such as after login, an editor, or the
     * membership page, so the label reflects current usage.
     */
    override fun onResume() {
        super.onResume()
        refreshSelectedTemplate()
    }

    private fun onBottomThumbClicked(binding: ActivityMakeSameDetailBinding, viewModel: MakeSameViewModel, adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        binding.bannerPager.setCurrentItem(position, false)
        bottomAdapter.setSelectedPosition(position)
        // Reassigning the same value makes amountLiveData notify its observer again, so the label
        // is recomputed for the newly shown item without a new load.
        viewModel.amountLiveData.value = viewModel.amountLiveData.value
    }

    private fun onActionButtonClicked(binding: ActivityMakeSameDetailBinding, viewModel: MakeSameViewModel, view: View) {
        val banner = binding.bannerPager
        // Reads the item from the banner, so swipes are honored; a non-ChildContent item makes the
        // tap do nothing.
        val selectItem = banner.data.getOrNull(banner.currentItem) as? AiTemplateInfoGroup.ChildContent ?: return
        runAction(viewModel) {
            // dashboard为本地视频编辑，shortfilm为视频拍摄
            if (selectItem.tpl.funcCode == "dashboard") {
                openLocalVideoAlbum(selectItem)
            } else if (selectItem.tpl.funcCode == "shortfilm") {
                openCamera(selectItem)
            } else if (NetworkChecker.checkNetworkWithToast(this, false)) {
                viewModel.loadAmountAndSelect(selectItem.tpl.funcCode)
            }
        }
    }

    /**
     * When not logged on, the action is handed to the login screen as its result callback instead
     * of running now.
     */
    private fun runAction(viewModel: MakeSameViewModel, action: () -> Unit) {
        if (!viewModel.checkLogon()) {
            AppRouter.openUserLoginForResult(this) {
                action()
            }
        } else {
            action()
        }
    }

    /**
     * Requires a non-empty "path" and a positive "duration" extra; otherwise it logs and stops.
     * The editor is told to crop between 6000 and 30000 ms.
     */
    private fun onVideoPicked(selectItem: AiTemplateInfoGroup.ChildContent, intent: Intent) {
        val path = intent.getStringExtra("path")
        val duration = intent.getLongExtra("duration", 0)
        if (TextUtils.isEmpty(path) || duration <= 0) {
            LogUtils.logError(tag, "video path or duration is empty")
            return
        }
        EditorRouter.openVideoEditorPlay(this, VideoEditIntentInfo.Builder()
            .launchType(1)
            .srcVideoPath(path)
            .srcVideoDuration(duration)
            .minCropDuration(6 * 1000)
            .maxCropDuration(30 * 1000)
            .aiTemplateInfo(selectItem.tpl)
            .build())
    }

    /**
     * Same validation and crop range as onVideoPicked, but uses launch type 3 and the local video
     * edit route.
     */
    private fun onLocalVideoPicked(selectItem: AiTemplateInfoGroup.ChildContent, intent: Intent) {
        val path = intent.getStringExtra("path")
        val duration = intent.getLongExtra("duration", 0)
        if (TextUtils.isEmpty(path) || duration <= 0) {
            LogUtils.logError(tag, "video path or duration is empty")
            return
        }
        AppRouter.openLocalVideoEdit(this, VideoEditIntentInfo.Builder()
            .launchType(3)
            .srcVideoPath(path)
            .srcVideoDuration(duration)
            .minCropDuration(6 * 1000)
            .maxCropDuration(30 * 1000)
            .aiTemplateInfo(selectItem.tpl)
            .build()
        )
    }

    /**
     * Only the path is checked here, and the editor's result callback is left empty.
     */
    private fun onImagePicked(selectItem: AiTemplateInfoGroup.ChildContent, intent: Intent) {
        val path = intent.getStringExtra("path")
        if (TextUtils.isEmpty(path)) {
            LogUtils.logError(tag, "img path is empty")
            return
        }
        AppRouter.openLocalImageEdit(this,
            ImageEditIntentInfo.Builder()
                .launchType(1)
                .srcImagePath(path)
                .aiTemplateInfo(selectItem.tpl)
                .build()
        ) {
        }
    }

    /**
     * The dialog is dismissed before the membership page opens, so it is not left behind on
     * return.
     */
    private fun onActivateClicked(dialog: DefaultDialog, view: View) {
        dialog.dismiss()
        ModuleTabProvider.openMemberShip(this)
    }

    /**
     * Choice 0 fetches the template and album settings in a lifecycle-bound coroutine, and either
     * being null ends it silently. Choice 1 shows a camera guide: a popup for Simplified Chinese,
     * otherwise a one-button prompt. Any other value is ignored.
     */
    private fun handleMediaSelection(selectItem: AiTemplateInfoGroup.ChildContent, integer: Int?) {
        if (integer == 0) {
            lifecycleScope.launch {
                val template = viewModel?.fetchTemplate(selectItem) ?: return@launch
                val info = viewModel?.createAlbumSelectInfo(selectItem) ?: return@launch

                // Templates tagged "vip" must pass VipFuncChecker for VIP_AI_EDIT before the album
                // opens; other templates open it directly.
                if (template.tpl_tag == "vip") {
                    VipFuncChecker.checkVipFunc(this@MakeSameDetailActivity, Func.VIP_AI_EDIT) {
                        launchAlbumForTemplate(info, template)
                    }
                } else {
                    AppRouter.openAlbumSelect(this@MakeSameDetailActivity, info) {
                        onAlbumResultForTemplate(template, it as Intent)
                    }
                }
            }
        } else if (integer == 1) {
            if (LanguageUtils.isSimplifiedChinese()) {
                PopupHelper.showMakeSameCameraGuide(this)
            } else {
                val tip = getString(R.string.ai_connect_camera_select_video_prompt)
                val moduleName = getString(R.string.ai_camera_file_video_template_prompt)
                DialogFactory.createOneButtonDialog(this, String.format(tip, moduleName),
                    "INSUFFICIENT_LIMIT_DLG"
                ).run {
                    showOn(this@MakeSameDetailActivity)
                    setFirstButtonText(getString(R.string.comm_btn_iknown))
                }
            }
        }
    }

    /**
     * Runs only from the VIP check's callback in handleMediaSelection.
     */
    private fun launchAlbumForTemplate(
        info: AlbumSelectIntentInfo,
        template: MakeSameVideoTemplate
    ) {
        AppRouter.openAlbumSelect(this, info) {
            onAlbumResultForEdit(template, it as Intent)
        }
    }

    /**
     * Expects the album result Intent to carry a serializable list under "album_list_data", which
     * is handed with the template to the loading popup.
     */
    private fun onAlbumResultForEdit(
        template: MakeSameVideoTemplate,
        intent: Intent
    ) {
        val list = intent.getSerializableExtra("album_list_data") as ArrayList<VVideo>
        LogUtils.logError(tag, "list: ${list.size}")
        PopupLauncher.showLocalMakeSameLoading(this@MakeSameDetailActivity, template, list)
    }

    /**
     * Same handling as onAlbumResultForEdit, used for templates that skip the VIP check.
     */
    private fun onAlbumResultForTemplate(
        template: MakeSameVideoTemplate,
        intent: Intent
    ) {
        val list = intent.getSerializableExtra("album_list_data") as ArrayList<VVideo>
        LogUtils.logError(tag, "list: ${list.size}")
        PopupLauncher.showLocalMakeSameLoading(this@MakeSameDetailActivity, template, list)
    }

    /**
     * Reloads amounts for the item currently in the banner; shortfilm items and non-ChildContent
     * items are skipped.
     */
    fun refreshSelectedTemplate() {
        val binding = this.binding as ActivityMakeSameDetailBinding
        val selectItem = binding.bannerPager.data.getOrNull(binding.bannerPager.currentItem) as? AiTemplateInfoGroup.ChildContent ?: return
        if (selectItem.tpl?.funcCode != "shortfilm") {
            val funcCode = selectItem.tpl.funcCode
            viewModel?.loadAmount(funcCode)
        }
    }

    /**
     * Video picker with launch type 0 that also offers the system album and filters to video
     * extensions.
     */
    private fun openVideoAlbum(selectItem: AiTemplateInfoGroup.ChildContent) {
        AppRouter.openAlbumSelect(
            this,
            AlbumSelectIntentInfo.Builder()
                .launchType(0)
                .supportSelectSystemAlbum(true)
                .filterFileTypes(FileUtils2.VIDEO_EXTENSIONS.toList())
                .build()
        ) {
            onVideoPicked(selectItem, it as Intent)
        }
    }

    private fun openLocalVideoAlbum(selectItem: AiTemplateInfoGroup.ChildContent) {
        // Only video templates (mediaType 0) open this picker. It uses launch type 2 and does not
        // offer the system album.
        if (selectItem.tpl.mediaType != 0) {
            return
        }
        AppRouter.openAlbumSelect(
            this,
            AlbumSelectIntentInfo.Builder()
                .launchType(2)
                .supportSelectSystemAlbum(false)
                .filterFileTypes(FileUtils2.VIDEO_EXTENSIONS.toList())
                .build()
        ) {
            onLocalVideoPicked(selectItem, it as Intent)
        }
    }

    /**
     * Image picker with launch type 1; no file-type filter is applied.
     */
    private fun openImageAlbum(selectItem: AiTemplateInfoGroup.ChildContent) {
        AppRouter.openAlbumSelect(
            this,
            AlbumSelectIntentInfo.Builder()
                .launchType(1)
                .supportSelectSystemAlbum(true)
                .build()
        ) {
            onImagePicked(selectItem, it as Intent)
        }
    }

    /**
     * Nothing is shown when a view model exists but the user is not logged on, or when the amount
     * or user is missing. Non-VIP users get period-specific text with a second button that leads
     * to membership. VIP users always get the daily text with a single button.
     */
    private fun showAmountLimitDialog(amount: AiResultAmount?) {
        val vm = viewModel
        if (vm != null && !vm.checkLogon()) {
            return
        }
        amount ?: return
        val user = viewModel?.getUser() ?: return
        if (!user.isVIPMemberShip()) {
            val tipDialog = DialogFactory.createTwoButtonDialog(this,
                if (amount.period == "week")
                    getString(R.string.tips_have_used_up_week)
                else if (amount.period == "month")
                    getString(R.string.tips_have_used_up_month)
                else
                    getString(R.string.tips_have_used_up_today),
                "INSUFFICIENT_LIMIT_DLG"
            )
            tipDialog.showOn(this)
            tipDialog.setFirstButtonText(getString(R.string.comm_btn_iknown))
            tipDialog.setSecondButtonText(getString(R.string.table_activate_now))
            tipDialog.setSecondButtonListener { view -> onActivateClicked(tipDialog, view) }
        } else {
            val tipDialog = DialogFactory.createOneButtonDialog(this,
                getString(R.string.tips_have_used_up_today),
                "INSUFFICIENT_LIMIT_DLG"
            )
            tipDialog.showOn(this)
            tipDialog.setFirstButtonText(getString(R.string.comm_btn_iknown))
        }
    }

    /**
     * Only video templates (mediaType 0) show the type chooser, whose pick is passed to
     * handleMediaSelection.
     */
    private fun openCamera(selectItem: AiTemplateInfoGroup.ChildContent) {
        if (selectItem.tpl.mediaType != 0) {
            return
        }
        PopupHelper.showMakeSameTypeSelect(this) {
            handleMediaSelection(selectItem, it)
        }
    }
}
