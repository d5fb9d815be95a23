/*
 * Lets a screen pick an image from the gallery or take a photo, then crops it with UCrop.
 * pickImageAndCrop and takePhotoAndCrop first choose a fresh temporary output file, then ask
 * MediaPickerLauncher for a source Uri. They forward it to startCrop, which launches UCrop through
 * an IntentLauncher. handleCropResult unpacks the crop result and passes the output Uri to the
 * caller's callback. The CropType chosen at construction fixes the crop shape for every crop this
 * instance starts.
 */
package app.permission;

import app.util3.StoragePaths;

import app.activityresult.IntentLauncher;

import callback.CheckTrackAction;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.util.Pair;

import androidx.activity.result.ActivityResultCaller;

import com.dalterex.libs.comnutils.utils.LogUtils;
import com.yalantis.ucrop.UCrop;

import java.io.File;

public class ImageCropLauncher
{
    public enum CropType
    {
        AVATAR,
        BG;

        /**
         * Returns a new array on each call, listing both types in declaration order.
         */
        public static CropType[] getAll() {
            return new CropType[]{
                AVATAR,
                BG,
            };
        }
    }

    public final CropType              cropType;
    public final Context               context;
    public final IntentLauncher        cropLauncher;
    public final MediaPickerLauncher   mediaPicker;


    public static void handleCropResult(
        CheckTrackAction   cbk,
        Integer            resultCode,
        Intent             data)
    {
        // A crop result without data, such as a cancelled crop, ends here without calling the
        // callback.
        if (data == null) {
            return;
        }
        
        // Only RESULT_OK reaches the callback. A UCrop error is logged, and any other result code
        // is ignored, so callers get no notice of failure.
        if (resultCode == Activity.RESULT_OK) {
            Uri resultUri = UCrop.getOutput(data);

            cbk.invoke(resultUri);

        } else if (resultCode == UCrop.RESULT_ERROR) {
            final Throwable cropError = UCrop.getError(data);

            LogUtils.logErrorException("ImgCropLauncherMgr", cropError);
        }
    }


    public final void startCrop(Uri source, Uri resultPath, CheckTrackAction completion)
    {
        // A denied permission makes MediaPickerLauncher pass null, which arrives here as source.
        // The flow then stops without ever invoking completion.
        if (source == null || resultPath == null) {
            return;
        }

        // Every crop uses a black toolbar with white widgets, hidden bottom controls, and no
        // visible crop frame or grid.
        UCrop.Options options = new UCrop.Options();
        options.setHideBottomControls(true);
        options.setToolbarColor(Color.BLACK);
        options.setStatusBarLight(false);
        options.setShowCropFrame(false);
        options.setShowCropGrid(false);
        options.setToolbarWidgetColor(Color.WHITE);

        // AVATAR keeps the default 1:1 ratio under a circular dim mask. BG uses a rectangular mask
        // with a 375:270 ratio, about 1.39:1.
        Pair<Float, Float> cropRatio = Pair.create(1.0f, 1.0f);
        if (cropType == CropType.AVATAR) {
            options.setCircleDimmedLayer(true);
        }
        else if (cropType == CropType.BG)
        {
            options.setCircleDimmedLayer(false);
            cropRatio = Pair.create(375f, 270f);
        }

        Intent intent = UCrop.of(source, resultPath).withAspectRatio(
            cropRatio.first,
            cropRatio.second
        ).withOptions(options)
         .getIntent(context);

        cropLauncher.startForResult(intent, (result, obj) -> {
            // The launcher delivers the result code and data Intent as plain objects, so they are
            // cast here before unpacking.
            handleCropResult(completion, (Integer) result, (Intent) obj);
        });
    }


    public ImageCropLauncher(
        Context                     context,
        ActivityResultCaller        caller,
        CropType                    cropType
    )
    {
        this.context        = context;
        this.cropType       = cropType;
        this.mediaPicker    = new MediaPickerLauncher(context, caller);
        this.cropLauncher   = new IntentLauncher(caller);
    }


    public void pickImageAndCrop(CheckTrackAction cbk)
    {
        // Each call creates its own temporary path, so crops started one after another do not
        // write over each other's output.
        String path = StoragePaths.createTempCropPath();
        Uri  resultPath = Uri.fromFile(new File(path));

        mediaPicker.pickImage((obj) -> { onImageSelected(resultPath, cbk, (Uri)obj); });
    }


    public void takePhotoAndCrop(CheckTrackAction cbk)
    {
        String path = StoragePaths.createTempCropPath();
        Uri  resultPath = Uri.fromFile(new File(path));

        mediaPicker.takePhoto((obj) -> { onPhotoTaken(resultPath, cbk, (Uri)obj); });
    }


    /**
     * Forwards the picked Uri unchanged, with the output Uri and callback captured when the pick
     * began.
     */
    public final void onImageSelected(
        Uri                 resultPath,
        CheckTrackAction    completion,
        Uri                 securedSource
    )
    {
        this.startCrop(securedSource, resultPath, completion);
    }


    public final void onPhotoTaken(
        Uri                 resultPath,
        CheckTrackAction    completion,
        Uri                 securedSource
    )
    {
        this.startCrop(securedSource, resultPath, completion);
    }
}
