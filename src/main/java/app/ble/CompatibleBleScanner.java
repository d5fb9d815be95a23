/*
 * Runs an Android BluetoothLeScanner scan and forwards each result that has a scan record to a
 * BleScanCallback as a BleDevice. The scanning flag makes repeated startScan or stopScan calls
 * return early. activeScan remembers the last mode so that restartScan can repeat it. Scan
 * failures and start exceptions are recovered on a main-looper handler, either by a delayed
 * restart or by turning the adapter off and back on.
 */
package app.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.data.BleDevice;
import com.dalterex.libs.comnutils.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class CompatibleBleScanner {
    private static final String TAG = "CompatibleBleScannerImp";
    /**
     * Same value as ScanCallback's internal-error code, handled below by resetting the adapter.
     */
    private static final int SCAN_FAILED_INTERNAL_ERROR = 3;

    public final BluetoothAdapter adapter;
    public final BluetoothLeScanner leScanner;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final BleScanCallback listener;
    public boolean scanning = false;
    public boolean activeScan = false;
    public final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            // Results without a scan record are dropped.
            if (listener != null && result != null && result.getScanRecord() != null) {
                listener.onScanning(
                        new BleDevice(result.getDevice(),
                                result.getRssi(),
                                result.getScanRecord().getBytes(),
                                System.currentTimeMillis()));
            }
        }

        @Override
        public void onScanFailed(int errorCode) {
            handleScanError(errorCode);
        }
    };
    public Runnable restartScanTask;

    public CompatibleBleScanner(BluetoothAdapter adapter, BleScanCallback listener) {
        this.adapter = adapter;
        this.listener = listener;
        this.leScanner = adapter.getBluetoothLeScanner();
    }

    public final void handleScanError(int errorCode) {
        Logger.logError(TAG, "handleScanError errorCode = " + errorCode);
        // Codes other than the four listed are only logged.
        switch (errorCode) {
            case ScanCallback.SCAN_FAILED_ALREADY_STARTED:
                // 忽略已启动错误
                scanning = true;
                break;

            case ScanCallback.SCAN_FAILED_APPLICATION_REGISTRATION_FAILED:
                // 2秒后重试扫描
                handler.postDelayed(this::restartScan, 2000);
                break;

            case SCAN_FAILED_INTERNAL_ERROR:
                // resetAdapter acts only when the adapter is on, and re-enables it without
                // restarting the scan.
                resetAdapter();
                break;

            case ScanCallback.SCAN_FAILED_FEATURE_UNSUPPORTED:
                // 仅记录日志
                Logger.logError("BleScanner", "设备不支持BLE");
                break;
        }
    }

    public final void resetAdapter() {
        if (adapter.isEnabled()) {
            adapter.disable();
            // 2秒后重新启用蓝牙
            handler.postDelayed(adapter::enable, 2000);
        }
    }

    public final void enableAndRestartScan() {
        adapter.enable();
        // 等待3秒后重试扫描
        handler.postDelayed(this::restartScan, 3000);
    }

    public final void restartScan() {
        stopScan();
        startScan(activeScan);
    }

    public void startScan(boolean active) {
        if (scanning) {
            return;
        }
        // Saved before the attempt so that restartScan repeats the same mode even after a failed
        // start.
        activeScan = active;

        try {
            int scanMode = active ?
                    ScanSettings.SCAN_MODE_LOW_POWER :
                    ScanSettings.SCAN_MODE_LOW_LATENCY;

            ScanSettings settings = new ScanSettings.Builder()
                    .setScanMode(scanMode)
                    .setMatchMode(ScanSettings.MATCH_MODE_AGGRESSIVE)
                    .setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES)
                    .build();
            List<ScanFilter> list = new ArrayList<>();
            // From API 27, one filter with no criteria is passed, which still matches every
            // device.
            if (Build.VERSION.SDK_INT >= 27) {
                list.add(new ScanFilter.Builder().build());
            }
            scanner().startScan(list, settings, scanCallback);
            // Set only when startScan returned without throwing.
            scanning = true;
            if (listener != null) {
                listener.onScanStarted(active);
            }
        } catch (Exception e) {
            Logger.logErrorThrowable("BleScanner", "启动扫描失败", e);
            // When the adapter is on, it is turned off at once. enableAndRestartScan turns it on
            // at 2000 ms, and restartScan runs 3000 ms later, 5000 ms after the failure, with the
            // saved mode.
            disableAndRestartAdapter();
        }
    }

    public void stopScan() {
        if (!scanning) {
            return;
        }
        try {
            scanner().stopScan(scanCallback);
            if (listener != null) {
                listener.onScanFinished(null);
            }
        } catch (Exception e) {
            Logger.logErrorThrowable("BleScanner", "停止扫描失败", e);
        } finally {
            // Cleared in finally, so a failed stop still lets the next startScan run.
            scanning = false;
            if (restartScanTask != null) {
                handler.removeCallbacks(restartScanTask);
            }
        }
    }

    private BluetoothLeScanner scanner() {
        // Asks the adapter again when no scanner was available at construction, for example
        // because Bluetooth was off.
        return leScanner != null ? leScanner : adapter.getBluetoothLeScanner();
    }

    public final void disableAndRestartAdapter() {
        if (adapter.isEnabled()) {
            adapter.disable();
            // 延迟重新启用
            handler.postDelayed(this::enableAndRestartScan, 2000);
        }
    }
}
