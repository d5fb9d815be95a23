/*
 * Shows a fixed layout and lets the user save its QR code image to the device gallery.
 * onActionSaveQrocode asks for storage permission and passes saveQrcode as the callback.
 * saveQrcode captures the QR view as a bitmap, names the file from a string-resource prefix plus a
 * fixed suffix, and saves it through ContextService. A success toast appears only when a Uri comes
 * back. Any exception shows the failure toast and logs.
 */
package com.dalterex.app.ui.activity;

import util.ContextService;
import app.util3.ImageUtils;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import app.sysutil.PermissionUtils;
import com.dalterex.app.R;
import com.dalterex.base.ui.activity.AbsActionbarActivity;
import com.dalterex.libs.comnutils.utils.Logger;
import com.dalterex.libs.comnutils.utils.StringUtils;

public class WechatPublicActivity extends AbsActionbarActivity {
    public static final String TAG = "WechatPublicActivity";

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wechat_public);

        // The second action bar argument is true only when the public account string resource is
        // non-empty.
        setupActionbar(0, !StringUtils.isEmpty(
                getString(R.string.id_str_wechat_public_account)));
    }

    public final void saveQrcode()
    {
        try
        {
            View qrecodeview = findViewById(R.id.imageview_qrecode);

            Bitmap bitmap = ImageUtils.captureView(qrecodeview);

            String attachedFileName = getString(R.string.ducc_qrcode_prefix)
                    + "_" + "微信公众号.jpg";

            Uri uri = ContextService.saveImageToGallery
                                (this, bitmap, attachedFileName
                                );
            // A null Uri shows no toast at all; only a thrown exception reaches the failure toast.
            if(uri != null)
            {
                showToast(R.string.id_str_qrecode_saved_success);
            }
        }catch (Exception ex)
        {
            showToast(R.string.id_str_qrecode_saved_failed);
            Logger.logError(
                    TAG, "onActionSaveQrocode failed.");
        }
    }

    public void onActionSaveQrocode(View view)
    {
        PermissionUtils.requestStoragePermission(
                this, this::saveQrcode, null);
    }
}
