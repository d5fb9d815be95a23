/*
 * Opens the cloud drive upload screen for a list of local items. upload passes the account service
 * to AccountServiceHelper.checkService and then calls routeToUpload. routeToUpload returns quietly
 * if NetworkChecker rejects the network. Otherwise it records the storage choice, which is
 * "google" when AppInfo.isOverseas() is true and "baidu" otherwise. Finally it routes to host
 * modgoogledrive, path upload_file_cloud_drive, with launch_type 2.
 */
package app.quaroza;

import helper.AccountServiceHelper;
import app.permission.NetworkChecker;
import com.dalterex.app.core.modules.account.service.AccountService;

import com.dalterex.app.core.modules.account.model.RecordActionInfo;
import com.dalterex.app.core.modules.base.model.AppInfo;
import com.dalterex.base.ui.activity.BaseActivity;
import com.xiaojinzi.component.impl.Router;
import com.xiaojinzi.component.impl.service.ServiceManager;

import java.util.ArrayList;

public abstract class CloudDriveUploader {
    public static void upload(BaseActivity baseActivity, ArrayList localDataList) {
        AccountServiceHelper.checkService(ServiceManager.get(AccountService.class));
        localDataList.isEmpty();
        routeToUpload(baseActivity, localDataList);
    }

    public static void routeToUpload(BaseActivity baseActivity, ArrayList arrayList) {
        if (!NetworkChecker.checkNetworkWithToast(baseActivity, false))
            return;

        RecordActionInfo.collectCloudStorage(AppInfo.isOverseas() ? "google" : "baidu");
        // The list is sent as a Serializable extra, so every element it holds must itself be
        // serializable.
        Router.with(baseActivity).host("modgoogledrive").path("upload_file_cloud_drive").putInt("launch_type", 2).putSerializable("LOCAL_DATA_LIST", arrayList).forward();
    }
}
