/*
 * Helpers for GPS text lines: one checks whether a line looks like a converted track line, the
 * other turns a single RMC sentence into a line of that same ten-field layout.
 */
package com.dalterex.app.core.modules.album.handler.parser;

import com.dalterex.libs.comnutils.utils.StringUtils;

import app.detect.TrackUtils;

public class ParserUtils {
    /**
     * A line passes only if, once trimmed, it starts with "20" and its 21st character is N or S,
     * the hemisphere letter that starts the latitude field when the date-time plus its separating
     * space take exactly 20 characters.
     */
    public static boolean isGpsLineValid(String line) {
        String dateStr = null;
        if (!StringUtils.isEmpty(line)) {
            dateStr = line.trim();
            if (dateStr.length() > 20) {
                char ch = dateStr.charAt(20);
                if (dateStr.startsWith("20") && (ch == 'N' || ch == 'S')) {
                    return true;
                }
            }
        }
        return false;
    }

    public static String parseVideoGPRMC(String gpsIntro) {

        if (!StringUtils.isEmpty(gpsIntro)) {
            // "GPVTG" is matched without a leading dollar sign, unlike the two RMC prefixes.
            if (gpsIntro.startsWith("$GPRMC") || gpsIntro.startsWith("GPVTG") || gpsIntro.startsWith("$GNRMC")) {

                String[] gpsArray = new String[10];
                String tempArray[] = gpsIntro.split(",");
                int i;//1:time 2:a 3:lat 4:lat-n s 5:lon 6:lon-w 7:velocity
                // Returns null for empty input, other prefixes, fewer than ten fields or a status
                // other than "A".
                if (tempArray.length >= 10) {
                    if (!tempArray[2].equalsIgnoreCase("A")) {
                        return null;
                    }
                    //日期命名为 时间+日期
                    gpsArray[6] = "-";//altitude
                    gpsArray[0] = TrackUtils.formatDateTime(tempArray[9], tempArray[1]);
                    gpsArray[1] = tempArray[4] + ":" + tempArray[3];
                    gpsArray[2] = tempArray[6] + ":" + tempArray[5];
                    gpsArray[3] = tempArray[7] + " km/h";
                    // 节转换为 km/h
                    if (!StringUtils.isEmpty(tempArray[7])) {
                        try {
                            gpsArray[3] = Float.valueOf(tempArray[7]) * 1.852f + " km/h";
                        } catch (Exception e) {
                        }
                    }

                    // Course goes into slot 7 with an "A:" prefix, and slots 4, 5, 8 and 9 stay
                    // null, so they print as "-".
                    if (!StringUtils.isEmpty(tempArray[8])) {
                        gpsArray[7] = "A:" + tempArray[8];
                    } else {
                        gpsArray[7] = "A:-";
                    }

                    StringBuilder sb = new StringBuilder();
                    for (i = 0; i < gpsArray.length; i++) {
                        if (gpsArray[i] != null) {//过滤null
                            sb.append(gpsArray[i]);
                        } else {
                            sb.append("-");
                        }
                        if (i != gpsArray.length - 1) {
                            sb.append(" ");
                        }
                    }
                    // No line ending is added, unlike the lines OuliSpGpsParser writes.
                    return sb.toString();
                }
            }

        }
        return null;
    }

    public void parseMp4Box() {

    }
}
