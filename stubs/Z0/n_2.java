// Stand-in for the unidentified activity-result launcher library (obfuscated Z0): takes a picture with the camera app.
package Z0;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultCaller;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;

public class n_2 {
    private final ActivityResultCaller caller;
    private final ActivityResultLauncher<Uri> launcher;
    private ActivityResultCallback<Uri> callback;
    private Uri output;

    /** Registers with the caller; call it before the caller is started (field or onCreate). */
    public n_2(ActivityResultCaller caller) {
        this.caller = caller;
        launcher = caller.registerForActivityResult(new ActivityResultContracts.TakePicture(), saved -> {
            Uri uri = Boolean.TRUE.equals(saved) ? output : null;
            if (callback != null) {
                callback.onActivityResult(uri);
            }
        });
    }

    /** Opens the camera app writing to a new picture in the media store; the callback gets its Uri, or null. */
    public void j(ActivityResultCallback<Uri> callback) {
        this.callback = callback;
        Context context = caller instanceof Fragment ? ((Fragment) caller).requireContext() : (Context) caller;
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_" + System.currentTimeMillis() + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        output = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        launcher.launch(output);
    }
}
