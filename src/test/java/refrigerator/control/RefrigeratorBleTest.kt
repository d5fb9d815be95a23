package refrigerator.control

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import app.api.CloudJobs
import com.clj.fastble.BleManager
import com.dalterex.app.AppLaunch
import com.dalterex.app.core.modules.base.DalterexSDK
import devices.BleAccessoryStandIn
import devices.BleStandIns
import com.dalterex.app.core.modules.camera.model.Device
import com.dalterex.app.core.modules.camera.service.CameraService
import com.dalterex.app.core.modules.edog.service.EdgoBzServices
import com.dalterex.app.phone.PhoneBluetooth
import com.dalterex.app.ui.activity.CameraScreens
import com.dalterex.app.ui.activity.MainActivity
import com.dalterex.idev.sdk.refrigerator.R
import com.dalterex.idev.sdk.refrigerator.RefrigeratorHomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * Car refrigerator over BLE (FastBle stand-in on Robolectric's Bluetooth): the screen's view model
 * finds the fridge (stubs/devices/FridgeStandIn) by MAC, connects, subscribes to its notify characteristic,
 * then each command is one written frame answered by one notified frame.
 */
@RunWith(RobolectricTestRunner::class)
class RefrigeratorBleTest {
    private val fridge = BleStandIns("ACME_C1_5G", "12345678").fridge
    private val mac = fridge.mac
    private lateinit var radio: PhoneBluetooth

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private val vm by lazy { RefrigeratorViewModel() }

    @After
    fun stop() {
        vm.disconnectDevice() // as leaving the fridge does: the app-wide link state (a sticky LiveData) says disconnected
        CloudJobs.stopApp()
    }

    /** The app is started with its permissions and location on; its BLE service sets FastBle up on the phone's radio, which is
     *  on; the other accessories, then the fridge, are in range. */
    private fun startWithRadio(vararg others: BleAccessoryStandIn): BluetoothAdapter {
        CloudJobs.startApp()
        EdgoBzServices.getInstance()
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_ADVERTISE)
        shadowOf(app.getSystemService(LocationManager::class.java)).setLocationEnabled(true)
        radio = PhoneBluetooth.inRange(*others, fridge)
        return BleManager.getInstance().bluetoothAdapter
    }

    @Test
    fun searchFindsTheFridgeAmongOtherAccessoriesAndItsScreenSetsTheTemperature() {
        val adapter = startWithRadio(BleStandIns("ACME_C1_5G", "12345678").edog) // the e-dog is heard first
        val add = Intent(RuntimeEnvironment.getApplication(), RefrigeratorHomeActivity::class.java).putExtra("ref_is_add", true)
        val screen = Robolectric.buildActivity(RefrigeratorHomeActivity::class.java, add).setup()
        try {
            assertTrue("scan started", CameraScreens.await({ shadowOf(adapter.bluetoothLeScanner).scanCallbacks.isNotEmpty() }, 5000))
            assertTrue("found, bound and its state shown", CameraScreens.await({
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) // adverts each second, the push to the home screen
                screen.get().findViewById<TextView>(R.id.tv_set_temp)?.text?.startsWith("-5") == true
            }, 10_000))
            assertFalse("a single box has no box buttons", screen.get().findViewById<View>(R.id.tv_single_temp_left).isShown)
            val bar = screen.get().findViewById<SeekBar>(R.id.progress_bar)
            bar.progress = 37 // 15 on its scale from -22
            shadowOf(bar).onSeekBarChangeListener.onStopTrackingTouch(bar)
            assertTrue("set on the fridge", CameraScreens.await({ fridge.leftSet == 15 }, 5000))
        } finally {
            screen.pause().stop().destroy()
        }
    }

    @Test
    fun savedFridgeOpensFromTheCameraTabAndShowsTheTemperatureItReports() {
        val adapter = startWithRadio()
        val saved = Device().apply { useType = 2; bssid = mac; deviceName = "Fridge"; devUuid = "fridge" + System.nanoTime() }
        DalterexSDK.getModule(CameraService::class.java).saveDevice(saved, true) // as adding it saved it
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        CameraScreens.idle(500)
        main.findViewById<View>(2131296543).performClick() // the Camera tab's connect
        val screen = Robolectric.buildActivity(RefrigeratorHomeActivity::class.java, AppLaunch.awaitStarted(5000)).setup()
        try {
            assertTrue("scan started", CameraScreens.await({ shadowOf(adapter.bluetoothLeScanner).scanCallbacks.isNotEmpty() }, 5000))
            radio.advertise()
            val setTemp = screen.get().findViewById<TextView>(R.id.tv_set_temp)
            assertTrue("state shown", CameraScreens.await({ setTemp.text.startsWith("-5") }, 10_000)) // bound, then its state asked
        } finally {
            screen.pause().stop().destroy() // the user leaves it: its state polling stops
        }
    }

    @Test
    fun connectsByMacSetsTheTemperatureAndALockedFridgeRefuses() {
        startWithRadio()
        vm.scanAndConnect(false, mac)
        idle()
        radio.advertise()
        assertTrue("connected", CameraScreens.await({ vm.getConnectedDevice()?.mac == mac }, 5000))

        vm.refreshState(false)
        assertTrue("state read", CameraScreens.await({ vm.refStateLive.value != null }, 5000))
        assertEquals(-5, vm.refStateLive.value!!.leftSetTemp)
        vm.setTemperature(-10)
        assertTrue("set on the fridge", CameraScreens.await({ fridge.leftSet == -10 }, 5000))

        fridge.lock = true // locked on its panel
        vm.refreshState(false)
        assertTrue("lock read", CameraScreens.await({ vm.isLocked() }, 5000))
        // a locked fridge refuses power and mode changes without writing to it
        vm.togglePower()
        assertEquals(RefrigeratorViewModel.RefrigeratorAction.LockedAction, vm.resultQueueLive.value)
        assertTrue(fridge.powerOn)
    }
}
