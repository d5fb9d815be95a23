/*
 * Polls the system every half second for processes of this app's uid that are not responding, and
 * saves one InstrumentData record per distinct main-thread stack trace that InstrumentUtility
 * treats as SDK-related. startMonitoring schedules checkTask on a single-thread scheduler, and
 * each run fetches the ActivityManager and passes it to checkProcessErrors. lastAnrMessage is the
 * only state kept between runs, and it suppresses repeats of the same trace. Every entry point
 * returns at once when ErrorGuard.isReported is true for this class.
 */
package app.anr

import android.app.ActivityManager
import android.content.Context
import android.os.Looper
import com.facebook.FacebookSdk
import com.facebook.internal.instrument.InstrumentData
import com.facebook.internal.instrument.InstrumentUtility
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

object AnrDetector {

    @JvmField val uid = android.os.Process.myUid()
    @JvmField val scheduler = Executors.newSingleThreadScheduledExecutor()
    @JvmField var lastAnrMessage: String? = ""

    @JvmField val checkTask = Runnable { checkAnr() }

    @JvmStatic
    fun checkAnr() {
        if (crash.guard.ErrorGuard.isReported(AnrDetector::class.java)) return
        try {
            val am = FacebookSdk.getApplicationContext()
                .getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            checkProcessErrors(am)
        } catch (t: Exception) {
            // ANR检测异常
        } catch (t: Throwable) {
            // Only throwables that are not Exceptions reach ErrorGuard here; ordinary exceptions
            // from the service lookup or the check end in the empty catch above.
            crash.guard.ErrorGuard.report(t, AnrDetector::class.java)
        }
    }

    @JvmStatic
    fun checkProcessErrors(am: ActivityManager?) {
        if (crash.guard.ErrorGuard.isReported(AnrDetector::class.java)) return
        if (am == null) return
        try {
            val processList = am.processesInErrorState
            if (processList != null) {
                for (process in processList) {
                    if (process.condition == ActivityManager.ProcessErrorStateInfo.NOT_RESPONDING
                        && process.uid == uid
                    ) {
                        val mainThread = Looper.getMainLooper().thread
                        val currentMessage = InstrumentUtility.getStackTrace(mainThread)
                        // A trace equal to the last saved one is skipped, so an ANR that stays in
                        // the error list across several 500 ms runs is saved once.
                        if (currentMessage != lastAnrMessage && InstrumentUtility.isSDKRelatedThread(mainThread)) {
                            lastAnrMessage = currentMessage
                            InstrumentData.Builder.build(process.shortMsg, currentMessage).save()
                        }
                    }
                }
            }
        } catch (t: Throwable) {
            crash.guard.ErrorGuard.report(t, AnrDetector::class.java)
        }
    }

    @JvmStatic
    fun startMonitoring() {
        if (crash.guard.ErrorGuard.isReported(AnrDetector::class.java)) return
        try {
            // The first run starts at once, and each later run starts 500 ms after the previous
            // one ends. On one thread the runs never overlap, and each call to this method adds
            // another schedule.
            scheduler.scheduleWithFixedDelay(checkTask, 0, 500, TimeUnit.MILLISECONDS)
        } catch (t: Throwable) {
            crash.guard.ErrorGuard.report(t, AnrDetector::class.java)
        }
    }
}
