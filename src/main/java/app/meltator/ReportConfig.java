package app.meltator;

import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.fw.db.PrefsHelper;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.libs.comnutils.utils.JsonListUtils;

/**
 * File count and interval limits for reports, parsed from the saved report file info.
 */
public class ReportConfig {
    /**
     * Defaults apply when no saved report info parses; the count range is 1 to 3 inclusive.
     */
    public int minCount = 1;
    public int maxCount = 3;
    public int minIntervalMs = 10000;
    public int maxIntervalMs = 30000;
    /**
     * Check if the file count is within the reporting configuration limits.
     * Only applies in meltator mode; otherwise returns false.
     */
    public static boolean isWithinLimit(int count) {
        if (count < 1) {
            return false;
        }
        if (DalterexSDK.appMode != AppMode.meltator) {
            return false;
        }
        // Reads the JSON saved by the bridge's "saveReportFileInfo" call, so limits follow
        // whatever the page last stored.
        String json = (String) PrefsHelper.get("reportFileInfo_tagstring", "");
        ReportConfig config = JsonListUtils.fromJson(ReportConfig.class, json);
        if (config == null) {
            config = new ReportConfig();
        }
        // Both bounds are inclusive, e.g. with the defaults 1, 2 and 3 pass while 4 fails.
        return count >= config.minCount && count <= config.maxCount;
    }
}
