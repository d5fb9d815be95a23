/*
 * Lets the user pick a watermark style for one image, adjust its location, weather, festival,
 * device model, avatar and signature, and return the rendered watermark as image files to the
 * caller. checkArguments reads the routed imagePath and waterMarkData and primes
 * WatermarkMasterViewModel, and initData selects the starting style. Setting rows and the style
 * list only call selectStyle or applyChanges on the view model. The UI refreshes only in the state
 * observer, which on Success updates the setting rows and then swaps or updates the template view.
 * Confirm captures the current template view through the view model and puts the file paths and
 * data into the result Intent.
 */
package com.dalterex.modeditor.master

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import watermark.NoFestival
import watermark.NoWeather
import watermark.UiEvent
import watermark.WaterMarkTpl1
import watermark.WaterMarkTpl2
import watermark.WaterMarkTpl3
import watermark.WaterMarkTpl4
import watermark.WaterMarkTpl5
import watermark.WaterMarkTplNone
import adapter.WatermarkStyleAdapter
import decoration.SpaceItemDecoration
import com.dalterex.app.core.libs.maps.localtion.Locinfo
import com.dalterex.app.core.modules.album.model.WaterMarkData
import com.dalterex.app.core.modules.album.model.WaterMarkStyleTpl
import com.dalterex.app.core.modules.base.model.AppInfo
import com.dalterex.app.core.modules.base.service.ConfigMgr
import com.dalterex.base.R
import com.dalterex.base.ui.activity.AbsViewBindingActivity
import com.dalterex.base.widget.dialogs.BottomSelectDialog
import com.dalterex.libs.comnutils.utils.ScreenUtils
import com.dalterex.modeditor.databinding.ActivityWatermarkMasterBinding
import com.dalterex.modeditor.master.tpl.WatermarkMasterTpl1View
import com.dalterex.modeditor.master.tpl.WatermarkMasterTpl2View
import com.dalterex.modeditor.master.tpl.WatermarkMasterTpl3View
import com.dalterex.modeditor.master.tpl.WatermarkMasterTpl4View
import com.dalterex.modeditor.master.tpl.WatermarkMasterTpl5View
import com.dalterex.modeditor.master.tpl.WatermarkMasterTplAbstractView
import com.dalterex.modeditor.master.tpl.WatermarkMasterTplNoneView
import com.xiaojinzi.component.Component
import com.xiaojinzi.component.anno.RouterAnno
import util.conditional.DensityUtil
import conditional.choose
import app.navigation.CommonRouter
import app.popup.PopupHelper
import app.sysutil.SysViewUtil
import app.sysutil.PermissionUtils.requestLocationGpsPermission

/**
 * Opened through the router path "watermark_master" on host "modeditor"; the screen closes right
 * away when checkArguments returns false.
 */
@RouterAnno(path = "watermark_master", host = "modeditor")
class WatermarkMasterActivity : AbsViewBindingActivity<ActivityWatermarkMasterBinding>() {
    /**
     * Template view currently held in flContainer; null until the first Success state reaches
     * switchTplView, and replaced only when the selected template type changes.
     */
    private var tplView: View? = null
    var imagePath: String? = null
    var waterMarkData: WaterMarkData? = null
    private val styleAdapter by lazy { WatermarkStyleAdapter() }

    private val viewModel: WatermarkMasterViewModel by viewModels()
    private val viewBinding: ActivityWatermarkMasterBinding
        get() = binding
    /**
     * Taken when the activity object is created and passed unchanged to prepareData.
     */
    var startTime: Long = System.currentTimeMillis()

    override fun getTitleText(): String {
        return getString(R.string.title_master_watermark)
    }

    /**
     * The && short-circuits, so prepareData runs only with a non-null imagePath; the result is
     * false when the path is missing or prepareData rejects the input.
     */
    override fun checkArguments(arguments: Bundle?): Boolean {
        Component.inject(this)
        return imagePath != null && viewModel.prepareData(imagePath!!, startTime, waterMarkData)
    }

    private fun bindListeners() {
        viewBinding.tvCancel.setOnClickListener {
            onBackPressed()
        }

        // With no template or no view yet, the activity finishes with RESULT_OK and an Intent
        // without paths. If the template has no real watermark view, the click does nothing. The
        // optional top view is captured first, and its path extra is null when that view is
        // absent. An empty path from captureView counts as failure: a toast is shown and the
        // screen stays open.
        viewBinding.tvConfirm.setOnClickListener confirm@{
            val curWaterMarkData = viewModel.waterMarkData

            if (curWaterMarkData.selectTpl == WaterMarkTplNone || tplView == null) {
                setResult(RESULT_OK, Intent())
                finish()
                return@confirm
            }

            val masterWaterView = tplView as? WatermarkMasterTplAbstractView
            val waterTplView = masterWaterView?.getRealWaterView()
            if (waterTplView == null) {
                return@confirm
            }
            val topWaterTplView = masterWaterView?.getTopRealWaterView()
            var topWaterMarkPath: String? = null
            if (topWaterTplView != null) {
                topWaterMarkPath = viewModel.captureView(topWaterTplView)
            }

            val watermarkFilePath = viewModel.captureView(waterTplView)
            if (watermarkFilePath.isNotEmpty()) {
                val data = Intent()
                data.putExtra("KEY_SAVE_WATERMARK_IMAGE_PATH", watermarkFilePath)
                data.putExtra("KEY_SAVE_TOP_WATERMARK_IMAGE_PATH", topWaterMarkPath)
                data.putExtra("KEY_SAVE_WATERMARK_DATA", viewModel.waterMarkData)
                setResult(RESULT_OK, data)
                finish()
            } else {
                showToast(R.string.comm_msg_save_failed)
            }
        }

        viewBinding.llLocationSetting.setOnClickListener {
            // The options are built in a fixed order: "no display" (only if the template supports
            // location control), then the formatted address if it is not empty, then DMS
            // coordinates, then "select location" as the last entry. Without latlng the list stays
            // empty and the picker opens directly.
            val locations = mutableListOf<CharSequence>()
            val css = viewModel.waterMarkData.locinfo
            if (css?.latlng != null) {
                val formatAddress = viewModel.waterMarkData.selectTpl.isSupportLocationCtrl
                if (formatAddress) {
                    locations.add(getString(R.string.label_no_display))
                }

                val address = css.formatAddressWith("·")
                if (address.isNotEmpty()) {
                    locations.add(address)
                }
                locations.add(css.latlng!!.toDmsString())
                locations.add(getString(R.string.ecology_publish_select_loca))
            }

            if (locations.isNotEmpty()) {
                val curTpl = viewModel.waterMarkData.selectTpl
                // indexOf returns -1 when the current location string matches no entry; a disabled
                // location preselects entry 0.
                val index = if (curTpl.isSupportLocationEnable) {
                    locations.indexOf(viewModel.waterMarkData.getLocationStr(curTpl))
                } else {
                    0
                }
                BottomSelectDialog(
                    this,
                    { dialog, _, position ->
                        dialog.dismiss()
                        // Example for a template without location control and with an address:
                        // [address, DMS, pick]. Position 0 sets isAddressType true, position 1
                        // sets it false, and position 2 opens the picker. Every non-picker choice
                        // turns location display back on.
                        if (curTpl.isSupportLocationCtrl && position == 0) {
                            curTpl.isSupportLocationEnable = false
                            viewModel.selectStyle(curTpl)
                        } else if (position == locations.size - 1) {
                            pickLocation()
                        } else {
                            curTpl.isAddressType = (position == 0)
                            curTpl.isSupportLocationEnable = true
                            viewModel.selectStyle(curTpl)
                        }
                    }, index, locations
                ).apply {
                    setCancelableOnTouchOutside(true)
                }.showInActivity()
            } else {
                pickLocation()
            }
        }

        viewBinding.llWeatherSetting.setOnClickListener {
            // A null weather is shown in the popup as NoWeather; the chosen value goes to the view
            // model, and the observer redraws the row.
            val weather = viewModel.waterMarkData.weatherType ?: NoWeather
            PopupHelper.showWeatherSelect(this, weather, { selectWeather ->
                viewModel.applyChanges(weatherType = selectWeather)
            })
        }

        viewBinding.llFestivalSetting.setOnClickListener {
            val curFestival = viewModel.waterMarkData.festivalType ?: NoFestival
            PopupHelper.showFestivalSelect(this, curFestival, { selectFestival ->
                viewModel.applyChanges(festivalType = selectFestival)
            })
        }

        viewBinding.sbDeviceModel.setOnCheckedChangeListener { buttonView, isChecked ->
            viewModel.applyChanges(isEnableDeviceModel = isChecked)
        }

        viewBinding.sbAvatar.setOnCheckedChangeListener { buttonView, isChecked ->
            viewModel.applyChanges(isEnableAvatar = isChecked)
        }

        viewBinding.sbSignature.setOnCheckedChangeListener { buttonView, isChecked ->
            viewModel.applyChanges(isEnableSignature = isChecked)
        }

        viewBinding.etSignature.setOnClickListener {
            val oldSign = viewModel.waterMarkData.signature ?: ""
            // choose picks the signature length limit from 40 and 20 depending on
            // AppInfo.isOverseas().
            val mToDictMaxNum = choose(AppInfo.isOverseas(), 40, 20)
            val defaultHint = getString(R.string.hint_master_watermark_default_sign)
            // Input made only of whitespace or line breaks is rejected as empty
            val emptyJudge: (String) -> Boolean = { text: String -> text.isNotEmpty() && text.all { it.isWhitespace() ||it == '\n'  } }
            // Each map entry pairs a rejection test with the message shown when it matches.
            // applyChanges is skipped when the entered text equals the current signature.
            PopupHelper.showJudgeEdit(
                this, "", oldSign, defaultHint, mapOf(
                    emptyJudge to getString(R.string.tips_input_content_empty),
                ), { text ->
                    if (viewModel.waterMarkData.signature != text) {
                        viewModel.applyChanges(signature = text)
                    }
                }, mToDictMaxNum, true
            )
        }

        // The adapter highlight moves at once, before the view model emits a new state.
        styleAdapter.setOnItemClickListener { adapter, view, position ->
            val tpl = styleAdapter.data[position]
            styleAdapter.setSelectedTpl(tpl)
            viewModel.selectStyle(tpl)
        }

        // On Success the setting rows are refreshed before the template view, and both use the
        // same data and template from the event. Unsupported shows a toast and clears any loading
        // indicator.
        viewModel.state.observe(this) { state ->
            if (state is UiEvent.Success) {
                hideLoading()
                updateSettingViews(state.data, state.tpl)
                switchTplView(state.data, state.tpl)
            } else if (state is UiEvent.Retry) {
                // A retry shows the loading indicator, for at most 10 seconds.
                showLoading(10)
            } else if (state is UiEvent.Unsupported) {
                showToastText(getString(R.string.comm_unsupport))
                hideLoading()
            }
        }
    }

    override fun initViews() {
        super.initViews()
        // The title-bar back arrow is hidden, so tvCancel or the system back action closes the
        // screen.
        viewBinding.includeTitleBack.ivCommonBack.isVisible = false
        viewBinding.rvTpl.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        viewBinding.rvTpl.addItemDecoration(
            SpaceItemDecoration(0, 0, DensityUtil.dp2px(12))
        )
        viewBinding.rvTpl.adapter = styleAdapter
        bindListeners()
    }

    /**
     * The list uses the static WatermarkMasterViewModel.styleTpls. Selecting the current template
     * again makes the view model emit the first state, which builds the template view.
     */
    override fun initData() {
        val curTpl = viewModel.waterMarkData.selectTpl
        styleAdapter.setList(WatermarkMasterViewModel.styleTpls)
        styleAdapter.setSelectedTpl(curTpl)
        viewModel.selectStyle(curTpl)
    }

    private fun openLocationPicker() {
        CommonRouter.selectMapAddress(this) { result ->
            applyPickedLocation(result)
        }
    }

    /**
     * Returns without changes when the picker result has no "MAP_LATLNG" extra. The template is
     * switched to address mode with location display on before applyChanges, so the next state
     * shows the picked address.
     */
    private fun applyPickedLocation(result: Intent) {
        val location =
            result.getParcelableExtra<Locinfo>("MAP_LATLNG") ?: return
        location.locale = ConfigMgr.getSysDftLocal()

        viewModel.waterMarkData.selectTpl.isAddressType = true
        viewModel.waterMarkData.selectTpl.isSupportLocationEnable = true
        viewModel.applyChanges(locinfo = location)
    }

    private fun pickLocation() {
        // The picker opens only when requestLocationService returns true and the permission
        // callback then runs.
        if (SysViewUtil.requestLocationService(this, true, false)) {
            requestLocationGpsPermission(this) {
                openLocationPicker()
            }
        }
    }

    /**
     * Each setting row is shown or hidden from the template's capability flags and filled from
     * data.
     */
    private fun updateSettingViews(data: WaterMarkData, curTpl: WaterMarkStyleTpl) {
        viewBinding.llLocationSetting.isVisible = curTpl.isSupportLocation
        viewBinding.tvLocationValue.text = if (curTpl.isSupportLocationEnable) {
            data.getLocationStr(curTpl)
        } else {
            getString(R.string.label_no_display)
        }

        viewBinding.llWeatherSetting.isVisible = curTpl.isSupportWeather
        val weather = data.weatherType
        // A null weather hides the icon and leaves the old text in place; NoWeather hides the icon
        // but still shows its name.
        if (weather == null || weather == NoWeather) {
            viewBinding.ivWeather.isVisible = false
            weather?.let {
                viewBinding.tvWeatherValue.setText(weather.getWeatherNameId())
            }
        } else {
            viewBinding.ivWeather.isVisible = true
            viewBinding.ivWeather.setImageResource(weather.getDrawableId())
            viewBinding.tvWeatherValue.setText(weather.getWeatherNameId())
        }

        viewBinding.llFestivalSetting.isVisible = curTpl.isShowFestivalCtrl(data)
        val festival = data.festivalType
        if (festival == null || festival == NoFestival) {
            viewBinding.ivFestival.isVisible = false
            festival?.let {
                // A name id of zero or below means there is no string resource, so the festival's
                // plain name string is shown instead.
                if (festival.getFestivalNameId() <= 0) {
                    viewBinding.tvFestivalValue.text = festival.getFestivalName()
                } else {
                    viewBinding.tvFestivalValue.setText(festival.getFestivalNameId())
                }
            }
        } else {
            viewBinding.ivFestival.isVisible = true
            viewBinding.ivFestival.setImageResource(festival.getDrawableId())
            if (festival.getFestivalNameId() <= 0) {
                viewBinding.tvFestivalValue.text = festival.getFestivalName()
            } else {
                viewBinding.tvFestivalValue.setText(festival.getFestivalNameId())
            }
        }

        viewBinding.llDeviceModelSetting.isVisible = curTpl.isSupportDeviceModelCtrl(data)
        viewBinding.sbDeviceModel.isChecked = curTpl.isShowDeviceModel(data)

        viewBinding.llAvatarSetting.isVisible = curTpl.isSupportAvatar
        viewBinding.sbAvatar.isChecked = curTpl.isShowAvatar(data)

        viewBinding.llSignatureSetting.isVisible = curTpl.isSupportSignature
        viewBinding.sbSignature.isChecked = curTpl.isShowSignature(data)
        viewBinding.ivSignatureTag.isVisible = curTpl.isShowSignature(data)
        viewBinding.etSignature.isVisible = curTpl.isShowSignature(data)
        // An empty or null signature shows the default hint string as text.
        viewBinding.etSignature.setText(
            choose(
                data.getSignature().isNullOrEmpty(),
                getString(R.string.hint_master_watermark_default_sign),
                data.getSignature()
            )
        )
        // Sets the cursor again after setText, using whatever selectionStart the field reports.
        viewBinding.etSignature.setSelection(viewBinding.etSignature.selectionStart)
    }

    private fun switchTplView(data: WaterMarkData, curTpl: WaterMarkStyleTpl) {
        // A new view is built only when curTpl is one of the six known templates and the held view
        // is not already of the matching class. Picking the same template again reuses the view.
        // Any other template keeps the current view.
        val newTplView = if (curTpl == WaterMarkTplNone && tplView !is WatermarkMasterTplNoneView) {
            curTpl.getView(this)
        } else if (curTpl == WaterMarkTpl1 && tplView !is WatermarkMasterTpl1View) {
            curTpl.getView(this)
        } else if (curTpl == WaterMarkTpl2 && tplView !is WatermarkMasterTpl2View) {
            curTpl.getView(this)
        } else if (curTpl == WaterMarkTpl3 && tplView !is WatermarkMasterTpl3View) {
            curTpl.getView(this)
        } else if (curTpl == WaterMarkTpl4 && tplView !is WatermarkMasterTpl4View) {
            curTpl.getView(this)
        } else if (curTpl == WaterMarkTpl5 && tplView !is WatermarkMasterTpl5View) {
            curTpl.getView(this)
        } else {
            null
        }
        // The container holds at most one child: it is cleared before the new template view is
        // added.
        if (newTplView != null) {
            tplView = newTplView
            viewBinding.flContainer.removeAllViews()
            viewBinding.flContainer.addView(tplView)
        }

        // setImage runs on every state. Tpl None gets width 0 and height 0, and every other
        // template gets the screen width and 254dp height. updateContent then applies the current
        // data.
        if (tplView is WatermarkMasterTplAbstractView) {
            (tplView as WatermarkMasterTplAbstractView).setImage(
                imagePath!!,
                choose(curTpl == WaterMarkTplNone, 0, ScreenUtils.getScreenWidth(getHostActivity())),
                choose(curTpl == WaterMarkTplNone, 0, DensityUtil.dp2px(254))
            )
            (tplView as WatermarkMasterTplAbstractView).updateContent(
                data, curTpl
            )
        }
    }
}
