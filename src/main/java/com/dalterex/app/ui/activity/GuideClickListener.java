/*
 * Handles every click for CameraGuideActivity by comparing the clicked view's id with the
 * activity's buttons and changing the activity's public fields and views directly. Close cancels;
 * the back arrow restores the first page from stored resources; the action and secondary buttons
 * move to the Wi-Fi page or, on that page, open system Wi-Fi settings and finish with RESULT_OK.
 * On the Wi-Fi page with the Bluetooth flow on, it asks for Bluetooth permission, then scans at
 * once or first prompts to enable Bluetooth. The scan button reads a Wi-Fi QR code and asks the
 * view model to connect.
 */
package com.dalterex.app.ui.activity;

import app.util3.MiscUtils;
import app.util3.StringUtils;
import app.util3.SystemUtils;

import toast.ToastUtils;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.view.View;

import com.dalterex.app.R;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.model.VWifiInfo;
import com.dalterex.app.core.modules.base.service.PhoneService;
import com.dalterex.app.ui.activity.fragment.CameraTabFragment;
import com.dalterex.libs.comnutils.utils.Logger;
import com.dalterex.libs.comnutils.utils.ViewUtils;
import com.dalterex.web.ui.WebActivity;

import java.util.Map;

import app.platform.SysViewUtil;
import app.sysutil.PermissionUtils;
import app.qrcode.QrScanLauncher;

public class GuideClickListener implements View.OnClickListener {
    private final CameraGuideActivity activity;

    public GuideClickListener(CameraGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Ids are checked in order and the first match wins; a view matching none of them does
        // nothing.
        if (view.getId() == activity.closeBtn.getId()) {
            activity.finishWithResult(false);
        } else if (view.getId() == activity.prevBtn.getId()) {
            // Step goes back from 1 to 0 and the back arrow hides itself, so a later back press
            // closes the activity.
            --activity.guideStep;
            activity.prevBtn.setVisibility(View.GONE);
            activity.stepImage.setBackgroundResource(activity.stepImageRes);
            activity.stepText.setText(activity.stepTitleRes);
            activity.stepDesc.setText(activity.stepContentRes);
            activity.hintText.setVisibility(View.INVISIBLE);
            activity.actionBtn.setText(R.string.tab_connect_camera);
            activity.helpLink.setVisibility(View.GONE);
            activity.updateButtonVisibility(activity.useBottomButtons);
        } else if (view.getId() == activity.actionBtn.getId() || view.getId() == activity.secondaryBtn.getId()) {
            // Step 1 means the Wi-Fi page is showing; any other value advances to it.
            if (activity.guideStep == 1) {
                CameraTabFragment.isGotoDiscover = true;
                SysViewUtil.openWifiSettings(activity);
                activity.finishWithResult(true);
                Logger.logVerbose(activity.tag, "CameraTabFragment.isGotoDiscover set to true.");
            } else {
                activity.guideStep++;
                // The Wi-Fi page always uses the single action button, even in modes whose first
                // page uses the bottom buttons.
                activity.updateButtonVisibility(false);
                // Auto-click modes start on this page, so they get no back arrow to a first page
                // they never showed.
                ViewUtils.setVisible(!activity.autoClickNext, activity.prevBtn);
                activity.stepImage.setBackgroundResource(R.drawable.bg_camera_guide_2);
                activity.stepText.setText(R.string.connect_dev_wifi_title);
                activity.stepDesc.setText(R.string.connect_dev_wifi_tip);
                if (activity.showHint) {
                    activity.hintText.setVisibility(View.VISIBLE);
                }
                activity.actionBtn.setText(R.string.connect_dev_wifi_btn);
                if (activity.showHelpLink) {
                    activity.helpLink.setVisibility(View.VISIBLE);
                }
                if (activity.bluetoothFlow) {
                    // Scanning or the enable prompt only starts from the permission callback.
                    PermissionUtils.requestBluetoothPermission(activity, this::connectCameraOrEnableBluetooth);
                }
            }
        } else if (view.getId() == activity.helpLink.getId()) {
            SystemUtils.unbindDevNetwork();
            Intent intent = new Intent(activity.getBaseContext(), WebActivity.class);
            intent.putExtra("title", activity.getString(R.string.connect_dev_help));
            intent.putExtra("web_url", activity.getString(R.string.connect_dev_help_link));
            activity.startActivity(intent);
        } else if (view.getId() == activity.wifiScanBtn.getId()) {
            PhoneService phoneService = DalterexSDK.getModule(PhoneService.class);
            // Without the phone service module the scan button does nothing.
            if (phoneService == null) {
                return;
            }
            // With Wi-Fi off, a toast is shown and no scanner opens.
            if (!phoneService.netMgr.isOpenWifi()) {
                ToastUtils.show(R.string.netWorkIsNotAvailable);
                return;
            }
            QrScanLauncher.scan(activity, "", qr -> onScanResult((String) qr));
        }
    }

    /**
     * When Bluetooth is ready the view model is prepared and scans right away; otherwise the
     * system enable-Bluetooth prompt is launched and scanning waits for onBluetoothResult.
     */
    public final void connectCameraOrEnableBluetooth() {
        if (activity.cameraViewModel.isBluetoothReady()) {
            activity.cameraViewModel.initModeTag();
            activity.cameraViewModel.scanBleDevices();
        } else {
            activity.bluetoothHelper.startForResult(
                    new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE),
                    (resultCode, data) -> onBluetoothResult(resultCode, data));
        }
    }

    public final void onBluetoothResult(Integer resultCode, Intent data) {
        // Only RESULT_OK starts the scan; declining the prompt leaves the Wi-Fi page without
        // scanning.
        if (resultCode == Activity.RESULT_OK) {
            activity.cameraViewModel.initModeTag();
            activity.cameraViewModel.scanBleDevices();
        }
    }

    public final void onScanResult(String qr) {
        Logger.logVerbose(activity.tag, "扫描结果：" + qr);
        // S and P entries give the SSID and password, and both must be non-empty, so a code with
        // no password is ignored; a code with S=Cam and P=12345678 yields VWifiInfo("Cam",
        // "12345678", 2).
        Map<String, String> kv = MiscUtils.parseWifiConfig(qr);
        String ssid = kv.get("S");
        String wifiPwd = kv.get("P");
        if (StringUtils.isEmpty(ssid) || StringUtils.isEmpty(wifiPwd)) {
            return;
        }
        activity.cameraViewModel.connectWifiAndCheckSsid(new VWifiInfo(ssid, wifiPwd, 2));
    }
}
