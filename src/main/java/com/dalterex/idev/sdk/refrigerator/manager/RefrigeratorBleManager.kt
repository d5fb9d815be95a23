/*
 * Scanning and connecting are two suspending steps that each wrap a BLE library callback in a
 * coroutine, and the isActive checks let only the first callback resume it. On connect, the GATT
 * services are searched for one write and one notify characteristic. Their UUIDs are kept in
 * object-wide fields that writeAndWaitRsp reads, so scanAndConnect must succeed before any write;
 * until then a write returns null. Each notification is parsed and handed to the single pending
 * response, which writeAndWaitRsp creates under a mutex, so at most one write waits for an answer
 * at a time.
 */
package com.dalterex.idev.sdk.refrigerator.manager

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import app.log.updateValue
import com.clj.fastble.BleManager
import com.clj.fastble.callback.BleGattCallback
import com.clj.fastble.callback.BleNotifyCallback
import com.clj.fastble.callback.BleScanCallback
import com.clj.fastble.callback.BleWriteCallback
import com.clj.fastble.data.BleDevice
import com.clj.fastble.exception.BleException
import com.dalterex.idev.sdk.base.util.LiveDataBus
import com.dalterex.idev.sdk.refrigerator.model.BleDeviceConnectState
import com.dalterex.idev.sdk.refrigerator.model.BleProtocolData
import com.dalterex.libs.comnutils.utils.Logger
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withTimeout
import kotlin.coroutines.resume

/**
 * Talks to the refrigerator over BLE: finds it by MAC (or the first device whose advert lists the
 * fridge's service ffe0 when no MAC is given), connects, listens on its notify characteristic and
 * writes one protocol frame at a time, waiting for the answer frame. The link state is published
 * on the "ble_device_connect_state" bus.
 */
object RefrigeratorBleManager {
    private const val TAG = "RefrigeratorBleManager"

    /**
     * Looked up on first use, so the bus is only created once a state is published.
     */
    private val connectStateBus by lazy { LiveDataBus.with<BleDeviceConnectState>("ble_device_connect_state") }

    /** Service, write and notify characteristic UUIDs found on the connected device. */
    private var serviceUuid: String? = null
    private var writeUuid: String? = null
    private var notifyUuid: String? = null

    private val writeLock = Mutex()
    /**
     * Non-null only inside writeAndWaitRsp; notifications that arrive while it is null are
     * dropped.
     */
    private var pendingRsp: CompletableDeferred<BleProtocolData>? = null

    /**
     * Null when no match is seen before the scan ends, or when the link or the notify setup fails;
     * a device is returned only once notifications are enabled.
     */
    suspend fun scanAndConnect(mac: String?): BleDevice? {
        val device = scan(mac) ?: return null
        return connect(device)
    }

    private suspend fun scan(mac: String?): BleDevice? = suspendCancellableCoroutine { cont ->
        BleManager.getInstance().scan(object : BleScanCallback() {
            override fun onScanStarted(success: Boolean) {
                // A scan that cannot start ends the wait at once with null.
                if (!success && cont.isActive) cont.resume(null)
            }

            override fun onScanning(bleDevice: BleDevice) {
                // An empty MAC selects by advertised service just as null does; a given MAC is
                // compared ignoring case.
                val match = if (mac.isNullOrEmpty()) advertises(bleDevice.scanRecord, 0xFFE0)
                else bleDevice.mac.equals(mac, true)
                if (match && cont.isActive) {
                    // Because of the isActive checks, the first match wins; a later match or
                    // onScanFinished cannot resume again.
                    BleManager.getInstance().cancelScan()
                    cont.resume(bleDevice)
                }
            }

            override fun onScanFinished(scanResultList: List<BleDevice>) {
                if (cont.isActive) cont.resume(null)
            }
        })
        // Cancelling the caller's coroutine also stops the radio scan.
        cont.invokeOnCancellation { BleManager.getInstance().cancelScan() }
    }

    /** Whether the advert lists the 16-bit service UUID (AD types 02 and 03, little-endian). */
    private fun advertises(record: ByteArray?, uuid16: Int): Boolean {
        var i = 0
        // Each advertising structure is a length byte followed by a type byte and data; a zero
        // length marks padding and ends the walk.
        while (record != null && i + 1 < record.size && record[i] > 0) {
            // The end is clamped to the array, so a truncated last structure is read only as far
            // as it goes.
            val end = minOf(record.size, i + 1 + record[i])
            if (record[i + 1] == 0x02.toByte() || record[i + 1] == 0x03.toByte()) {
                // Stopping at end - 1 keeps each two-byte pair inside the structure; an odd
                // trailing byte is ignored.
                for (j in i + 2 until end - 1 step 2) {
                    // Example: the structure 03 03 E0 FF gives 0xE0 | 0xFF << 8 = 0xFFE0, a match.
                    if ((record[j].toInt() and 0xFF) or ((record[j + 1].toInt() and 0xFF) shl 8) == uuid16) return true
                }
            }
            i = end
        }
        return false
    }

    private suspend fun connect(device: BleDevice): BleDevice? = suspendCancellableCoroutine { cont ->
        BleManager.getInstance().connect(device, object : BleGattCallback() {
            override fun onStartConnect() {}

            override fun onConnectFail(bleDevice: BleDevice, exception: BleException) {
                Logger.error(TAG, "connect fail: $exception")
                connectStateBus.updateValue(BleDeviceConnectState(bleDevice, false))
                if (cont.isActive) cont.resume(null)
            }

            override fun onConnectSuccess(bleDevice: BleDevice, gatt: BluetoothGatt, status: Int) {
                findChannel(gatt)
                val service = serviceUuid
                val notify = notifyUuid
                // If no service offers both kinds of characteristic, the link is dropped and
                // connect ends with null.
                if (service == null || notify == null || writeUuid == null) {
                    Logger.error(TAG, "no write/notify characteristic on ${bleDevice.mac}")
                    BleManager.getInstance().disconnect(bleDevice)
                    if (cont.isActive) cont.resume(null)
                    return
                }
                BleManager.getInstance().notify(bleDevice, service, notify, object : BleNotifyCallback() {
                    override fun onNotifySuccess() {
                        // Connected is published only once notify is on, so listeners never see a
                        // link that cannot yet deliver answers.
                        connectStateBus.updateValue(BleDeviceConnectState(bleDevice, true))
                        if (cont.isActive) cont.resume(bleDevice)
                    }

                    override fun onNotifyFailure(exception: BleException) {
                        Logger.error(TAG, "notify fail: $exception")
                        BleManager.getInstance().disconnect(bleDevice)
                        if (cont.isActive) cont.resume(null)
                    }

                    override fun onCharacteristicChanged(data: ByteArray) {
                        // Frames that fail to parse are skipped. Completing an already completed
                        // deferred has no effect, so only the first parsed frame after a write is
                        // taken as its answer.
                        BleProtocolData.parse(data)?.let { pendingRsp?.complete(it) }
                    }
                })
            }

            override fun onDisConnected(isActiveDisConnected: Boolean, device: BleDevice, gatt: BluetoothGatt?, status: Int) {
                Logger.info(TAG, "disconnected ${device.mac}, active=$isActiveDisConnected")
                connectStateBus.updateValue(BleDeviceConnectState(device, false))
                // A disconnect before notify succeeds ends connect with null; later disconnects
                // only publish the state.
                if (cont.isActive) cont.resume(null)
            }
        })
    }

    private fun findChannel(gatt: BluetoothGatt) {
        // Cleared first, so a device without a usable pair does not keep the previous device's
        // UUIDs.
        serviceUuid = null
        writeUuid = null
        notifyUuid = null
        for (service in gatt.services) {
            var write: String? = null
            var notify: String? = null
            for (c in service.characteristics) {
                val p = c.properties
                // Within a service, the first characteristic that can be written, with or without
                // response, is taken.
                if (write == null && p and (BluetoothGattCharacteristic.PROPERTY_WRITE or BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE) != 0) {
                    write = c.uuid.toString()
                }
                if (notify == null && p and (BluetoothGattCharacteristic.PROPERTY_NOTIFY or BluetoothGattCharacteristic.PROPERTY_INDICATE) != 0) {
                    notify = c.uuid.toString()
                }
            }
            // The first service that has both kinds wins; later services are not looked at.
            if (write != null && notify != null) {
                serviceUuid = service.uuid.toString()
                writeUuid = write
                notifyUuid = notify
                return
            }
        }
    }

    /**
     * Writes the frame and waits for the next frame the device notifies; throws
     * TimeoutCancellationException when none comes within the timeout.
     */
    suspend fun writeAndWaitRsp(device: BleDevice, data: BleProtocolData, timeout: Long = 3000L): BleProtocolData? =
        writeLock.withLock {
            // Null until a connect has found a channel.
            val service = serviceUuid ?: return null
            val write = writeUuid ?: return null
            val rsp = CompletableDeferred<BleProtocolData>()
            // Set before the write starts, so an answer that arrives before await is still caught.
            pendingRsp = rsp
            try {
                // The timeout covers both the write and the wait for the answer.
                withTimeout(timeout) {
                    BleManager.getInstance().write(device, service, write, data.toDetailCommand(), object : BleWriteCallback() {
                        override fun onWriteSuccess(current: Int, total: Int, justWrite: ByteArray) {}

                        override fun onWriteFailure(exception: BleException) {
                            // A failed write makes await throw IllegalStateException at once
                            // instead of running into the timeout.
                            rsp.completeExceptionally(IllegalStateException(exception.toString()))
                        }
                    })
                    rsp.await()
                }
            } finally {
                // Cleared on answer, timeout or failure, so stray frames between writes complete
                // nothing.
                pendingRsp = null
            }
        }

    fun disConnect(device: BleDevice) {
        BleManager.getInstance().disconnect(device)
        // Disconnected is published right away, without waiting for the library's disconnect
        // callback.
        connectStateBus.updateValue(BleDeviceConnectState(device, false))
    }
}
