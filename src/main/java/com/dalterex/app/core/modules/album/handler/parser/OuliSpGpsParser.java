/*
 * Downloads the recording's NMEA log and rewrites it into the local track file as one
 * space-separated text line per fix. An RMC sentence opens a group and supplies time, position,
 * speed and course. A GGA sentence adds altitude, and a GSENSORD sentence adds three sensor axes
 * and closes the group. The flag hasReadTime and the reused gpsArray carry each group across
 * lines, so the sentence order RMC, GGA, GSENSORD decides what ends up in each line. Association
 * and HTTP file handling go to GpsParserDefaults, and local files are refused.
 */
package com.dalterex.app.core.modules.album.handler.parser;

import com.dalterex.app.core.modules.album.model.RemoteVideo;
import com.dalterex.app.core.modules.album.model.VTrack;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.libs.comnutils.utils.IoUtils;
import com.dalterex.libs.comnutils.utils.Logger;
import com.dalterex.libs.comnutils.utils.StringUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;

import app.download3.HttpRangeDataDownloader;
import app.detect.TrackUtils;
import app.transport.base.Transport;

/**
 * NMEA GPS解析
 */

public class OuliSpGpsParser implements IGpsParser {
    private final static String TAG = "OuliSpGpsParser";

    @Override
    public boolean phraseHttpTxt(Device device, VTrack track) {

        // The NMEA log sits beside the remote video under the same name with the extension
        // replaced by ".NMEA".
        String remoteNMEA = track.getRemoteUrlNoExt() + ".NMEA";
        // The raw log is staged in a temporary file and only the converted lines are written to
        // track.localUrl, so a failed conversion can drop both files.
        File tempFile = new File(track.localUrl + "_tmp.mp4");
        int valid_gps_count = 0;
        try {
            Transport fileTransport = device.getTransportLayer(Device.FILE_TP);
            fileTransport.download(remoteNMEA, tempFile, null, true);
            if (tempFile.exists()) {
                BufferedReader bufferedReader = null;
                FileWriter fileWriter = null;
                try {
                    bufferedReader = new BufferedReader(new FileReader(tempFile));
                    fileWriter = new FileWriter(track.localUrl);
                    String tempLine = "";
                    boolean hasReadTime = false;
                    // The ten slots are date-time, latitude, longitude, speed, course, altitude, a
                    // fixed "-", and x, y, z; the array is reused for every group, so a slot that
                    // is not refilled keeps its last value.
                    String gpsArray[] = new String[10];
                    while ((tempLine = bufferedReader.readLine()) != null) {
                        if (tempLine.startsWith("$GPRMC") || tempLine.startsWith("$GNRMC")) {
                            // A new RMC while a group is still open means the previous group got
                            // no GSENSORD line, so it is written here before being overwritten.
                            if (hasReadTime) {
                                StringBuilder sb = new StringBuilder();
                                for (int i = 0; i < gpsArray.length; i++) {
                                    if (gpsArray[i] != null) {//过滤null
                                        sb.append(gpsArray[i]);
                                    } else {
                                        sb.append("-");
                                    }
                                    if (i != gpsArray.length - 1) {
                                        sb.append(" ");
                                    }
                                }
                                sb.append("\r\n");
                                fileWriter.write(sb.toString());
                                valid_gps_count++;//有效的gps信息
                            }
                            // Standard RMC fields: 1 time, 2 status, 3/4 latitude and N/S, 5/6
                            // longitude and E/W, 7 speed in knots, 8 course, 9 date; fewer than
                            // ten fields leaves the array as it was.
                            String tempArray[] = tempLine.split(",");
                            if (tempArray.length >= 10) {
                                // Status other than "A" marks a fix without a valid position, so
                                // the group is closed and the sentence skipped.
                                if (!tempArray[2].equalsIgnoreCase("A")) {
                                    hasReadTime = false;
                                    continue;
                                }
                                //日期命名为 时间+日期
                                gpsArray[6] = "-";
                                gpsArray[0] = TrackUtils.formatDateTime(tempArray[9], tempArray[1]);
                                // gps
                                gpsArray[1] = tempArray[4] + ":" + tempArray[3];
                                gpsArray[2] = tempArray[6] + ":" + tempArray[5];
                                gpsArray[3] = tempArray[7] + " km/h";
                                // 节转换为 km/h
                                if (!StringUtils.isEmpty(tempArray[7])) {
                                    try {
                                        // Knots to km/h: 10 knots gives about 18.52 km/h; if the
                                        // field is not a number, the raw "knots km/h" text from
                                        // above stays.
                                        gpsArray[3] = Float.valueOf(tempArray[7]) * 1.852f + " km/h";
                                    } catch (Exception e) {
                                    }
                                }
                                gpsArray[4] = tempArray[8];
                            }
                            // Set even when the RMC had too few fields, so later GGA and GSENSORD
                            // lines still fill the array.
                            hasReadTime = true;
                        } else if (tempLine.startsWith("$GPGGA") || tempLine.startsWith("$GNGGA")) {
                            if (hasReadTime) {
                                String tempArray[] = tempLine.split(",");
                                if (tempArray.length >= 10) {
                                    // GGA field 9 is the antenna altitude.
                                    gpsArray[5] = tempArray[9];
                                }
                            }
                        } else if (tempLine.startsWith("$GSENSORD")) {
                            // GSENSORD lines only count inside an open group; the line is written
                            // even if it had fewer than four fields, and the group is then closed
                            // so lines up to the next RMC are ignored.
                            if (hasReadTime) {
                                String tempArray[] = tempLine.split(",");
                                if (tempArray.length >= 4) {
                                    gpsArray[7] = "x:" + tempArray[1];
                                    gpsArray[8] = "y:" + tempArray[2];
                                    gpsArray[9] = "z:" + tempArray[3];
                                }
                                // 内容配完就写入文件
                                StringBuilder sb = new StringBuilder();
                                for (int i = 0; i < gpsArray.length; i++) {
                                    if (gpsArray[i] != null) {//过滤null
                                        sb.append(gpsArray[i]);
                                    } else {
                                        sb.append("-");
                                    }
                                    if (i != gpsArray.length - 1) {
                                        sb.append(" ");
                                    }
                                }
                                sb.append("\r\n");
                                fileWriter.write(sb.toString());
                                valid_gps_count++;//有效的gps信息
                            }
                            // 本组已写入，等待下一条 RMC
                            hasReadTime = false;
                        }
                    }
                } catch (Exception e) {
                    Logger.logErrorException(TAG, e);
                } finally {
                    IoUtils.closeQuietly(fileWriter);
                    IoUtils.closeQuietly(bufferedReader);
                }
                // 检查是否读取到了gps信息
                try {
                    File finalFile = new File(track.localUrl);
                    // A group still open when the file ends is never written, so a log that ends
                    // without GSENSORD is only counted up to the last written group.
                    if (valid_gps_count >= 1) {
                        tempFile.delete();
                        return true;
                    } else {
                        // With no fixes, the empty output file and the staged log are removed so
                        // the track is not treated as present.
                        if (finalFile.exists()) {
                            Logger.logError(TAG, "valid num < VALID_GPS_COUNT , ignore :" + remoteNMEA);
                            finalFile.delete();
                            tempFile.delete();
                        }
                    }
                } catch (Exception e) {
                    Logger.logErrorException(TAG, e);
                }
            }
        } catch (Exception e) {
            Logger.logErrorException(TAG, e);
        }
        // Reached on every path except a successful conversion, including a download that produced
        // no file.
        Logger.logError(TAG, "check failed.");
        return false;
    }

    @Override
    public boolean phaserAssociationEDogTrack(RemoteVideo video, VTrack vTrack) {
        // Shares the common association logic, passing this parser so the defaults can call back
        // into it.
        return GpsParserDefaults.matchEDogTrack(this, video, vTrack);
    }

    @Override
    public boolean phaserAssociationPhoneTrack(RemoteVideo video, VTrack vTrack) {
        return GpsParserDefaults.matchPhoneTrack(this, video, vTrack);
    }

    @Override
    public boolean phaserLocalFile(String localFile, String extInfo, int startPosMin) {
        // Local files carry no GPS for this device type, so the request always fails.
        return false;
    }

    @Override
    public boolean phaserHttpFile(HttpRangeDataDownloader httpRangeDownloader, byte[] urls, long contentLen, String remoteFile, String localFile) {
        return GpsParserDefaults.acceptHttpFile(this, httpRangeDownloader, urls, contentLen, remoteFile, localFile);
    }
}
