/*
 * A ContractLauncher that runs FallbackContract, with Unit as both input and output.
 */
package app.activityresult

import androidx.activity.result.ActivityResultCaller

internal class FallbackLauncher(caller: ActivityResultCaller) :
    ContractLauncher<Unit, Unit>(caller, FallbackContract())
