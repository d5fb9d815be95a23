/*
 * Scans for Bluetooth tire sensors and other devices, decodes their advertisements into Device
 * records, connects and saves devices, and raises tire alerts. Scan results flow from
 * bleDeviceListener into onBleDeviceFound, which checks the advertisement, builds a Device with
 * parseBleDevice and posts it on deviceLiveData. Devices already known are also saved and passed
 * to notifyTireAlert. Connect and search progress goes out as the STATUS_ constants on
 * statusLiveData, whose current value also stops a second connect or search from starting. The
 * searching flag is shared by the permission request, the EventBus handlers and stopBleScan, and
 * init's EventBus and scan-listener registrations are undone in onCleared.
 */
package app.ble.connect

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import app.codec.HexUtils
import app.config.OemUtils
import callback.CheckTrackAction
import notice.Md5Utils
import app.tire.PlaceHolderGroup
import com.dalterex.app.R
import android.content.Context
import android.media.Ringtone
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.bootstrap.AppBootstrap
import app.sysutil.PermissionUtils
import app.tire.TireConfig
import app.viewmodel2.BaseViewModel
import com.clj.fastble.data.BleDevice
import com.dalterex.app.core.AppMode
import com.dalterex.app.core.fw.msg.CameraEBusMsg
import com.dalterex.app.core.fw.msg.PhoneEventBusMsg
import com.dalterex.app.core.modules.base.DalterexSDK
import com.dalterex.app.core.modules.camera.model.Device
import com.dalterex.app.core.modules.camera.model.TiredInfo
import com.dalterex.app.core.modules.camera.service.CameraService
import com.dalterex.app.core.modules.edog.service.EdgoBzServices
import com.dalterex.app.phone.keepalive.KeepAliveService
import com.dalterex.base.ui.MyApplication
import com.dalterex.libs.comnutils.utils.DoubleUtils
import com.dalterex.libs.comnutils.utils.JsonListUtils
import com.dalterex.libs.comnutils.utils.Logger
import com.dalterex.libs.comnutils.utils.ParseUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.ThreadMode

class BtSearchViewModel : BaseViewModel() {
    /**
     * Values posted on statusLiveData; connectEDogDevice refuses to start while it holds
     * STATUS_CONNECTING, and startSearch refuses while it holds STATUS_SEARCHING.
     */
    companion object {
        const val STATUS_UNOPEN = 0       //未开启蓝牙
        const val STATUS_SEARCHING = 1    //搜索中
        const val STATUS_SEARCH_FAIL = 2  //搜索失败
        const val STATUS_SEARCH_SUCCESS = 3   //搜索成功
        const val STATUS_CONNECT_FAIL = 4     //连接失败
        const val STATUS_CONNECT_SUCCESS = 5  //连接成功
        const val STATUS_CONNECTING = 6  //连接中
        private const val TAG = "BtSearchViewModel"
    }
    /**
     * Set true only by ensureBluetoothPermission; cleared by a denial, by stopBleScan, by
     * Bluetooth being off and by the msgId 263427 camera event, and reported by isScanning.
     */
    private var searching = false
    /**
     * Guards saveDeviceAsync so only one save is in flight at a time.
     */
    private var saving = false
    /**
     * Time in milliseconds of the last alarm sound; notifyTireAlert plays another only when more
     * than 10 000 ms have passed.
     */
    private var lastAlarmTime = 0L
    private val bzServices by lazy { EdgoBzServices.getInstance() }
    private val cameraService: CameraService by lazy { DalterexSDK.getModule(CameraService::class.java) }
    val scanLiveData by lazy { MutableLiveData<Any>() }
    val statusLiveData by lazy { MutableLiveData<Int>() }
    /**
     * Read by startSearch after its 10 second wait to choose between STATUS_SEARCH_FAIL and
     * STATUS_SEARCH_SUCCESS.
     */
    val bluetoothDevices: LiveData<List<BleDevice>> by lazy {
        bzServices.bluetoothHelper.getDevices()
    }

    /**
     * Indexed by the 2-bit mask from resolveTwoPositionTextId; mask 3 (no low tire) falls past the
     * end and yields -1.
     */
    val twoPositionTextIds = listOf(
        R.string.bt_item_normal,
        R.string.question_item_three,
        R.string.question_item_four
    )
    /**
     * Holds 15 entries (indexes 0 to 14) for the 4-bit mask from resolveFourPositionTextId; mask
     * 15 (no low tire) falls past the end and yields -1.
     */
    val fourPositionTextIds = listOf(
        R.string.bt_item_normal,
        R.string.question_item_one,
        R.string.question_item_two,
        R.string.question_item_six,
        R.string.question_item_seven,
        R.string.tab515_bt_tire_item1,
        R.string.tab515_bt_tire_item2,
        R.string.question_item_five,
        R.string.question_item_eight,
        R.string.tab515_bt_tire_item3,
        R.string.tab515_bt_tire_item4,
        R.string.question_item_nine,
        R.string.question_item_ten,
        R.string.question_item_eleven,
        2131822243
    )

    /**
     * Registered in init and removed in onCleared, so scan results reach onBleDeviceFound only
     * while this view model is alive.
     */
    private val bleDeviceListener = CheckTrackAction<BleDevice> { bleDevice ->
        onBleDeviceFound(bleDevice)
    }

    /**
     * When set, newly seen sensors take its group, position, name and use type, and
     * matchesPlaceHolderGroup compares devices against it.
     */
    private var placeHolderGroup: PlaceHolderGroup? = null

    /**
     * Receives one parsed Device per valid advertisement through postValue, so scan callbacks may
     * come from any thread.
     */
    val deviceLiveData by lazy { MutableLiveData<Device>() }

    /**
     * The string id of the tip the tire views show with a 60 second countdown while a sensor is
     * being added; -1 (or any id not above 0) closes it.
     */
    val loadingTipLiveData by lazy { MutableLiveData<Int>() }
    /**
     * Both registrations must be paired with the removals in onCleared, otherwise events and scan
     * results would still reach a cleared view model.
     */
    init {
        EventBus.getDefault().register(this)
        bzServices.bluetoothHelper.addScanListener(bleDeviceListener)
    }

    /**
     * 解析蓝牙设备
     */
    private fun parseBleDevice(bleDevice: BleDevice): Device {
        // Fields are read at fixed offsets of the raw scan record: 11 voltage, 12 pressure, 13
        // temperature, 14 a flag byte, 15 version, 23 to 25 the id.
        val scanRecord: ByteArray = bleDevice.scanRecord
        val advertisementHex: String = HexUtils.bytesToHex(scanRecord)
        // Example: a raw byte of 12 gives 1.2, stored later as "V1.2".
        val version = ParseUtils.getUnsignedByte(scanRecord, 15) / 10.0f
        //查询是否存在这个设备
        var isNewDevice = false
        // Two hex characters are one byte, so characters 46 to 51 are bytes 23, 24 and 25, joined
        // in the order 25, 24, 23.
        val bssidUpperCase = String.format("%s%s%s", advertisementHex.substring(50, 52),
            advertisementHex.substring(48, 50), advertisementHex.substring(46, 48)).uppercase()
        // A null device list or no match on bssid means the sensor is new.
        var eDogDevice = cameraService.deviceList?.firstOrNull { it.bssid == bssidUpperCase }
        if (eDogDevice == null) {
            eDogDevice = Device()
            isNewDevice = true
            // Placeholder values are applied only to new devices; a known device keeps its own
            // group and position.
            placeHolderGroup?.let {
                eDogDevice.groupId = it.groupId()
                eDogDevice.installPosition = it.installPosition()
                eDogDevice.deviceName = it.deviceName() ?: ""
                eDogDevice.setUseType(it.useType())
            }
        }
        val tiredInfo = TiredInfo()
        tiredInfo.updateTime = System.currentTimeMillis()
        // Example: a raw byte of 130 gives 0.01 * 130 + 1.22 = 2.52 V, status 0; a byte of 120
        // gives 2.42 V, status 2.
        tiredInfo.voltValue = (0.01 * ParseUtils.getUnsignedByte(scanRecord, 11) + 1.22).toFloat()
        tiredInfo.voltStatus = if (tiredInfo.voltValue < 2.5f) 2 else 0
        tiredInfo.voltUnit = "V"
        // Pressure is 3.144 times the raw byte, e.g. 100 gives 314.4 before formatting.
        tiredInfo.tiredStr =
            DoubleUtils.formatDouble(3.144 * ParseUtils.getUnsignedByte(scanRecord, 12), 2)
        tiredInfo.tireUnit = "kPa"
        // Example: a raw byte of 80 gives 25 °C.
        tiredInfo.temperature = (ParseUtils.getUnsignedByte(scanRecord, 13) - 55).toFloat()
        tiredInfo.tempUnit = "°C"
        val heightInfo: String = tiredInfo.getTiredStr(1)
        val tire: Float =  heightInfo.toFloat()
        // A flag byte of 1, or a value below 1.8 from getTiredStr(1), gives 2; above 3.2 gives 1;
        // otherwise 0.
        tiredInfo.tireStatus = if (scanRecord[14] == 1.toByte() || tire < 1.8f) {
            2
        } else {
            if (tire > 3.2f) 1 else 0
        }
        //SPEDAL -- 胎压告警开关
        if (OemUtils.isSpedalApp()) {
            val curConfig = TireConfig.getCurrent()
            tiredInfo.tireStatus =  if (scanRecord[14] != 1.toByte()) {
                curConfig.checkHeight(tire, isValidInstallPosition(eDogDevice))
            }  else {
                3
            }
            tiredInfo.tempStatus = curConfig.checkTemperature(tiredInfo.temperature)
        }
        // This JSON is what parseTireStatus and buildTireAlertText read back later.
        eDogDevice.setExtendInfo(JsonListUtils.toJson(tiredInfo))
        eDogDevice.bssid = bssidUpperCase
        eDogDevice.version = "V$version"
        eDogDevice.brand = if (OemUtils.isAppMode(AppMode.papago)) "PAPAGO" else "SPEDAL"
        eDogDevice.status.isConnected = true
        eDogDevice.buildNewDevUUid(null, null, bssidUpperCase, null)
        // Only devices already in the list are saved and checked for alerts; new ones are just
        // returned for posting.
        if (!isNewDevice){
            saveDeviceAsync(eDogDevice)
            notifyTireAlert(eDogDevice)
        }
        return eDogDevice
    }


    /**
     * 判定BTEDOG蓝牙广播是否有效.
     */
    private fun isValidAdvertisement(bleDevice: BleDevice): Boolean {
        // Needs at least 25 bytes, with byte 9 equal to 0xAC and byte 10 equal to 0x00.
        val scanRecord = bleDevice.scanRecord ?: return false
        return if (scanRecord.size < 25) {
            false
        } else scanRecord[9] == 0xac.toByte() && scanRecord[10] == 0x00.toByte()
    }

    /**
     * 开始连接设备
     */
    fun connectEDogDevice(device: Device?) {
        // Returns without changing status in papago mode, for a null device, when useType is not
        // 5, for the SULIANXING brand, with Bluetooth off, or when a device is already connected.
        if (OemUtils.isAppMode(AppMode.papago)) return
        if (device == null || device.useType != 5) return
        //设备无法连接
        if (OemUtils.isBrandIn(device, "SULIANXING")) return
        //没有蓝牙权限
        if (!bzServices.bluetoothHelper.isBluetoothOn()) return
        //电子狗已经连接了
        if (cameraService.currentConnectedEDogDevice != null) return
        //正在连接中
        if (statusLiveData.value ?: -1 == STATUS_CONNECTING) return
        // Set through value on the calling thread, so a second call sees STATUS_CONNECTING before
        // the coroutine runs; the IO coroutine then uses postValue.
        statusLiveData.value = STATUS_CONNECTING
        launchIO {
            // Maps the brand string to the manufacturer code for connectByMacAddress; any other
            // brand maps to 3.
            val manufacturer = when (device.brand) {
                "SUANDA" -> 1
                "SULIANXING" -> 2
                else -> 3
            }
            //1.连接蓝牙
            if (!bzServices.connectByMacAddress(device.bssid, manufacturer)) {
                Logger.logError(TAG, "connect bt fail")
                statusLiveData.postValue(STATUS_CONNECT_FAIL)
                return@launchIO
            }
            //2.获取设备信息，主要是电子狗的bssid
            val eDogDevice = bzServices.getDeviceInfo(cameraService.deviceEDogBleDiscover(device.bssid))
            if (eDogDevice == null) {
                Logger.logError(TAG, "fetch eDogDevice info fail")
                statusLiveData.postValue(STATUS_CONNECT_FAIL)
                return@launchIO
            }
            //如果名字为空，则返回默认
            if (eDogDevice.deviceName.isNullOrEmpty()) {
                eDogDevice.deviceName =
                    DalterexSDK.context.getString(R.string.default_dog)
            }
            // This path updates the device through bzServices but, unlike connectBleDevice, does
            // not call cameraService.saveDevice.
            bzServices.updateDevice(eDogDevice)
            //3.刷新EDOG
            statusLiveData.postValue(STATUS_CONNECT_SUCCESS)
        }
    }

    /**
     * 停止扫描
     */
    fun stopBleScan() {
        bzServices.bluetoothHelper.stopScanning()
        searching = false
    }

    fun isScanning(): Boolean = searching
    /**
     * 连接蓝牙设备
     */
    fun connectBleDevice(bleDevice: BleDevice) {
        // postTrue is matched by postFalse on both the failure path and the success path below.
        postTrue()
        launchIO {
            // Maps the advertised name to a manufacturer code; a name containing none of the three
            // tags gives -1.
            val manufacturer = if (bleDevice.name.contains("BT_EDOG")) 1
            else if (bleDevice.name.contains("BLE_DOG")) 2
            else if (bleDevice.name.contains("BT_DOG")) 3
            else -1
            var eDogDevice: Device? = connectAndFetchDevice(manufacturer, bleDevice)
            if (eDogDevice == null) {
                //特殊处理。特殊型号蓝牙，存储ble，失败则转基础协议
                if (manufacturer == 2) {
                    eDogDevice = connectAndFetchDevice(1, bleDevice)
                }
                if (eDogDevice == null){
                    statusLiveData.postValue(STATUS_CONNECT_FAIL)
                    postFalse()
                    return@launchIO
                }
            }
            //如果名字为空，则返回默认
            if (eDogDevice.deviceName.isNullOrEmpty()) {
                eDogDevice.deviceName =
                    DalterexSDK.context.getString(R.string.default_dog)
            }
            //更新
            bzServices.updateDevice(eDogDevice)
            // Saved with true as the second argument, as saveDeviceAsync does for devices without
            // an id.
            cameraService.saveDevice(eDogDevice, true)
            postFalse()
            statusLiveData.postValue(STATUS_CONNECT_SUCCESS)
        }
    }

    //连接并获取设备信息
    private fun connectAndFetchDevice(manufacturer: Int, bleDevice: BleDevice): Device? {
        //连接蓝牙
        if (!bzServices.connectByMacAddress(bleDevice.mac, manufacturer)) {
            Logger.logError(TAG, "connect bt fail")
            return null
        }
        //获取设备信息，主要是电子狗的bssid
        val eDogDevice = bzServices.getDeviceInfo(cameraService.deviceEDogBleDiscover(bleDevice.mac))
        if (eDogDevice == null) {
            Logger.logError(TAG, "fetch eDogDevice info fail")
            return null
        }
        return eDogDevice
    }



    /**
     * 解析4胎文本消息
     */
    fun resolveFourPositionTextId(backDevices: List<Device>): Int {
        // Four-tire sets use install positions 2 to 5; a missing position reads as status 0.
        val frontLeft = backDevices.firstOrNull { it.installPosition == 2 }
        val frontRight = backDevices.firstOrNull { it.installPosition == 3 }
        val backLeft = backDevices.firstOrNull { it.installPosition == 4 }
        val backRight = backDevices.firstOrNull { it.installPosition == 5 }

        val frontLeftTireAlarm = parseTireStatus(frontLeft?.extendInfo)
        val frontRightTireAlarm = parseTireStatus(frontRight?.extendInfo)
        val backLeftTireAlarm = parseTireStatus(backLeft?.extendInfo)
        val backRightTireAlarm = parseTireStatus(backRight?.extendInfo)

        // Any tire with status 1 wins over all low-pressure cases.
        if (frontLeftTireAlarm == 1 || frontRightTireAlarm == 1 || backLeftTireAlarm == 1 ||  backRightTireAlarm == 1) {
            return R.string.pop_desc_watch_and_warn_dialog
        }

        //每个低压轮胎清除对应的位
        var finalCode = 255
        if (frontLeftTireAlarm == 2) {
            finalCode = 254
        }
        if (frontRightTireAlarm == 2) {
            finalCode = finalCode.and(253)
        }
        if (backLeftTireAlarm == 2) {
            finalCode = finalCode.and(251)
        }
        if (backRightTireAlarm == 2) {
            finalCode = finalCode.and(247)
        }
        // Keeps the low four bits as an index from 0 to 15; all four tires low gives 0, which is
        // bt_item_normal.
        finalCode = finalCode.and(15)
        return fourPositionTextIds.getOrElse(finalCode) { -1 }
    }

    /**
     * A missing device or a parse that yields null gives 0, which every caller treats as normal.
     */
    fun parseTireStatus(tireExtendInfo: String?): Int {
        return JsonListUtils.fromJson(
            TiredInfo::class.java, tireExtendInfo
        )?.tireStatus ?: 0
    }

    /**
     * 解析2胎文本消息
     */
    fun resolveTwoPositionTextId(backDevices: List<Device>): Int{
        // Two-tire sets use install positions 0 and 1.
        val frontLeft = backDevices.firstOrNull { it.installPosition == 0 }
        val frontRight = backDevices.firstOrNull { it.installPosition == 1 }

        val frontLeftTireAlarm = parseTireStatus(frontLeft?.extendInfo)
        val frontRightTireAlarm = parseTireStatus(frontRight?.extendInfo)

        if (frontLeftTireAlarm == 1 || frontRightTireAlarm == 1) {
            return R.string.pop_desc_watch_and_warn_dialog
        }

        //每个低压轮胎清除对应的位
        var finalCode = 255
        if (frontLeftTireAlarm == 2) {
            finalCode = 254
        }
        if (frontRightTireAlarm == 2) {
            finalCode = finalCode.and(253)
        }
        finalCode = finalCode.and(3)
        return twoPositionTextIds.getOrElse(finalCode) { -1 }
    }

    /**
     * 是否存在胎压设备
     */
    private fun hasTireDevice(): Boolean {
        // Outside the papago and SPEDAL apps tire devices are never reported.
        if (!OemUtils.isPapagoOrSpedal()) return false
        return cameraService.deviceList?.any { it.isTireUseType() } ?: false
    }


    /**
     * 添加占位胎压设备
     */
    fun addPlaceholderDevice(devId: String, placeHolderGroup: PlaceHolderGroup): Boolean{
        val deviceList = cameraService.deviceList
        // Returns false and saves nothing when a device with this bssid already exists.
        if (deviceList.any { it.bssid == devId }) return false
        val tiredInfo = TiredInfo()
        // Zero readings mark the device as added by hand until real advertisements replace them.
        tiredInfo.isManualAdd = true
        tiredInfo.voltValue = 0f
        tiredInfo.voltUnit = "V"
        tiredInfo.tiredStr = "0.0"
        tiredInfo.tireUnit = "kPa"
        tiredInfo.temperature = (0.0).toFloat()
        tiredInfo.tempUnit = "°C"
        tiredInfo.updateTime = System.currentTimeMillis()
        val device = Device().apply {
            this.groupId = placeHolderGroup.groupId()
            this.installPosition = placeHolderGroup.installPosition()
            this.deviceName = placeHolderGroup.deviceName()
            setUseType(placeHolderGroup.useType())
            setExtendInfo(JsonListUtils.toJson(tiredInfo))
            this.bssid = devId
            this.version = "-"
            this.brand = if (OemUtils.isAppMode(AppMode.papago)) "PAPAGO" else "SPEDAL"
            //更新UUid
            buildNewDevUUid(null, null, this.bssid, null)
            //上次访问时间
            lastAccessDate = System.currentTimeMillis()
        }
        // Saved with true as the second argument, as saveDeviceAsync does for devices without an
        // id.
        cameraService.saveDevice(device, true)
        return true
    }

    /**
     * 是否存在相同设备
     */
    fun containsDevice(curDev: Device, list: List<Device>?): Boolean {
        if (list.isNullOrEmpty()) return false
        // A current device without an id never matches.
        val deviceId = curDev.id?:return false
        return list.any { it.id == deviceId }
    }

    /**
     * 安装位置是否合法
     */
    fun isValidInstallPosition(device: Device): Boolean {
        // Use types 7 and 10 allow only position 0, types 8 and 11 to 15 allow 0 or 1, and any
        // other type accepts every position.
        when (device.useType) {
            7, 10 -> {
                if (device.installPosition != 0) {
                    return false
                }
            }
            8, 11, 12, 13, 14, 15 -> {
                if (device.installPosition != 0 &&
                    device.installPosition != 1
                ) {
                    return false
                }
            }
        }
        return true
    }

    /**
     * 是否符合当前组
     */
    fun matchesPlaceHolderGroup(device: Device): Boolean {
        val curPlaceHolderGroup = placeHolderGroup
        // Matches only devices not yet in the database whose position and group equal the current
        // placeholder group.
        return curPlaceHolderGroup != null
                && device.id == null //设备没有数据库id
                && device.installPosition == curPlaceHolderGroup.installPosition() //安装位置一致
                && device.groupId == curPlaceHolderGroup.groupId()
    }

    /**
     * 更换设备名字
     */
    fun renameDevices(list: List<Device>?, newName: String) {
        if (list == null) return
        launchIO {
            //1.从其他组件更换过来的，没有id，跳过，只改名
            var hasDb = list.filter { (it.id ?: 0L) > 0 }
            if (hasDb.isEmpty()) return@launchIO
            //2.已经在数据库的，要更新数据
            for (device in hasDb) {
                device.deviceName = newName
            }
            // The whole list is passed to updateDevices, including devices that were not renamed.
            cameraService.updateDevices(list)
        }
    }

    /**
     * 保存设备
     */
    fun saveDeviceAsync(device: Device, done: (() -> Unit)? = null) {
        // A call made while a save is running is dropped, and its done callback is never invoked.
        if (saving) return
        saving = true
        launch {
            //上次访问时间
            device.lastAccessDate = System.currentTimeMillis()
            // Only the database write runs on IO; done and the flag reset run back on the launch
            // context.
            withContext(Dispatchers.IO) {
                cameraService.saveDevice(device, device.id == null)
            }
            done?.invoke()
            saving = false
            Logger.logError(TAG, "saveDevice " + device.bssid + ":" + device.extendInfo)
        }
    }

    private fun onBleDeviceFound(bleDevice: BleDevice) {
        // Only advertisements that pass isValidAdvertisement produce a Device.
        if (!isValidAdvertisement(bleDevice)) return
        deviceLiveData.postValue(parseBleDevice(bleDevice))
    }



    /**
     * 开始搜索蓝牙
     */
    fun startSearch() {
        // With Bluetooth off, status goes to STATUS_UNOPEN and no scan starts.
        if (!bzServices.bluetoothHelper.isBluetoothOn()) {
            statusLiveData.postValue(STATUS_UNOPEN)
            return
        }
        // This local value shadows the searching field and reads only the posted status.
        val searching = statusLiveData.value ?: -1 == STATUS_SEARCHING
        if (searching) return
        launch {
            statusLiveData.postValue(STATUS_SEARCHING)
            bzServices.bluetoothHelper.scanDevices("BT_EDOG", "BLE_DOG", "BT_DOG")
            // Waits a fixed 10 seconds and then judges the search by the size of the current
            // device list.
            delay(10 * 1000)
            if ((bluetoothDevices.value?.size ?: 0) == 0) {
                statusLiveData.postValue(STATUS_SEARCH_FAIL)
            } else {
                statusLiveData.postValue(STATUS_SEARCH_SUCCESS)
            }
        }
    }


    /**
     * 发送系统通知
     */
    fun notifyTireAlert(device: Device) {
        // Nothing happens when the device has no related tire devices.
        val tireList = cameraService.getTireDeviceListByDevice(device)
        if (tireList.isNullOrEmpty()) return
        if (OemUtils.isSpedalApp()) {
            val context = DalterexSDK.context
            val curConfig = TireConfig.getCurrent()
            val alert = buildTireAlertText(context, curConfig, tireList)
            //发生声音一次
            if (alert.isNotEmpty() && curConfig.alarmVoice == 1 && System.currentTimeMillis() - lastAlarmTime > 10 * 1000) {
                lastAlarmTime = System.currentTimeMillis()
                launch {
                    val notification: Uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
                    val ringtone: Ringtone? = RingtoneManager.getRingtone(context, notification)
                    // Ringtone looping exists only from API 28, so older systems play the sound
                    // once before the stop after 3.5 seconds.
                    if (Build.VERSION.SDK_INT >= 28 && ringtone != null) {
                        ringtone.isLooping = true
                    }
                    ringtone?.play()
                    delay(3500)
                    ringtone?.stop()
                }
            }
            //无权限则不发给通知了
            if (alert.isNotEmpty()) {
                if (PermissionUtils.hasPermissions(context, *PermissionUtils.Notification.permissions.toTypedArray<String>())){
                    // The notification id is groupId plus installPosition, e.g. group 3 at
                    // position 2 uses id 5.
                    Md5Utils.showNotification(context, Md5Utils.tireAlarmChannel(), device.groupId.toInt() + device.installPosition, context.getString(
                        R.string.tab510_base_home_tab3_title),
                        context.getString(R.string.spm_main_tire_bt_addr) + ":" + device.bssid + "\n" + alert,
                        null
                    )
                }
            }
            return
        }
        // Use type 7 selects the two-tire resolver; every other type uses the four-tire one.
        val textId = if (device.useType == 7) {
            resolveTwoPositionTextId(tireList)
        } else {
            resolveFourPositionTextId(tireList)
        }
        // A negative id means no tire is in alarm, so no notification is shown.
        if (textId < 0) return
        //无权限则不发给通知了
        val context = DalterexSDK.context
        if (PermissionUtils.hasPermissions(context, *PermissionUtils.Notification.permissions.toTypedArray<String>())){
            Md5Utils.showNotification(context, Md5Utils.tireWarningChannel(), device.groupId.toInt(), "低胎压警告", "检测到轮胎胎压异常，请立刻检查轮胎", null)
        }
    }

    fun setPlaceHolderGroup(placeHolderGroup: PlaceHolderGroup?) {
        this.placeHolderGroup = placeHolderGroup
    }

    /**
     * Builds a comma-separated message in which each alarm kind appears at most once across all
     * the tires.
     */
    fun buildTireAlertText(context: Context, curConfig: TireConfig, tireList: List<Device>): String {
        val sb = java.lang.StringBuilder()
        var lowVoltageAlarmed = false
        var tireWarnAlarmed = false
        var hotWarnAlarmed = false
        for (tire in tireList) {
            val tiredInfo = JsonListUtils.fromJson(
                TiredInfo::class.java, tire.extendInfo
            ) ?: continue
            // The low-battery part depends only on alarmLowBattery, so it appears even when
            // alarmDialog is 0.
            if (tiredInfo.voltStatus == 2 && !lowVoltageAlarmed) {
                if (curConfig.alarmLowBattery == 1){
                    if(sb.isNotEmpty()) {
                        sb.append(",")
                    }
                    sb.append(context.getString(R.string.spm_tire_low_volt_alarm))
                    lowVoltageAlarmed = true
                }
            }
            // With alarmDialog at 0, only the low-battery text can be produced.
            if (curConfig.alarmDialog == 0) continue
            //其他警告会导致弹窗
            if (tiredInfo.tireStatus == 3 && !tireWarnAlarmed) {
                if(sb.isNotEmpty()) {
                    sb.append(",")
                }
                sb.append(context.getString(R.string.spm_main_tire_high_temp))
                tireWarnAlarmed = true
            }
            if (tiredInfo.tireStatus == 1 && !tireWarnAlarmed) {
                if(sb.isNotEmpty()) {
                    sb.append(",")
                }
                sb.append(context.getString(R.string.spm_tire_high_pressure))
                tireWarnAlarmed = true
            }
            if (tiredInfo.tireStatus == 2 && !tireWarnAlarmed) {
                if(sb.isNotEmpty()) {
                    sb.append(",")
                }
                sb.append(context.getString(R.string.spm_tire_low_pressure))
                tireWarnAlarmed = true
            }
            // Temperature has its own flag, so it can appear next to a tire-status message.
            if (tiredInfo.tempStatus == 1 && !hotWarnAlarmed) {
                if(sb.isNotEmpty()) {
                    sb.append(",")
                }
                sb.append(context.getString(R.string.spm_warn_tire_high_hot))
                hotWarnAlarmed = true
            }
        }
        return sb.toString()
    }



    /**
     * Undoes both registrations made in init before the base class cleanup.
     */
    override fun onCleared() {
        EventBus.getDefault().unregister(this)
        bzServices.bluetoothHelper.removeScanListener(bleDeviceListener)
        super.onCleared()
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceReceive(msg: CameraEBusMsg<*>) {
        // Clears searching and stops KeepAliveService when a camera message with this id arrives.
        if (msg.msgId == 263427) {
            searching = false
            KeepAliveService.shutdown(DalterexSDK.context)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPhoneReceive(msg: PhoneEventBusMsg<*>) {
        // On this phone message, scanning restarts only when tire devices exist and Bluetooth
        // permission is granted; the argument is true only when param is exactly false.
        if (msg.msgId == 131075) {
            //1.如果已经存在胎压设备，则要发起服务
            if (hasTireDevice()) {
                val context = DalterexSDK.context
                if (PermissionUtils.hasPermissions(context, *PermissionUtils.Bluetooth.permissions.toTypedArray<String>())){
                    bzServices.bluetoothHelper.startScanning(msg.param == false)
                } else {
                    Logger.logError(TAG, "没有蓝牙权限")
                }
            }
        }
    }


    fun ensureBluetoothPermission() {
        // Does nothing while the app is not visible.
        if (!MyApplication.getInstance().isAppVisible()){
            //后台无法检索蓝牙
            return
        }
        //蓝牙开关没打开
        if (!bzServices.bluetoothHelper.isBluetoothOn()){
            searching = false
            return
        }
        //正在申请中
        if (searching) {
            return
        }
        //开始申请
        searching = true
        // The first lambda runs on grant and the trailing one on denial.
        PermissionUtils.requestBluetoothPermissionWithDenied(
            AppBootstrap.getInstance().activity, { onPermissionGranted() }) {
            onPermissionDenied()
        }
    }
    /**
     * 监测用户授权
     */
    private fun onPermissionGranted() {
        // searching stays true after a grant; only the other paths clear it.
        val context = DalterexSDK.context
        //1.启动保活服务
        KeepAliveService.launch(context)
        //2.初始化蓝牙搜索功能
        bzServices.bluetoothHelper.startScanning(false)
    }

    /**
     * Clearing the flag lets ensureBluetoothPermission ask again.
     */
    private fun onPermissionDenied() {
        searching = false
    }
}
