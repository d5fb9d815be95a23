/*
 * Cuts the part of a day-long GPS log that falls inside a time window into this track's own file.
 * The constructor turns second timestamps into milliseconds and derives the day file name, in the
 * form yyyyMMdd.dat, under the user track folder. parseVideoGpsFile then reads that day file line
 * by line and copies the lines whose leading timestamp lies in the window into the inherited
 * localUrl. isLocalDayGpsFileNameExist and deleteDayFile manage the day file itself.
 */
package com.dalterex.app.core.modules.album.model;

import com.dalterex.app.core.modules.base.service.StorageMgr;
import com.dalterex.libs.comnutils.utils.FileUtils2;
import com.dalterex.libs.comnutils.utils.IoUtils;
import com.dalterex.libs.comnutils.utils.StringUtils;
import com.dalterex.libs.comnutils.utils.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;

public class DayVTrack extends VTrack {
    public static final String TAG = "DayVTrack";
    /**
     * 设备端日 GPS 文件的远程路径前缀。
     */
    public static final String DAY_GPSFILE_REMOTE_HEAD = "/SD/GPS/";
    /**
     * Both bounds are in milliseconds, because the constructor multiplies its second arguments by
     * 1000, so 90 becomes 90000.
     */
    public long startTime;
    public long endTime;
    public String localDayGpsFilePath;
    public String dayGpsFileName;

    public DayVTrack(String url, long startTime, long endTime) {
        super(url);
        this.startTime = startTime * 1000;
        this.endTime = endTime * 1000;
        this.dayGpsFileName = makeDayFileName(this.startTime);
        this.localDayGpsFilePath = StorageMgr.USER_TRACK_PATH + dayGpsFileName;
    }

    /**
     * SimpleDateFormat uses the default time zone, so the name follows the local calendar day of
     * the start time.
     */
    private String makeDayFileName(long time) {
        SimpleDateFormat sd = new SimpleDateFormat("yyyyMMdd");
        return sd.format(time) + ".dat";
    }

    public boolean deleteDayFile() {
        return FileUtils2.deleteFileByPath(this.localDayGpsFilePath);
    }

    @Override
    public boolean exist() {
        if (super.exist()) {
            return true;
        } else {
            return false;
        }
    }

    public String getFallbackRemoteName() {
        return "NF" + dayGpsFileName;
    }

    /**
     * A day file of 200 bytes or less is deleted here and reported as missing, so only a larger
     * file counts as present.
     */
    public boolean isLocalDayGpsFileNameExist() {
        File file = new File(localDayGpsFilePath);
        if (file.exists()) {
            if (file.length() > 200) {
                return true;
            }
            file.delete();
        }
        return false;
    }

    public boolean parseVideoGpsFile() {
        File dayGpsFile = new File(localDayGpsFilePath);
        // The window bounds must both be positive and the day file must exist, otherwise nothing
        // is parsed.
        if (endTime <= 0 || startTime <= 0 || !dayGpsFile.exists()) {
            Logger.logError(TAG, "day file  or time is not ready.");
            return false;
        }
        if (exist()) {
            return true;
        }
        boolean isWritedFile = false;
        BufferedReader gpsFileReader = null;
        FileWriter fr = null;
        try {
            SimpleDateFormat sd = new SimpleDateFormat("yyyyMMddHHmmss");
            gpsFileReader = new BufferedReader(new FileReader(dayGpsFile));
            String line;
            String splitStr = ",";
            boolean isBeginTime = false;
            while ((line = gpsFileReader.readLine()) != null) {
                // A usable line is longer than 20 characters and starts with a 14-character
                // timestamp before its first comma; any other line is skipped.
                if (StringUtils.isEmpty(line) || line.length() <= 20) {
                    continue;
                }
                int indexOfSplit = line.indexOf(splitStr);
                if (indexOfSplit < 0) {
                    continue;
                }
                String timeStr = line.substring(0, indexOfSplit);
                if (timeStr.length() != 14) {
                    continue;
                }
                try {
                    long time = sd.parse(timeStr).getTime();
                    // Once one line reaches startTime, every later line is written until a line
                    // passes endTime, even if a later timestamp falls below startTime again.
                    if (!isBeginTime && time >= startTime) {
                        isBeginTime = true;
                    }
                    // Reading stops at the first line past endTime, even before any line has been
                    // written, so the lines after it are never read.
                    if (time > endTime) {
                        break;
                    }
                    if (isBeginTime) {
                        // The writer is opened only for the first matching line, so no output file
                        // is created when no line falls in the window, and the return value
                        // reports whether one was written.
                        if (!isWritedFile) {
                            fr = new FileWriter(localUrl);
                            isWritedFile = true;
                        }
                        fr.write(line);
                        fr.write("\n");
                    }
                } catch (ParseException e) {
                    // A line with a timestamp that does not parse is logged and skipped, and the
                    // loop continues.
                    Logger.logErrorException(TAG, e);
                }
            }
        } catch (IOException e) {
            Logger.logErrorException(TAG, e);
        } finally {
            IoUtils.closeQuietly(gpsFileReader);
            IoUtils.closeQuietly(fr);
        }
        return isWritedFile;
    }
}
