package app.activityresult

import androidx.activity.result.ActivityResultCaller

internal class PickLauncher(caller: ActivityResultCaller) :
    ContractLauncher(caller, PickContract()) {

    /**
     * Built with the same caller when this launcher is constructed.
     */
    @Suppress("MemberVisibilityCanBePrivate")
    protected val permissionLauncher = PermissionLauncher(caller)
}
