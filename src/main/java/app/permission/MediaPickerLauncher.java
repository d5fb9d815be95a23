/*
 * Gates media selection behind runtime permissions. Each public pick method asks PermissionUtils
 * for storage or camera permission, starts the matching activity-result launcher on grant, and
 * calls the caller's CheckTrackAction with null on denial. Single-item launchers pass their Uri
 * straight into the callback through a method reference, and the multi-image launcher hands over a
 * list instead. The constructor builds all three launchers from one ActivityResultCaller, and
 * every pick shares them.
 */
package app.permission;

import app.activityresult.GetMultipleContentsLauncher;
import app.activityresult.PickLauncher;
import app.activityresult.TakePictureLauncher;

import callback.CheckTrackAction;

import android.content.Context;
import android.net.Uri;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultCaller;

import com.dalterex.app.core.AppMode;

import java.util.List;

import app.config.OemUtils;
import app.sysutil.PermissionUtils;

public class MediaPickerLauncher
{
    public final PickLauncher                          imageLauncher;
    public final TakePictureLauncher                   cameraLauncher;
    public final GetMultipleContentsLauncher           multiImageLauncher;
    public final Context                               context;


    /**
     * Each denial handler below reports null, so for every pick type the caller gets null instead
     * of a result.
     */
    public static void onMediaPickDenied(CheckTrackAction completion)
    {
        completion.invoke(null);
    }

    public static void onVideoPickDenied(CheckTrackAction completion)
    {
        completion.invoke(null);
    }

    public static void onCaptureDenied(CheckTrackAction completion)
    {
        completion.invoke(null);
    }

    public static void onImagePickDenied(CheckTrackAction completion)
    {
        completion.invoke(null);
    }

    public static void onMultiPickDenied(CheckTrackAction completion)
    {
        completion.invoke(null);
    }

    public static void deliverMultiPickResult(
        CheckTrackAction completion,
        List<Uri>           securedUris
    )
    {
        completion.invoke(securedUris);
    }


    public final void launchImageOrVideoPick(CheckTrackAction completion)
    {
        // The method reference adapts CheckTrackAction.invoke to the launcher's Uri callback type,
        // so the picked Uri reaches the caller unchanged.
        imageLauncher.launch("image/*,video/*", (ActivityResultCallback<Uri>) completion::invoke);
    }


    public final void launchVideoPick(CheckTrackAction completion)
    {
        imageLauncher.launch("video/*", (ActivityResultCallback<Uri>) completion::invoke);
    }


    public final void launchTakePicture(CheckTrackAction completion)
    {
        // The capture result goes straight to completion, like the pick results.
        cameraLauncher.capture((ActivityResultCallback<Uri>) completion::invoke);
    }


    public final void launchImagePick(CheckTrackAction completion)
    {
        imageLauncher.launch(
            "image/*",
            (ActivityResultCallback<Uri>) completion::invoke
        );
    }


    public final void launchMultiImagePick(CheckTrackAction completion)
    {
        // The raw List cast passes through whatever list the launcher delivers, without checking
        // element types.
        multiImageLauncher.launch(
            "image/*",
            (result) -> deliverMultiPickResult(completion, (List) result)
        );
    }


    public MediaPickerLauncher(
        Context                 context,
        ActivityResultCaller    caller
    )
    {
        this.context            = context;
        this.imageLauncher      = new PickLauncher(caller);
        this.cameraLauncher     = new TakePictureLauncher(caller);
        this.multiImageLauncher = new GetMultipleContentsLauncher(caller);
    }


    /**
     * Requires storage permission. On grant, the caller receives a list of Uris rather than a
     * single one.
     */
    public void pickMultipleImages(CheckTrackAction completion)
    {
        PermissionUtils.requestStoragePermission(
            context,
            () -> this.launchMultiImagePick(completion),
            () -> onMultiPickDenied(completion));
    }


    public void pickImage(CheckTrackAction completion)
    {
        PermissionUtils.requestStoragePermission(
            context,
            () -> this.launchImagePick(completion),
            () -> onImagePickDenied(completion)
        );
    }


    public void takePhoto(CheckTrackAction completion)
    {
        // In this app mode no permission is requested and no camera opens, and the caller gets
        // null at once.
        if (OemUtils.isAppMode(AppMode.papago)) {
            completion.invoke(null);
            return;
        }
        // Taking a photo needs camera permission instead of the storage permission the pick
        // methods ask for.
        PermissionUtils.requestCameraPermission(
            context,
            () -> this.launchTakePicture(completion),
            () -> onCaptureDenied(completion)
        );
    }


    public void pickVideo(CheckTrackAction completion)
    {
        PermissionUtils.requestStoragePermission(
            context,
            () -> this.launchVideoPick(completion),
            () -> onVideoPickDenied(completion)
        );
    }


    // Specifically images or videos
    public void pickImageOrVideo(CheckTrackAction completion)
    {
        // Same permission flow as the other picks, with both images and videos offered in one
        // picker.
        PermissionUtils.requestStoragePermission(
            context,
            () -> this.launchImageOrVideoPick(completion),
            () -> onMediaPickDenied(completion)
        );
    }
}
