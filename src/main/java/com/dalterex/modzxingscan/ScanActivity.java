package com.dalterex.modzxingscan;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

/**
 * The scan page of the scan module (route modzxingscan/scan, QrScanLauncher): the phone's camera
 * takes a picture, ZXing reads the code in it and its text goes back to the caller as
 * "scan_result". A picture with no code asks the camera again; backing out of the camera cancels.
 */
public class ScanActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            shoot();
        }
    }

    private void shoot() {
        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Bitmap picture = resultCode == RESULT_OK && data != null ? data.getParcelableExtra("data") : null;
        if (picture == null) {
            finish();
            return;
        }
        String text = read(picture);
        if (text == null) {
            shoot();
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra("scan_result", text));
        finish();
    }

    /** The text of the code in the picture, or null when it shows none. */
    static String read(Bitmap picture) {
        int width = picture.getWidth();
        int height = picture.getHeight();
        int[] pixels = new int[width * height];
        picture.getPixels(pixels, 0, width, 0, 0, width, height);
        try {
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(width, height, pixels)))).getText();
        } catch (NotFoundException e) {
            return null;
        }
    }
}
