package refrigerator.control

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothProfile
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.os.Looper
import app.api.CloudJobs
import com.clj.fastble.BleManager
import com.dalterex.app.core.modules.edog.service.EdgoBzServices
import com.dalterex.idev.sdk.refrigerator.model.BleProtocolData
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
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

    @Test
    fun connectsByMacAndReadsTheFridgeState() {
        CloudJobs.startApp()
        EdgoBzServices.getInstance() // the app's BLE service sets FastBle up on the phone's radio
        val adapter = BleManager.getInstance().bluetoothAdapter
        shadowOf(adapter).setEnabled(true)
        val fridge = adapter.getRemoteDevice(mac)
        service.addCharacteristic(notify)
        service.addCharacteristic(write)

        vm.scanAndConnect(false, mac)
        idle()
        // the fridge's advert reaches the running scan
        for (scan in shadowOf(adapter.bluetoothLeScanner).scanCallbacks) {
            scan.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, ScanResult(fridge, null, -50, 0))
        }
        idle()
        val gatt: BluetoothGatt = shadowOf(fridge).bluetoothGatts.single()
        shadowOf(gatt).addDiscoverableService(service)
        shadowOf(gatt).allowCharacteristicNotification(notify)
        shadowOf(fridge).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED)
        idle()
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
