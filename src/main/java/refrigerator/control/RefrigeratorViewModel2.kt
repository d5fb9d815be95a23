/*
 * Drives a BLE refrigerator from the UI. It reads the current device and state from named
 * LiveDataBus channels, sends commands through RefrigeratorBleManager, and posts the parsed
 * replies back to the shared state channel. Because channels are looked up by key, every holder of
 * the same key sees each update. Each request shows loading first and hides it on both success and
 * failure.
 */
package refrigerator.control

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.viewmodel.LoadingViewModel
import com.clj.fastble.data.BleDevice
import com.dalterex.idev.sdk.base.util.LiveDataBus
import com.dalterex.idev.sdk.refrigerator.manager.RefrigeratorBleManager
import com.dalterex.idev.sdk.refrigerator.model.RefrigeratorState
import com.dalterex.libs.comnutils.utils.Logger
import app.log.updateValue
import app.util2.AppUtils.asLiveData
import refrigerator.ble.command.RefrigeratorCommand.QueryStateCommand
import refrigerator.ble.command.RefrigeratorCommand.SetParamsCommand

/**
 * 冰箱控制Model
 *
 */
class RefrigeratorViewModel2 : LoadingViewModel() {

    /**
     * The bleDevice getter reads this channel on every access, so commands go to the device most
     * recently posted there, and nothing is sent while it is null.
     */
    private val bleDeviceData: MutableLiveData<BleDevice> by lazy {
        LiveDataBus.with("cur_ble_device")
    }

    private val refStateData: MutableLiveData<RefrigeratorState> by lazy {
        LiveDataBus.with("ref_state")
    }

    val refStateLive: LiveData<RefrigeratorState> by lazy {
        refStateData.asLiveData()
    }

    private val deviceNameData: MutableLiveData<Pair<String, BleDevice?>> by lazy {
        LiveDataBus.with("device_name_for_user")
    }

    val deviceNameLive: LiveData<Pair<String, BleDevice?>> by lazy {
        deviceNameData.asLiveData()
    }

    private val bleDevice: BleDevice? get() = bleDeviceData.value


    /**
     * If the reply is null or cannot be parsed, the stored state stays unchanged. Exceptions are
     * caught by runCatching and only hide loading.
     */
    fun queryRefState() {
        val bleDevice = bleDevice ?: return
        showLoading()
        launchRequest {
            runCatching {
                val rsp =
                    RefrigeratorBleManager.writeAndWaitRsp(bleDevice, QueryStateCommand.data)

                Logger.logInfo(tag, rsp.toString())

                val refState = rsp?.parse2RefState()
                refState?.let {
                    refStateData.updateValue(it)
                }
            }.onFailure {
                hideLoading()
            }.onSuccess {
                hideLoading()
            }
        }
    }


    /**
     * Pairs the name with the current device, which may be null. getDeviceName prefers this name
     * over the BLE name.
     */
    fun setDeviceNameForUser(deviceNameForUser: String) {
        val dName = deviceNameForUser to bleDevice

        deviceNameData.updateValue(dName)
    }


    /**
     * Acts only when a state is known and its unit differs from i. The new state's temperatures
     * are converted from the old unit before sending, and the stored state is replaced by the
     * device's parsed reply, never by newState.
     */
    fun setTemperatureUnit(i: Int) {
        val bleDevice = bleDevice ?: return

        showLoading()
        launchRequest {
            runCatching {
                val refState = refStateData.value
                if (refState != null && refState.unit != i) {
                    //将大于等于零的温度值转换华氏度时，向下取整，负数向上取整

                    val newState = refState.copy(
                        unit = i,
                        leftSetTemp = refState.leftSetTemp.toDisplayTemp(),
                        leftRealTemp = refState.leftRealTemp.toDisplayTemp(),
                        rightSetTemp = refState.rightSetTemp.toDisplayTemp(),
                        rightRealTemp = refState.rightRealTemp.toDisplayTemp(),

                        )

                    val rsp = RefrigeratorBleManager.writeAndWaitRsp(
                        bleDevice, SetParamsCommand(newState.setParams).data
                    )

                    Logger.logInfo(tag, rsp.toString())

                    val newRefState = rsp?.parse2RefState()
                    if (newRefState != null) {
                        refStateData.updateValue(newRefState)
                    }

                }
            }.onFailure {
                hideLoading()
            }.onSuccess {
                hideLoading()
            }
        }

    }

    /**
     * toInt truncates toward zero. For example, 21 gives 69.8, which becomes 69, and -21 gives
     * -5.8, which becomes -5.
     */
    private fun Int.celsiusToFahrenheit(): Int {
        return (1.8f * this + 32).toInt()
    }

    /**
     * This also truncates toward zero. For example, 70 gives 21.1, which becomes 21, and 0 gives
     * -17.8, which becomes -17.
     */
    private fun Int.fahrenheitToCelsius(): Int {

        val c = (this - 32) / 1.8f
        return c.toInt()
    }

    /**
     * The direction comes from the stored unit at call time, which inside setTemperatureUnit is
     * still the old unit. Unit 0 converts to Fahrenheit, and any other value, including null,
     * converts to Celsius.
     */
    private fun Int.toDisplayTemp(): Int {
        val unit = refStateData.value?.unit

        return if (unit == 0) {
            this.celsiusToFahrenheit()
        } else {
            this.fahrenheitToCelsius()
        }
    }

    /**
     * Falls back from the user-set name to the BLE device name and then to an empty string.
     */
    fun getDeviceName(): String {
        return (deviceNameData.value)?.first ?: bleDevice?.name ?: ""
    }

}
