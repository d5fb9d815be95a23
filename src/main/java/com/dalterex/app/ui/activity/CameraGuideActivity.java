/*
 * Runs a two-step camera connection guide: it inflates the guide layout, reads per-app-mode flags
 * and the first page's content from the launching intent, then hands every button click to
 * GuideClickListener, which reads and writes the public fields declared here. The first page shows
 * the tab's image, title and text, and the second switches to Wi-Fi connection instructions. When
 * the Bluetooth flow is on, three LiveData streams from the camera view model drive a loading
 * indicator, a device search dialog and the final result. The caller gets RESULT_OK with a
 * device_wifi_info extra when the view model reports Wi-Fi info, or an empty result through
 * finishWithResult.
 */
package com.dalterex.app.ui.activity;

import app.config.OemUtils;

import app.util3.CollectionUtils;

import app.util3.StringUtils;

import app.activityresult.IntentLauncher;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dalterex.app.R;
import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.modules.base.model.DeviceSelectorTab;
import com.dalterex.app.core.modules.base.model.VWifiInfo;
import com.dalterex.app.device.widget.BtSearchConnectCameraDialog;
import com.dalterex.base.ui.activity.AbsActionbarActivity;
import com.dalterex.libs.comnutils.utils.ViewUtils;
import com.xiaojinzi.component.anno.RouterAnno;

import java.util.List;

import app.ble.connect.BtSearchConnectCameraViewModel;

import app.viewmodel.ViewModelHelper;

import app.sysutil.DeviceTabConfig;

@RouterAnno(
        host = "app",
        path = "device_guide"
)
public class CameraGuideActivity extends AbsActionbarActivity {
    /**
     * When true, bindListeners clicks the action button during onCreate, so the guide opens
     * straight on the second page and the listener keeps the back arrow hidden there.
     */
    public boolean autoClickNext = false;

    public ImageView closeBtn;
    public ImageView prevBtn;

    public ImageView stepImage;
    public TextView guideTitle;

    public TextView stepText;
    public TextView stepDesc;

    public TextView actionBtn;
    public TextView hintText;
    public TextView helpLink;
    public boolean showHelpLink = false;
    public boolean showHint = false;

    public ViewGroup bottomContainer;
    public TextView secondaryBtn;
    public ImageView wifiScanBtn; // “扫一扫”按钮

    /**
     * Starts at 0; an action click at 0 moves it to 1, an action click at 1 opens Wi-Fi settings
     * and finishes, and the back arrow lowers it again.
     */
    public int guideStep;
    public boolean useBottomButtons = false;  // 为 true 时隐藏 actionBtn，显示底部按钮区
    /**
     * First-page resources are kept so the back arrow can restore the first page after the second
     * page has replaced the image and texts.
     */
    public int stepImageRes;
    public int stepTitleRes;
    public int stepContentRes;

    public IntentLauncher bluetoothHelper;
    public BtSearchConnectCameraDialog searchDialog;
    public BtSearchConnectCameraViewModel cameraViewModel;
    public boolean bluetoothFlow = false;

    /**
     * Built during field initialization, before any view exists; it only touches the activity's
     * views when a click arrives after bindViews.
     */
    public final View.OnClickListener clickListener = new GuideClickListener(this);

    /**
     * True gives RESULT_OK and false gives RESULT_CANCELED, both with an empty intent; the close
     * button passes false and the second-page action passes true.
     */
    public final void finishWithResult(boolean result) {
        setResult(result ? Activity.RESULT_OK : Activity.RESULT_CANCELED, new Intent());
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before bindViews, whose lookups would otherwise return null and
        // fail on the first listener or paint call.
        setContentView(R.layout.activity_guide);
        String title = getString(R.string.app_camera_add_tips);
        // The action bar shows its title only when the title string is not blank.
        setupActionbar(0, !StringUtils.isBlank(title));
        // bindViews must run before bindListeners, because it sets autoClickNext and
        // bluetoothFlow, which bindListeners reads.
        bindViews();
        bindListeners();
    }

    public void bindListeners() {
        bluetoothHelper = new IntentLauncher(this);
        cameraViewModel = ViewModelHelper.get(this, BtSearchConnectCameraViewModel.class);
        closeBtn.setOnClickListener(clickListener);
        prevBtn.setOnClickListener(clickListener);
        actionBtn.setOnClickListener(clickListener);
        helpLink.setOnClickListener(clickListener);
        secondaryBtn.setOnClickListener(clickListener);
        wifiScanBtn.setOnClickListener(clickListener);
        // The listener is already attached here, so this synthetic click goes through
        // GuideClickListener and advances to the second page before the observers below are added.
        if (autoClickNext) {
            actionBtn.performClick();
        }

        // 绑定蓝牙连接等相关LiveData监听
        if (bluetoothFlow) {
            // A true loading value shows the loading indicator with 60 passed to showLoading;
            // false hides it.
            cameraViewModel.getLoadingLiveData().observe(this, this::handleBluetoothState);
            cameraViewModel.getBleDevicesLiveData().observe(this, this::showSearchDialog);
            cameraViewModel.getDeviceWifiInfo().observe(this, this::finishWithWifiInfo);
        }
    }

    public void bindViews() {
        closeBtn = findViewById(R.id.btn_close);
        prevBtn = findViewById(R.id.btn_prev);
        stepImage = findViewById(R.id.step_image);
        guideTitle = findViewById(R.id.guide_title);
        stepText = findViewById(R.id.step_text);
        stepDesc = findViewById(R.id.step_description);
        actionBtn = findViewById(R.id.action_btn);
        hintText = findViewById(R.id.hint_text);
        helpLink = findViewById(R.id.connect_dev_help_link);
        helpLink.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // The help link starts hidden; the listener shows it on the second page only when
        // showHelpLink is set.
        helpLink.setVisibility(View.GONE);
        secondaryBtn = findViewById(R.id.secondary_btn);
        wifiScanBtn = findViewById(R.id.scan_wifi_btn);
        bottomContainer = findViewById(R.id.bottom_container);

        useBottomButtons = OemUtils.isAppMode(AppMode.gkugo);
        bluetoothFlow = OemUtils.isBtConnectSupported() && !OemUtils.isAppMode(AppMode.akeeyo);
        showHint = OemUtils.isAppMode(
                AppMode.peztio,
                AppMode.navycrest,
                AppMode.geqimo,
                AppMode.veecar,
                AppMode.redtiger,
                AppMode.wolfbox,
                AppMode.Viidure
        );
        autoClickNext = OemUtils.isAppMode(
                AppMode.spedal,
                AppMode.gekogear,
                AppMode.honda,
                AppMode.hfkeyr,
                AppMode.seemopen,
                AppMode.akeeyo
        );
        // Non-blank help link string is the only thing that enables the help link.
        showHelpLink = StringUtils.isNotBlank(getString(R.string.connect_dev_help_link));
        // Runs after every view lookup above, because it writes to guideTitle, stepImage, stepText
        // and stepDesc.
        bindGuideContent();

        // On the first page exactly one of the single action button and the bottom button area is
        // visible.
        updateButtonVisibility(useBottomButtons);
    }

    public final void handleBluetoothState(Boolean connected) {
        if (connected) {
            showLoading(60);
        } else {
            hideLoading();
        }
    }

    /**
     * Given to the search dialog as its action, so the dialog repeats the action click; on the
     * second page that opens Wi-Fi settings and finishes with RESULT_OK.
     */
    public final void triggerActionClick() {
        actionBtn.performClick();
    }

    /**
     * Shows a dialog only when the view model status is 1 and the list is non-empty, e.g. status 1
     * with two devices opens a new dialog, while status 0, a null status or an empty list does
     * nothing.
     */
    public final void showSearchDialog(List<?> devices) {
        Integer status = cameraViewModel.getStatus().getValue();
        if (status != null && status == 1) {
            if (!CollectionUtils.isEmpty(devices)) {
                // A dialog still visible from an earlier list is dismissed first, so at most one
                // search dialog is on screen.
                if (searchDialog != null && searchDialog.isVisible()) {
                    searchDialog.dismiss();
                }
                searchDialog = new BtSearchConnectCameraDialog(this, cameraViewModel);
                // The dialog can't be closed by a tap outside it.
                searchDialog.setCancelableOnTouchOutside(false);
                searchDialog.setActionListener(this::triggerActionClick);
                searchDialog.showInActivity();
            }
        }
    }

    public final void finishWithWifiInfo(VWifiInfo wifiInfo) {
        Intent data = new Intent();
        data.putExtra("device_wifi_info", wifiInfo);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Visibility is always opposite for the two areas: true shows the bottom area and hides the
     * action button.
     */
    public final void updateButtonVisibility(boolean showBottom) {
        ViewUtils.setVisible(!showBottom, actionBtn);
        ViewUtils.setVisible(showBottom, bottomContainer);
    }

    public final void bindGuideContent() {
        // 获取传入的DeviceSelectorTab数据
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            bundle = new Bundle();
        }
        // With no extras at all, an empty bundle is used so the default camera tab still applies.
        if (bundle != null) {
            // 获取传递过来的Parcelable对象
            DeviceSelectorTab data = bundle.getParcelable("extra_data");
            // With no extra_data parcel, the default camera tab supplies the title, image and step
            // texts.
            if (data == null) {
                data = DeviceTabConfig.buildCameraTab(this);
            }
            guideTitle.setText(data.getGuideTitle());
            stepImageRes = data.getGuideStepImage();
            // Each resource is stored before use so the back arrow can put the same first page
            // back.
            stepImage.setBackgroundResource(stepImageRes);
            stepTitleRes = data.getGuideStepTitle();
            stepText.setText(stepTitleRes);
            stepContentRes = data.getGuideStepContent();
            stepDesc.setText(stepContentRes);
        }
    }

    @Override
    public void onBackPressed() {
        // A visible back arrow means the second page is showing, so back returns to the first
        // page; otherwise the activity closes normally.
        if (prevBtn.getVisibility() == View.VISIBLE) {
            clickListener.onClick(prevBtn);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A search dialog still showing when the activity is destroyed is dismissed and its
        // reference dropped.
        if (searchDialog != null && searchDialog.isVisible()) {
            searchDialog.dismiss();
            searchDialog = null;
        }
    }
}
