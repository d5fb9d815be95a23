/*
 * Requests one runtime permission by name and yields whether it was granted.
 */
package app.activityresult

import androidx.activity.result.ActivityResultCaller
import androidx.activity.result.contract.ActivityResultContracts

internal class PermissionLauncher(private val caller: ActivityResultCaller) :
    ContractLauncher<String, Boolean>(caller, ActivityResultContracts.RequestPermission()) {

    /**
     * Built from the same caller as this launcher.
     */
    val fallbackLauncher = FallbackLauncher(caller)

}
