/*
 * Takes a photo into a new cache file and reports its content Uri, or null when the capture fails.
 * capture creates the Uri, launchCapture starts TakePicture with it, and dispatchResult maps the
 * Boolean outcome back onto that Uri.
 */
package app.activityresult

import android.net.Uri
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultCaller
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.FileProvider
import java.io.File

internal class TakePictureLauncher(caller: ActivityResultCaller) :
    ContractLauncher<Uri, Boolean>(caller, ActivityResultContracts.TakePicture()) {

    /**
     * The file name is the current time in milliseconds, such as 123456789.jpg, under the external
     * cache directory. Only the path is built here, not the file.
     */
    fun createTempImageUri(): Uri {
        val tempImageFile =
            File("${context.externalCacheDir}${File.separator}${System.currentTimeMillis()}.jpg")
        val authority = FileProviderUtils.authority
        return FileProvider.getUriForFile(
            context,
            authority ?: (context.packageName + ".provider"),
            tempImageFile,
        )
    }

    @Suppress("MemberVisibilityCanBePrivate")
    fun launchCapture(uri: Uri, callback: ActivityResultCallback<Uri?>) {
        // The lambda captures uri, so the callback gets back the same Uri that was passed in.
        launch(uri) { b -> dispatchResult(callback, uri, b) }
    }

    companion object {
        internal fun dispatchResult(
            callback: ActivityResultCallback<Uri?>,
            uri: Uri,
            success: Boolean
        ) {
            // TakePicture reports only success, so the Uri is returned on success and null
            // otherwise.
            if (success) {
                callback.onActivityResult(uri)
            } else {
                callback.onActivityResult(null)
            }
        }
    }

    fun capture(callback: ActivityResultCallback<Uri?>) {
        launchCapture(createTempImageUri(), callback)
    }

}
