/*
 * Launches PickContract with an optional MIME type and yields the picked Uri, or null when nothing
 * was picked.
 */
package app.activityresult

import android.net.Uri
import androidx.activity.result.ActivityResultCaller

internal class PickLauncher(caller: ActivityResultCaller) :
    ContractLauncher<String?, Uri?>(caller, PickContract()) {

    @Suppress("MemberVisibilityCanBePrivate")
    protected val permissionLauncher = PermissionLauncher(caller)
}
