package app.camera.event;

import com.dalterex.libs.comnutils.utils.Logger;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Date text of the iCatch camera's files.
 */
public abstract class MigrationHelper {

    /**
     * Reads the first 14 digits of a file date such as "20240101T123045" as yyyyMMddHHmmss; text
     * with fewer digits, or digits that are no date, gives the current time.
     */
    public static long parseDate(String fileDate) {
        try {
            String digits = fileDate.replaceAll("[^0-9]", "").substring(0, 14);
            return new SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH).parse(digits).getTime();
        } catch (Exception e) {
            Logger.logErrorException("MigrationHelper", e);
            return System.currentTimeMillis();
        }
    }
}
