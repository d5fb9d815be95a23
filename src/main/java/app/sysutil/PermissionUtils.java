/*
 * Guards runtime permission requests behind an explanation dialog and routes the outcome to caller
 * callbacks. Each request method first checks its group with hasPermissions and calls onGranted at
 * once if all permissions are held. Otherwise it shows a two-button DefaultDialog whose confirm
 * button hands the group to requestPermissionGroup, which asks XXPermissions and dispatches to the
 * granted, partly granted or denied callbacks. On a reported permanent denial with tips enabled, a
 * second dialog offers the settings page. The static groups are built once and shared, and dialog
 * methods cast Context to BaseActivity.
 */
package app.sysutil;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

import android.Manifest.permission;
import android.content.Context;
import android.os.Build;
import android.view.View;

import app.config.OemUtils;
import com.dalterex.app.core.modules.base.service.StorageMgr;
import com.dalterex.base.BaseResources;
import com.dalterex.base.ui.activity.BaseActivity;
import com.dalterex.libs.comnutils.utils.Logger;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import ui.dialog.DefaultDialog;
import callback.VoidCallback;

/**
 * 权限请求工具类
 * <p>
 * 提供统一的权限请求管理，包括权限检查、状态管理和用户交互处理
 * <p>
 * 主要功能： 1. 权限状态管理：统一管理权限分组和权限状态 2. 权限检查：检查权限是否已授予 3. 权限请求：处理权限请求流程 4. 用户交互：显示权限说明对话框
 */
public abstract class PermissionUtils {

    // =============================================================================
    // 名称: 权限分组信息类
    // =============================================================================
    public static class PermissionGroup {
        /**
         * String resource id used to fill the settings tip. Values of 0 or below mean no title and
         * produce an empty string in requestPermissionGroup.
         */
        public int titleResId;         // 权限分组名
        /**
         * The whole list goes to XXPermissions in one request, and a partial grant counts as not
         * granted for hasPermissions.
         */
        public List<String> permissions;            // 权限列表

        public PermissionGroup(int titleResId, List<String> permissions) {
            this.titleResId = titleResId;
            this.permissions = permissions;
        }
    }


    public static PermissionGroup Bluetooth;                  // 蓝牙权限分组
    public static PermissionGroup Camera;                     // 相机权限设置信息
    public static PermissionGroup Storage;                    // 存储权限设置信息
    public static PermissionGroup Storage1;                    // 存储权限设置信息
    public static PermissionGroup Location;                   // 位置权限设置信息
    public static PermissionGroup AudioRecord;                // 音频录制权限设置信息
    public static PermissionGroup Notification;

    static {
        // Only the two storage groups carry a title. Every other group uses 0, so its
        // permanent-denial tip is formatted with an empty title.
        Notification = new PermissionGroup(0, Collections.singletonList(
                permission.POST_NOTIFICATIONS));

        // 蓝牙权限分组
        Bluetooth = new PermissionGroup(0, Arrays.asList(
                permission.BLUETOOTH_SCAN,
                permission.BLUETOOTH_ADVERTISE,
                permission.BLUETOOTH_CONNECT));

        // 相机权限分组
        Camera = new PermissionGroup(0, Collections.singletonList(permission.CAMERA));

        // 存储权限分组
        Storage = new PermissionGroup(BaseResources.string.menu_sd_list, Arrays.asList(
                permission.READ_MEDIA_IMAGES,
                permission.READ_MEDIA_VIDEO,
                permission.WRITE_EXTERNAL_STORAGE));

        // Holds only WRITE_EXTERNAL_STORAGE. requestStoragePermission picks this group over
        // Storage when OemUtils.isAndroid13Above() is true.
        Storage1 = new PermissionGroup(BaseResources.string.menu_sd_list, Arrays.asList(
                permission.WRITE_EXTERNAL_STORAGE));

        // 位置权限分组
        Location = new PermissionGroup(0, Arrays.asList(
                permission.ACCESS_COARSE_LOCATION,
                permission.ACCESS_FINE_LOCATION));

        // 音频录制权限分组
        AudioRecord = new PermissionGroup(0, Collections.singletonList(permission.RECORD_AUDIO));
    }

    /**
     * 请求音频录制权限
     *
     * @param context     上下文
     * @param onGranted   权限授予回调
     * @param onPermanent 权限拒绝回调
     */
    public static void requestAudioRecordPermission(Context context,
                                                     VoidCallback onGranted,
                                                     VoidCallback onPermanent) {
        // 如果已经有权限，直接执行成功回调
        if (hasPermissions(context, AudioRecord.permissions.toArray(new String[0]))) {
            // onGranted is invoked here without a null check, so it must be non-null whenever the
            // permission is already held.
            onGranted.invoke();
            return;
        }

        /*******************
         * 对话框
         *******************/
        String info = "用于录制语音功能，需要获取您手机的录音权限。";
        String tag = "Audio_Permission_Dlg";
        DefaultDialog dlg = DialogFactory.createTwoButtonDialog(context, info, tag);
        dlg.setFirstButtonText(context.getString(BaseResources.string.comm_btn_cancel));
        dlg.setFirstButtonListener(view -> onAudioCancel(dlg, onPermanent, view));
        dlg.setSecondButtonText(context.getString(BaseResources.string.comm_btn_confirm));
        dlg.setSecondButtonListener(view -> onAudioConfirm(dlg, context, onGranted, onPermanent, view));
        // The cast requires context to be a BaseActivity. Any other Context throws
        // ClassCastException before the dialog appears.
        dlg.showOn((BaseActivity) context);
    }

    /*******************
     * 事件处理
     *******************/
    /**
     * 处理音频录制权限确认
     */
    public static void onAudioConfirm(DefaultDialog dlg,
                               Context context,
                               VoidCallback onGranted,
                               VoidCallback onPermanent,
                               View view) {
        dlg.dismiss();
        // needTips is true and onPartGranted is null. A permanent denial shows the settings dialog
        // after onPermanent runs.
        PermissionUtils.requestPermissionGroup(context,
                AudioRecord, true, onGranted,
                null, onPermanent);
    }

    /**
     * 处理音频录制权限取消
     */
    public static void onAudioCancel(DefaultDialog dlg, VoidCallback onPermanent, View view) {
        dlg.dismiss();
        // Cancelling the explanation never reaches the system prompt, so onPermanent here signals
        // a refusal in the app's own dialog.
        if (onPermanent != null) {
            onPermanent.invoke();
        }
    }

    /**
     * 请求蓝牙权限
     *
     * @param activity  当前Activity
     * @param onGranted 权限授予回调
     */
    public static void requestBluetoothPermission(Context activity,
                                                  VoidCallback onGranted) {
        // Passing null for onDenied means neither cancelling nor a system denial reports back to
        // the caller.
        requestBluetoothPermissionWithDenied(activity, onGranted, null);
    }


    public static void requestBluetoothPermissionWithDenied(Context activity,
                                                            VoidCallback onGranted,
                                                            VoidCallback onDenied) {
        // A null activity returns silently and invokes neither callback.
        if (activity == null) {
            return;
        }

        // 如果已经有权限，直接执行成功回调
        if (hasPermissions(activity, Bluetooth.permissions.toArray(new String[0]))) {
            onGranted.invoke();
            return;
        }

        /*******************
         * 添加蓝牙权限弹窗
         *******************/
        String tag = "Local_Service_Dlg";
        String info = activity.getString(BaseResources.string.permission_fine_bluetooth_hit);
        DefaultDialog dlg = DialogFactory.createTwoButtonDialog(activity, info, tag);
        dlg.setFirstButtonText(activity.getString(BaseResources.string.comm_btn_cancel));
        dlg.setSecondButtonText(activity.getString(BaseResources.string.comm_btn_confirm));
        dlg.setSecondButtonListener(view -> onBluetoothConfirm(dlg, activity, onGranted, onDenied, view));
        dlg.setFirstButtonListener(view -> onBluetoothCancel(dlg, onDenied, view));
        dlg.showOn((BaseActivity) activity);
    }

    /*******************
     * 事件处理
     *******************/
    /**
     * 处理蓝牙权限确认
     */
    public static void onBluetoothConfirm(DefaultDialog dlg,
                                   Context activity,
                                   VoidCallback onGranted,
                                   VoidCallback onDenied,
                                   View view) {
        dlg.dismiss();
        // Same flow as audio: dismiss first, then request the group with tips on and no partial
        // callback.
        PermissionUtils.requestPermissionGroup(activity,
                Bluetooth, true, onGranted,
                null, onDenied);
    }

    /**
     * 处理蓝牙权限取消
     */
    public static void onBluetoothCancel(DefaultDialog dlg, VoidCallback denied, View view) {
        dlg.dismiss();
        if (denied != null) denied.invoke();
    }

    /**
     * 请求相机权限
     *
     * @param context     上下文
     * @param onGranted   权限授予回调
     * @param onPermanent 权限拒绝回调
     */
    public static void requestCameraPermission(Context context,
                                               VoidCallback onGranted,
                                               VoidCallback onPermanent) {
        // 如果已经有权限，直接执行成功回调
        if (hasPermissions(context, Camera.permissions.toArray(new String[0]))) {
            // As in the audio path, onGranted must be non-null when the camera permission is
            // already held.
            onGranted.invoke();
            return;
        }

        /*******************
         * 添加相机权限弹窗
         *******************/
        String tag = "Camera_Permission_Dlg";
        String info = context.getString(BaseResources.string.permission_fine_camera_hit);
        DefaultDialog dlg = DialogFactory.createTwoButtonDialog(context, info, tag);
        dlg.setFirstButtonText(context.getString(BaseResources.string.comm_btn_cancel));
        dlg.setSecondButtonText(context.getString(BaseResources.string.comm_btn_confirm));
        dlg.setSecondButtonListener(view -> onCameraConfirm(dlg, context, onGranted, onPermanent, view));
        dlg.setFirstButtonListener(view -> onCameraCancel(dlg, onPermanent, view));
        dlg.showOn((BaseActivity) context);
    }

    /*******************
     * 事件处理
     *******************/

    /**
     * 处理相机权限确认
     */
    public static void onCameraConfirm(DefaultDialog dlg,
                                Context context,
                                VoidCallback onGranted,
                                VoidCallback onPermanent,
                                View view) {
        dlg.dismiss();
        PermissionUtils.requestPermissionGroup(context,
                Camera, true, onGranted,
                null, onPermanent);
    }

    /**
     * 处理相机权限取消
     */
    public static void onCameraCancel(DefaultDialog dlg, VoidCallback onPermanent, View view) {
        dlg.dismiss();
        if (onPermanent != null) {
            onPermanent.invoke();
        }
    }


    /**
     * 请求位置权限
     *
     * @param context   上下文
     * @param onGranted 权限授予回调
     */
    public static void requestLocationPermission(Context context, VoidCallback onGranted) {
        // 如果已经有权限，直接执行成功回调
        if (hasPermissions(context, Location.permissions.toArray(new String[0]))) {
            onGranted.invoke();
            return;
        }

        /*******************
         * 添加位置权限弹窗
         *******************/
        String tag = "Local_Service_Dlg";
        String info = context.getString(BaseResources.string.permission_fine_location_hit);
        DefaultDialog dlg = DialogFactory.createTwoButtonDialog(context, info, tag);
        dlg.setFirstButtonText(context.getString(BaseResources.string.comm_btn_cancel));
        dlg.setSecondButtonText(context.getString(BaseResources.string.comm_btn_confirm));
        // Only the confirm button gets a listener here. The confirm path passes null for the
        // partial and denied callbacks, so onGranted is the only outcome the caller can observe.
        dlg.setSecondButtonListener(view -> onLocationConfirm(dlg, context, onGranted, view));
        dlg.showOn((BaseActivity) context);
    }

    /*******************
     * 事件处理
     *******************/

    /**
     * 处理位置权限确认
     */
    public static void onLocationConfirm(DefaultDialog dlg, Context context, VoidCallback onGranted, View view) {
        dlg.dismiss();
        // Location holds coarse and fine. If only coarse is granted, all is false, and with
        // onPartGranted null nothing is invoked.
        PermissionUtils.requestPermissionGroup(context,
                Location, true, onGranted, null, null);
    }


    /**
     * 请求GPS位置权限，提示内容为GPS记录说明
     *
     * @param context   上下文
     * @param onGranted 权限授予回调
     */
    public static void requestLocationGpsPermission(Context context, VoidCallback onGranted) {
        // 如果已经有权限，直接执行成功回调
        if (hasPermissions(context, Location.permissions.toArray(new String[0]))) {
            onGranted.invoke();
            return;
        }

        /*******************
         * 添加位置权限弹窗
         *******************/
        String tag = "Local_Service_Dlg";
        // Same flow as requestLocationPermission, differing only in the explanation text.
        String info = context.getString(BaseResources.string.tips_permission_from_gps_record);
        DefaultDialog dlg = DialogFactory.createTwoButtonDialog(context, info, tag);
        dlg.setFirstButtonText(context.getString(BaseResources.string.comm_btn_cancel));
        dlg.setSecondButtonText(context.getString(BaseResources.string.comm_btn_confirm));
        dlg.setSecondButtonListener(view -> onLocationGpsConfirm(dlg, context, onGranted, view));
        dlg.showOn((BaseActivity) context);
    }

    /**
     * 处理位置权限确认
     */
    public static void onLocationGpsConfirm(DefaultDialog dlg, Context context, VoidCallback onGranted, View view) {
        dlg.dismiss();
        PermissionUtils.requestPermissionGroup(context,
                Location, true, onGranted, null, null);
    }




    public static void requestNotificationPermission(Context context, VoidCallback onGranted) {
        // 如果已经有权限，直接执行成功回调
        if (hasPermissions(context, Notification.permissions.toArray(new String[0]))) {
            // Unlike the other request methods, this one accepts a null onGranted.
            if (onGranted != null) {
                onGranted.invoke();
            }
            return;
        }

        /*******************
         * 添加通知权限弹窗
         *******************/
        String tag = "PermissionDialog";
        String info = context.getString(BaseResources.string.msgmgr_msg_notify_permission);
        DefaultDialog dlg = DialogFactory.createTwoButtonDialog(context, info, tag);
        dlg.setFirstButtonText(context.getString(BaseResources.string.comm_btn_iknown));
        // Only the second button gets a listener here, and pressing it starts the request.
        dlg.setSecondButtonText(context.getString(BaseResources.string.comm_btn_goto_setting));
        dlg.setSecondButtonListener(view -> onNotificationConfirm(dlg, context, onGranted, view));
        dlg.showOn((BaseActivity) context);
    }

    /*******************
     * 事件处理
     *******************/

    /**
     * 处理通知权限确认
     */
    public static void onNotificationConfirm(DefaultDialog dlg, Context context, VoidCallback onGranted, View view) {
        dlg.dismiss();
        // The settings-labeled button runs the normal runtime request through
        // requestPermissionGroup and does not open settings directly.
        PermissionUtils.requestPermissionGroup(context,
                Notification, true, onGranted, null, null);
    }


    /**
     * 请求特定权限组
     *
     * @param context        上下文（Activity或Fragment）
     * @param group          权限组
     * @param needTips       是否显示权限拒绝提示
     * @param onGranted      权限授予回调
     * @param onPartGranted  部分权限授予回调
     * @param onookieDenied  权限拒绝回调
     */
    public static void requestPermissionGroup(Context context,
                                              PermissionGroup group,
                                              boolean needTips,
                                              VoidCallback onGranted,
                                              VoidCallback onPartGranted,
                                              VoidCallback onookieDenied) {
        int titleResId = group.titleResId;
        // Example: Storage has a positive title id and resolves to its menu string, while Camera
        // has 0 and yields an empty string.
        String title = (titleResId <= 0) ? "" : context.getString(titleResId);

        // unchecked() turns off the library's own request-validation checks before the group's
        // permissions are requested together.
        XXPermissions.with(context)
                .unchecked()
                .permission( group.permissions)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> grantedList, boolean all) {
                        // all is true only when every requested permission was granted. Otherwise
                        // the partial callback runs, and it may be null.
                        if (all) {
                            if (onGranted != null) {
                                onGranted.invoke();
                            }
                        } else {
                            if (onPartGranted != null) {
                                onPartGranted.invoke();
                            }
                        }
                    }

                    @Override
                    public void onDenied(List<String> deniedList, boolean never) {
                        // 权限拒绝回调
                        if (onookieDenied != null) {
                            // The denied callback runs first, so callers are notified even when
                            // the settings dialog follows.
                            onookieDenied.invoke();
                        }

                        // never marks a permanent denial, where a new request cannot show the
                        // system prompt. Only then, and only if needTips was set, is the user
                        // pointed toward settings.
                        if (never && needTips) {
                            showDeniedPermissionDialog(context, title, deniedList);
                        }
                    }
                });
    }


    /**
     * 请求存储权限
     *
     * @param context     上下文
     * @param onGranted   权限授予回调
     * @param onPermanent 权限拒绝回调
     */
    public static void requestStoragePermission(Context context,
                                                VoidCallback onGranted,
                                                VoidCallback onPermanent) {
        // The group is chosen before the check, and the same group flows into onStorageConfirm, so
        // the check and the request cover the same permissions.
        PermissionGroup group = OemUtils.isAndroid13Above() ? Storage1 : Storage;
        // 如果已经有权限，直接执行成功回调
        if (hasPermissions(context, group.permissions.toArray(new String[0]))) {
            onGranted.invoke();
            return;
        }

        /*******************
         * 添加提示弹窗
         *******************/
        String t = "Local_Service_Dlg";
        String i = context.getString(BaseResources.string.permission_storage_hit);
        DefaultDialog dlg = DialogFactory.createTwoButtonDialog(context, i, t);
        dlg.setFirstButtonText(context.getString(BaseResources.string.comm_btn_cancel));
        dlg.setSecondButtonText(context.getString(BaseResources.string.comm_btn_confirm));
        dlg.setSecondButtonListener(view -> onStorageConfirm(dlg, context, group, onGranted, onPermanent, view));
        dlg.setFirstButtonListener(view -> onStorageCancel(dlg, onPermanent, view));
        dlg.showOn((BaseActivity) context);
    }

    /*******************
     * 事件处理
     *******************/
    /**
     * 处理存储权限确认
     */
    public static void onStorageConfirm(DefaultDialog dlg,
                                 Context context,
                                 PermissionGroup group,
                                 VoidCallback onGranted,
                                 VoidCallback onPermanent,
                                 View view) {
        dlg.dismiss();
        PermissionUtils.requestPermissionGroup(context,
                group, true, () -> {
                    // Wrapping onGranted lets the storage paths be re-initialized before the
                    // caller's callback runs.
                    onStorageGranted(context, onGranted);
                }, null, onPermanent);
    }

    /**
     * 处理存储权限取消
     */
    public static void onStorageCancel(DefaultDialog dlg, VoidCallback onPermanent, View view) {
        dlg.dismiss();
        if (onPermanent != null) onPermanent.invoke();
    }

    /**
     * 处理提权后的任务操作，重新加载下全局变量信息
     */
    public static void onStorageGranted(Context context, VoidCallback onGranted) {
        Logger.logVerbose("PermissionUtils", "gain storage permission, update global path");
        // Called before onGranted, so the callback runs only after this re-initialization call has
        // returned.
        StorageMgr.reInitGlobalPath(context);
        if (onGranted != null) {
            onGranted.invoke();
        }
    }


    /**
     * 显示被拒绝权限的对话框
     *
     * @param context    上下文
     * @param title      权限组标题
     * @param deniedList 被拒绝的权限列表
     */
    public static void showDeniedPermissionDialog(Context context, String title, List<String> deniedList) {
        // 弹确认框根据提示引导用户到应用设置中去手动开启权限

        /*******************
         * 对话框设置
         *******************/
        String tip = context.getString(BaseResources.string.tips_denied_permission_go_to_setting);
        // tip is used as a format string with title as its single argument. With an empty title,
        // that slot is filled with an empty string.
        String retip = String.format(tip, title);
        String tag = "request_permission_dlg";
        DefaultDialog dlg = DialogFactory.createTwoButtonDialog(context, retip, tag);
        dlg.setFirstButtonText(context.getString(BaseResources.string.comm_btn_cancel));
        dlg.setSecondButtonText(context.getString(BaseResources.string.comm_btn_goto_setting));
        dlg.setSecondButtonColor(BaseResources.color.color_front_warn);
        dlg.setSecondButtonListener(view -> onDeniedSettingsConfirm(dlg, context, deniedList, view));
        dlg.showOn((BaseActivity) context);
    }

    /**
     * 处理被拒绝权限设置确认
     */
    public static void onDeniedSettingsConfirm(DefaultDialog dlg, Context context, List<String> deniedList, View view) {
        dlg.dismiss();
        // Opens the settings page for exactly the denied permissions the library reported in
        // onDenied.
        XXPermissions.startPermissionActivity(context, deniedList);
    }


    /**
     * 检查是否有权限
     *
     * @param context     上下文
     * @param permissions 权限列表
     * @return 是否有权限
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        // XXPermissions.isGranted returns true only if every listed permission is granted, so one
        // missing entry makes the whole check false.
        return XXPermissions.isGranted(context, permissions);
    }


    /**
     * 检查是否有存储权限
     *
     * @param context 上下文
     * @return 是否有存储权限
     */
    public static boolean hasStoragePermissions(Context context) {
        // Media read permissions are checked only when the device runs API 33 or later and
        // OemUtils.isAndroid13Above() is false. Every other case checks WRITE_EXTERNAL_STORAGE
        // alone. The list is built here directly rather than taken from Storage or Storage1.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && !OemUtils.isAndroid13Above()) {
            return hasPermissions(context,
                    permission.READ_MEDIA_IMAGES,
                    permission.READ_MEDIA_VIDEO);
        } else {
            return hasPermissions(context, permission.WRITE_EXTERNAL_STORAGE);
        }
    }


}
