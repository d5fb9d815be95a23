/*
 * Lets the user set up a device test run. It loads a ToolSettingBean saved as JSON in preferences,
 * shows its Wi-Fi prefix, password, signal threshold and auto-connect flag in the form, and gives
 * a RecyclerView adapter a fixed list of test items together with that bean. onCreate must call
 * bindViews before loadData, because loadData writes into the views and adapter that bindViews
 * creates. The test button validates the form and writes the values back into the same bean and
 * preferences key. It then checks location services and permission, and runWifiTest either asks
 * for Wi-Fi to be turned on or hands device deletion and the preview screen to TaskLauncher.
 */
package com.dalterex.app.ui.custom.tooltest.setting;

import app.util3.StringUtils;

import app.tool.setting.ToolSettingBean;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.wifi.CheckItemAdapter;

import com.dalterex.app.R;
import com.dalterex.app.core.fw.db.PrefsHelper;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.base.ui.activity.AbsActionbarActivity;
import com.dalterex.base.widget.config.ConfigTableView;
import com.dalterex.libs.comnutils.utils.JsonListUtils;
import com.dalterex.libs.comnutils.utils.Logger;

import java.util.ArrayList;
import java.util.List;

import app.launcher.AppNavigator;

import app.sysutil.PermissionUtils;

import app.platform.SysViewUtil;

import app.task.TaskLauncher;

import toast.ToastUtils;

public class ToolTestSettingActivity extends AbsActionbarActivity {

    public EditText etWifiSign;
    public EditText etWifiName;
    public EditText etWifiPwd;
    public EditText etIntervalTime;
    public ConfigTableView ctvTestSave;
    public TextView tv_test;

    public CheckItemAdapter mAdapter;
    /**
     * The one bean that loadData fills from preferences, onStartTestClick changes in place and
     * shareConfig passes on, so the preview receives the last values saved.
     */
    public ToolSettingBean mTestConfig;
    public CameraService cameraService;

    public WifiManager wifiManager;

    /**
     * Used only on API 29 and later, to open the system Wi-Fi panel from runWifiTest.
     */
    public ActivityResultLauncher wifiSettingsLauncher;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tool_test_setting_layout);
        // The second setupActionbar argument is true only when the txt_tool_desc string resource
        // is non-blank.
        if (StringUtils.isBlank(getString(R.string.txt_tool_desc))) {
            setupActionbar(0, false);
        } else {
            setupActionbar(0, true);
        }
        bindViews();
        bindListeners();
        loadData();
    }

    private void loadData() {
        cameraService = DalterexSDK.getModule(CameraService.class);
        wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // This must stay on the onCreate path, because registerForActivityResult throws
        // IllegalStateException once the activity has reached STARTED.
        wifiSettingsLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result-> onWifiSettingsResult(result)
        );
        // An absent key yields the empty-string default. Whatever fromJson returns for that or for
        // unparsable text, a null result is replaced by a fresh ToolSettingBean below, so the form
        // always has a bean to show.
        String config = (String) PrefsHelper.get("tool_test_setting_tagstring", "");
        List<ToolSettingBean.WifiCredential> testCheckItems = buildTestItems();
        ToolSettingBean testConfig = JsonListUtils.fromJson(ToolSettingBean.class, config);
        if (testConfig == null) {
            testConfig = new ToolSettingBean();
        }
        mTestConfig = testConfig;
        etWifiName.setText(testConfig.wifiNamePre);
        etWifiPwd.setText(testConfig.wifiPassword);
        ctvTestSave.setChecked(testConfig.wifiAutoConnect);
        etWifiSign.setText(String.valueOf(testConfig.wifiSign));
        // The adapter receives the fixed test list and the loaded bean together.
        mAdapter.setItems(testCheckItems, testConfig);
    }

    private void bindListeners() {
        ctvTestSave.setOnClickListener(ToolTestSettingActivity::onEnableClick);
        tv_test.setOnClickListener(this::onStartTestClick);
    }

    private void bindViews() {
        etWifiSign = findViewById(R.id.etWifiSign);
        etWifiName = findViewById(R.id.etWifiName);
        etWifiPwd = findViewById(R.id.etWifiPwd);
        etIntervalTime = findViewById(R.id.etIntervalTime);
        ctvTestSave = findViewById(R.id.ctvTestSave);
        tv_test = findViewById(R.id.tv_test);
        RecyclerView rvPhoneList = findViewById(R.id.rvPhoneList);
        rvPhoneList.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new CheckItemAdapter();
        rvPhoneList.setAdapter(mAdapter);
    }

    /**
     * Builds a new list on each call: 17 entries in a fixed order, each pairing a short key with a
     * display label.
     */
    public final List<ToolSettingBean.WifiCredential> buildTestItems() {
        List<ToolSettingBean.WifiCredential> list = new ArrayList<>();
        list.add(new ToolSettingBean.WifiCredential("RTC", "RTC时钟"));
        list.add(new ToolSettingBean.WifiCredential("Gsensor", "重力感应芯片"));
        list.add(new ToolSettingBean.WifiCredential("Sensor", "镜头模组"));
        list.add(new ToolSettingBean.WifiCredential("TFcard", "TF卡"));
        list.add(new ToolSettingBean.WifiCredential("\u041c\u0406\u0421", "咪头"));
        list.add(new ToolSettingBean.WifiCredential("Key1", "按键1"));
        list.add(new ToolSettingBean.WifiCredential("Key2", "按键2"));
        list.add(new ToolSettingBean.WifiCredential("Speech", "语音是否激活"));
        list.add(new ToolSettingBean.WifiCredential("Wifi_ssid", "Wifi名称"));
        list.add(new ToolSettingBean.WifiCredential("Wifi_passwd", "Wifi密码"));
        list.add(new ToolSettingBean.WifiCredential("IMEI", "4G IMEI"));
        list.add(new ToolSettingBean.WifiCredential("ICCID", "4G_ICCIDS"));
        list.add(new ToolSettingBean.WifiCredential("4G", "4G信号检测"));
        list.add(new ToolSettingBean.WifiCredential("GPS", "GPS数据接收"));
        list.add(new ToolSettingBean.WifiCredential("Version", "软件版本信息"));
        list.add(new ToolSettingBean.WifiCredential("ETC", "ETC数据接收"));
        list.add(new ToolSettingBean.WifiCredential("AHD", "AHD"));
        return list;
    }

    private static void onEnableClick(View view) {
    }

    /**
     * Removes every device through CameraService; runWifiTest passes it to
     * TaskLauncher.runTaskPair as the first task.
     */
    public final void deleteAllDevices() {
        cameraService.deviceDeleteAll();
    }

    private void shareConfig() {
        AppNavigator.openToolTestPreview(this, mTestConfig);
    }

    /**
     * When Wi-Fi is not enabled, this call only asks for it to be turned on and does not start the
     * device work. A later call, made with Wi-Fi enabled, does start it.
     */
    public final void runWifiTest() {
        if (wifiManager.getWifiState() != WifiManager.WIFI_STATE_ENABLED) {
            //WIFI开关打开
            if (Build.VERSION.SDK_INT >= 29) {
                wifiSettingsLauncher.launch(new Intent(Settings.Panel.ACTION_WIFI));
            } else {
                wifiManager.setWifiEnabled(true);
            }
        } else {
            Logger.logError(tag, mTestConfig.toString());
            // deleteAllDevices and shareConfig are handed to TaskLauncher as a pair: one clears
            // the stored camera devices and the other opens the preview with the saved config.
            TaskLauncher.runTaskPair(this::deleteAllDevices, this::shareConfig);
        }
    }

    public static void onWifiSettingsResult(ActivityResult result) {
    }

    /**
     * Reads all five inputs first and then checks, in order, for an empty prefix, an empty
     * password, a negative signal threshold and an interval under 5. The first failing check shows
     * a toast and returns before anything is saved; for example, an interval of "3" is rejected
     * while "5" passes.
     */
    public final void onStartTestClick(View view) {
        String wifiNamePre = etWifiName.getText().toString();
        String wifiPwd = etWifiPwd.getText().toString();
        String signNumberText = etWifiSign.getText().toString();
        int signNumber = StringUtils.parseIntSafe(signNumberText);
        String intervalTimeText = etIntervalTime.getText().toString();
        int intervalTime = StringUtils.parseIntSafe(intervalTimeText);
        boolean enable = ctvTestSave.isChecked();
        if (TextUtils.isEmpty(wifiNamePre)) {
            ToastUtils.show("请输入wifi前缀");
            return;
        }
        if (TextUtils.isEmpty(wifiPwd)) {
            ToastUtils.show("请输入wifi密码");
            return;
        }
        if (signNumber < 0) {
            ToastUtils.show("请输入合法的wifi信号阈值");
            return;
        }
        if (intervalTime < 5) {
            ToastUtils.show("测试的间隔时间将不能小于5秒");
            return;
        }
        // The fields are written into mTestConfig itself, so the bean that runWifiTest later logs
        // and passes to the preview carries these values.
        ToolSettingBean config = mTestConfig;
        config.wifiSign = signNumber;
        config.wifiNamePre = wifiNamePre;
        config.wifiPassword = wifiPwd;
        config.autoConnectNexDeviceDuration = intervalTime;
        config.wifiAutoConnect = enable;
        // Saved under the same key that loadData reads, and before the location check, so the
        // values persist even if the test goes no further.
        PrefsHelper.put("tool_test_setting_tagstring", JsonListUtils.toJson(config));
        //配置保存成功，检测是否打开定位功能
        if (!SysViewUtil.ensureLocationEnabled(this, true, false)) {
            return;
        }
        //继续测试业务，申请权限
        PermissionUtils.requestLocationPermission(this, () -> {
            ToolTestSettingActivity.this.runWifiTest();
        });
    }
}
