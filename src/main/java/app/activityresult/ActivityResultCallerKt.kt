/*
 * Resolves the Context behind an ActivityResultCaller, and accepts only an Activity or a Fragment.
 */
package app.activityresult

import android.app.Activity
import android.content.Context
import androidx.activity.result.ActivityResultCaller
import androidx.fragment.app.Fragment

/**
 * A detached Fragment makes requireContext throw IllegalStateException, and any other caller type
 * throws IllegalArgumentException.
 */
internal fun ActivityResultCaller.contextOf(): Context {
    return when (this) {
        is Activity -> this
        is Fragment -> requireContext()
        else -> throw IllegalArgumentException(
            "The constructor's ActivityResultCaller argument must be Activity or Fragment."
        )
    }
}
