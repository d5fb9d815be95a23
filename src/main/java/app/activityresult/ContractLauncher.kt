package app.activityresult

import android.content.Context
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultCaller
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract

/**
 * Registers the contract on the caller when constructed (so before the caller is started) and
 * hands each result to the callback of the latest launch.
 */
open class ContractLauncher<I, O>(
    private val caller: ActivityResultCaller,
    contract: ActivityResultContract<I, O>
) {
    private var callback: ActivityResultCallback<O>? = null
    private val launcher: ActivityResultLauncher<I> =
        caller.registerForActivityResult(contract) { result -> callback?.onActivityResult(result) }

    val context: Context
        get() = caller.contextOf()

    fun launch(input: I, callback: ActivityResultCallback<O>) {
        this.callback = callback
        launcher.launch(input)
    }
}
