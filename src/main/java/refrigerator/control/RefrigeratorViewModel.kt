/*
 * Holds the screen state for controlling a Bluetooth refrigerator and sends its commands through
 * RefrigeratorBleManager. The current device, state and connection come from LiveDataBus keys, and
 * the public LiveData exposes them to the UI. Each command runs as a single pendingJob, and a new
 * command cancels the one before it. The command reads the latest state and sends the changed
 * parameters. It then publishes the state parsed from the reply, or a locally patched copy. A
 * 2-second timer polls the device's status, but it skips a poll while a command is still pending.
 */
package refrigerator.control

import common.EventLiveData
import com.dalterex.libs.comnutils.utils.Logger
import app.log.updateValue

import app.util2.AppUtils.asLiveData

import app.viewmodel.LoadingViewModel

import kotlinx.coroutines.Job
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.delay
import kotlin.coroutines.coroutineContext

import refrigerator.ble.command.RefrigeratorCommand.BindCommand
import refrigerator.ble.command.RefrigeratorCommand.QueryStatusCommand
import refrigerator.ble.command.RefrigeratorCommand.SetControlCommand
import refrigerator.ble.command.RefrigeratorCommand.SetModeCommand
import refrigerator.ble.command.RefrigeratorCommand.SetParamsCommand

import androidx.lifecycle.MutableLiveData

import android.util.Log

import com.clj.fastble.data.BleDevice
import com.dalterex.idev.sdk.base.util.LiveDataBus
import com.dalterex.idev.sdk.refrigerator.manager.RefrigeratorBleManager
import com.dalterex.idev.sdk.refrigerator.model.BleDeviceConnectState
import com.dalterex.idev.sdk.refrigerator.model.RefrigeratorState

import java.util.Timer
import java.util.TimerTask

/**
 * The loading indicator is shared by all commands. Only the job that is still current hides it, so
 * a superseded job never hides a spinner that its replacement turned on.
 */
class RefrigeratorViewModel:LoadingViewModel() {

    /**
     * The value is true when the left compartment is selected and false for the right one. It
     * starts with the left compartment selected.
     */
    val leftBoxSelected = MutableLiveData(true)
    private val messageQueue by lazy{EventLiveData()}
    val messageQueueLive by lazy{ messageQueue.asLiveData() }
    private val currentDeviceBus by lazy{LiveDataBus.with<BleDevice?>("cur_ble_device")}
    val currentDeviceLive by lazy{ currentDeviceBus.asLiveData() }
    private val deviceNameBus by lazy{LiveDataBus.with<Pair<String, Any?>>("device_name_for_user")}
    val deviceNameLive by lazy{ deviceNameBus.asLiveData() }

    private val resultQueue by lazy{ EventLiveData() }
    val resultQueueLive by lazy{ resultQueue.asLiveData() }

    private val refStateBus by lazy{LiveDataBus.with<RefrigeratorState>("ref_state")}
    val refStateLive by lazy{ refStateBus.asLiveData() }

    private val connectStateBus by lazy{LiveDataBus.with<BleDeviceConnectState>("ble_device_connect_state")}
    private lateinit var connectedDevice:BleDevice
    private var pollTimer: Timer? = null
    /**
     * The job for the command now in flight, or null when no command is pending. The poller reads
     * it from the timer thread to decide whether to skip a status query.
     */
    private var pendingJob: Job? = null

    /**
     * Commands post PowerOffAction or LockedAction on resultQueue when they refuse to run because
     * of the current state.
     */
    sealed class RefrigeratorAction{
        object IdleAction : RefrigeratorAction()
        object PowerOffAction : RefrigeratorAction()
        object LockedAction : RefrigeratorAction()
    }

    /**
     * 根据MAC来判断连接的冰箱。
     */
    fun scanAndConnect(loadingFlag:Boolean = false, bleDeviceMac:String? = null){
        val state = connectStateBus.value
        // The MAC comparison ignores case. Reconnecting to the device that is already connected
        // only republishes that device and skips the scan.
        if(state != null && state.isConnected && bleDeviceMac != null && bleDeviceMac.isNotEmpty() && connectStateBus.value?.bleDevice?.mac?.equals( bleDeviceMac, true) == true ){
            connectStateBus.value?.bleDevice?.let {
                currentDeviceBus.updateValue(it)
                return
            }
        }
        if(loadingFlag){
            showLoading()
        }
        launchRequest {
            runCatching {
                val connectState = connectStateBus.value
                // Any other live connection is closed first. The code then waits one second before
                // it starts a new scan.
                if(connectState != null && connectState.isConnected){
                    connectState.bleDevice?.let {
                        Logger.info(tag, "scanAndConnect disconnect first.")
                        RefrigeratorBleManager.disConnect(it)
                        delay(1000L)
                    }
                }
                // The runCatching result is the scan's return value, so a null result is published
                // to currentDeviceBus as well.
                RefrigeratorBleManager.scanAndConnect(bleDeviceMac)?.also {
                    connectedDevice = it
                }
            }.onFailure {
                if(loadingFlag){
                    hideLoading()
                }
                Logger.error(tag, it.toString())
            }.onSuccess {
                if(loadingFlag){
                    hideLoading()
                }
                currentDeviceBus.updateValue(it)
            }
        }
    }

    /**
     * 开始定时查询状态。
     */
    fun startPolling(){
        pollTimer?.cancel()
        pollTimer = Timer().apply {
            // The task runs on the Timer's own thread, at once and then every 2000 ms. It is
            // stopped only by stopPolling or by another call to startPolling.
            schedule(object :TimerTask(){
                override fun run() {
                    // refreshState would cancel the pending command job. The check here means a
                    // poll never cuts off a user command that is still in flight.
                    if(pendingJob == null){
                        refreshState(false)
                    } else {
                        Logger.info(tag, "cur Job != null, do not query setting now.")
                    }
                }

            }, 0, 2000L)
        }
    }

    fun stopPolling(){
        pollTimer?.cancel()
        pollTimer = null
    }

    fun requestBind(){
        Logger.info(tag, "requestBind ${getConnectedDevice()}")
        getConnectedDevice()?.let {dev ->
            showLoading()
            launchRequest {
                runCatching {
                    val rsp = RefrigeratorBleManager.writeAndWaitRsp(dev, BindCommand.data, 2000L)
                    // The bind counts as successful only if the first reply parameter byte equals
                    // 0x01. A null reply or empty parameters give false.
                    rsp?.commandParams?.get(0) == 0x01.toByte()
                }.onFailure { e ->
                    Logger.error(tag, Log.getStackTraceString(e))
                    hideLoading()
                    messageQueue.updateValue(e is TimeoutCancellationException)
                }.onSuccess {
                    messageQueue.updateValue(it)
                    hideLoading()
                }
            }
        }
    }

    /**
     * Lock can be toggled while the device is locked, but not while it is powered off.
     */
    fun toggleLock(){
        getConnectedDevice()?.let {dev ->
            if(isPoweredOff()){
                resultQueue.updateValue(RefrigeratorAction.PowerOffAction)
                return
            }
            showLoading()
            val cancelFlag = cancelPendingJob()
            pendingJob = launchRequest {
                // The cancelled job may still be finishing its write. The 200 ms wait spaces this
                // command after it.
                if(cancelFlag) delay(200L)
                try{
                    // lock按钮的切换必须先拿到最新的参数。
                    val value = refStateBus.value ?: return@launchRequest
                    val curState = value.copy(
                        lock = !value.lock
                    )

                    // The whole parameter set is sent with only the lock flag flipped. The
                    // displayed state is replaced only by the state parsed from the reply.
                    val rsp = RefrigeratorBleManager.writeAndWaitRsp(dev, SetParamsCommand(curState.setParams).data)
                    Logger.info(tag, rsp.toString())
                    rsp?.parse2RefState()?.let { state ->
                        refStateBus.updateValue(state)
                    }
                }catch (_:Throwable){
                }finally {
                    // A cancelled job has already been replaced in pendingJob by a newer one.
                    // Clearing the field here would erase the newer job and let the poller cut it
                    // off.
                    if(coroutineContext[Job]?.isCancelled != true){
                        pendingJob = null
                        hideLoading()
                    }
                }
            }
        }
    }

    fun togglePower(){
        getConnectedDevice()?.let {dev ->
            if(isLocked()){
                resultQueue.updateValue(RefrigeratorAction.LockedAction)
                return
            }
            showLoading()
            val cancelFlag = cancelPendingJob()
            pendingJob = launchRequest {
                if(cancelFlag) delay(200L)
                try{
                    // power按钮的切换必须先拿到最新的参数。
                    val value = refStateBus.value ?: return@launchRequest
                    val curState = value.copy(
                        powerOn = !value.powerOn
                    )

                    val rsp = RefrigeratorBleManager.writeAndWaitRsp(dev, SetParamsCommand(curState.setParams).data)
                    Logger.info(tag, rsp.toString())
                    rsp?.parse2RefState()?.let { state ->
                        refStateBus.updateValue(state)
                    }
                }catch (_:Throwable){
                }finally {
                    if(coroutineContext[Job]?.isCancelled != true){
                        pendingJob = null
                        hideLoading()
                    }
                }
            }
        }
    }

    fun toggleWorkMode(){
        getConnectedDevice()?.let { dev ->
            if(isPoweredOff()){
                resultQueue.updateValue(RefrigeratorAction.PowerOffAction)
                return
            }
            if(isLocked()){
                resultQueue.updateValue(RefrigeratorAction.LockedAction)
                return
            }
            showLoading()
            val cancelFlag = cancelPendingJob()
            pendingJob = launchRequest {
                if(cancelFlag) delay(200L)
                try{
                    val value = refStateBus.value ?: return@launchRequest
                    val curState = value.copy(
                        workMode = if(value.workMode == 0) 1 else 0
                    )

                    val rsp = RefrigeratorBleManager.writeAndWaitRsp(dev, SetParamsCommand(curState.setParams).data)
                    Logger.info(tag, rsp.toString())
                    rsp?.parse2RefState()?.let { state ->
                        refStateBus.updateValue(state)
                    }
                }catch (_:Throwable){
                }finally {
                    if(coroutineContext[Job]?.isCancelled != true){
                        pendingJob = null
                        hideLoading()
                    }
                }
            }
        }

    }

    fun setTemperature(temperature:Int){
        getConnectedDevice()?.let { device ->
            if(isPoweredOff()){
                resultQueue.updateValue(RefrigeratorAction.PowerOffAction)
                return
            }
            if(isLocked()){
                resultQueue.updateValue(RefrigeratorAction.LockedAction)
                return
            }
            showLoading()
            var cancelFlag = cancelPendingJob()
            pendingJob = launchRequest {
                if(cancelFlag) delay(200L)
                try{
                    // The temperature is narrowed to a single byte. For example, -18 is sent
                    // as-is, but 300 would wrap to 44.
                    val rsp = RefrigeratorBleManager.writeAndWaitRsp(device, SetControlCommand(byteArrayOf(temperature.toByte())).data)
                    Logger.info(tag, rsp.toString())
                    // The state is patched locally with the requested temperature, not parsed from
                    // the reply. It is updated whenever the write returns without throwing, even
                    // if the reply is null.
                    refStateBus.value?.copy(leftSetTemp =  temperature)?.let {refState ->
                        refStateBus.updateValue(refState)
                    }
                }catch (_:Throwable){
                }finally {
                    if(coroutineContext[Job]?.isCancelled != true){
                        pendingJob = null
                        hideLoading()
                    }
                }
            }
        }
    }

    fun setFreezeLevel(freezeLevel:Int){
        getConnectedDevice()?.let { device ->
            if(isPoweredOff()){
                resultQueue.updateValue(RefrigeratorAction.PowerOffAction)
                return
            }
            if(isLocked()){
                resultQueue.updateValue(RefrigeratorAction.LockedAction)
                return
            }
            showLoading()
            var cancelFlag = cancelPendingJob()
            pendingJob = launchRequest {
                if(cancelFlag) delay(200L)
                try{
                    // The level is sent with SetModeCommand, and the local state keeps it in
                    // rightSetTemp.
                    val rsp = RefrigeratorBleManager.writeAndWaitRsp(device, SetModeCommand(byteArrayOf(freezeLevel.toByte())).data)
                    Logger.info(tag, rsp.toString())
                    refStateBus.value?.copy(rightSetTemp =  freezeLevel)?.let {refState ->
                        refStateBus.updateValue(refState)
                    }
                }catch (_:Throwable){
                }finally {
                    if(coroutineContext[Job]?.isCancelled != true){
                        pendingJob = null
                        hideLoading()
                    }
                }
            }
        }
    }

    /**
     * The poller calls this with loadingFlag false, so background queries never show or hide the
     * loading indicator.
     */
    fun refreshState(loadingFlag:Boolean = true){
        getConnectedDevice()?.let {dev->
            if(loadingFlag) showLoading()

            val cancelFlag = cancelPendingJob()
            pendingJob = launchRequest {
                if(cancelFlag) delay(200L)
                try{
                    val rsp = RefrigeratorBleManager.writeAndWaitRsp(dev, QueryStatusCommand.data)
                    Logger.info(tag, rsp.toString())
                    rsp?.parse2RefState()?.let { state ->
                        refStateBus.updateValue(state)
                    }
                }catch (_:Throwable){
                }finally {
                    if(coroutineContext[Job]?.isCancelled != true){
                        pendingJob = null
                        if(loadingFlag) hideLoading()
                    }
                }
            }
        }
    }

    fun setBatteryProtect(level:Int){
        getConnectedDevice()?.let {dev->
            if(isPoweredOff()){
                resultQueue.updateValue(RefrigeratorAction.PowerOffAction)
                return
            }
            if(isLocked()){
                resultQueue.updateValue(RefrigeratorAction.LockedAction)
                return
            }
            showLoading()
            val cancelFlag = cancelPendingJob()
            pendingJob = launchRequest {
                if(cancelFlag) delay(200L)
                try{
                    // battery按钮的切换必须先拿到最新的参数。
                    val curState = refStateBus.value ?: return@launchRequest

                    // 如果电池保护等级一样，直接无视。
                    if(level == curState.batteryProtect) return@launchRequest

                    val rsp = RefrigeratorBleManager.writeAndWaitRsp(dev, SetParamsCommand(curState.copy(batteryProtect = level).setParams).data)
                    Logger.info(tag, rsp.toString())
                    rsp?.parse2RefState()?.let { state ->
                        refStateBus.updateValue(state)
                    }
                }catch (_:Throwable){
                }finally {
                    if(coroutineContext[Job]?.isCancelled != true){
                        pendingJob = null
                        hideLoading()
                    }
                }
            }
        }
    }

    /**
     * An unknown state (null) counts as powered on. Commands are then not refused by this check.
     */
    fun isPoweredOff():Boolean{
        return !(refStateBus.value?.powerOn ?: true)
    }

    /**
     * An unknown state counts as unlocked.
     */
    fun isLocked():Boolean{
        return refStateBus.value?.lock ?: false
    }

    /**
     * A user-set name takes priority over the Bluetooth device name. The empty string is used only
     * when neither exists.
     */
    fun getDeviceDisplayName():String{
        return deviceNameBus.value?.first ?: getConnectedDevice()?.name ?:""
    }

    /**
     * Returns true only when a job existed and was cancelled, and callers use that to add the 200
     * ms wait. pendingJob itself is then replaced by the caller's new job.
     */
    private fun cancelPendingJob():Boolean{
        pendingJob?.let {
            // cancel() only requests cancellation and does not wait for the job to end. That is
            // why callers pause before their own write.
            it.cancel()
            return true
        }
        return false
    }

    /**
     * This is null until scanAndConnect publishes a device, and again after disconnectDevice.
     * Every command method does nothing while it is null.
     */
    fun getConnectedDevice(): BleDevice? {
        return currentDeviceBus.value
    }

    fun setDeviceName(name:String){
        // The second element of the pair is always null when it is set from here.
        deviceNameBus.updateValue(name to null)
    }

    /**
     * The bus is cleared only when a device was present. Commands become no-ops after this until a
     * device is published again.
     */
    fun disconnectDevice(){
        getConnectedDevice()?.let{
            RefrigeratorBleManager.disConnect(it)
            currentDeviceBus.updateValue(null)
        }
    }

    fun selectLeftBox(){
        // A write happens only when the value actually changes, so observers are not notified
        // again for the same selection.
        if(leftBoxSelected.value != true){
            leftBoxSelected.updateValue(true)
        }
    }

    fun selectRightBox(){
        // A null value also counts as different here, so it is set to false.
        if(leftBoxSelected.value != false){
            leftBoxSelected.updateValue(false)
        }
    }
}
