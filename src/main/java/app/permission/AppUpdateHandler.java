/*
 * Handles app updates once a reminder is accepted. Depending on the version, it opens a download
 * URL in another app, installs an APK that is already on disk and whose MD5 matches, or shows a
 * download dialog whose callback installs the APK. showUpdate builds the reminder, stores it in
 * the activity's shared progressDialog field and routes its update button to onUpdateButtonClick.
 * That click handler dismisses the same field, so showUpdate has to run before any click can
 * arrive.
 */
package app.permission;

import app.util3.StringUtils;

import app.task.TaskLauncher;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;

import androidx.core.content.FileProvider;

import com.dalterex.app.core.modules.update.model.Version;
import com.dalterex.app.core.modules.update.service.UpdateService;
import com.dalterex.base.ui.activity.BaseActivity;
import com.dalterex.base.widget.dialogs.UpdateAppDialog;
import com.dalterex.libs.comnutils.utils.HashUtils;
import com.dalterex.libs.comnutils.utils.LogUtils;
import com.dalterex.libs.comnutils.utils.Transformer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import ui.dialog.UpdateReminderDialog;

public class AppUpdateHandler
{
    public final BaseActivity     activity;
    public final UpdateService    updateService;


    public AppUpdateHandler(BaseActivity activity, UpdateService updateService)
    {
        this.activity       = activity;
        this.updateService  = updateService;
    }


    /**
     * The dialog is given a Transformer that casts whatever object it passes back to Version and
     * installs it. The callback's null return value is never used here.
     */
    public final void showAppUpdateDialog(Version appVersion)
    {
        UpdateAppDialog appDialog = new UpdateAppDialog(activity, appVersion, new Transformer()
        {
            @Override
            public Object transform(Object object)
            {
                Version version = (Version) object;
                installApk(version);
                return null;
            }
        });

        appDialog.showDialog();
    }


    public final void installApk(Version version)
    {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        File file = new File(version.localPath);
        Uri contentUri = null;
        if (Build.VERSION.SDK_INT >= 24)
        {
            String auth = activity.getPackageName() + ".provider";
            contentUri = FileProvider.getUriForFile(activity, auth, file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        else
        {
            contentUri = Uri.fromFile(file);
        }
        intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        activity.startActivity(intent);
    }


    /**
     * Persists the version through the update service's DAO. showUpdate calls this on a background
     * task so the UI thread does no database work.
     */
    public final void saveVersion(Version v)
    {
        updateService.versionDao.save(v);
    }

    public final void onUpdateButtonClick(Version appVersion, View view)
    {
        // The reminder stored by showUpdate is closed first, so it goes away whichever branch runs
        // below.
        activity.progressDialog.dismiss();

        // resp == 1 selects the external download route. The URL opens in whatever app handles
        // ACTION_VIEW. A blank URL leaves only the dismissed reminder.
        if (appVersion.resp == 1)
        {
            // Check downloadPath. If valid, open a web browser
            if (!StringUtils.isBlank(appVersion.downloadPath))
            {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(appVersion.downloadPath);
                intent.setData(content_url);
                activity.startActivity(intent);
            }
        }
        else
        {
            // In app download and install
            if (StringUtils.isBlank(appVersion.localPath))
            {
                // No downloaded file is recorded, so the download dialog runs and installs once it
                // hands the version back.
                this.showAppUpdateDialog(appVersion);
            }
            else
            {
                File apkFile = new File(appVersion.localPath);     // Does file exist
                boolean isExist = apkFile.exists();
                // The hash is taken even when the file is missing. The check below still requires
                // existence and a non-null hash.
                String md5Str = HashUtils.fileMd5(apkFile);

                LogUtils.logInfo(
                    "UpdateAppHandler",
                    appVersion.localPath + " isExist:" + isExist
                        + " ["+appVersion.md5 + "], ["+md5Str+"]");
                // The comparison ignores case, so a stored "AB12…" matches a computed "ab12…". A
                // missing file, a null hash or any mismatch falls back to downloading again.
                if (isExist && (md5Str != null) && md5Str.equalsIgnoreCase(appVersion.md5))
                {
                    this.installApk(appVersion);
                }
                else
                {
                    this.showAppUpdateDialog(appVersion);
                }
            }
        }
    }

    /**
     * The reminder appears when dontCare forces it or when the version itself allows it. Before
     * the dialog appears, the version's show time is set to now and saved off the UI thread.
     */
    public void showUpdate(Version version,boolean dontCare) {
        if (dontCare || version.isAllowShowReminderDialog()) {
            version.setShowTime(System.currentTimeMillis());
            TaskLauncher.startTask(() -> saveVersion(version));

            List<Version> dialogVersionList = new ArrayList<Version>();
            dialogVersionList.add(version);
            // The reminder replaces the activity's progressDialog, which is where
            // onUpdateButtonClick later dismisses it.
            activity.progressDialog = new UpdateReminderDialog(activity, dialogVersionList);
            View.OnClickListener updateListener = UpdateListen -> {
                onUpdateButtonClick(version, UpdateListen);
            };
            ((UpdateReminderDialog) activity.progressDialog).setUpdateListener(updateListener);
            ((UpdateReminderDialog) activity.progressDialog).setShowCancel(version.suggest!=10);
            activity.progressDialog.showOn(activity);
        }
    }
}
