package app.anr

import com.facebook.c_2
import com.facebook.f_2
import instrument.AnrFileUtils
import instrument.AnrReport
import java.util.concurrent.atomic.AtomicBoolean
import utility.SessionRules

object AnrReporter {

    @JvmField val started = AtomicBoolean(false)

    @JvmStatic
    @Synchronized
    fun start() {
        if (crash.guard.ErrorGuard.isReported(AnrReporter::class.java)) return
        try {
            // getAndSet lets only the first call proceed, even if that call later fails.
            if (started.getAndSet(true)) return
            if (c_2.p()) {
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
            // Nothing is read or sent while reporting is restricted, so the files stay for a later
            // call.
            if (SessionRules.isReportingRestricted()) {
                return
            }

            val localReports = AnrFileUtils.listReportFiles().map {
                AnrReport.Builder.fromFile(it)
            }
            val validReports = localReports.filter { it.isValid() }
                .sortedWith(Comparator { a, b -> compareReports(a, b) })

            val jsonArray = org.json.JSONArray()
            // At most five reports are sent, in the order compareWith gives.
            for (i in 0 until minOf(validReports.size, 5)) {
                jsonArray.put(validReports[i])
            }
            AnrFileUtils.postReports("anr_reports", jsonArray) { response ->
                onUploadResponse(validReports, response)
            }
        } catch (t: Throwable) {
            crash.guard.ErrorGuard.report(t, AnrReporter::class.java)
        }
    }

    private fun compareReports(a: AnrReport, b: AnrReport): Int {
        // A failed or disabled comparison returns 0, which treats both reports as equal.
        if (crash.guard.ErrorGuard.isReported(AnrReporter::class.java)) return 0
        return try {
            a.compareWith(b)
        } catch (t: Throwable) {
            crash.guard.ErrorGuard.report(t, AnrReporter::class.java)
            0
        }
    }

    private fun onUploadResponse(
        validReports: List<AnrReport>,
        response: f_2
    ) {
        if (crash.guard.ErrorGuard.isReported(AnrReporter::class.java)) return
        try {
            // Reports are deleted only when b() is null and d() has success true. A missing or
            // non-boolean success field throws JSONException, and the reports are kept.
            if (response.b() == null) {
                try {
                    val success = response.d()?.getBoolean("success") ?: false
                    if (success) {
                        for (report in validReports) {
                            report.delete()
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
