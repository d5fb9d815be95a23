// Stand-in for the unidentified activity-result launcher library (obfuscated Z0): picks one piece of content by MIME type.
package Z0;

import android.net.Uri;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultCaller;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

public class i_2 {
    private final ActivityResultLauncher<String> launcher;
    private ActivityResultCallback<Uri> callback;

    /** Registers with the caller; call it before the caller is started (field or onCreate). */
    public i_2(ActivityResultCaller caller) {
        launcher = caller.registerForActivityResult(new ActivityResultContracts.GetContent(), uri -> {
            if (callback != null) {
                callback.onActivityResult(uri);
            }
        });
    }

    /** Opens the system picker for the MIME type; the callback gets the picked Uri, or null. */
    public void e(String mimeType, ActivityResultCallback<Uri> callback) {
        this.callback = callback;
        launcher.launch(mimeType);
    }
}
