/*
 * Drives the camera tab: it shows the device that CameraService currently holds as stuck, and
 * turns taps into the ways of adding, finding and connecting to a device. updateView is the single
 * rendering pass. It re-reads the stuck device and picks one of three layouts. Most event paths
 * end by calling it: EventBus messages, the Bluetooth LiveData observers, the Bluetooth search
 * status and onStart. Flows that leave the app, such as the device guide or the system Wi-Fi
 * settings, set one of the isGoto flags before going. onResume or a callback later calls
 * discoverCamera, which snapshots and clears those flags and hands the work to
 * DeviceConnectUseCase. initView has to run before the rest, because most methods use the
 * services, view models and views it fetches.
 */
package com.dalterex.app.ui.activity.fragment;

import ui.dialog.LoadingDialog;
import ui.dialog.DefaultDialog;

import app.permission.UpdateHandler;
import app.permission.NetworkChecker;

import app.tutk.TutkMgr;

import app.login.AppRouter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.util3.TempObjectHolder;
import app.util3.SystemUtils;
import app.util3.CollectionUtils;
import app.util3.MiscUtils;
import app.util3.StoragePaths;

import edog.EdogSettingsViewModel;

import app.task.BackgroundTask;
import app.task.TaskLauncher;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Network;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;

import com.clj.fastble.data.BleDevice;
import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.fw.db.PrefsHelper;
import com.dalterex.app.core.fw.msg.CameraEBusMsg;
import com.dalterex.app.core.fw.msg.UserEBusMsg;
import com.dalterex.app.core.modules.account.service.AccountService;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.handler.EasyWifi;
import com.dalterex.app.core.modules.base.model.AppInfo;
import com.dalterex.app.core.modules.base.model.DeviceSelectorTab;
import com.dalterex.app.core.modules.base.model.VWifiInfo;
import com.dalterex.app.core.modules.base.service.ConfigMgr;
import com.dalterex.app.core.modules.base.service.PhoneService;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.model.DeviceCloud;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.app.core.modules.netdev.fw.Func;
import com.dalterex.app.core.modules.netdev.service.NetdevService;
import com.dalterex.app.custom.papago.widget.PPGTireCarView;
import com.dalterex.app.custom.spedal.CameraConnectGuideActivity;
import com.dalterex.app.custom.spedal.widget.SpedalTireCarView;
import com.dalterex.app.device.list.SelectDeviceBottomDialog;
import com.dalterex.app.device.widget.HomeSwitchDeviceButton;
import com.dalterex.app.ui.activity.CameraListActivity;
import com.dalterex.app.ui.activity.CameraPreviewActivity;
import com.dalterex.app.ui.activity.CloudAlbumActivity;
import com.dalterex.app.ui.activity.MainActivity;
import com.dalterex.app.ui.activity.netdev.NetdevSimmgrActivity;
import com.dalterex.app.ui.activity.netdev.NetdevTrackListActivity;
import com.dalterex.app.ui.custom.tutk.TutkCameraPreviewActivity;
import com.dalterex.app.ui.widget.dialogs.BottomDeviceInfoDialog;
import com.dalterex.app.ui.widget.dialogs.BottomNetdevMoreDialog;
import com.dalterex.app.widget.GpsSportBannerMapView;
import com.dalterex.base.ui.activity.BaseActivity;
import com.dalterex.base.ui.fragment.BaseTabFragment;
import com.dalterex.base.widget.RawVideoView;
import com.dalterex.base.widget.dialogs.BottomConnectHelpDialog;
import com.dalterex.base.widget.dialogs.BottomSelectDialog;
import com.dalterex.idev.sdk.base.util.LiveDataBus;
import com.dalterex.idev.sdk.refrigerator.RefrigeratorHomeActivity;
import com.dalterex.idev.sdk.refrigerator.model.BleDeviceConnectState;
import com.dalterex.libs.comnutils.utils.FileUtils2;
import com.dalterex.libs.comnutils.utils.Logger;
import com.dalterex.libs.comnutils.utils.StringUtils;
import com.dalterex.libs.comnutils.utils.TaskRunnable;
import com.dalterex.libs.comnutils.utils.ThreadUtils;
import com.dalterex.libs.comnutils.utils.ViewUtils;
import com.dalterex.libs.transport.model.BaseMsg;
import com.lanterel.api.W18DVToolApi;
import com.xiaojinzi.component.anno.FragmentAnno;

import app.detect.DeviceRules;

import app.devicesettings.GoPlusMgr;

import java.io.File;
import java.util.List;
import java.util.Objects;

import app.ble.connect.BtSearchViewModel;

import org.greenrobot.eventbus.ThreadMode;

import app.platform.SysViewUtil;
import app.platform.HtmlColorUtil;

import app.sysutil.DialogFactory;
import app.sysutil.PermissionUtils;
import app.sysutil.VipFuncChecker;
import app.sysutil.DeviceTabConfig;
import app.sysutil.TextViewDrawables;

import app.bootstrap.AppBootstrap;
import app.config.OemUtils;
import app.launcher.AppNavigator;
import app.usecase.DeviceConnectUseCase;
import feedback.FeedbackLauncher;
import toast.ToastUtils;
import app.qrcode.QrScanLauncher;
import app.connecthelp.ConnectHelpLauncher;
import app.share.DeviceShareLauncher;
import app.popup3.PopupLauncher;
import app.account.LoginChecker;
import app.viewmodel.ViewModelHelper;
import linkify.LinkTextBuilder;

/**
 * Tab fragment registered under the route key "fragment.camera". It is its own click listener, so
 * every clickable view is routed through the id switch in onClick.
 */
@FragmentAnno("fragment.camera")
public class CameraTabFragment extends BaseTabFragment implements View.OnClickListener {

    /**
     * Device currently shown. updateView replaces it with cameraService.getStickDevice().
     * onResume, the Bluetooth state observer and showConnectHelp also assign it. It is null when
     * nothing is stuck.
     */
    private Device device;
    private TextView tvCameraName;
    private TextView tvCameraNameBy4g;
    private TextView tvCameraExplain;
    private TextView tvCameraConn;
    private TextView tv4gCameraConn;
    private ImageView iv4gCameraConn;
    private ImageView ivBrandLogo;
    private TextView sdInfoTv;
    private TextView tvCameraModel;
    private TextView tvCameraModelBy4g;
    private TextView tvCameraBattery;
    private TextView tvCameraBatteryValue;
    private ImageView ivCameraBattery;
    private ImageView ivCameraSlogan;

    private View cameraOptParentLayout;
    private View cameraOptParentLayoutBy4g;
    private View cameraInfoParentLayout;
    private View cameraInfoParentLayoutBy4g;
    private View cameraBvpAd;
    private View memberRenew;
    /**
     * Device-type choice made in the selector dialog. It is passed on to the device guide, and
     * stays null until the user picks something there.
     */
    private DeviceSelectorTab selectorTab;

    private PPGTireCarView ppgTireDeviceView;
    private SpedalTireCarView spedalTireDeviceView;

    private View vBtnDataOta; // 数据更新
    private View vBtnTrackList; //轨迹列表
    private View vDataOtaRedPoint; //数据更新红点
    private ImageView ivDataOtaVipTag;
    private HomeSwitchDeviceButton switchDeviceButton;
    private View vDgoParentLayout;
    private TextView tvCenterBtnConnect;
    private TextView tvCenterConnectStatus;
    private GpsSportBannerMapView bannerMapView;
    private RawVideoView rawVideoView;

    private ImageView ivRecInfo;
    private TextView tvRecInfo;
    private TextView tvDeviceVersion;

    private CameraService cameraService;
    private NetdevService netdevService;
    private EdogSettingsViewModel viewModel;

    /**
     * Device and app update checker. discoverCamera uses it after a successful connect, onResume
     * uses it for the first-launch check, and the data-update button uses it.
     */
    private UpdateHandler updateHandler;

    /**
     * The one format-storage prompt that may be open. showSlowNeedFormatDialog will not create a
     * second one while this one is showing, and dismissSlowNeedFormatDialog nulls it.
     */
    private DefaultDialog needFormatDialog;
    private EasyWifi easyWifi;
    private BtSearchViewModel btSearchViewModel;
    /**
     * Wi-Fi credentials for the next connect attempt. They come from a device-guide result or from
     * a QR scan. discoverCamera passes them to the use case and sets this back to null in its
     * callback, so each set of credentials is used for one attempt only.
     */
    private VWifiInfo vWifiInfo;
    /**
     * Because this is static, it is shared by all instances and outlives a recreated fragment.
     * DeviceWifiConnectCallback also sets it through the class name.
     */
    public static boolean isGotoDiscover;
    private boolean isGotoConnect = false; // 去系统连接wifi

    /**
     * Set when the pending connect should open the preview screen once the device is reached.
     */
    private boolean isGotoPreview = false;
    /**
     * Set by addDevice(true). If the device is not found, discoverCamera opens the device guide
     * instead of the connect-help dialog.
     */
    private boolean isGotoConnBeforeIntro = false;

    private DeviceConnectUseCase deviceUseCase;
    /**
     * Re-entry guard for doCameraConnect. Every branch sets it back to true. In the asynchronous
     * branch that only happens in onPostExecute, so taps during the background check are ignored.
     */
    private boolean isAllowedOption = true;
    /**
     * Set by sticky message 589836. onResume consumes it to run checkAppAndDevUpdates once.
     */
    private boolean isFirstCheckUpdate = false;

    @Override
    public View onBindView(LayoutInflater inflater, ViewGroup container) {
        // attachToRoot is false, so the base fragment decides where the inflated tree is attached.
        return inflater.inflate(2131493009, container, false);
    }

    @Override
    public void initData() {
        // Paired with the unregister in onDestroy. Greenrobot EventBus rejects a second register
        // of the same subscriber, so this must run only once per fragment.
        EventBus.getDefault().register(this);
        // When the intro text is present and not empty, email addresses inside it become coloured
        // links. Tapping one passes that address to SysViewUtil.sendEmail.
        TextView tvCameraPreviewIntro = findViewById(2131296350);
        if (tvCameraPreviewIntro != null && !HtmlColorUtil.isEmpty(tvCameraPreviewIntro.getText().toString())) {
            LinkTextBuilder mailClickColorSpan = new LinkTextBuilder();

            mailClickColorSpan.setLinkColor(ContextCompat.getColor(baseActivity, 2131100358))
                    .setText(tvCameraPreviewIntro.getText().toString())
                    .attachTo(tvCameraPreviewIntro)
                    .setOnLinkClickListener((text, email) -> SysViewUtil.sendEmail(((BaseActivity) getActivity()), email));
        }
    }

    @Override
    public void initView() {
        // These services and view models are fetched first. updateView returns early while
        // cameraService is still null, and the observers registered below call into them.
        cameraService = DalterexSDK.getModule(CameraService.class);
        netdevService = DalterexSDK.getModule(NetdevService.class);
        viewModel = ViewModelHelper.get(this, EdogSettingsViewModel.class);
        btSearchViewModel = ViewModelHelper.get(this, BtSearchViewModel.class);

        // EasyWifi gets the SDK context, not the activity. The connect callbacks set on it are
        // replaced on each new connect attempt.
        updateHandler = new UpdateHandler(baseActivity);
        easyWifi = EasyWifi.initialize(DalterexSDK.getContext());
        deviceUseCase = new DeviceConnectUseCase();
        tvCameraName = findViewById(2131297985);
        tvCameraNameBy4g = findViewById(2131297986);
        tvCameraExplain = findViewById(2131297981);
        tvCameraConn = findViewById(2131296543);
        tv4gCameraConn = findViewById(2131297924);
        iv4gCameraConn = findViewById(2131296987);
        ivBrandLogo = findViewById(2131297016);
        ivCameraSlogan = findViewById(2131297987);
        tvCameraModel = findViewById(2131297983);
        tvCameraModelBy4g = findViewById(2131297984);
        tvCameraBattery = findViewById(2131297975);
        tvCameraBatteryValue = findViewById(2131297977);
        ivCameraBattery = findViewById(2131297013);
        cameraOptParentLayout = findViewById(2131297289);
        cameraOptParentLayoutBy4g = findViewById(2131297290);
        cameraInfoParentLayout = findViewById(2131297295);
        cameraInfoParentLayoutBy4g = findViewById(2131297296);
        cameraBvpAd = findViewById(2131296600);
        memberRenew = findViewById(2131296601);
        ppgTireDeviceView = findViewById(2131297588);
        spedalTireDeviceView = findViewById(2131297785);
        vBtnDataOta = findViewById(2131296553);
        vBtnTrackList = findViewById(2131296588);
        vDataOtaRedPoint = findViewById(2131298404);
        ivDataOtaVipTag = findViewById(2131297043);
        switchDeviceButton = findViewById(2131296585);
        vDgoParentLayout = findViewById(2131297291);
        tvCenterBtnConnect = findViewById(2131298005);
        tvCenterConnectStatus = findViewById(2131297023);
        bannerMapView = findViewById(2131296909);
        rawVideoView = findViewById(2131297616);

        ivRecInfo = findViewById(2131297150);
        tvRecInfo = findViewById(2131298214);
        tvDeviceVersion = findViewById(2131297989); // seemopen 开启才显示固件版本

        // The view with id 2131297089 is missing from this list. updateThemeV1View attaches its
        // listener on every refresh.
        vBtnTrackList.setOnClickListener(this);
        findViewById(2131297267).setOnClickListener(this);
        findViewById(2131296484).setOnClickListener(this);
        findViewById(2131296483).setOnClickListener(this);
        findViewById(2131296521).setOnClickListener(this);
        findViewById(2131296543).setOnClickListener(this);
        findViewById(2131296544).setOnClickListener(this);
        findViewById(2131296546).setOnClickListener(this);
        findViewById(2131296547).setOnClickListener(this);
        findViewById(2131296540).setOnClickListener(this);
        findViewById(2131296542).setOnClickListener(this);
        findViewById(2131296541).setOnClickListener(this);
        findViewById(2131297982).setOnClickListener(this);
        findViewById(2131296557).setOnClickListener(this);
        findViewById(2131298005).setOnClickListener(this);


        ViewUtils.setOnClickListener(this, findViewById(2131298180), findViewById(2131297165), findViewById(2131298366));

        View liveStartDisplay = findViewById(2131297320);
        ViewUtils.setOnClickListener(this, liveStartDisplay);
        // This entry is shown only when the string resource it opens is not empty. onClick passes
        // the same string to FeedbackLauncher.
        ViewUtils.setVisible(!HtmlColorUtil.isEmpty(getString(2131821419)), liveStartDisplay);

        View vnoticePush = findViewById(2131296552);
        ViewUtils.setOnClickListener(this, vnoticePush);
        // Hidden whenever AppInfo.isOverseas() is true.
        ViewUtils.setVisible(!AppInfo.isOverseas(), vnoticePush);

        findViewById(2131298311).setOnClickListener(this);
        findViewById(2131296794).setOnClickListener(this);
        // observeForever is not tied to a lifecycle. onDestroy removes both observers; without
        // that they would keep receiving events and hold this fragment.
        LiveDataBus.INSTANCE.with("device_name_for_user").observeForever(refRenameObserver);
        LiveDataBus.INSTANCE.with("ble_device_connect_state").observeForever(refStateObserver);
        // Bound to the view lifecycle owner, so a recreated view does not collect duplicate
        // observers. A true value opens the wait dialog with argument 20; false closes it.
        viewModel.loading.observe(getViewLifecycleOwner(), loading -> {
            if (loading) {
                baseActivity.showWaitDialog(20);
                return;
            }

            baseActivity.dismissProgressDialog();
        });
        // Each track result posted after viewModel.loadTracks() opens the track list. The list is
        // handed over through TempObjectHolder keyed by the intent, not as an extra.
        viewModel.tracks.observe(this, tracks -> {
            Intent intent = new Intent(baseActivity, NetdevTrackListActivity.class);
            TempObjectHolder.putTempObject(intent, tracks);
            this.startActivity(intent);
        });

        // Only Bluetooth search statuses 4 and 5 cause a refresh; every other status is ignored.
        btSearchViewModel.getStatusLiveData().observe(this, integer -> {
            if (integer == 4 || integer == 5) {
                updateView();
            }
        });

    }

    /**
     * Reacts to Bluetooth connect-state events; any payload that is not a BleDeviceConnectState is
     * skipped. On connect, the device CameraService derives from the BLE device becomes the shown
     * device and is marked connected. On disconnect, the flag is cleared only when the shown
     * device's bssid equals the BLE MAC.
     */
    private final Observer<Object> refStateObserver = new Observer<Object>() {
        @Override
        public void onChanged(Object o) {
            if (o instanceof BleDeviceConnectState) {
                BleDeviceConnectState state = (BleDeviceConnectState) o;
                BleDevice bleDevice = state.getBleDevice();
                if (bleDevice == null) return;
                Logger.info(TAG, "on state = " + o + ",dev:" + bleDevice.getName() + ",isconnected:" + state.isConnected());
                if (state.isConnected()) {
                    device = cameraService.deviceBleDiscover(bleDevice);
                    if (device != null) {
                        device.status.isConnected = true;
                        // updateView re-reads the stuck device afterwards, so what ends up on
                        // screen follows CameraService and not this assignment alone.
                        updateView();
                    }
                } else {
                    if (device != null && device.getBssid().equals(bleDevice.getMac())) {
                        device.status.isConnected = false;
                        updateView();
                    }
                }
            }
        }
    };

    /**
     * Expects a kotlin Pair of the new name and the BleDevice. Any other payload shape throws a
     * ClassCastException, which is caught and logged. An empty name is ignored. Otherwise the name
     * is saved through CameraService and shown cut in the middle to 22 characters.
     */
    private final Observer<Object> refRenameObserver = new Observer<Object>() {
        @Override
        public void onChanged(Object o) {
            try {
                BleDevice bleDevice = (BleDevice) ((kotlin.Pair) o).getSecond();
                if (bleDevice != null) {
                    String newName = (String) ((kotlin.Pair) o).getFirst();
                    if (!StringUtils.isEmpty(newName)) {
                        cameraService.deviceBleUpdateName(bleDevice, newName);
                        tvCameraName.setText(MiscUtils.ellipsizeMiddle(newName, 22));
                    }
                }
            } catch (Exception e) {
                Logger.logErrorException(TAG, e);
            }
        }
    };


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case 2131296483:
            case 2131296521:
                // There are three ways to add a device. The wolfbox mode shows its own two-entry
                // list. The DVR platform and the terunsoul and spedal modes show the device-type
                // selector. Every other mode goes straight to the device guide.
                if (OemUtils.isAppMode(AppMode.wolfbox)) {
                    showWolfboxDeviceDialog(false);
                } else if (OemUtils.isDvrPlatform()
                        || OemUtils.isAppMode(AppMode.terunsoul, AppMode.spedal)) {
                    showViidureDeviceDialog(false);
                } else {
                    addDevice(false);
                }
                break;
            case 2131296484:
                baseActivity.startActivity(new Intent(baseActivity, CameraListActivity.class));
                break;
            case 2131296540:
            case 2131296541:
            case 2131296542:
            case 2131296546:
            case 2131296547:
                // All five remote-function buttons share one handler, which checks network, login
                // and cloud binding before acting.
                onActionRemote(v);
                break;
            case 2131296543:
            case 2131296544:
            case 2131297089:
                // Any tap on a connect button also tries to connect the saved useType 5 Bluetooth
                // device.
                if (btSearchViewModel != null) {
                    btSearchViewModel.connectEDogDevice(DeviceRules.findUseType5Device());
                }
                // With Bluetooth Wi-Fi linking, a device that stores its own SSID and password is
                // joined directly while phone Wi-Fi is on. DeviceWifiConnectCallback finishes that
                // path and receives the start time for its duration log. Without those details,
                // the code falls back to the location and permission path.
                if (OemUtils.usesBleWifiLink() || OemUtils.usesBleWifiPair()) {
                    if (device != null && device.isBleConnectWifiPart()) {
                        PhoneService phoneService = DalterexSDK.getModule(PhoneService.class);
                        if (phoneService == null) return;
                        if (!HtmlColorUtil.isEmpty(device.ssid) && !HtmlColorUtil.isEmpty(device.wifiPwd) && phoneService.netMgr.isOpenWifi()) {
                            baseActivity.showWaitDialog(30);
                            // Marks the device as joined by the app. When onResume sees
                            // isOtherLogin() set, it does not arm isGotoConnect.
                            device.isOtherLogin = true;
                            VWifiInfo wifiInfo = new VWifiInfo(device.ssid, device.wifiPwd, 0);
                            long curTime = System.currentTimeMillis();
                            easyWifi.setWifiConnectCallback(new DeviceWifiConnectCallback(this, phoneService, wifiInfo, curTime));
                            easyWifi.connectWifi(wifiInfo, false);
                            return;
                        }

                        // When location is off, the flow simply stops; the user has to enable it
                        // and tap again.
                        if (!SysViewUtil.ensureLocationEnabled(baseActivity, true, false)) {
                            return;
                        }
                        PermissionUtils.requestLocationPermission(baseActivity, () -> doCameraConnect());
                        return;
                    }
                }
                if (!SysViewUtil.ensureLocationEnabled(baseActivity, true, false)) {
                    return;
                }
                // doCameraConnect runs only after location permission is granted.
                PermissionUtils.requestLocationPermission(baseActivity, () -> doCameraConnect());
                break;
            case 2131296552:
                CameraConnectGuideActivity.launch(baseActivity);
                break;
            case 2131296557:
                AppNavigator.openEdogSetting(baseActivity, device.devUuid);
                break;
            case 2131296588:
                viewModel.loadTracks();
                break;
            case 2131297165:
                // When a device is connected, it is disconnected off the UI thread before the QR
                // flow starts. devType 7 is torn down through GoPlusMgr, and other types through
                // deviceDisconnect. The result callback then closes the wait dialog and continues
                // with the same location and camera permission chain as the branch below.
                if (cameraService.isCurDevConnected()) {
                    // Captured before the task starts, so the background work acts on the device
                    // that was connected at tap time.
                    Device curConnectedDevice = cameraService.curConnectedDevice;
                    baseActivity.showWaitDialog(10);
                    TaskLauncher.runTask(() -> {
                        if (curConnectedDevice.devType == 7) {
                            GoPlusMgr.getInstance().destroyAndNotify();
                        } else {
                            cameraService.deviceDisconnect(curConnectedDevice);
                        }
                        return Boolean.TRUE;
                    }, result -> {
                        baseActivity.dismissProgressDialog();
                        if (!SysViewUtil.ensureLocationEnabled(baseActivity, true, false)) {
                            return;
                        }
                        PermissionUtils.requestLocationPermission(baseActivity, () -> {
                            PermissionUtils.requestCameraPermission(baseActivity, () -> {
                                toScanQRCodeAndConnectDevice();
                            }, null);

                        });
                    });
                    return;
                }
                if (!SysViewUtil.ensureLocationEnabled(baseActivity, true, false)) {
                    return;
                }
                PermissionUtils.requestLocationPermission(baseActivity, () -> {
                    PermissionUtils.requestCameraPermission(baseActivity, () -> {
                        toScanQRCodeAndConnectDevice();
                    }, null);
                });
                return;
            case 2131297267:
                // Persisting false stops updateView from replaying the guide animation. The same
                // branch handles the automatic dismissal that updateView posts after six seconds.
                PrefsHelper.put("need_guide_add_camera_tagboolean", Boolean.FALSE);
                v.setVisibility(View.GONE);
                break;
            case 2131297320:
                FeedbackLauncher.open(baseActivity, getString(2131821419));
                break;
            case 2131297982:
                Device lastDev = device;
                // The help dialog appears only for a disconnected device whose failure hint (view
                // 2131297018) is visible. discoverCamera shows that hint after a failed search.
                // The dialog result is ignored: isGotoConnect is armed and Wi-Fi settings are
                // opened, so onResume retries.
                if (lastDev != null && !lastDev.isConnected()) {
                    if (findViewById(2131297018).getVisibility() == View.VISIBLE) {
                        new BottomConnectHelpDialog(baseActivity, integer -> {
                            isGotoConnect = true;
                            SysViewUtil.openWifiSettings(baseActivity);
                            return null;
                        }).showFromActivity(baseActivity);
                    }
                }
                break;
            case 2131298005:
                PermissionUtils.requestBluetoothPermission(baseActivity, () -> {
                    AppNavigator.openBtSearch(baseActivity);
                });
                break;
            case 2131298180:
                // supportsQrShare(device) is passed for both of the last two arguments.
                DeviceShareLauncher.open(baseActivity, device, OemUtils.supportsQrShare(device), OemUtils.supportsQrShare(device));
                break;
            case 2131298366:
                // updateView shows this link only when a voice-command file exists for the
                // device's devUuid.
                PopupLauncher.showVoiceCommands(requireContext(), device.devUuid);
                break;
            default:
                break;
        }
    }

    /**
     * If needConnNow is true, discovery starts immediately with isGotoConnBeforeIntro set.
     * Otherwise the device guide opens, and its result stores the Wi-Fi info and arms
     * isGotoDiscover, which the next onResume consumes.
     */
    private void addDevice(boolean needConnNow) {
        if (!SysViewUtil.ensureLocationEnabled(baseActivity, true, false)) {
            return;
        }
        PermissionUtils.requestLocationPermission(baseActivity, () -> {
            if (needConnNow) {
                isGotoConnBeforeIntro = true;
                discoverCamera();
            } else {
                AppRouter.openDeviceGuide(baseActivity, selectorTab, data -> {
                    Intent dataResult = (Intent) data;
                    vWifiInfo = (VWifiInfo) dataResult.getSerializableExtra("device_wifi_info");
                    isGotoDiscover = true;
                });
            }
        });
    }

    /**
     * The method acts only when at least one isGoto flag is set. The flags are copied and then
     * cleared before any work, so a later onResume cannot start the same attempt twice. The
     * asynchronous callback reads only the copies.
     */
    private void discoverCamera() {
        if (!isGotoDiscover && !isGotoConnect && !isGotoPreview && !isGotoConnBeforeIntro) {
            return;
        }

        boolean isGotoDiscoverSnapshot = isGotoDiscover;
        boolean isGotoConnectSnapshot = isGotoConnect;
        boolean isGotoPreviewSnapshot = isGotoPreview;
        boolean isGotoConnBeforeIntroSnapshot = isGotoConnBeforeIntro;

        isGotoDiscover = false;
        isGotoConnect = false;
        isGotoPreview = false;
        isGotoConnBeforeIntro = false;

        // The countdown dialog appears only when no connected device is shown. It runs 45 seconds
        // when no device is known and 30 seconds when an existing one is being reconnected.
        if (device == null || !device.isConnected()) {
            tvCameraConn.setText(2131820724);
            tv4gCameraConn.setText(2131820724);
            String tip = getString(2131820724);

            dialog = LoadingDialog.create(getContext(), tip, true);
            ((LoadingDialog) dialog).enableCountdown();
            ((LoadingDialog) dialog).showFor(baseActivity, device == null ? 45 : 30);
        }
        // One-time tool initialisation in the sargo mode, recorded in a static TutkMgr flag. A
        // failure is logged and leaves the flag false, so the next attempt tries again.
        if (!TutkMgr.w18DVToolApiInited && DalterexSDK.appMode == AppMode.sargo) {
            try {
                W18DVToolApi.initTool(AppBootstrap.getInstance().app);
                TutkMgr.w18DVToolApiInited = true;
            } catch (Exception e) {
                Logger.logErrorException(TAG, e);
            }
        }

        // Discovery from the guide or QR scan, or before the intro, passes a null device so that
        // any device is searched for. Reconnect and preview attempts pass the device already
        // shown.
        deviceUseCase.setDevice(isGotoDiscoverSnapshot || isGotoConnBeforeIntroSnapshot ? null : device);
        deviceUseCase.setWifiInfo(vWifiInfo);
        // The result is handled in order. No device means the device network is unbound and the
        // guide or help is shown. A device that is not connected gets a failure toast. A device in
        // the looking mode whose card needs formatting gets the format prompt. Otherwise the
        // device becomes the stuck device.
        deviceUseCase.connectAsync(data -> {
            Device foundDevice = (Device) data;
            // Credentials are single-use. Clearing them here means a later retry without a fresh
            // guide result or scan reconnects by device rather than by stored Wi-Fi.
            vWifiInfo = null;
            updateView();
            findViewById(2131297018).setVisibility(View.GONE);
            if (foundDevice == null) {
                SystemUtils.unbindDevNetwork();
                if (isGotoConnBeforeIntroSnapshot) {
                    AppRouter.openDeviceGuide(baseActivity, selectorTab, data1 -> {
                        Intent dataResult = (Intent) data1;
                        vWifiInfo = (VWifiInfo) dataResult.getSerializableExtra("device_wifi_info");
                        isGotoDiscover = true;
                    });
                } else {
                    findViewById(2131297018).setVisibility(View.VISIBLE);
                    // Hands over the three snapshots, so choosing the Wi-Fi option in the help
                    // dialog re-arms the same kind of attempt.
                    showConnectHelp(isGotoDiscoverSnapshot, isGotoPreviewSnapshot, isGotoConnectSnapshot);
                }
            } else if (!foundDevice.isConnected()) {
                toastLong(2131820776);
            } else if (DalterexSDK.appMode == AppMode.looking && foundDevice.status.isTFSlowNeedFormat()) {
                showSlowNeedFormatDialog(foundDevice);
            } else {
                // Makes the found device the one that getStickDevice returns, which the next
                // updateView will render.
                cameraService.setDeviceStick(foundDevice);

                if (isGotoPreviewSnapshot) {
                    intoCameraPreview(foundDevice);
                } else {
                    toastShort(2131820777);
                    cameraService.initRtspDemuxer(getContext());
                    boolean hasUpdate = false;
                    // The device update check is skipped once the user has cancelled updates
                    // manually. When an update is found, its dialog takes the place of automatic
                    // preview in the always-supported branch below.
                    if (!UpdateHandler.isCancelByManual) {
                        hasUpdate = updateHandler.hasDeviceUpdate(foundDevice);

                        if (hasUpdate) updateHandler.checkDeviceUpdate(false, false, foundDevice);
                    }
                    if (OemUtils.isAlwaysSupported()) {
                        SystemUtils.bindDevNetwork();

                        if (!hasUpdate) {
                            intoCameraPreview(foundDevice);
                        }
                    }
                }
            }

            // Runs after every outcome, so the countdown dialog closes whether or not a device was
            // found.
            if (dialog != null) dialog.dismiss();
        });
    }

    /**
     * Decides how to reach the shown device. useType 2 opens the refrigerator screen with the
     * device bssid and name. A connected device binds the device network and opens preview.
     * Otherwise a background check looks at device state and at the network for its SSID. If
     * either is up, discovery runs toward preview; if not, Wi-Fi settings open with isGotoConnect
     * armed so onResume continues.
     */
    private void doCameraConnect() {
        if (device == null || !isAllowedOption) {
            return;
        }
        isAllowedOption = false;
        if (device.useType == 2) {
            Intent intent = new Intent(getContext(), RefrigeratorHomeActivity.class);
            RefrigeratorHomeActivity.locale = ConfigMgr.appInfo.curLocale;
            intent.putExtra("ref_is_add", false);
            intent.putExtra("bssid", device.getBssid());
            intent.putExtra("dev_name", device.getDeviceName());
            startActivity(intent);
            isAllowedOption = true;
        } else if (device.isConnected()) {
            SystemUtils.bindDevNetwork();

            // Clears the mark set by the direct Wi-Fi join, because the device is being entered
            // normally now.
            device.isOtherLogin = false;
            intoCameraPreview(device);
            isAllowedOption = true;
        } else {
            new BackgroundTask() {
                boolean connected = false;

                @Override
                public Object doInBackground(Object ext) {
                    if (device.isConnected()
                            || cameraService.isDeviceNetworkConnected(device.ssid)) {
                        connected = true;
                    }
                    return null;
                }

                @Override
                public void onPostExecute(Object result) {
                    if (connected) {
                        isGotoPreview = true;
                        discoverCamera();
                    } else {
                        isGotoConnect = true;
                        SysViewUtil.openWifiSettings(baseActivity);
                    }
                    isAllowedOption = true;
                }
            }.execute();
        }
    }

    /**
     * devType 11 uses the TUTK preview screen; every other type uses the standard one. Neither
     * intent carries the device.
     */
    private void intoCameraPreview(Device device) {
        if (device.devType == 11) {
            startActivity(new Intent(baseActivity, TutkCameraPreviewActivity.class));
        } else {
            startActivity(new Intent(baseActivity, CameraPreviewActivity.class));
        }
    }

    @Override
    public void onDestroy() {
        // Both buses are detached before super.onDestroy, so no event arrives while the base class
        // tears down.
        EventBus.getDefault().unregister(this);
        LiveDataBus.INSTANCE.with("device_name_for_user").removeObserver(refRenameObserver);
        LiveDataBus.INSTANCE.with("ble_device_connect_state").removeObserver(refStateObserver);
        super.onDestroy();
    }

    /**
     * Delivered on the main thread, so the view updates below need no posting.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceMsgReceive(CameraEBusMsg<?> eMsg) {
        switch (eMsg.msgId) {
            // After refreshing, a toast is shown only while the tab is visible. useType 5 devices
            // get their own message text.
            case 263426:
                boolean isDevByUseType5 = false;
                updateView();
                Device pushDevice = (Device) eMsg.param;
                if (pushDevice != null
                        && (pushDevice.getUseType() == 5)) {
                    isDevByUseType5 = true;
                }
                if (isShowing()) {
                    toastLong(isDevByUseType5 ? 2131822227 : 2131820778);
                }
                break;
            case 264449:
                // Reads the shown device field, not eMsg.param. Devices whose handler lacks record
                // control show connection text instead of recording state, the same rule
                // updateView applies.
                ivRecInfo.setImageDrawable(ContextCompat.getDrawable(ivRecInfo.getContext(), device.recordInfo.isStarted ? 2131231154 : 2131231155));
                if (!AppBootstrap.getInstance().moduleManager.createDeviceHandler(device).supportsRecordControl()) {
                    tvRecInfo.setText(device.isConnected() ? 2131820758 : 2131820759);
                } else {
                    tvRecInfo.setText(device.recordInfo.isStarted ? 2131820790 : 2131820787);
                }
                break;
            case 264452:
            case 264453:
            case 264454:
            case 264705:
            case 589837:
            case 589838:
            case 590081:
                updateView();
                break;
            case 265730:
                // The logo is replaced only when the cloud entry's brand and model both match the
                // shown device and the cached logo file exists on disk.
                if (!isDestroy()) {
                    DeviceCloud deviceCloud2 = (DeviceCloud) eMsg.param;
                    if (device.brand.equals(deviceCloud2.brand) && device.model.equals(deviceCloud2.model)) {
                        File localLogoFile = deviceCloud2.isLocalExist();
                        if (localLogoFile != null && localLogoFile.exists()) {
                            ivBrandLogo.setImageURI(Uri.fromFile(localLogoFile));
                        }
                    }
                }
                break;
            case 589832:
                TextView sdInfoTv = findViewById(2131298234);
                // The storage hint shows while storage cannot work. showSlowNeedFormatDialog then
                // opens or closes the format prompt from the same status.
                sdInfoTv.setVisibility(device.status.isStorageCanWork() ? View.GONE : View.VISIBLE);
                sdInfoTv.setText(DeviceTabConfig.getStorageErrorHint(getContext(), device));
                showSlowNeedFormatDialog(device);
                break;
            default:
                break;
        }
    }

    /**
     * The prompt is wanted only when the device is connected and either the alert flag or the
     * slow-card check is set; any other state closes an open prompt. Confirming formats the card
     * off the UI thread and reports faultNo, where 0 means success.
     */
    private void showSlowNeedFormatDialog(Device dev) {
        if (!dev.isConnected()
                || (!dev.status.hasNeedFormatAlterMessage && !dev.status.isTFSlowNeedFormat())
        ) {
            dismissSlowNeedFormatDialog(device);
            return;
        }
        // Returning here prevents a second dialog on top of the one already open.
        if (needFormatDialog != null && needFormatDialog.isShowing()) return;
        needFormatDialog = DialogFactory
                .createTwoButtonDialog(getContext(), getString(2131820769),
                        "showConfirmDialog");
        needFormatDialog.setFirstButtonText(getString(2131820718));
        needFormatDialog.setSecondButtonText(getString(2131822135));
        needFormatDialog.setSecondButtonListener(v1 -> {
            dismissSlowNeedFormatDialog(dev);
            final LoadingDialog loadingDialog = LoadingDialog.create(getContext(), getString(2131820812), true);
            loadingDialog.showFor(baseActivity, 5);
            new BackgroundTask() {
                @Override
                public void onPostExecute(Object result) {
                    onFormatFinished((Integer) result);
                }

                @Override
                public Integer doInBackground(Object ext) {
                    // Recording is stopped for a recording device before the format command runs.
                    // The code waits one second before the format and two seconds after it, then
                    // restarts recording. A device that was not recording is formatted without
                    // those steps.
                    boolean needStopAndStart = dev.recordInfo.isStarted;
                    if (needStopAndStart) {
                        cameraService.cmdSender.setMediaRecordStatus(dev, false);
                        ThreadUtils.sleep(1000);
                    }
                    // The second argument 1 is passed to setDeviceSdcardFormat as is. The returned
                    // faultNo becomes the task result.
                    BaseMsg baseMsg = cameraService.cmdSender.setDeviceSdcardFormat(dev, 1);
                    if (needStopAndStart) {
                        ThreadUtils.sleep(2000);
                        cameraService.cmdSender.setMediaRecordStatus(dev, true);
                    }
                    return baseMsg.faultNo;
                }

                public void onFormatFinished(Integer faultNo) {
                    loadingDialog.dismiss();
                    // Uses the sdInfoTv field that updateView assigns in its connected branch, not
                    // the local view in onDeviceMsgReceive.
                    sdInfoTv.setVisibility(device.status.isStorageCanWork() ? View.GONE : View.VISIBLE);
                    toastShort(faultNo == 0 ? 2131822140 : 2131822139);
                }
            }.execute();
        });
        needFormatDialog.showOn(baseActivity);
    }

    /**
     * With no prompt showing, nothing changes and the alert flag is left alone. The field is
     * nulled so the next show builds a fresh dialog.
     */
    private void dismissSlowNeedFormatDialog(Device dev) {
        if (needFormatDialog == null || !needFormatDialog.isShowing()) {
            return;
        }
        // 关闭弹窗后暂不弹窗
        dev.status.hasNeedFormatAlterMessage = false;
        needFormatDialog.dismiss();
        needFormatDialog = null;
    }

    /**
     * Sticky events are delivered again on every register. Removing 589836 here means it is acted
     * on once. Nothing runs while the activity or fragment is being destroyed.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onStickyMsgReceive(CameraEBusMsg<?> eMsg) {
        if (baseActivity == null
                || baseActivity.isDestroyedOrFinishing()
                || isDestroy()) {
            return;
        }
        switch (eMsg.msgId) {
            case 589836:
                EventBus.getDefault().removeStickyEvent(eMsg);
                isFirstCheckUpdate = true;
                break;
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onUserReceive(UserEBusMsg<?> eMsg) {
        if (baseActivity == null
                || baseActivity.isDestroyedOrFinishing()
                || isDestroy()) {
            return;
        }
        // Message 327943 is removed from the sticky store for the same reason before the banner
        // refreshes.
        switch (eMsg.msgId) {
            case 327943:
                //  更新banner
                EventBus.getDefault().removeStickyEvent(eMsg);
                updateCameraBannerView();
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Refreshes every time the fragment starts, so changes made on other screens appear on
        // return.
        updateView();
    }

    @SuppressLint("SetTextI18n")
    private void updateView() {
        // Returns when called before initView has fetched the services, for example by an early
        // event.
        if (cameraService == null) return;

        device = cameraService.getStickDevice();
        updateVideoView(device);
        updateCameraTabTheme(device);

        ViewUtils.setVisible(OemUtils.isFeatureReady(device), findViewById(2131298180));

        // With no stuck device, the empty-state layout is shown and the tire views and switch
        // button are cleared. Nothing further is rendered.
        if (device == null) {
            showExitCameraLayout(false);
            updatePPGTireView(null);
            updateSpedalTireView(null);
            switchDeviceButton.bindDevice(null, null);
            return;
        } else {
            showExitCameraLayout(true);
        }
        // The cloud record is looked up by device uuid first. When that finds nothing and the
        // device has a model, it falls back to the model. The result selects the layout further
        // down.
        DeviceCloud deviceCloud = cameraService.devCloudDao.getByDeviceCloudUuid(device.devUuid);
        if (deviceCloud == null && !StringUtils.isEmpty(device.model)) {
            deviceCloud = cameraService.devCloudDao.getByDeviceCloudModel(device.model);
        }
        updateDeviceLogoImage(device);
        // While the preference is still true, the guide tag bounces 5 pixels up and down. A
        // CycleInterpolator of 6 over 6000 ms gives one bounce per second. The posted onClick
        // after 6000 ms hides the tag and stores false.
        if ((Boolean) PrefsHelper.get("need_guide_add_camera_tagboolean", Boolean.TRUE)) {
            Animation animation = new TranslateAnimation(0f, 0f, -5, 5);
            animation.setInterpolator(new CycleInterpolator(6f));
            animation.setDuration(6000);
            findViewById(2131297267).setAnimation(animation);
            findViewById(2131297267).setVisibility(View.VISIBLE);
            baseActivity.postDelayedToHandler(() -> onClick(findViewById(2131297267)), 6000);
        }

        // A null model shows as empty, and a model that OemUtils excludes is blanked as well.
        String model = device.model == null ? "" : device.model;
        if (device.model != null) {
            if (!OemUtils.isNotExcludedModel(device)) {
                model = "";
            }
        }
        // An unnamed device gets a default string resource. Longer names are cut in the middle to
        // 22 characters.
        String regName = StringUtils.isEmpty(device.deviceName) ? getString(2131820635) : MiscUtils.ellipsizeMiddle(device.deviceName, 22);

        ivCameraSlogan.setVisibility(DalterexSDK.appMode == AppMode.gocam ? View.VISIBLE : View.GONE);

        tvCameraModel.setText(model);
        tvCameraModelBy4g.setText(model);
        tvCameraName.setText(regName);

        // Firmware text is shown only in the seemopen mode; line breaks are replaced so it stays
        // on one line.
        if (!HtmlColorUtil.isEmpty(device.version)
                && OemUtils.isAppMode(AppMode.seemopen)) {
            tvDeviceVersion.setVisibility(View.VISIBLE);
            String version = device.version.replace("\n", " ");
            tvDeviceVersion.setText(getText(2131821391) + " :" + version);
        } else {
            if (tvDeviceVersion != null) {
                tvDeviceVersion.setVisibility(View.GONE);
            }
        }

        // In these modes, or whenever the slogan is visible (gocam), the model line is hidden and
        // a fixed logo replaces the one set by updateDeviceLogoImage.
        if (DalterexSDK.appMode == AppMode.hpmizhi || DalterexSDK.appMode == AppMode.mufuvideo ||
                DalterexSDK.appMode == AppMode.finalcamx || ivCameraSlogan.getVisibility() == View.VISIBLE) {
            tvCameraModel.setVisibility(View.GONE);
            ivBrandLogo.setImageResource(2131231161);
        }

        // A netdev cloud device gets the 4G layout, whose title is coloured for online status and
        // for status 3 and plain otherwise. A useType 5 device gets the centred status layout.
        // Everything else gets the default layout.
        if (deviceCloud != null && deviceCloud.isNetdev()) {
            ViewUtils.setVisible(true, cameraOptParentLayoutBy4g, cameraInfoParentLayoutBy4g);
            ViewUtils.setVisible(false, cameraOptParentLayout, cameraInfoParentLayout, vDgoParentLayout, tvCenterConnectStatus, tvCenterBtnConnect);

            findViewById(2131297953).setVisibility(netdevService.isNeedSyncToDevice(device) ? View.VISIBLE : View.GONE);

            SpannableStringBuilder ssbTitle = new SpannableStringBuilder();
            ssbTitle.append(regName);
            ssbTitle.append(" ");
            if (deviceCloud.isOnline()) {
                ssbTitle.append(HtmlColorUtil.colorText(getRString(2131820903), 2131100061));
            } else if (deviceCloud.status == 3) {
                ssbTitle.append(HtmlColorUtil.colorText(getRString(2131820904), 2131100068));
            } else {
                ssbTitle.append(getRString(2131820902));
            }
            tvCameraNameBy4g.setText(ssbTitle);
        } else if (device.getUseType() == 5) {
            boolean isConnected = device.isConnected();
            ViewUtils.setVisible(true, cameraInfoParentLayout, vDgoParentLayout, tvCenterConnectStatus);
            ViewUtils.setVisible(false, cameraOptParentLayout, cameraOptParentLayoutBy4g, cameraInfoParentLayoutBy4g);
            // The centred connect button appears only while the useType 5 device is disconnected.
            ViewUtils.setVisible(!isConnected, tvCenterBtnConnect);
            tvCameraModel.setText(device.deviceName);
            tvCenterConnectStatus.setText(isConnected ? 2131821181 : 2131821271);
            tvCenterConnectStatus.setTextColor(ContextCompat.getColor(requireContext(), !isConnected ? 2131099895 : 2131100061));
        } else {
            ViewUtils.setVisible(true, cameraOptParentLayout, cameraInfoParentLayout);
            ViewUtils.setVisible(false, cameraOptParentLayoutBy4g, cameraInfoParentLayoutBy4g, vDgoParentLayout, tvCenterConnectStatus, tvCenterBtnConnect);
        }
        if (device.isConnected()) {
            tvCameraConn.setText(2131820736);
            tv4gCameraConn.setText(2131820736);
            iv4gCameraConn.setBackgroundResource(2131231145);
            // When connected, this plain title replaces the coloured status title built above for
            // netdev devices.
            tvCameraNameBy4g.setText(regName + " " + getRString(2131820758));
            // useType 2 devices and theme V1 show the simple panel. Only the other devices show
            // the recording, storage and battery panel.
            boolean norec = device.useType == 2 || OemUtils.isThemeV1();
            if (norec) {
                findViewById(2131297300).setVisibility(View.VISIBLE);
                findViewById(2131297356).setVisibility(View.GONE);
                findViewById(2131297276).setVisibility(View.GONE);
                tvCameraExplain.setText(2131820758);
                tvCameraExplain.setTextColor(ContextCompat.getColor(tvCameraExplain.getContext(), 2131100050));
                findViewById(2131297017).setBackgroundResource(2131231514);
            } else {
                findViewById(2131297300).setVisibility(View.GONE);
                findViewById(2131297356).setVisibility(View.VISIBLE);

                // Caching the view in the field lets the format-finished callback update the same
                // hint.
                sdInfoTv = findViewById(2131298234);

                sdInfoTv.setVisibility(device.status.isStorageCanWork() ? View.GONE : View.VISIBLE);
                sdInfoTv.setText(DeviceTabConfig.getStorageErrorHint(requireContext(), device));
                findViewById(2131297276).setVisibility(View.GONE);
                ivRecInfo.setImageDrawable(ContextCompat.getDrawable(requireContext(), device.recordInfo.isStarted ? 2131231154 : 2131231155));


                if (!AppBootstrap.getInstance().moduleManager.createDeviceHandler(device).supportsRecordControl()) {
                    tvRecInfo.setText(device.isConnected() ? 2131820758 : 2131820759);
                } else {
                    tvRecInfo.setText(device.recordInfo.isStarted ? 2131820790 : 2131820787);
                }
                updateBatteryStatus();

            }
        } else {
            findViewById(2131297300).setVisibility(View.VISIBLE);
            findViewById(2131297356).setVisibility(View.GONE);
            tvCameraConn.setText(2131820723);
            tv4gCameraConn.setText(2131820723);
            iv4gCameraConn.setBackgroundResource(2131231144);
            tvCameraExplain.setText(2131820759);
            tvCameraExplain.setTextColor(ContextCompat.getColor(tvCameraExplain.getContext(), 2131099895));
            findViewById(2131297017).setBackgroundResource(2131231513);
            findViewById(2131298234).setVisibility(View.GONE);
            findViewById(2131297276).setVisibility(View.GONE);
        }

        TextView tvScanTutkYL = findViewById(2131298366);
        if (tvScanTutkYL != null) {
            // The voice-command link is shown only when a command file exists for this devUuid,
            // and it is drawn underlined.
            ViewUtils.setVisible(FileUtils2.fileExists(StoragePaths.getVoiceCommandFilePath(device.devUuid)), tvScanTutkYL);
            tvScanTutkYL.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        }

        // showSlowNeedFormatDialog runs last, so the prompt reflects the status just rendered.
        updateGpsRecordView(device);
        updateEDogView(device);
        updateAsanicamThemeView();
        updateThemeV1View();
        updatePPGTireView(device);
        updateSpedalTireView(device);
        showSlowNeedFormatDialog(device);
    }

    /**
     * A looping intro video plays only when there is no device and the raw resource is found. A
     * zero resource id means it is absent, and the view is hidden.
     */
    private void updateVideoView(@Nullable Device device) {
        if (rawVideoView == null) {
            return;
        }
        if (device == null) {
            int resId = FileUtils2.getRawResourceId(requireContext(), "camera_video.mp4");
            if (resId != 0) {
                rawVideoView.setVisibility(View.VISIBLE);
                rawVideoView.setVideoRawRes(getLifecycle(), resId, true, 0);
                return;
            }
        }
        rawVideoView.setVisibility(View.GONE);
    }

    /**
     * On each refresh, the info dialog is bound to view 2131297048 and view 2131297089 is routed
     * to onClick. In theme V1 with a connected device, 2131297089 takes the place of the usual
     * connect label.
     */
    private void updateThemeV1View() {
        View.OnClickListener cameraConnectListener = v -> new BottomDeviceInfoDialog(baseActivity, device).showInActivity();
        ViewUtils.setOnClickListener(cameraConnectListener, findViewById(2131297048));
        ViewUtils.setOnClickListener(this, findViewById(2131297089));
        boolean isShowConnStatusAgent = (OemUtils.isThemeV1()) && device.isConnected();
        ViewUtils.setVisible(!isShowConnStatusAgent, tvCameraConn);
        ViewUtils.setVisible(isShowConnStatusAgent, findViewById(2131297089));
    }

    /**
     * Any running Bluetooth scan is stopped first. A pending temporary device list takes priority;
     * it is shown once and then cleared, so later refreshes fall back to the device's tire list.
     * updateView calls updatePPGTireView first, which clears that same list.
     */
    private void updateSpedalTireView(@Nullable Device device) {
        if (spedalTireDeviceView == null) return;

        if (btSearchViewModel.isScanning()) {
            btSearchViewModel.stopBleScan();
        }
        if (!CollectionUtils.isEmpty(cameraService.tempDeviceList)) {
            showExitCameraLayout(true);
            spedalTireDeviceView.setVisibility(View.VISIBLE);
            spedalTireDeviceView.bindViewModel(btSearchViewModel);
            spedalTireDeviceView.showDevices(cameraService.tempDeviceList);
            cameraService.setTempDeviceList(null);
        } else if (device != null && device.isTireUseType()) {
            List<Device> tireDeviceList = cameraService.getTireDeviceListByDevice(device);
            if (!CollectionUtils.isEmpty(tireDeviceList)) {
                showExitCameraLayout(true);
                spedalTireDeviceView.setVisibility(View.VISIBLE);
                spedalTireDeviceView.bindViewModel(btSearchViewModel);
                spedalTireDeviceView.showDevices(tireDeviceList);
            } else {
                spedalTireDeviceView.setVisibility(View.GONE);
            }
        } else {
            spedalTireDeviceView.setVisibility(View.GONE);
        }
    }

    /**
     * Same order as the other tire view: stop scanning, show and clear any pending list, otherwise
     * show the tire list of a useType 7 or 8 device, or hide the view.
     */
    private void updatePPGTireView(@Nullable Device device) {
        if (ppgTireDeviceView == null) return;
        if (btSearchViewModel.isScanning()) {
            btSearchViewModel.stopBleScan();
        }
        if (!CollectionUtils.isEmpty(cameraService.tempDeviceList)) {
            showExitCameraLayout(true);
            ppgTireDeviceView.setVisibility(View.VISIBLE);
            ppgTireDeviceView.bindViewModel(btSearchViewModel);
            ppgTireDeviceView.showDevices(cameraService.tempDeviceList);
            cameraService.setTempDeviceList(null);
            return;
        }
        if (device != null && (device.getUseType() == 7 || device.getUseType() == 8)) {
            List<Device> tireDeviceList = cameraService.getTireDeviceListByDevice(device);
            if (!CollectionUtils.isEmpty(tireDeviceList)) {
                showExitCameraLayout(true);
                ppgTireDeviceView.bindViewModel(btSearchViewModel);
                ppgTireDeviceView.setVisibility(View.VISIBLE);
                ppgTireDeviceView.showDevices(tireDeviceList);
            } else {
                ppgTireDeviceView.setVisibility(View.GONE);
            }
        } else {
            ppgTireDeviceView.setVisibility(View.GONE);
        }
    }

    /**
     * isExist true hides the empty-state entries and shows the list, add and other device
     * controls; false does the reverse. The tire views pass true when they show a pending list,
     * even if no device is stuck.
     */
    private void showExitCameraLayout(boolean isExist) {
        findViewById(2131298311).setVisibility(isExist ? View.GONE : View.VISIBLE);
        findViewById(2131296794).setVisibility(isExist ? View.GONE : View.VISIBLE);
        findViewById(2131296484).setVisibility(isExist ? View.VISIBLE : View.GONE);
        findViewById(2131296483).setVisibility(isExist ? View.VISIBLE : View.GONE);
        findViewById(2131296833).setVisibility(!isExist ? View.GONE : View.VISIBLE);
    }

    /**
     * Only in the mgdvrpro mode while the tab is visible to the user: the bottom bar is hidden and
     * the background changes when there is no device. The banner refresh runs in every mode.
     */
    private void updateCameraTabTheme(Device device) {
        if (DalterexSDK.appMode == AppMode.mgdvrpro) {
            if (getUserVisibleHint()) {
                boolean isNoDevice = device == null;
                ((MainActivity) baseActivity).setBottomBarHidden(isNoDevice);
                ViewUtils.setVisible(!isNoDevice, findViewById(2131296316));
                if (isNoDevice) {
                    rootView.setBackgroundColor(ContextCompat.getColor(baseActivity, 2131099713));
                } else {
                    rootView.setBackgroundResource(2131230810);
                }
            }
        }
        updateCameraBannerView();
    }

    /**
     * The percentage is filled in only for devices with a battery. Status codes 0 to 5 and 8 pick
     * an icon, and any other code keeps the previous icon. Code 5 also swaps the label and hides
     * the value, and nothing here makes the value visible again.
     */
    @SuppressLint("SetTextI18n")
    private void updateBatteryStatus() {
        tvCameraBattery.setText(2131821880);
        if (OemUtils.hasBattery(device)) {
            tvCameraBatteryValue.setText(device.status.batteryCapactiy + "%");
        }
        switch (device.status.getBatteryStatus()) {
            case 0:
                ivCameraBattery.setImageResource(2131230841);
                break;
            case 1:
                ivCameraBattery.setImageResource(2131230847);
                break;
            case 2:
                ivCameraBattery.setImageResource(2131230845);
                break;
            case 3:
                ivCameraBattery.setImageResource(2131230838);
                break;
            case 4:
                ivCameraBattery.setImageResource(2131230840);
                break;
            case 5:
                ivCameraBattery.setImageResource(2131230837);
                tvCameraBattery.setText(2131821881);
                tvCameraBatteryValue.setVisibility(View.GONE);
                break;
            case 8:
                ivCameraBattery.setImageResource(2131230843);
                break;
        }
    }

    /**
     * Outside the DVR platform the switch button is cleared. Otherwise it offers the next
     * eDog-or-normal device, using its cloud logo file or else the default icon. Tapping it makes
     * that device stuck. The button is cleared when the VIP tag is enabled, the current device is
     * not useType 5 and no other device exists.
     */
    private void updateEDogView(Device device) {
        // 电狗版本
        if (!OemUtils.isDvrPlatform()) {
            switchDeviceButton.bindDevice(null, null);
            return;
        }
        Device otherDev = cameraService.getNextEDogOrNormalDevice(device);
        Object iconId = cameraService.getLogoFileByDevice(otherDev);
        boolean showRedPoint = AppBootstrap.getInstance().moduleManager.featureConfig.isVipTagEnabled();

        if (showRedPoint && device.getUseType() != 5 && otherDev == null) {
            switchDeviceButton.bindDevice(null, null);
        } else {
            switchDeviceButton.bindDevice(otherDev, iconId == null ? DeviceTabConfig.getDeviceIcon(otherDev) : iconId);
            switchDeviceButton.setOnClickListener(v -> cameraService.setDeviceStick(otherDev));
        }

        // For useType 5 devices, the red point shows while updates are pending. The device is
        // selected in the view model, which loadTracks uses. Data update is hidden for Chinese
        // eDogs, and the track list is hidden in the papago mode.
        if (device.getUseType() == 5) {
            ViewUtils.setVisible(showRedPoint, ivDataOtaVipTag);
            ViewUtils.setVisible(!CollectionUtils.isEmpty(updateHandler.getDeviceUpdates(device)), vDataOtaRedPoint);

            viewModel.selectDevice(device.devUuid);

            boolean isEDogVisible = !device.isChineseEDog();

            ViewUtils.setVisible(isEDogVisible, vBtnDataOta);
            ViewUtils.setVisible(!OemUtils.isAppMode(AppMode.papago), vBtnTrackList);

            vBtnDataOta.setOnClickListener(v -> {
                // Devices that always allow data updates skip the VIP check; the others go through
                // VipFuncChecker before the same forced update check.
                if (device.isAlwaysAllowUpdateEDogDataVersion()) {
                    updateHandler.checkDeviceUpdate(true, true, device);
                } else {
                    VipFuncChecker.checkVipFunc(baseActivity, Func.VIP_EDOG_UPGRADE, () ->
                            updateHandler.checkDeviceUpdate(true, true, device));
                }
            });
        }
    }

    private void updateGpsRecordView(Device device) {
        // The GPS banner shows only when the feature flag is on and the device is not useType 5.
        boolean useType7CanPlay = AppBootstrap.getInstance().moduleManager.featureConfig.isGpsRecordEnabled()
                && device.getUseType() != 5;
        if (!useType7CanPlay) {
            bannerMapView.setVisibility(View.GONE);
            return;
        }
        bannerMapView.setVisibility(View.VISIBLE);
    }

    /**
     * Network and login are checked first. A bound device opens the tapped function only for its
     * owner or a share user; anyone else gets a toast. An unbound device is offered binding only
     * if it was accessed within the last ten minutes of server time.
     */
    private void onActionRemote(View view) {
        if (!NetworkChecker.checkNetworkAvailable(baseActivity)) {
            return;
        }

        if (!LoginChecker.checkLogin(getActivity(), null)) {
            return;
        }

        AccountService accountService = DalterexSDK.getModule(AccountService.class);
        long nowTs = accountService.getServerTime();
        DeviceCloud deviceCloud = netdevService.getDeviceCloud(this.device);
        if (deviceCloud.isBinded()) {
            if (deviceCloud.isBindMyslef() || deviceCloud.isShareUser()) {
                Intent intent = null;
                // The button with id 2131296546 opens nothing here. The "more" button opens a
                // dialog instead of an activity, so intent stays null for it.
                if (view.getId() != 2131296546) {
                    if (view.getId() == 2131296547) {
                        intent = new Intent(baseActivity, NetdevSimmgrActivity.class);
                    } else if (view.getId() == 2131296540) {
                        intent = new Intent(baseActivity, CloudAlbumActivity.class);
                    } else if (view.getId() == 2131296542) {
                        intent = new Intent(baseActivity, NetdevTrackListActivity.class);
                    } else if (view.getId() == 2131296541) {
                        BottomNetdevMoreDialog dialog = new BottomNetdevMoreDialog(baseActivity, deviceCloud);
                        dialog.showInActivity();
                    }
                }
                if (intent != null) {
                    TempObjectHolder.putTempObject(intent, deviceCloud);
                    baseActivity.startActivity(intent);
                }
            } else {
                toastLong(2131820901);
            }
            return;
        }

        // The window is 10 * 60 * 1000 = 600000 ms, compared as an absolute difference. For
        // example, a server time of 1,000,000 and a last access of 300,000 differ by 700,000, so
        // the bind hint is shown instead of the bind dialog.
        if (Math.abs(nowTs - device.lastAccessDate) > 10 * 60 * 1000) {
            DefaultDialog defaultDialog = DialogFactory.createOneButtonDialog(baseActivity, getString(2131820900), "dlg_hint_nobind");
            defaultDialog.setFirstButtonText(getString(2131820721));
            defaultDialog.showOn(baseActivity);
            return;
        }

        DefaultDialog dialog = DialogFactory.createTwoButtonDialog(getContext(), getString(2131820860), "dlg_confirm_bind_account");
        dialog.setSecondButtonText(baseActivity.getString(2131820721));
        dialog.setSecondButtonListener(v1 -> {
            dialog.dismiss();
            // Binding runs on its own TaskRunnable thread. On success, the cert sync that follows
            // runs as a separate background task.
            new TaskRunnable("bindDevice") {
                @Override
                public void vrun() {
                    if (netdevService.clouddevNao.doBindDevice(device)) {
                        toastLong(2131820712);
                        doSyncCertinfoToDevice();
                    } else {
                        toastLong(2131820804);
                    }
                }
            }.start();
        });
        dialog.show();
    }

    /**
     * Certificate info is pushed only when the device is connected and a command sender exists. In
     * every other case certSynced stays false and the hint dialog appears. The view refreshes
     * either way.
     */
    private void doSyncCertinfoToDevice() {
        new BackgroundTask() {
            boolean certSynced;

            @Override
            public Object doInBackground(Object ext) {
                if (device.isConnected()
                        && cameraService.cmdSender != null) {
                    certSynced = cameraService.cmdSender.setDevCertinfo(device).isSuccess();
                }
                return null;
            }

            @Override
            public void onPostExecute(Object o) {
                if (!certSynced) {
                    String msg = getString(2131820896);
                    DefaultDialog dialog = DialogFactory.createOneButtonDialog(baseActivity, msg, "dlg_hint_nobind");
                    dialog.setFirstButtonText(getString(2131820721));
                    dialog.showOn(baseActivity);
                }
                updateView();
            }
        }.execute();
    }

    private void showIgnoreNetworkDialog(Device device) {
        // The message is built by formatting the device name into the string resource.
        DefaultDialog oneButtonDialog = DialogFactory.createOneButtonDialog(getContext(), String.format(getString(2131822257), device.getDeviceName()), "IGNORE_NETWORK_DIALOG");
        oneButtonDialog.setFirstButtonText(getString(2131820735));
        oneButtonDialog.setFirstButtonListener(v -> oneButtonDialog.dismiss());
        oneButtonDialog.showOn(baseActivity);
    }

    @Override
    public void onResume() {
        super.onResume();

        // A Wi-Fi switch made for an update skips one resume's auto-connect and resets the flag.
        if (UpdateHandler.isForUpdateConnentDevWifi) {
            UpdateHandler.isForUpdateConnentDevWifi = false;
        } else {
            // A disconnected device on the current Wi-Fi becomes the shown device. It arms
            // isGotoConnect unless it is devType 11 or marked as joined by the app. A connected
            // one re-arms it only in always-supported mode after the app came back from the
            // background.
            Device dbResultDevice = cameraService.getDeviceOfCurWiFi();
            if (dbResultDevice != null) {
                if (dbResultDevice.isNotConnected()) {
                    device = dbResultDevice;
                    if (dbResultDevice.devType != 11
                            && !dbResultDevice.isOtherLogin()) {
                        isGotoConnect = true;
                    }
                } else if (OemUtils.isAlwaysSupported() && MainActivity.isHasSwitchToBg) {
                    isGotoConnect = true;
                }
            }
            // At most one action runs per resume: a pending connect first, then the one-time
            // update check, then the changed-password dialog. isGotoConnBeforeIntro is not part of
            // this check.
            if (isGotoDiscover || isGotoConnect || isGotoPreview) {
                discoverCamera();
            } else if (isFirstCheckUpdate) {
                isFirstCheckUpdate = false;
                updateHandler.checkAppAndDevUpdates(false, false);
            } else if (dbResultDevice != null
                    && dbResultDevice.isModifyPassword()) {
                dbResultDevice.isModifyPassword = false;
                showIgnoreNetworkDialog(dbResultDevice);
            }
        }

        // Cleared after the check above, so the background flag counts for one resume only.
        MainActivity.isHasSwitchToBg = false;
        if (device != null) netdevService.checkStatus(device.devUuid, false);

        if (btSearchViewModel != null) {
            btSearchViewModel.connectEDogDevice(DeviceRules.findUseType5Device());
        }
    }

    @Override
    public void onTabFragmentAppear() {
        // Netdev status is refreshed each time the tab appears, and another attempt is made to
        // connect the saved Bluetooth device.
        if (device != null && netdevService != null) {
            netdevService.checkStatus(device.devUuid, false);
        }

        // 搜索UseType5的设备
        if (btSearchViewModel != null) {
            btSearchViewModel.connectEDogDevice(DeviceRules.findUseType5Device());
        }
    }

    /**
     * The seemopen mode opens its own help page. In the dialog, choice 0 re-arms the failed
     * attempt's flags and opens Wi-Fi settings for onResume to retry. Choice 1 forgets the device
     * and searches right away. Choice 2 reopens the device guide. For example, a failed QR
     * discovery followed by choice 0 arms only isGotoDiscover.
     */
    private void showConnectHelp(final boolean bindByCode, final boolean onlyConnect, final boolean directConnect) {
        if (OemUtils.isAppMode(AppMode.seemopen)) {
            ConnectHelpLauncher.open(baseActivity);
            return;
        }
        BottomConnectHelpDialog dialog = new BottomConnectHelpDialog(baseActivity, result -> {
            switch (((int) result)) {
                case 0:
                    isGotoDiscover = bindByCode;
                    isGotoConnect = onlyConnect || directConnect;
                    SysViewUtil.openWifiSettings(baseActivity);
                    break;
                case 1:
                    device = null;
                    isGotoConnect = true;
                    discoverCamera();
                    break;
                case 2:
                    AppRouter.openDeviceGuide(baseActivity, selectorTab, data -> {
                        Intent result2 = (Intent) data;
                        vWifiInfo = (VWifiInfo) result2.getSerializableExtra("device_wifi_info");
                        isGotoDiscover = true;
                    });
                    break;
            }
            return null;
        });

        dialog.showFromActivity(baseActivity);
    }

    /**
     * The two-entry list comes from an array resource. Position 1 opens the refrigerator screen in
     * add mode, and any other position continues to addDevice.
     */
    private void showWolfboxDeviceDialog(boolean directConnect) {
        String[] dataset = getResources().getStringArray(2130903040);
        BottomSelectDialog dialog = new BottomSelectDialog((BaseActivity) getContext(), (dialog1, view, position) -> {
            dialog1.dismiss();
            if (position == 1) {
                Intent intent = new Intent(getContext(), RefrigeratorHomeActivity.class);
                RefrigeratorHomeActivity.locale = ConfigMgr.appInfo.curLocale;
                intent.putExtra("ref_is_add", true);
                startActivity(intent);
            } else {
                addDevice(directConnect);
            }
        }, -1, dataset);
        dialog.setTitle(getString(2131820572));
        dialog.showInActivity();
    }

    /**
     * The chosen tab is stored for the device guide. Types 5, 7 and 10 need Bluetooth permission
     * and open the search or tire screens, types 0 and 9 go through the Wi-Fi add flow, and any
     * other type does nothing.
     */
    private void showViidureDeviceDialog(boolean directConnect) {
        SelectDeviceBottomDialog dialog = new SelectDeviceBottomDialog(baseActivity, data -> {
            selectorTab = data;
            switch (selectorTab.getDeviceType()) {
                case 5:
                    PermissionUtils.requestBluetoothPermission(baseActivity, () -> {
                        AppNavigator.openBtSearch(baseActivity);
                    });
                    break;
                case 7:
                    PermissionUtils.requestBluetoothPermission(baseActivity, () -> {
                        AppNavigator.openAddTireCar(baseActivity);
                    });
                    break;
                case 10:
                    PermissionUtils.requestBluetoothPermission(baseActivity, () -> {
                        AppNavigator.openAddTireCarSpecial(baseActivity);
                    });
                    break;
                case 0:
                case 9:
                    addDevice(directConnect);
                    break;
                default:
                    break;
            }
        });
        dialog.showInActivity();
    }

    private void toScanQRCodeAndConnectDevice() {
        PhoneService phoneService = DalterexSDK.getModule(PhoneService.class);
        if (phoneService == null) return;
        // Phone Wi-Fi must already be on, because the scanned code only produces a network name to
        // join.
        if (!phoneService.netMgr.isOpenWifi()) {
            ToastUtils.show("请打开wifi");
            return;
        }

        QrScanLauncher.scan(baseActivity, getRString(2131821622), qrResult -> {
            String qrCodeContent = (String) qrResult;
            Logger.info(TAG, "扫描结果：" + qrCodeContent);
            // The network to join is a fixed prefix followed by the scanned text, with a fixed
            // password and a third argument of 2.
            VWifiInfo wifiInfo = new VWifiInfo("Acme_Recorder_" + qrCodeContent, "device_wifi_password", 2);
            baseActivity.showWaitDialog(30);
            if (device != null) {
                device.isOtherLogin = true;
            }
            final long startTime = System.currentTimeMillis();

            easyWifi.setWifiConnectCallback(new EasyWifi.WifiConnectCallback() {
                @Override
                public void onFailure() {
                    // Both callbacks post to the UI thread before touching dialogs, toasts or
                    // views.
                    baseActivity.runOnUiThread(() -> {
                        baseActivity.dismissProgressDialog();
                        toastLong(2131820776);
                    });
                }

                @Override
                public void onSuccess(Network network) {
                    baseActivity.runOnUiThread(() -> {
                        baseActivity.dismissProgressDialog();
                        VWifiInfo changedInfo = phoneService.netMgr.getCurrWifi();
                        if (changedInfo == null) {
                            Logger.error(TAG, "当前wifi没有链接");
                            onFailure();
                        } else {
                            // The join counts only when the phone is now on the exact SSID
                            // requested; a null or different network is treated as a failure.
                            if (!Objects.equals(wifiInfo.ssid, changedInfo.ssid)) {
                                Logger.error(TAG, "链接错误：wifi1=" + wifiInfo + " \nwifi2=" + changedInfo);
                                onFailure();
                                return;
                            }
                            Logger.info(TAG, "toScanQRCodeAndConnectDevice wifi连接成功，开始和设备通信: " + wifiInfo + " 耗时：" + (System.currentTimeMillis() - startTime));
                            vWifiInfo = wifiInfo;
                            isGotoDiscover = true;
                            // Discovery starts immediately with the scanned credentials instead of
                            // waiting for onResume.
                            discoverCamera();
                        }
                    });
                }
            });
            easyWifi.connectWifi(wifiInfo, false);
        });
    }

    /**
     * These banners are only ever made visible here, never hidden again.
     */
    private void updateCameraBannerView() {
        //banner
        if (OemUtils.isAppMode(AppMode.onguard, AppMode.akeeyo)) {
            if (cameraBvpAd != null) cameraBvpAd.setVisibility(View.VISIBLE);
        }
        if (OemUtils.isAppMode(AppMode.Viidure)) {
            if (memberRenew != null) memberRenew.setVisibility(View.VISIBLE);
        }
    }


    /**
     * A cloud-provided logo file wins; without one, the default icon for the device is used.
     */
    private void updateDeviceLogoImage(Device device) {
        File cloudIcon = cameraService.getLogoFileByDevice(device);
        if (cloudIcon != null) {
            ivBrandLogo.setImageURI(Uri.fromFile(cloudIcon));
        } else {
            ivBrandLogo.setImageResource(DeviceTabConfig.getDeviceIcon(device));
        }
    }

    /**
     * Only in the asanicam mode: the explain text, its colours, the connect label colour and icon,
     * and the panel background all follow the connection state. This runs after the general
     * layout, so it overrides those values.
     */
    private void updateAsanicamThemeView() {
        if (!OemUtils.isAppMode(AppMode.asanicam)) return;

        final boolean conn = device.isConnected();
        tvCameraExplain.setText(conn ? 2131821280 : 2131821279);
        tvCameraExplain.setBackgroundColor(ContextCompat.getColor(tvCameraExplain.getContext(), conn ? 2131099825 : 2131100391));
        tvCameraExplain.setTextColor(ContextCompat.getColor(tvCameraExplain.getContext(), 2131100482));
        tvCameraConn.setTextColor(ContextCompat.getColor(tvCameraConn.getContext(), conn ? 2131100482 : 2131100050));
        TextViewDrawables.setLeftDrawable(tvCameraConn.getContext(), tvCameraConn, conn ? 2131231201 : 2131231200);
        ViewGroup cameraInfoParentLayout = ((ViewGroup) findViewById(2131297289));
        if (cameraInfoParentLayout != null) {
            cameraInfoParentLayout.setBackgroundColor(ContextCompat.getColor(tvCameraExplain.getContext(), conn ? 2131100142 : 2131100141));
        }
    }

    /**
     * Finishes the direct Wi-Fi join started from the connect button, and holds the fragment so it
     * can continue its flow. Success needs the phone to be on the expected SSID; then, with
     * location enabled and permission granted, doCameraConnect runs. Failure reopens the device
     * guide, whose result stores the Wi-Fi info and arms isGotoDiscover for the next onResume.
     */
    private static final class DeviceWifiConnectCallback implements EasyWifi.WifiConnectCallback {

        private final CameraTabFragment fragment;
        private final PhoneService service;
        private final VWifiInfo info;
        private final long startTime;

        public DeviceWifiConnectCallback(CameraTabFragment fragment, PhoneService service, VWifiInfo info, long startTime) {
            this.fragment = fragment;
            this.service = service;
            this.info = info;
            this.startTime = startTime;
        }

        private void applyWifiInfoResult(Intent dataResult) {
            fragment.vWifiInfo = (VWifiInfo) dataResult.getSerializableExtra("device_wifi_info");
            CameraTabFragment.isGotoDiscover = true;
        }

        private void openCameraAfterConnect() {
            fragment.doCameraConnect();
        }

        @Override
        public void onFailure() {
            fragment.baseActivity.runOnUiThread(() -> {
            fragment.baseActivity.dismissProgressDialog();
            AppRouter.openDeviceGuide(fragment.baseActivity, fragment.selectorTab, data -> applyWifiInfoResult((Intent) data));
            });
        }

        @Override
        public void onSuccess(Network network) {
            fragment.baseActivity.runOnUiThread(() -> {
            fragment.baseActivity.dismissProgressDialog();
            VWifiInfo changedInfo = service.netMgr.getCurrWifi();
            if (changedInfo == null) {
                Logger.error(fragment.TAG, "当前wifi没有链接");
                onFailure();
                return;
            }
            if (!Objects.equals(info.ssid, changedInfo.ssid)) {
                Logger.error(fragment.TAG, "链接错误：wifi1=" + info + " \nwifi2=" + changedInfo);
                onFailure();
                return;
            }
            Logger.info(fragment.TAG, "wifi连接成功，开始和设备通信: " + changedInfo + " 耗时：" + (System.currentTimeMillis() - startTime));
            // If location is disabled, the flow stops here with the wait dialog already closed.
            if (SysViewUtil.ensureLocationEnabled(fragment.baseActivity, true, false)) {
                PermissionUtils.requestLocationPermission(fragment.baseActivity, () -> {
                    openCameraAfterConnect();
                });
            }
            });
        }
    }
}
