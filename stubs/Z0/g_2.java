// Stand-in for the unidentified activity-result launcher library (obfuscated Z0): picks several pieces of content by MIME type.
package Z0;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultCaller;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import java.util.List;

public class g_2 {
    private final ActivityResultLauncher<String> launcher;
    private ActivityResultCallback<List> callback;

    /** Registers with the caller; call it before the caller is started (field or onCreate). */
    public g_2(ActivityResultCaller caller) {
        launcher = caller.registerForActivityResult(new ActivityResultContracts.GetMultipleContents(), uris -> {
            if (callback != null) {
                callback.onActivityResult(uris);
            }
        });
    }

    /** Opens the system picker for the MIME type; the callback gets the list of picked Uris (empty when cancelled). */
    public void e(String mimeType, ActivityResultCallback<List> callback) {
        this.callback = callback;
        launcher.launch(mimeType);
    }
}
