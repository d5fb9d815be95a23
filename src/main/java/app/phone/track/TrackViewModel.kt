/*
 * Backs a tracking screen with LiveData. Location fixes come from the shared TrackingController,
 * and a mediator adds up the distance between each fix and the one before it. Saved track files
 * belonging to the logged-in user, or to the device IMEI when there is no user, are loaded on an
 * IO coroutine and posted as a list. The tracking controls pass straight through to the
 * controller, while locating starts and stops TrackLocateService, guarded by locateFlag.
 * totalDistance and lastLocation are shared between reset() and the mediator, so reset() has to
 * clear them before it pushes its placeholder fix.
 */
package app.phone.track

import android.content.Context
import android.text.TextUtils
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import app.location5.MapUtils
import app.viewmodel2.BaseViewModel
import com.dalterex.app.core.libs.maps.modle.VLatlng
import com.dalterex.app.core.modules.account.service.AccountService
import com.dalterex.app.core.modules.base.DalterexSDK
import com.dalterex.app.core.modules.base.service.PhoneService
import com.dalterex.app.core.modules.base.service.StorageMgr
import com.dalterex.app.core.modules.netdev.model.DevTrack
import com.dalterex.app.core.modules.skin.model.AiTemplateInfoGroup
import com.dalterex.app.phone.collect.TrackLocateService
import com.dalterex.app.phone.collect.TrackingController
import com.dalterex.base.ui.MyApplication
import exif.GpsFix
import java.io.File
import app.detect.TrackUtils

class TrackViewModel : BaseViewModel() {

    // 跟踪轨迹服务
    val trackService: TrackingController by lazy { TrackingController.instance }

    // 账户服务（通过模块获取）
    private val accountServiceLazy:AccountService by lazy {
        DalterexSDK.getModule(AccountService::class.java)
    }

    // 定位标志
    val locateFlag: MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>()
    }

    // 当前轨迹列表
    val trackListLive: MutableLiveData<List<DevTrack>> by lazy {
        MutableLiveData<List<DevTrack>>()
    }

    val trackPointsLive by lazy {
        trackService.locationLiveData
    }

    /**
     * The sum only grows while the mediator has an active observer, because a MediatorLiveData
     * listens to its sources only then. For example, fixes A then B that are 10 m apart give 10; a
     * third fix C 5 m past B gives 15.
     */
    val totalDistanceLive: MediatorLiveData<Float> by lazy {
        MediatorLiveData<Float>().also {
            it.addSource(trackPointsLive) { point ->
                lastLocation?.let { last ->
                    totalDistance += MapUtils.distanceBetween(point, last)
                }
                // If a real fix C arrives after reset(), it adds nothing, because the placeholder
                // left lastLocation null; counting starts again from C.
                lastLocation = if (point === resetFix) null else point
                it.value = totalDistance
            }
        }
    }

    private var totalDistance: Float = 0f
    private var lastLocation: GpsFix? = null
    private var resetFix: GpsFix? = null

    val distanceLive by lazy {
        trackService.durationLiveData
    }

    val timeLive by lazy {
        trackService.gpsStatusLiveData
    }

    /**
     * reset() sets the mediator to 0 directly and clears lastLocation first. Then the placeholder
     * fix pushed at the end adds no distance, and it does not become lastLocation.
     */
    fun reset(){
        totalDistance = 0f
        lastLocation = null
        totalDistanceLive.value = 0f
        distanceLive.value = 0L
        timeLive.value = 0
        // resetFix is stored inside also(), before the assignment, because setValue can run the
        // mediator callback synchronously, and that callback compares each point against resetFix
        // by identity.
        trackPointsLive.value = GpsFix().apply { latLng = VLatlng() }.also { resetFix = it }
    }

    /**
     * 加载轨迹列表
     */
    fun loadTracks() {
        var userId = accountServiceLazy.user?.userid?.toString() ?: ""

        // 如果用户未登录，使用设备IMEI
        if (userId.isEmpty()) {
            userId = PhoneService.getImei() ?: ""
        }

        // With neither a user ID nor an IMEI, an empty list is posted at once and no loading is
        // shown.
        if (TextUtils.isEmpty(userId)) {
            trackListLive.postValue(emptyList())
            return
        }

        showLoading()
        launchIO {
            // File.list returns null when the directory is missing or cannot be read; the elvis
            // operator then turns that into an empty list. Files whose loadTrack result is null
            // are dropped by mapNotNull.
            val directory = File(StorageMgr.USER_TRACK_PATH)

            // 获取目录中匹配 "PTrack_" 前缀和 userId 的文件
            val fileList = directory.list { _, name ->
                matchesTrackFile(userId, directory, name)
            }

            // 加载轨迹数据
            val dataList = fileList
                ?.mapNotNull { fileName ->
                    TrackUtils.loadTrack("$directory/$fileName", true)
                } ?: emptyList()

            // 发布轨迹列表
            trackListLive.postValue(dataList)

            hideLoading()
        }
    }

    /**
     * For example, "PTrack_ab12_x" splits into PTrack, ab12 and x, and it matches when userId
     * equals ab12, ignoring case. "PTrack_ab12" has only two parts, so it is rejected.
     */
    private fun matchesTrackFile(userId: String, dir:File, fileName: String): Boolean {
        if (!fileName.startsWith("PTrack_")) return false

        // 分割文件名
        val fileInfo = fileName.split("_")

        // 至少要有三部分
        if (fileInfo.size < 3) return false

        // 用户ID比较（不区分大小写）
        return fileInfo[1].equals(userId, ignoreCase = true)
    }

    // ===== 轨迹控制 =====
    fun startTracking() {
        trackService.refreshFile()
    }

    fun resumeTracking() {
        trackService.requestLocationUpdates()
    }

    fun pauseTracking() {
        trackService.prepareCollect()
    }

    /**
     * Only the first template whose code contains "dashboard", ignoring case, is passed on. If no
     * template matches, action is never called.
     */
    fun findDashboardTemplate(action:(AiTemplateInfoGroup)->Unit){
        launchIO {
            // 取 code 包含 dashboard 的模板
            accountServiceLazy.aiResultNao.queryAiTemplateList().firstOrNull {
                it.code?.contains("dashboard", true) == true
            }?.let(action)
        }
    }

    fun startLocating(context: Context, useMapAmap:Boolean) {
        if (!MyApplication.getInstance().isLocateAllowed()){
            return
        }

        // The flag is set before the service starts, so repeated calls start TrackLocateService
        // only once until stopLocating runs.
        if(locateFlag.value == true) return
        // 启动定位服务
        locateFlag.value = true

        // 启动 TrackLocateService
        TrackLocateService.start(context, useMapAmap)
    }

    fun stopTracking() {
        trackService.stopLocationClient()
    }

    fun stopLocating(context: Context) {
        // A flag that was never set is null, not false, so it passes this check, and the service
        // is still told to stop.
        if (locateFlag.value == false) {
            return
        }

        locateFlag.setValue(false);
        TrackLocateService.stop(context)
    }

    /**
     * The tracking controller is stopped and the shared MapUtils point list is emptied before the
     * base cleanup runs.
     */
    override fun onCleared() {
        // 离开时停止定位
        stopTracking()
        // 清理
        MapUtils.liveCheckGpsPointList.clear()
        super.onCleared()
    }

}
