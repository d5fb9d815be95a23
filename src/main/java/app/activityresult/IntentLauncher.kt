/*
 * Starts an activity for a result and passes the result code and the optional data Intent to a
 * two-argument callback.
 */
package app.activityresult

import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCaller
import androidx.activity.result.contract.ActivityResultContracts
import callback.BiCallback

class IntentLauncher(caller: ActivityResultCaller) :
    ContractLauncher<Intent, ActivityResult>(caller, ActivityResultContracts.StartActivityForResult()) {

    /**
     * The callback gets the code and the data as separate arguments instead of the ActivityResult
     * wrapper.
     */
    fun startForResult(intent: Intent, onActivityResult: BiCallback<Int, Intent?>) {
        launch(intent) { result -> deliverResult(onActivityResult, result) }
    }

    companion object {
        /**
         * Because it sits in the companion, this unpacking step can be called without a launcher
         * instance.
         */
        internal fun deliverResult(
            onActivityResult: BiCallback<Int, Intent?>,
            result: ActivityResult
        ) {
            onActivityResult.invoke(result.resultCode, result.data)
        }
    }
}
