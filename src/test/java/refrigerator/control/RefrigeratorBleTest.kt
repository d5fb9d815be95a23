package refrigerator.control

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothProfile
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import app.api.CloudJobs
import com.clj.fastble.BleManager
import com.dalterex.app.AppLaunch
import com.dalterex.app.core.modules.base.DalterexSDK
import com.dalterex.app.core.modules.camera.model.Device
import com.dalterex.app.core.modules.camera.service.CameraService
import com.dalterex.app.core.modules.edog.service.EdgoBzServices
import com.dalterex.app.ui.activity.CameraScreens
import com.dalterex.app.ui.activity.MainActivity
import com.dalterex.idev.sdk.refrigerator.R
import com.dalterex.idev.sdk.refrigerator.RefrigeratorHomeActivity
import com.dalterex.idev.sdk.refrigerator.model.BleProtocolData
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import refrigerator.ble.command.RefrigeratorCommand
import java.util.UUID

/**
 * Car refrigerator over BLE (FastBle stand-in on Robolectric's Bluetooth): the screen's view model
 * finds the fridge by MAC, connects, subscribes to its notify characteristic, then each command is
 * one written frame answered by one notified frame.
 */
@RunWith(RobolectricTestRunner::class)
class RefrigeratorBleTest {
    private val mac = "AA:BB:CC:DD:EE:01"
    private val service = BluetoothGattService(UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb"), 0)
    private val notify = BluetoothGattCharacteristic(UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb"),
        BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0)
    private val write = BluetoothGattCharacteristic(UUID.fromString("0000ffe2-0000-1000-8000-00805f9b34fb"),
        BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE)

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** The fridge's status reply: set -5, real -3, locked, powered off, single box, 12.6 V. */
    private fun statusReply(): ByteArray {
        val params = byteArrayOf(1, 1, 0, 2, 0, 0, -5, 0, 0, 0, -3, 4, 0, 0, 0, -128, 1, 12, 6)
        return BleProtocolData(command = 0x04, commandParams = params).toDetailCommand()
    }

    private val vm by lazy { RefrigeratorViewModel() }

    @After
    fun stop() {
        vm.disconnectDevice() // as leaving the fridge does: the app-wide link state (a sticky LiveData) says disconnected
        CloudJobs.stopApp()
    }

    /** The app is started; its BLE service sets FastBle up on the phone's radio, which is on. */
    private fun startWithRadio(): BluetoothAdapter {
        CloudJobs.startApp()
        EdgoBzServices.getInstance()
        val adapter = BleManager.getInstance().bluetoothAdapter
        shadowOf(adapter).setEnabled(true)
        service.addCharacteristic(notify)
        service.addCharacteristic(write)
        return adapter
    }

    /** The fridge's advert reaches the running scan; the GATT link the app opens comes up with the fridge's service. */
    private fun fridgeFound(adapter: BluetoothAdapter) {
        val fridge = adapter.getRemoteDevice(mac)
        for (scan in shadowOf(adapter.bluetoothLeScanner).scanCallbacks) {
            scan.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, ScanResult(fridge, null, -50, 0))
        }
        idle()
        val gatt: BluetoothGatt = shadowOf(fridge).bluetoothGatts.single()
        shadowOf(gatt).addDiscoverableService(service)
        shadowOf(gatt).allowCharacteristicNotification(notify)
        shadowOf(fridge).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED)
        idle()
    }

    @Test
    fun savedFridgeOpensFromTheCameraTabAndShowsTheTemperatureItReports() {
        val adapter = startWithRadio()
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_ADVERTISE)
        shadowOf(app.getSystemService(LocationManager::class.java)).setLocationEnabled(true)
        val saved = Device().apply { useType = 2; bssid = mac; deviceName = "Fridge"; devUuid = "fridge" + System.nanoTime() }
        DalterexSDK.getModule(CameraService::class.java).saveDevice(saved, true) // as adding it saved it
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        CameraScreens.idle(500)
        main.findViewById<View>(2131296543).performClick() // the Camera tab's connect
        val screen = Robolectric.buildActivity(RefrigeratorHomeActivity::class.java, AppLaunch.awaitStarted(5000)).setup()
        try {
            assertTrue("scan started", CameraScreens.await({ shadowOf(adapter.bluetoothLeScanner).scanCallbacks.isNotEmpty() }, 5000))
            fridgeFound(adapter)
            val gatt: BluetoothGatt = shadowOf(adapter.getRemoteDevice(mac)).bluetoothGatts.single()
            val bind = RefrigeratorCommand.BindCommand.data.toDetailCommand()
            assertTrue("bind asked", CameraScreens.await({ bind.contentEquals(shadowOf(gatt).latestWrittenBytes) }, 5000))
            notify.value = BleProtocolData(command = 0x03, commandParams = byteArrayOf(1)).toDetailCommand() // bound
            shadowOf(gatt).gattCallback.onCharacteristicChanged(gatt, notify)
            val query = RefrigeratorCommand.QueryStatusCommand.data.toDetailCommand()
            assertTrue("state asked", CameraScreens.await({ query.contentEquals(shadowOf(gatt).latestWrittenBytes) }, 10_000))
            notify.value = statusReply()
            shadowOf(gatt).gattCallback.onCharacteristicChanged(gatt, notify)
            idle()
            val setTemp = screen.get().findViewById<TextView>(R.id.tv_set_temp).text.toString()
            assertTrue(setTemp, setTemp.startsWith("-5"))
        } finally {
            screen.pause().stop().destroy() // the user leaves it: its state polling stops
        }
    }

    @Test
    fun connectsByMacAndReadsTheFridgeState() {
        val adapter = startWithRadio()

        vm.scanAndConnect(false, mac)
        idle()
        fridgeFound(adapter)
        val gatt: BluetoothGatt = shadowOf(adapter.getRemoteDevice(mac)).bluetoothGatts.single()
        assertEquals(mac, vm.getConnectedDevice()?.mac)

        vm.refreshState(false)
        idle()
        assertArrayEquals(RefrigeratorCommand.QueryStatusCommand.data.toDetailCommand(), shadowOf(gatt).latestWrittenBytes)
        notify.value = statusReply()
        shadowOf(gatt).gattCallback.onCharacteristicChanged(gatt, notify)
        idle()

        val state = vm.refStateLive.value!!
        assertEquals(-5, state.leftSetTemp)
        assertTrue(vm.isLocked())
        assertTrue(vm.isPoweredOff())
        // a locked fridge refuses power and mode changes without writing to it
        vm.togglePower()
        assertEquals(RefrigeratorViewModel.RefrigeratorAction.LockedAction, vm.resultQueueLive.value)
    }
}
