/*
 * Shows a device's identifiers as images: a QR code generated from its IMEI, another from its
 * ICCID, and a picture loaded from a local file path when that file exists. The caller supplies
 * the activity and device through setup; initView finds the three image views and initData fills
 * them from device.params.
 */
package com.dalterex.app.ui.activity.fragment;

import app.util3.ImageUtils;
import app.util3.StringUtils;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dalterex.app.R;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.ui.activity.CameraSettingActivity;
import com.dalterex.base.ui.fragment.AbsFragment;

import java.io.File;

import app.sysutil.GlideImageLoader;

public class QRCodeFragment extends AbsFragment
{
    public CameraSettingActivity activity;
    public Device device;
    public ImageView xiaoChxView;
    public ImageView imeiQrView;
    public ImageView iccidQrView;

    @Override
    public void initData()
    {
        // A blank path or a missing file hides both the image and its label text.
        if(StringUtils.isBlank(device.params.xiaoCHXLocalPath)
            || !new File(device.params.xiaoCHXLocalPath).exists()){
            xiaoChxView.setVisibility(View.GONE);
            findViewById(R.id.tvXiaoCHX).setVisibility(View.GONE);
        }else {
            GlideImageLoader.loadImageResourceCache(getContext(), device.params.xiaoCHXLocalPath, xiaoChxView);
        }

        // Both codes are drawn at 500x500 pixels, black on white, with identical options; only the
        // encoded text differs.
        Bitmap qrcodeBmp1 = ImageUtils.createQrCode(device.params.imei, 500, 500, "UTF-8", "H", "1", Color.BLACK, Color.WHITE);
        imeiQrView.setImageBitmap(qrcodeBmp1);
        Bitmap qrcodeBmp2 = ImageUtils.createQrCode(device.params.iccid, 500, 500, "UTF-8", "H", "1", Color.BLACK, Color.WHITE);
        iccidQrView.setImageBitmap(qrcodeBmp2);
    }

    @Override
    public void initView()
    {
        xiaoChxView = (ImageView) findViewById(R.id.imgXiaoCHX);
        iccidQrView = (ImageView) findViewById(R.id.imgICCIDQrCode);
        imeiQrView = (ImageView) findViewById(R.id.imgImeiQrCode);

    }

    /**
     * Must be called before initData runs, because initData reads device.params; it returns this
     * so it can be chained after construction.
     */
    public QRCodeFragment setup(CameraSettingActivity activity, Device device)
    {
        super.init(activity);
        this.activity = activity;
        this.device = device;
        return this;
    }

    @Override
    public View onBindView(LayoutInflater inflater, ViewGroup viewGroup)
    {
        return inflater.inflate(R.layout.fragment_qrcode, null);
    }
}
