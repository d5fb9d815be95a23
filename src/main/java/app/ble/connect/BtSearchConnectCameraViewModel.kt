/*
 * Pairs the phone with a camera: it scans for BLE devices, connects to one, exchanges short text
 * commands over one UUID pair, turns the comma-separated key=value replies into maps, then joins
 * the phone to the Wi-Fi network the device reports. Every command goes through queryReply or
 * sendCommand, which park their continuation in notifyCallback. The notify listener installed by
 * connectBle or connectWifiDevice resumes it, so only one command can be outstanding at a time.
 * Results reach the UI through the LiveData fields, mostly as status codes.
 * connectWifiAndCheckSsid is the last step of both Wi-Fi paths, and scanBleDevices passes modeTag,
 * which stays empty until initModeTag runs.
 */
package app.ble.connect

import android.net.Network
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.clj.fastble.data.BleDevice
import com.dalterex.app.core.AppMode
import com.dalterex.app.core.modules.base.DalterexSDK
import com.dalterex.app.core.modules.base.handler.EasyWifi
import com.dalterex.app.core.modules.base.model.VWifiInfo
import com.dalterex.app.core.modules.base.service.PhoneService
import com.dalterex.app.core.modules.camera.model.Device
import com.dalterex.app.core.modules.camera.service.CameraService
import com.dalterex.app.core.modules.edog.service.EdgoBzServices
import com.dalterex.app.core.modules.msger.service.MsgerService
import com.dalterex.libs.comnutils.utils.Logger
import com.dalterex.libs.comnutils.utils.ParseUtils
import app.ble.BleUuidPair
import app.ble.BluetoothHelper
import app.config.OemUtils
import app.sysutil.DeviceTabConfig
import toast.ToastUtils
import app.viewmodel2.BaseViewModel
import com.dalterex.app.R
import java.io.File
import kotlinx.coroutines.delay
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

class BtSearchConnectCameraViewModel : BaseViewModel() {

    companion object {
        /**
         * UUID pair used by every write, read and notification subscription in this class.
         */
        private val serviceUuids = BleUuidPair(
            "0000180a-0000-1000-8000-00805f9b34fb",
            "00008888-0000-1000-8000-00805f9b34fb",
        )

        // 搜索失败
        const val STATUS_SEARCH_FAIL = 2

        // 连接蓝牙失败
        const val STATUS_CONNECT_BT_FAIL = 4

        // 连接wifi失败
        const val STATUS_CONNECT_WIFI_FAIL = 5

        // 搜索到至少一个设备
        const val STATUS_SEARCH_SUCCESS = 3

        // 未开蓝牙
        const val STATUS_UNOPEN = 0

        // 搜索中
        const val STATUS_SEARCHING = 1

        const val STATUS_CONNECT_SUCCESS = 6

        /**
         * Fixed pairs that parseCodeSize returns for four specific two-letter codes instead of
         * their character codes; the pair becomes the range arguments of
         * ParseUtils.encodeCheckCode.
         */
        private val codeYn = Pair('Y'.code, 'N'.code)
        private val codeLl = Pair('L'.code, 152)
        private val codeJx = Pair('J'.code, 'X'.code)
        private val codeAp = Pair('A'.code, 'P'.code)
    }

    @Volatile private var notifyCallback: ((String) -> Unit)? = null
    /**
     * Last parsed parameter set, filled either from the R001 reply by storeParams or from the
     * GetWiFiInfo reply in connectCameraWifi; each fill clears it first.
     */
    val paramMap = HashMap<String, String>()

    private val edgoBzServices: EdgoBzServices by lazy {
        EdgoBzServices.getInstance()
    }

    private val easyWifi: EasyWifi by lazy {
        EasyWifi.initialize(DalterexSDK.getContext())
    }

    private val phoneService: PhoneService by lazy {
        DalterexSDK.getModule(PhoneService::class.java)
    }

    private val msgerService: MsgerService by lazy {
        DalterexSDK.getModule(MsgerService::class.java)
    }

    private val cameraService: CameraService by lazy {
        DalterexSDK.getModule(CameraService::class.java)
    }

    private var modeTag = ""
    /**
     * Set by connectBle from the enableNotify result; sendCommand's timeout gives up with an empty
     * reply only when this is false.
     */
    private var connected = false
    /**
     * Fetched from edgoBzServices on every access; each connect method copies it once into a
     * local, so one flow uses one helper.
     */
    private val bluetoothHelper: BluetoothHelper
        get() = edgoBzServices.bluetoothHelper
    /**
     * Backed by the helper's device list; scanBleDevices checks its size when the scan window
     * ends.
     */
    val bleDevicesLiveData: LiveData<List<BleDevice>> by lazy { bluetoothHelper.getDevices() }

    /**
     * Holds whatever loadDeviceLogo resolves, either a logo File or the DeviceTabConfig icon,
     * hence the type Any.
     */
    val fileLogo: MutableLiveData<Any> by lazy { MutableLiveData<Any>() }

    val status: MutableLiveData<Int> by lazy { MutableLiveData<Int>() }

    val foundDevice: MutableLiveData<Device?> by lazy { MutableLiveData<Device?>() }

    val deviceWifiInfo: MutableLiveData<VWifiInfo> by lazy { MutableLiveData<VWifiInfo>() }

    private fun stopScanning() {
        bluetoothHelper.stopScanning()
    }

    /**
     * Writes a short query and suspends until the reply arrives through notifyCallback. A failed
     * write resumes with "" at once, and a silent device yields "" after 500 ms, so callers treat
     * an empty string as no answer.
     */
    private suspend fun queryReply(bleHelper: BluetoothHelper, name: String): String {
        return suspendCancellableCoroutine { continuation ->
            continuation.invokeOnCancellation {
                notifyCallback = null
            }
            notifyCallback = { reply ->
                notifyCallback = null
                continuation.resume(reply)
            }
            // The callback is installed before the write, so a reply that arrives immediately
            // still finds it.
            val ret = bleHelper.writeString(serviceUuids, name)
            if (!ret.isNoFault()) {
                continuation.resume("")
                notifyCallback = null
            } else {
                // So does a device that sends no notification within the 500 ms that sendCommand
                // waits before its fallback, so the query cannot wait forever.
                launchIO {
                    delay(500)
                    // A null callback means a notification already resumed the query, and an
                    // inactive continuation means it was cancelled; either way the timeout must
                    // not resume.
                    if (notifyCallback != null && continuation.isActive) {
                        notifyCallback = null
                        continuation.resume("")
                    }
                }
            }
        }
    }

    private suspend fun queryR002(bleHelper: BluetoothHelper): String {
        return queryReply(bleHelper, "R002")
    }

    private suspend fun queryR001(bleHelper: BluetoothHelper): String {
        return queryReply(bleHelper, "R001")
    }

    /**
     * Works like queryReply, but after 500 ms without a notification it reads the characteristic
     * directly and returns its data if that is non-empty. If the read gives nothing and connected
     * is false, it resumes with "". When connected is true, it keeps waiting for a notification or
     * cancellation.
     */
    private suspend fun sendCommand(bleHelper: BluetoothHelper, command: String): String {
        return suspendCancellableCoroutine { continuation ->
            continuation.invokeOnCancellation {
                notifyCallback = null
            }
            notifyCallback = { reply ->
                notifyCallback = null
                continuation.resume(reply)
            }
            val ret = bleHelper.writeString(serviceUuids, command)
            if (!ret.isNoFault()) {
                continuation.resume("")
                notifyCallback = null
            } else {
                // Fall back to reading the characteristic when no notification arrives
                launchIO {
                    delay(500)
                    if (notifyCallback != null && continuation.isActive) {
                        val ret2 = bleHelper.readCharacteristic(serviceUuids)
                        if (ret2.isSuccess() && ret2.data.isNotEmpty()) {
                            notifyCallback = null
                            continuation.resume(ret2.data)
                            return@launchIO
                        }
                    }
                    if (!connected) {
                        notifyCallback = null
                        continuation.resume("")
                    }
                }
            }
        }
    }

    /**
     * Connects GATT to the scanned device, subscribes to notifications, sends GetDeviceInfo and
     * publishes a Device built from the SP, Brand and Model keys of the reply. A failed connect or
     * an unparseable reply posts STATUS_CONNECT_BT_FAIL; success posts foundDevice rather than a
     * status.
     */
    fun connectBle(bleDevice: BleDevice) {
        val bleHelper = bluetoothHelper
        showLoading()
        launchIO {
            val gatt = bleHelper.connectDevice(bleDevice.mac)
            if (gatt != null) {
                val ret2 = bleHelper.enableNotify(serviceUuids) { bytes, length ->
                    val data = String(bytes, 0, length)
                    Logger.logDebug("BtSearchConnectCameraViewModel", "notify data:$data ")
                    notifyCallback?.invoke(data)
                }
                // A failed subscription does not end this flow; it only makes sendCommand fall
                // back to a read and then give up.
                connected = ret2.isNoFault()

                delay(500)
                val deviceInfoStr = sendCommand(bleHelper, "GetDeviceInfo")
                val itemMap = parseKeyValues(deviceInfoStr)
                // An empty map covers a failed write, a timed-out reply and a reply with no valid
                // key=value piece.
                if (itemMap.isEmpty()) {
                    hideLoading()
                    status.postValue(STATUS_CONNECT_BT_FAIL)
                    return@launchIO
                }

                val device = Device().apply {
                    this.deviceName = bleDevice.name
                    this.bssid = bleDevice.mac
                    sp = itemMap["SP"]
                    brand = itemMap["Brand"]
                    model = itemMap["Model"]
                    devUuid = buildNewDevUUid(null, null, bssid, null)
                }

                foundDevice.postValue(device)
                hideLoading()
                // Logo loading is skipped when brand or model is missing or empty; foundDevice has
                // already been posted either way.
                if (device.brand.isNullOrEmpty() || device.model.isNullOrEmpty()) {
                    return@launchIO
                }
                loadDeviceLogo(device)
            } else {
                hideLoading()
                status.postValue(STATUS_CONNECT_BT_FAIL)
            }
        }
    }

    /**
     * Reconnects over BLE to the device's bssid and reads SSID and PWD with R001. It then polls
     * R002 once per second, up to 15 times, until the reply is WiFi_Status=opt.1 or
     * WiFi_Status=opt.0. Only opt.1, together with a non-empty SSID and PWD, moves on to joining
     * the network; every other outcome posts STATUS_CONNECT_BT_FAIL.
     */
    fun connectWifiDevice(bleDevice: Device) {
        if (!phoneService.netMgr.isOpenWifi()) {
            ToastUtils.showToast(R.string.need_open_wifi)
            return
        }
        val bleHelper = bluetoothHelper
        showLoading()
        launchIO {
            val gatt = bleHelper.connectDevice(bleDevice.bssid)
            if (gatt != null) {
                val ret2 = bleHelper.enableNotify(serviceUuids) { bytes, length ->
                    val data = String(bytes, 0, length)
                    Logger.logDebug("BtSearchConnectCameraViewModel", "notify data:$data ")
                    notifyCallback?.invoke(data)
                }
                // Unlike connectBle, this flow stops on a failed subscription, because queryReply
                // has no read fallback and would only ever time out.
                if (!ret2.isNoFault()) {
                    hideLoading()
                    status.postValue(STATUS_CONNECT_BT_FAIL)
                    return@launchIO
                }
                delay(500)
                val ssidPwdStr = queryR001(bleHelper)
                if (ssidPwdStr.isEmpty()) {
                    hideLoading()
                    status.postValue(STATUS_CONNECT_BT_FAIL)
                    return@launchIO
                }
                var hasWifiInfo = false
                // Each round waits 1 s plus up to 500 ms for the reply, so the loop can last about
                // 22 s. Any other reply, including "", moves on to the next round.
                for (i in 1..15) {
                    delay(1000)
                    val wifiStatusStr = queryR002(bleHelper)
                    if (wifiStatusStr == "WiFi_Status=opt.0") {
                        break
                    }
                    if (wifiStatusStr == "WiFi_Status=opt.1") {
                        hasWifiInfo = true
                        break
                    }
                }
                if (!hasWifiInfo) {
                    hideLoading()
                    status.postValue(STATUS_CONNECT_BT_FAIL)
                    return@launchIO
                }
                // The R001 reply is parsed only after polling succeeds; for example
                // "SSID=Cam1,PWD=abc12345" yields SSID Cam1 and PWD abc12345.
                storeParams(ssidPwdStr)
                val ssid = paramMap["SSID"]
                val pwd = paramMap["PWD"]
                if (ssid.isNullOrEmpty() || pwd.isNullOrEmpty()) {
                    hideLoading()
                    status.postValue(STATUS_CONNECT_BT_FAIL)
                    return@launchIO
                }
                connectWifiAndCheckSsid(
                    VWifiInfo(
                        ssid,
                        pwd,
                        1
                    )
                )
            } else {
                hideLoading()
                status.postValue(STATUS_CONNECT_BT_FAIL)
            }
        }
    }

    /**
     * Asks EasyWifi to join the network, and on success checks that the phone's current SSID
     * equals the requested one. A mismatch, or no current Wi-Fi, is routed into onFailure. Only a
     * verified match posts deviceWifiInfo; failures post STATUS_CONNECT_WIFI_FAIL with a toast.
     */
    fun connectWifiAndCheckSsid(wifiInfo: VWifiInfo) {
        val beginTime = System.currentTimeMillis()
        // The callback is set before connectWifi, so this attempt's result is delivered to it.
        easyWifi.setWifiConnectCallback(object : EasyWifi.WifiConnectCallback {
            override fun onFailure() {
                hideLoading()
                status.postValue(STATUS_CONNECT_WIFI_FAIL)
                ToastUtils.showToast(R.string.connect_wifi_success_but_device_not_response)
            }

            override fun onSuccess(network: Network?) {
                hideLoading()
                val wifi2 = phoneService.netMgr.getCurrWifi()
                if (wifi2 != null) {
                    if (wifiInfo.ssid != wifi2.ssid) {
                        Logger.logError(
                            "BtSearchConnectCameraViewModel",
                            "链接错误：wifi1=$wifiInfo \nwifi2=$wifi2"
                        )
                        // Reusing onFailure makes a wrong network report the same status and toast
                        // as a failed join.
                        onFailure()
                        return
                    }
                    // Measured from before the callback was registered, so it covers the whole
                    // join; the value is only logged.
                    val costTime = System.currentTimeMillis() - beginTime
                    Logger.logVerbose(
                        "BtSearchConnectCameraViewModel",
                        "wifi连接成功，开始和设备通信: $wifi2 耗时：$costTime"
                    )
                    deviceWifiInfo.postValue(wifiInfo)
                } else {
                    Logger.logError("BtSearchConnectCameraViewModel", "当前wifi没有链接")
                    onFailure()
                }
            }

        })
        easyWifi.connectWifi(wifiInfo, false)
    }

    /**
     * Sends commands without connecting first, so it uses whatever connection and notify
     * subscription connectBle set up. The steps are: answer the Check challenge, fetch
     * GetWiFiInfo, turn the device's Wi-Fi on if needed, wait for WiFiStatus 2, then join the
     * network.
     */
    fun connectCameraWifi(device: Device) {
        if (!phoneService.netMgr.isOpenWifi()) {
            ToastUtils.showToast(R.string.need_open_wifi)
            return
        }
        val bleHelper = bluetoothHelper
        showLoading()
        launchIO {
            // The challenge is the current Unix time in seconds. The reply's Check must equal
            // encodeCheckCode of that same number, using the range from device.sp, or the flow
            // fails before any credentials are requested.
            val check1 = System.currentTimeMillis() / 1000

            var itemMap: Map<String, String>

            val checkStr = sendCommand(bleHelper, "Check=$check1")

            itemMap = parseKeyValues(checkStr)
            // For example, sp "AB" gives (65, 66), and a null or one-character sp gives (0, 0).
            val range = parseCodeSize(device.sp)
            val check2 = ParseUtils.encodeCheckCode(check1.toString(), range.first, range.second)
            if (check2 != itemMap["Check"]) {
                Logger.logError("BtSearchConnectCameraViewModel", "Check Error $check1")
                hideLoading()
                status.postValue(STATUS_CONNECT_BT_FAIL)
                return@launchIO
            }

            val wifiInfoStr = sendCommand(bleHelper, "GetWiFiInfo")

            itemMap = parseKeyValues(wifiInfoStr)
            val ssid = itemMap["SSID"]
            val pwd = itemMap["PWD"]
            if (ssid.isNullOrEmpty() || pwd.isNullOrEmpty()) {
                Logger.logError("BtSearchConnectCameraViewModel", "GetWiFiInfo Error")
                hideLoading()
                status.postValue(STATUS_CONNECT_BT_FAIL)
                return@launchIO
            }

            // paramMap receives every key of the GetWiFiInfo reply, not only SSID and PWD.
            paramMap.clear()
            paramMap.putAll(itemMap)

            var checkWifiStr = sendCommand(bleHelper, "CheckWiFiStatus")
            itemMap = parseKeyValues(checkWifiStr)

            // Statuses -1 and 0 trigger OpenWiFi, and the WiFiStatus in that reply replaces the
            // checked one.
            if (itemMap["WiFiStatus"] == "-1" || itemMap["WiFiStatus"] == "0") {
                val openWifiStr = sendCommand(bleHelper, "OpenWiFi")
                itemMap = parseKeyValues(openWifiStr)
            }

            // Status 1 is polled every 3 s. The count reaches 6 after the fifth recheck, so the
            // wait lasts about 15 s plus reply times before it gives up.
            if (itemMap["WiFiStatus"] == "1") {
                delay(3000L)
                var count = 1
                checkWifiStr = sendCommand(bleHelper, "CheckWiFiStatus")
                itemMap = parseKeyValues(checkWifiStr)

                while (itemMap["WiFiStatus"] == "1") {
                    count++
                    if (count >= 6) break
                    delay(3000L)
                    checkWifiStr = sendCommand(bleHelper, "CheckWiFiStatus")
                    itemMap = parseKeyValues(checkWifiStr)
                }
            }

            // Only status 2 goes on to join the network; the loading indicator stays up until the
            // Wi-Fi callback hides it.
            if (itemMap["WiFiStatus"] == "2") {
                connectWifiAndCheckSsid(
                    VWifiInfo(
                        ssid,
                        pwd,
                        1
                    )
                )
                return@launchIO
            }

            hideLoading()
            status.postValue(STATUS_CONNECT_BT_FAIL)
        }
    }

    /**
     * Maps a part code to the range passed to encodeCheckCode. The four fixed codes use the
     * companion pairs; any other code uses the character codes of its first two characters, for
     * example "QZ9" gives (81, 90). Null, or fewer than two characters, gives (0, 0).
     */
    fun parseCodeSize(partCode: String?): Pair<Int, Int> {
        if (partCode == null || partCode.length < 2) return Pair(0, 0)
        if ("LL" == partCode) {
            return codeLl
        }
        if ("YN" == partCode) {
            return codeYn
        }
        if ("JX" == partCode) {
            return codeJx
        }
        if ("AP" == partCode) {
            return codeAp
        }
        return Pair(partCode[0].code, partCode[1].code)
    }

    /**
     * Splits on ',' and then on '='. Pieces without exactly one '=' are dropped, and a repeated
     * key keeps its last value; for example "Check=ab12,x,PWD=a=b" yields only Check=ab12. Null or
     * empty input gives an empty map.
     */
    fun parseKeyValues(response: String?): Map<String, String> {
        val resultMap = mutableMapOf<String, String>()
        if (response == null || response.isEmpty()) return resultMap
        val params = response.split(",")
        for (line in params) {
            line.split("=").apply {
                if (size != 2) return@apply
                resultMap[get(0)] = get(1)
            }
        }
        return resultMap
    }

    /**
     * Uses the same parsing as parseKeyValues but writes straight into paramMap after clearing it;
     * "" leaves the map empty because its single piece has no '='.
     */
    fun storeParams(response: String) {
        paramMap.clear()
        val params = response.split(",")
        for (line in params) {
            line.split("=").apply {
                if (size != 2) return@apply
                paramMap[get(0)] = get(1)
            }
        }
    }

    fun initModeTag() {
        modeTag = if (OemUtils.isAppMode(AppMode.gkugo)) "GKUGO" else "_BW_"
    }

    fun isBluetoothReady(): Boolean {
        return bluetoothHelper.isBluetoothOn()
    }

    /**
     * Tries three sources in order: the stored logo file, the logo after pushTerminalDev returns
     * true, and then the DeviceTabConfig icon. Exactly one value is posted per call.
     */
    fun loadDeviceLogo(device: Device) {
        val file = cameraService.getLogoFileByDevice(device)
        if (file != null) {
            fileLogo.postValue(file)
            return
        }

        val ret = msgerService.feedbackNao.pushTerminalDev(
            device,
            cameraService.devDao,
            cameraService.devCloudDao
        )
        if (ret) {
            val logoAfterPush = cameraService.getLogoFileByDevice(device)
            if (logoAfterPush != null) {
                fileLogo.postValue(logoAfterPush)
                return
            }
        }

        fileLogo.postValue(DeviceTabConfig.getDeviceIcon(device))
    }

    /**
     * Clearing the slot drops the pending continuation's resume lambda, so a notification arriving
     * after clearing resumes nothing.
     */
    override fun onCleared() {
        notifyCallback = null
        stopScanning()
        super.onCleared()
    }

    /**
     * Starts a scan unless Bluetooth is off (STATUS_UNOPEN) or the status already says searching.
     * After a fixed 10 s it posts STATUS_SEARCH_FAIL if the device list is empty, otherwise
     * STATUS_SEARCH_SUCCESS.
     */
    fun scanBleDevices() {
        if (!bluetoothHelper.isBluetoothOn()) {
            status.postValue(STATUS_UNOPEN)
            return
        }

        // A null status counts as -1, so the first call always proceeds.
        if (status.value ?: -1 == STATUS_SEARCHING) {
            return
        }

        launchTask {
            status.postValue(STATUS_SEARCHING)
            bluetoothHelper.scanDevices(modeTag)
            delay(10_000)
            if ((bleDevicesLiveData.value?.size ?: 0) == 0) {
                status.postValue(STATUS_SEARCH_FAIL)
            } else {
                status.postValue(STATUS_SEARCH_SUCCESS)
            }
        }
    }

    /**
     * Builds a Device from an advertised name shaped brand_model_sp; for example "X_M1_AB" gives
     * brand X, model M1 and sp AB. Missing parts become null, and sp is used only for
     * buildNewDevUUid. It sets foundDevice.value directly, so it must run on the main thread.
     */
    fun onBleDeviceFound(bleDevice: BleDevice) {
        val name = bleDevice.name ?: ""
        val nameArr = name.split('_')
        val model = nameArr.getOrNull(1)
        val brand = nameArr.getOrNull(0)

        val sp = nameArr.getOrNull(2)
        val bssid = bleDevice.mac
        val device = Device().apply {
            this.bssid = bssid
            this.brand = brand
            this.model = model
            deviceName = name
            devUuid = buildNewDevUUid(sp, null, bssid, null)
        }

        foundDevice.value = device
        // The logo lookup runs in a background task only when both brand and model are present.
        if (brand.isNullOrEmpty() || model.isNullOrEmpty()) {
            return
        }

        launchTask {
            loadDeviceLogo(device)
        }
    }
}
