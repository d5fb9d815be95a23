/*
 * Starts ANR handling once per process by uploading saved ANR reports when allowed and then
 * starting AnrDetector polling. uploadReports loads the report files, keeps the valid ones, sorts
 * them with compareReports and sends them as anr_reports. onUploadResponse clears the reports when
 * the Graph response reports success. Each method returns at once when ErrorGuard.isReported is
 * true for this class, and each routes any throwable it catches to ErrorGuard.
 */
package app.anr

import com.facebook.FacebookSdk
import com.facebook.GraphResponse
import com.facebook.internal.Utility
import com.facebook.internal.instrument.InstrumentData
import com.facebook.internal.instrument.InstrumentUtility
import java.util.concurrent.atomic.AtomicBoolean

object AnrReporter {

    @JvmField val started = AtomicBoolean(false)

    @JvmStatic
    @Synchronized
    fun start() {
        if (crash.guard.ErrorGuard.isReported(AnrReporter::class.java)) return
        try {
            // getAndSet flips started on the first call only, so later calls return here even if
            // that first call failed further down, and AnrDetector is scheduled at most once
            // through this path.
            if (started.getAndSet(true)) return
            // Uploading depends on the auto-log setting, but monitoring starts either way.
            if (FacebookSdk.getAutoLogAppEventsEnabled()) {
                uploadReports()
            }
            AnrDetector.startMonitoring()
        } catch (t: Throwable) {
            crash.guard.ErrorGuard.report(t, AnrReporter::class.java)
        }
    }

    @JvmStatic
    fun uploadReports() {
        if (crash.guard.ErrorGuard.isReported(AnrReporter::class.java)) return
        try {
            // Restricted data processing skips the upload entirely and leaves the report files on
            // disk.
            if (Utility.isDataProcessingRestricted) {
                return
            }

            val localReports = InstrumentUtility.listAnrReportFiles().map {
                InstrumentData.Builder.load(it)
            }
            // Reports that load as invalid are dropped here and are neither sent nor cleared.
            val validReports = localReports.filter { it.isValid }
                .sortedWith(Comparator { a, b -> compareReports(a, b) })

            val jsonArray = org.json.JSONArray()
            // At most five reports are sent, in the order compareTo gives.
            for (i in 0 until minOf(validReports.size, 5)) {
                jsonArray.put(validReports[i])
            }
            InstrumentUtility.sendReports("anr_reports", jsonArray) { response ->
                onUploadResponse(validReports, response)
            }
        } catch (t: Throwable) {
            crash.guard.ErrorGuard.report(t, AnrReporter::class.java)
        }
    }

    /**
     * Returns 0 when guarded or when compareTo throws, so the pair counts as equal and sorting
     * goes on.
     */
    private fun compareReports(a: InstrumentData, b: InstrumentData): Int {
        if (crash.guard.ErrorGuard.isReported(AnrReporter::class.java)) return 0
        return try {
            a.compareTo(b)
        } catch (t: Throwable) {
            crash.guard.ErrorGuard.report(t, AnrReporter::class.java)
            0
        }
    }

    private fun onUploadResponse(
        validReports: List<InstrumentData>,
        response: GraphResponse
    ) {
        if (crash.guard.ErrorGuard.isReported(AnrReporter::class.java)) return
        try {
            // Reports are deleted only when error is null and jsonObject has success true. A missing or
            // non-boolean success field throws JSONException, and the reports are kept.
            if (response.error == null) {
                try {
                    // A null jsonObject yields false through the elvis operator, so nothing is
                    // cleared.
                    val success = response.jsonObject?.getBoolean("success") ?: false
                    if (success) {
                        for (report in validReports) {
                            report.clear()
                        }
                    }
                } catch (_: org.json.JSONException) {
                    // ignore
                }
            }
        } catch (t: Throwable) {
            crash.guard.ErrorGuard.report(t, AnrReporter::class.java)
        }
    }
}
