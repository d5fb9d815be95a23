package app.activityresult

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.activity.result.contract.ActivityResultContract

/**
 * Contract useful for launching `Intent.ACTION_PICK`, parsing the result into Uri. Provides a
 * MIME Type string parameter that allows for returning only data of that given MIME type, e.g.
 * images or video.
 *
 * ## Input & Output
 *
 * The input is the MIME Type string.
 * The output will be [Uri] of the selected item or `null` if nothing was picked.
 *
 */
internal class PickContract :
    ActivityResultContract<String?, Uri?>() {
    /**
     * A null input sets no MIME type, so the picker is not filtered by type.
     */
    override fun createIntent(context: Context, input: String?): Intent {
        return Intent(Intent.ACTION_PICK).apply {
            type = input
        }
    }

    override fun parseResult(resultCode: Int, intent: Intent?): Uri? {
        return when {
            // A cancelled pick or a missing result intent yields null instead of a Uri.
            intent == null || resultCode != Activity.RESULT_OK -> null
            else -> intent.data
        }
    }

}
