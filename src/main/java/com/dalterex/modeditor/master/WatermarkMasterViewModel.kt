/*
 * Holds the editing state of a watermark for one image and sends it to the UI as UiEvent values
 * through a LiveData. prepareData must run first. It builds a fresh WaterMarkData from an earlier
 * one or from defaults and stores it in the lateinit waterMarkData. selectStyle and applyChanges
 * then change that data and post UiEvent.Success with it and its current template. captureView
 * renders a view to a cached PNG file and returns the file's path.
 */
package com.dalterex.modeditor.master

import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.dalterex.app.core.libs.maps.localtion.Locinfo
import com.dalterex.app.core.modules.account.service.AccountService
import com.dalterex.app.core.modules.album.model.*
import com.dalterex.app.core.modules.base.DalterexSDK
import com.dalterex.app.core.modules.base.service.ConfigMgr
import com.dalterex.app.core.modules.base.service.LocationMgr
import com.dalterex.app.core.modules.base.service.PhoneService
import com.dalterex.app.core.modules.camera.service.CameraService
import app.transcode.VideoProcessor
import com.dalterex.libs.comnutils.utils.FileUtils2
import app.util3.ImageUtils
import app.util3.StoragePaths
import app.viewmodel2.BaseViewModel
import watermark.*

class WatermarkMasterViewModel: BaseViewModel() {
    // Option lists for the editor. The weather and festival lists open with their "none" entry,
    // while styleTpls ends with WaterMarkTplNone.
    companion object {
        val weatherTypes: List<WeatherType> = listOf(
            NoWeather,
            Weather1,
            Weather2,
            Weather3,
            Weather4,
            Weather5,
            Weather6,
            Weather7,
            Weather8
        )

        val festivalTypes: List<FestivalType> = listOf(
            NoFestival,
            Festival1,
            Festival2,
            Festival3,
            Festival4,
            Festival5,
            Festival6,
            Festival7,
            Festival8,
            Festival9,
            Festival10,
            Festival11
        )

        val altFestivalTypes: List<FestivalType> = listOf(
            NoFestival,
            Festival12,
            Festival13,
            Festival14,
            Festival15,
            Festival16,
            Festival17,
            Festival18,
            Festival19,
            Festival20,
            Festival21,
            Festival22
        )

        val styleTpls: List<WaterMarkStyleTpl> = listOf(
            WaterMarkTpl1,
            WaterMarkTpl2,
            WaterMarkTpl3,
            WaterMarkTpl4,
            WaterMarkTpl5,
            WaterMarkTplNone
        )
    }

    private val cameraService: CameraService
        get() = cameraServiceLazy.value
    // The service is looked up from DalterexSDK on the first access through cameraService and then
    // reused.
    private val cameraServiceLazy = lazy { DalterexSDK.getModule(CameraService::class.java) }

    private val accountService: AccountService
        get() = accountServiceLazy.value
    private val accountServiceLazy = lazy { DalterexSDK.getModule(AccountService::class.java) }

    val locationMgr: LocationMgr
        get() = locationMgrLazy.value
    private val locationMgrLazy = lazy { DalterexSDK.getModule(PhoneService::class.java).locMgr }

    val state: LiveData<UiEvent>
        get() = stateLive
    private val stateLive = MutableLiveData<UiEvent>()

    // Reading this before prepareData has run throws UninitializedPropertyAccessException.
    lateinit var waterMarkData: WaterMarkData

    private var sourcePath: String? = null

    fun selectStyle(tpl: WaterMarkStyleTpl) {
        // The template is stored on the data, so later applyChanges calls toggle flags on this
        // same template object.
        waterMarkData.selectTpl = tpl
        stateLive.value = UiEvent.Success(
            waterMarkData,
            tpl
        )
    }

    // Each field falls back to a default when data is null or lacks it: WaterMarkTpl1,
    // defaultTime, a location from the location manager with the system locale, Weather1 and
    // NoFestival. The device is always the last connected one, and the user is set only when
    // logged in. Returns true on every path.
    fun prepareData(srcPath: String, defaultTime: Long, data: WaterMarkData?): Boolean {
        sourcePath = srcPath
        val tpl = data?.selectTpl ?: WaterMarkTpl1
        val newData = WaterMarkData(tpl)
        newData.time = data?.time ?: defaultTime
        newData.locinfo = data?.locinfo ?: Locinfo().apply {
            latlng = locationMgr.getLocation(0)
            locale = ConfigMgr.getSysDftLocal()
        }
        newData.weatherType = data?.weatherType ?: Weather1
        newData.festivalType = data?.festivalType ?: NoFestival
        newData.signature = data?.signature
        newData.device = cameraService.getLastConnectedDev()
        // The first two size entries are joined with an x, so 1920 and 1080 give "1920x1080". That
        // string is mapped to a resolution level and then to its display name.
        val resolutionSize = ImageUtils.getImageSize(srcPath)
        newData.resolutionSize = resolutionSize
        newData.resolution = VideoProcessor.getResolutionName(
            VideoProcessor.getResolutionLevel(
                "${resolutionSize[0]}x${resolutionSize[1]}"
            )
        )
        if (accountService.isLogon()) {
            newData.user = accountService.user
        }

        // The old data object is replaced, not edited, so code holding the old reference no longer
        // sees later changes.
        waterMarkData = newData
        return true
    }

    // Returns the PNG path on success and an empty string if the capture or the save fails, so
    // callers must test for an empty result.
    fun captureView(bottomView: View): String {
        val dstPath = StoragePaths.newCachePngPath()
        val bmp = ImageUtils.captureView(bottomView)
        return if (bmp != null && FileUtils2.saveBitmap(bmp, 1, dstPath)) {
            dstPath!!
        } else {
            ""
        }
    }

    // A null argument leaves its field unchanged. Visibility toggles are written to the selected
    // template and the other values to waterMarkData. Success is posted after every call, even
    // when nothing changed.
    fun applyChanges(
        locinfo: Locinfo? = null,
        weatherType: WeatherType? = null,
        festivalType: FestivalType? = null,
        isEnableDeviceModel: Boolean? = null,
        isEnableAvatar: Boolean? = null,
        isEnableSignature: Boolean? = null,
        signature: String? = null
    ) {
        val tpl = waterMarkData.selectTpl

        locinfo?.also { waterMarkData.locinfo = it }
        weatherType?.also { waterMarkData.weatherType = it }
        festivalType?.also { waterMarkData.festivalType = it }

        isEnableAvatar?.also { tpl.isEnableAvatar = it }
        isEnableDeviceModel?.also { tpl.isEnableDeviceModel = it }
        isEnableSignature?.also { tpl.isEnableSignature = it }

        signature?.also { waterMarkData.signature = it }

        stateLive.value = UiEvent.Success(
            waterMarkData,
            tpl
        )
    }
}
