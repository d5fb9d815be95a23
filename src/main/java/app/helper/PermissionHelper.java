/*
 * Collects storage and location permission requests, shows them in a PermissionRequestDialog and
 * handles the system's answer. rebuildPending lists the items not denied in the last two days.
 * checkPermissions drops items already held, then either shows the dialog or, when nothing is
 * pending, tries a once-per-process notification prompt. The dialog calls permissionCallback,
 * which requests every pending permission under code 1024. onRequestPermissionsResult removes
 * granted items, stores deny times for the rest and closes the dialog, and rebuildPending reads
 * those deny times back.
 */
package app.helper;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;

import app.bootstrap.AppBootstrap;
import app.config.OemUtils;
import app.sysutil.PermissionUtils;

import com.dalterex.app.core.fw.db.PrefsHelper;
import com.dalterex.app.core.modules.base.service.StorageMgr;
import com.dalterex.app.ui.widget.dialogs.PermissionRequestDialog;
import com.dalterex.base.ui.activity.BaseActivity;
import com.dalterex.libs.comnutils.utils.Logger;
import com.dalterex.libs.comnutils.utils.Transformer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class PermissionHelper {
    public static final String TAG = "b";
    /**
     * Static, so the notification prompt is tried at most once per process, across all helpers.
     */
    public static boolean denyNotified = false;
    public final BaseActivity activity;
    /**
     * Holds PermissionRequestDialog.PermissionItem entries and is rebuilt from scratch by
     * rebuildPending.
     */
    public final List pendingPermissions = new ArrayList<>();
    /**
     * Per-instance guard, so start and checkFeatureAppPermissions run at most once between them.
     */
    public boolean requestSent = false;
    public PermissionRequestDialog dialog;
    /**
     * Flattens all pending items into one request; 1024 must match the check in
     * onRequestPermissionsResult.
     */
    public final Transformer permissionCallback = new Transformer() {
        @Override
        public Object transform(Object input) {
            List permissions = new ArrayList();
            Iterator tempRef = pendingPermissions.iterator();
            while (tempRef.hasNext()) {
                PermissionRequestDialog.PermissionItem item = (PermissionRequestDialog.PermissionItem)
                        tempRef.next();
                permissions.addAll(Arrays.asList(item.permissions));
            }
            activity.requestPermissions((String[]) permissions.toArray(new String[0]), 1024);
            return null;
        }
    };

    public PermissionHelper(BaseActivity activity) {
        this.activity = activity;
        rebuildPending();
    }

    public void checkPermissions(boolean triggerNotify) {
        rebuildPending();
        Iterator tempRef = pendingPermissions.iterator();
        while (tempRef.hasNext()) {
            PermissionRequestDialog.PermissionItem item = (PermissionRequestDialog.PermissionItem)
                    tempRef.next();
            // An item is dropped only when all of its permissions are held.
            if (PermissionUtils.hasPermissions(activity, item.permissions)) {
                tempRef.remove();
            }
        }
        if (!pendingPermissions.isEmpty()) {
            // 有待处理权限
            if (dialog == null) {
                // The dialog is created once and reused; later checks only refresh its list.
                dialog = new PermissionRequestDialog(activity, permissionCallback);
                dialog.show(activity);
            }
            dialog.updatePermissions(pendingPermissions);
        } else if (triggerNotify) {
            // Reached only when nothing is pending and the caller asked for the prompt.
            showSettingsPrompt();
        }
    }

    public void start() {
        if (requestSent) return;
        requestSent = true;
        // 检查权限，有未授予的则弹框
        checkPermissions(true);
    }

    /**
     * Feature apps ask for the pending permissions once per helper instance, without the
     * notification prompt.
     */
    public void checkFeatureAppPermissions() {
        if (requestSent) return;
        requestSent = true;
        checkPermissions(false);
    }

    /**
     * 通知权限提示，距上次提示超过7天才再次提示
     */
    public void showSettingsPrompt() {
        // 如果没有弹出提示则提示
        if (denyNotified) {
            return;
        }
        // Set before the module check, so a disabled module still uses up this process's one
        // attempt.
        denyNotified = true;
        // 模块开启时才提示
        if (AppBootstrap.getInstance().moduleManager.appModeHandler.isEnabled()) {
            // The stored time is when the prompt was last shown, so the 7-day window of 604800000
            // ms (7 × 86400000) counts from there.
            Long lastDeny = (Long) PrefsHelper.get("permission_deny_notify_taglong", 0L);
            // 7 天
            if (System.currentTimeMillis() - lastDeny > 604800000L) {
                PrefsHelper.put("permission_deny_notify_taglong", System.currentTimeMillis());
                PermissionUtils.requestNotificationPermission(activity, null);
            }
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 1024 && permissions != null && permissions.length != 0) {
            // grantResults and permissions are parallel arrays, indexed together.
            for (int i = 0; i < grantResults.length; ++i) {
                String permission = permissions[i];
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    Iterator tempRef = pendingPermissions.iterator();
                    while (tempRef.hasNext()) {
                        PermissionRequestDialog.PermissionItem item = (PermissionRequestDialog.PermissionItem)
                                tempRef.next();
                        // Removes the first pending item that is now fully held, which need not be
                        // the item containing this permission; break limits it to one removal per
                        // granted entry.
                        if (PermissionUtils.hasPermissions(activity, item.permissions)) {
                            tempRef.remove();
                            if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
                                Logger.logVerbose(TAG, "gain storage permission, update global path");
                                // The storage path is re-read only when the granted entry itself
                                // is WRITE_EXTERNAL_STORAGE.
                                StorageMgr.reInitGlobalPath(activity);
                            }
                            break;
                        }
                    }
                }
            }
            // 记录仍未授予的权限被拒绝的时间
            Iterator tempRef = pendingPermissions.iterator();
            while (tempRef.hasNext()) {
                PermissionRequestDialog.PermissionItem item = (PermissionRequestDialog.PermissionItem)
                        tempRef.next();
                // Items still here were not fully granted, and their deny time makes
                // rebuildPending skip them for two days. For example, if storage is granted and
                // location denied, the storage item was removed above, so only the location time
                // is written.
                List perms = Arrays.asList(item.permissions);
                if (perms.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    PrefsHelper.put("permission_deny_storage_taglong", System.currentTimeMillis());
                } else if (perms.contains(Manifest.permission.ACCESS_FINE_LOCATION)) {
                    PrefsHelper.put("permission_deny_location_taglong", System.currentTimeMillis());
                }
            }
            // 关闭弹窗
            if (dialog != null) {
                // Allowing state loss lets this run after the activity has saved its state.
                dialog.dismissAllowingStateLoss();
                dialog = null;
            }
        }
    }

    public final void rebuildPending() {
        // Cleared first, so repeated calls never duplicate items.
        pendingPermissions.clear();
        // 存储权限，被拒绝后2天内不再申请
        long lastDeny = (long) PrefsHelper.get("permission_deny_storage_taglong", 0L);
        // 172800000 ms is 2 × 86400000, two days. With no stored time the default of 0 makes the
        // difference huge, so the item is added.
        if (System.currentTimeMillis() - lastDeny > 172800000L) {
            // sdk版本>=33 且不满足 isAndroid13Above 时，改为申请媒体图片、视频读取权限
            String[] allPermissionsArray = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                    && !OemUtils.isAndroid13Above()
                    ? new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO}
                    : new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
            // 标题文字与图标资源
            pendingPermissions.add(new PermissionRequestDialog.PermissionItem(2131821572,
                    2131231468, allPermissionsArray));
        }
        lastDeny = (long) PrefsHelper.get("permission_deny_location_taglong", 0L);
        // The same two-day rule for location, stored under its own key so one denial does not hold
        // back the other.
        if (System.currentTimeMillis() - lastDeny > 172800000L) {
            // 地理位置
            pendingPermissions.add(new PermissionRequestDialog.PermissionItem(2131821570,
                    2131231469, Manifest.permission.ACCESS_FINE_LOCATION));
        }
    }

}
