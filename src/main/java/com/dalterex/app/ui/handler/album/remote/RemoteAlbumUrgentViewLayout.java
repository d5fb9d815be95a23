/*
 * Shows the emergency-recording tab of the remote album, using remoteResService's warn-file lists
 * for the first and the following pages. initViews applies the shared setup, the warn empty
 * message and a download-only layout. It then asks DeviceRules whether the connected camera allows
 * deleting locked videos, and hides the delete group when it does not.
 */
package com.dalterex.app.ui.handler.album.remote;

import android.content.Context;
import android.util.AttributeSet;

import com.dalterex.app.R;
import com.dalterex.app.core.modules.album.model.RemoteFile;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.service.CameraService;

import app.detect.DeviceRules;

import java.util.List;
import java.util.Objects;

/**
 *
 * 远程相册 紧急录像
 *
 */
public class RemoteAlbumUrgentViewLayout extends RemoteAlbumListLayout {

    /**
     * Only this constructor sets tabIndex 2 and the title.
     */
    public RemoteAlbumUrgentViewLayout(Context context) {
        super(context);
        tabIndex = 2;
        title = getResString(R.string.remote_album_urgent);
    }

    public RemoteAlbumUrgentViewLayout(Context context,
                                       AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public List<RemoteFile> getFileList() {
        return remoteResService.getWarnFileList();
    }

    @Override
    public List<RemoteFile> getMoreFileList() {
        return remoteResService.getWarnFileMoreList();
    }

    @Override
    public void initViews() {
        super.initViews();
        emptyText.setText(context.getString(R.string.remote_album_empty_warn_file));
        batchBar.setVisibility(GONE);
        makeSameGroup.setVisibility(GONE);
        downloadGroup.setVisibility(VISIBLE);

        // The camera module supplies the connected device. requireNonNull throws a
        // NullPointerException when the module is missing, so initViews fails instead of skipping
        // the check.
        CameraService cameraService = DalterexSDK
                .getModule(CameraService.class);
        Objects.requireNonNull(cameraService);
        // The delete group is hidden only when the device forbids deleting locked videos;
        // otherwise it keeps the visibility the base setup gave it.
        if (!DeviceRules.canDeleteLockedVideo(cameraService.curConnectedDevice)) {
            deleteGroup.setVisibility(GONE);
        }
    }

    /**
     * Both URL getters return null for this tab.
     */
    @Override
    public List<String> getAllVideoUrls() {
        return null;
    }

    @Override
    public List<String> getAllImagesUrls() {
        return null;
    }
}
