/*
 * A launcher for the GetMultipleContents contract: it takes a MIME type string and returns the
 * list of chosen content Uris.
 */
package app.activityresult

import android.net.Uri
import androidx.activity.result.ActivityResultCaller
import androidx.activity.result.contract.ActivityResultContracts

internal class GetMultipleContentsLauncher(caller: ActivityResultCaller) :
    ContractLauncher<String, List<Uri>>(caller, ActivityResultContracts.GetMultipleContents()) {

    /**
     * Built from the same caller as this launcher.
     */
    @Suppress("MemberVisibilityCanBePrivate")
    protected val permissionLauncher = PermissionLauncher(caller)
}
