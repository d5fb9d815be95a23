/*
 * Page for tab INDEX_TAB_URGENT that loads files from getCloudAlbumFiles with code 3 in readOnly
 * mode, or from remoteFiles with code 2, paged by loaded count, otherwise. It offers no URL lists
 * and hides share, download and move. It also hides delete depending on the device currently held
 * by CameraService.
 */
package com.dalterex.app.ui.handler.album.cloud;

import android.view.View;

import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.model.DeviceCloud;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.app.core.modules.netdev.model.CloudFile;
import com.dalterex.base.ui.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class CloudAlbumUrgentViewLayout extends CloudAlbumListLayout {
    public CloudAlbumUrgentViewLayout(BaseActivity context, DeviceCloud deviceCloud, boolean readOnly) {
        super(context, deviceCloud, readOnly);
        tabIndex = INDEX_TAB_URGENT;
        title = getResString(2131822158);
    }


    @Override
    public List<String> getAllImagesUrls() {
        return new ArrayList<>();
    }

    @Override
    public List<String> getAllVideoUrls() {
        return new ArrayList<>();
    }

    @Override
    public List<CloudFile> getFileList() {
        if(readOnly){
            // The two sources use different type codes for this same tab: 3 here and 2 for
            // remoteFiles below.
            return netdevService.getCloudAlbumFiles(3, minFileId, deviceCloud);
        }
        return netdevService.remoteFiles(deviceCloud, 2, 0);
    }

    @Override
    public List<CloudFile> getMoreFileList() {
        if(readOnly){
            return netdevService.getCloudAlbumFiles(3, minFileId, deviceCloud);
        }
        // The offset is fileList.size(); for example, with 10 files shown, the request starts at
        // 10.
        return netdevService.remoteFiles(deviceCloud, 2, fileList.size());
    }

    @Override
    public void initViews() {
        super.initViews();
        emptyText.setText(activity.getString(2131822433));
        shareButton.setVisibility(View.GONE);
        downloadButton.setVisibility(View.GONE);
        moveButton.setVisibility(View.GONE);
        CameraService cameraService = DalterexSDK.getModule(CameraService.class);
        // When curConnectedDevice is null, the check below is skipped and the delete button keeps
        // the visibility the superclass gave it.
        Device device = cameraService.curConnectedDevice;
        // Locked videos may not be deleted on these devices
        if(device!=null && (device.devType==1 || device.capacity.cannotDeleteLockVideo==1)){
            deleteButton.setVisibility(View.GONE);
        }
    }
}
