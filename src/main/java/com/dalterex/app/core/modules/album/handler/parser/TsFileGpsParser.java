/*
 * Scans an MPEG-TS video for packets that carry embedded GPS records, reading either a local file
 * or a remote one through HTTP range reads, and writes one text line per usable record to a GPS
 * cache file. phaserLocalFile walks the file in 188-byte steps and recognises several marker
 * layouts. It settles the record format once per file, or re-checks it in each packet for formats
 * found by a text signature, and passes the packet bytes to one of the handle* decoders or to
 * ParserUtils. The decoders share the dataType and errCount fields with the scan loop, so each
 * scan must first reset them, which phaserLocalFile does. Track matching and HTTP text parsing are
 * delegated to GpsParserDefaults.
 */
package com.dalterex.app.core.modules.album.handler.parser;

import app.util3.StringUtils;

import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.modules.album.handler.GpsDataPhraseHandler;
import com.dalterex.app.core.modules.album.model.RemoteVideo;
import com.dalterex.app.core.modules.album.model.VTrack;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.libs.comnutils.utils.IoUtils;
import com.dalterex.libs.comnutils.utils.Logger;
import com.dalterex.libs.comnutils.utils.ParseUtils;

import app.download3.HttpRangeDataDownloader;

import java.io.FileWriter;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Locale;

public class TsFileGpsParser implements IGpsParser {

    private static final String TAG = "TsFileGpsParser";
    /**
     * Standard MPEG-TS packet length; both scan loops step through the source in units of this
     * size.
     */
    private static final int BLOCK_SIZE = 188;
    private static final int TS_DATA_COUNT = 188;
    private static final int TS_FLAG_COUNT = 3;
    /**
     * Length of the extra header read for the last marker check in phaserLocalFile; the marker
     * text is looked for in its final 10 bytes (indexes 17 to 26).
     */
    private static final int TS_VII_FLAG_COUNT = 27;
    private static final String TS_VII_FLAG = "VV-GPSINFO";
    /**
     * These buffers are reused for every packet, so a decoded result must become a String before
     * the next read overwrites them.
     */
    private final byte[] tsFlagBuffer = new byte[TS_FLAG_COUNT];
    private final byte[] tsViiFlagBuffer = new byte[TS_VII_FLAG_COUNT];
    private final byte[] tsDataBuffer = new byte[TS_DATA_COUNT];
    // Mstar TS文件的GPS数据长度
    private final byte[] tsMstar844XDataBuffer = new byte[74];
    // 美信数据格式
    final int dataType_MEIXIN = 1;
    // 晶广基础数据格式
    final int dataType_JINGUANG = 2;
    // NVT硬编数据格式
    final int dataType_YUACHANG = 3;
    // 联中信数据格式
    final int dataType_LIANZHONGXIN = 4;
    // 晶广二代数据格式
    final int dataType_JINGUANG_2 = 5;
    // VII数据格式
    final int dataType_VII = 6;
    // 联中信looking数据格式
    final int dataType_LIANZHONGXIN_LOOKING = 7;
    // LANBO 数据格式，ts文件里嵌入了 $GP/$GN 语句
    final int dataType_LANBO = 8;
    /**
     * Record format chosen for the current file; -1 means not yet decided. The detection step in
     * phaserLocalFile sets it, and handleJinGuangData and handleNvtData read it to choose offsets
     * and output layout.
     */
    int dataType = -1;
    /**
     * Number of lines written by phaserLocalFile; reset at the start of each call.
     */
    int count = 0;
    /**
     * Count of records whose month/day failed validation. Only handleLianZhongXinData resets it on
     * success, so failures in the other decoders add up across packets until the sixth one throws.
     */
    int errCount = 0;

    /**
     * Decodes the two JinGuang layouts from 4-byte fields starting at pos + 32. It returns null
     * without counting an error when the hour field lies too close to the buffer end. It returns
     * null and counts an error when month/day fail validation; otherwise it returns one
     * space-separated line. Guard example with a 188-byte buffer: pos 0 gives posHour 32, which is
     * below 188 - 48 = 140, so decoding goes on.
     */
    private String handleJinGuangData(byte[] buffer, int pos) throws IOException {
        // 时 分 秒 年 月 日 是否有效 纬度方向 经度方向 纬度 经度 速度
        int posLoopCheck = 48;
        int posHour = pos + 32;
        if (posHour >= (buffer.length - posLoopCheck)) {
            return null;
        }
        int posMin = pos + 36;
        int posSec = pos + 40;
        int posYear = pos + 44;
        int posMon = pos + 48;
        int posDay = pos + 52;
        int posValueFlag = pos + 56;
        int posLatDirection = pos + 57;
        int posLonDirection = pos + 58;
        int posLatValue = pos + 60;
        int posLonValue = pos + 64;
        int posSpeed = pos + 68;
        int posAcc = pos + 72;
        int posHeight = pos + 76;
        int posAccX = pos + 76;
        int posAccY = pos + 80;
        int posAccZ = pos + 84;
        int dataTimeZone = 8;
        // Shifts the stored hour by eight and wraps it, e.g. a stored 20 becomes (20 + 8) % 24 =
        // 4; only the hour field changes.
        int hour = (ParseUtils.readInt(buffer, posHour) + dataTimeZone) % 24;
        int minute = ParseUtils.readInt(buffer, posMin);
        int second = ParseUtils.readInt(buffer, posSec);
        int year = ParseUtils.readInt(buffer, posYear);
        int mon = ParseUtils.readInt(buffer, posMon);
        int day = ParseUtils.readInt(buffer, posDay);
        boolean lineDataValid = GpsDataPhraseHandler.isLineDataValid(mon, day);
        String ret = null;
        if (lineDataValid) {
            // The first layout writes the year exactly as read, without the "20" prefix the second
            // layout uses.
            if (dataType == dataType_JINGUANG) {
                float lat = 0.0f;
                float lng = 0.0f;
                float acc = 0f;
                // 高程数据
                float heightValue = 0f;
                float speed = 0.0f;// km/h
                acc = ParseUtils.readFloat(buffer, posAcc);
                // 高程无效的情况
                if (GpsDataPhraseHandler.isHightInvalid(heightValue = ParseUtils
                        .readFloat(buffer, posHeight))) {
                    heightValue = 0;
                }
                lat = (ParseUtils.readFloat(buffer, posLatValue));
                lng = (ParseUtils.readFloat(buffer, posLonValue));
                int latDirection = buffer[posLatDirection];
                int lonDirection = buffer[posLonDirection];
                char isValid = (char) (buffer[posValueFlag]);
                // 速度单位是节，换成km/h
                speed = (ParseUtils.readFloat(buffer, posSpeed)) * 1.852f;
                ret = String.format(Locale.ENGLISH, "%02d/%02d/%02d "
                                + "%02d:%02d:%02d %c:%f %c:%f %.2f km/h - - - A:%.1f H:%.1f -", year, mon,
                        day, hour, minute, second, latDirection, lat,
                        lonDirection, lng, speed, acc, heightValue);
            } else if (dataType == dataType_JINGUANG_2) {

                // A year above 2000 is cut to two digits so the "20%02d" pattern rebuilds it, e.g.
                // 2023 becomes 23 and prints as 2023.
                year = year <= 2000 ? year : year - 2000;
                float accX = ParseUtils.readFloat(buffer, posAccX);
                float accY = ParseUtils.readFloat(buffer, posAccY);
                float accZ = ParseUtils.readFloat(buffer, posAccZ);
                float lat = ParseUtils.readFloat(buffer, posLatValue);
                float lng = ParseUtils.readFloat(buffer, posLonValue);
                int latDirection = buffer[posLatDirection];
                int lonDirection = buffer[posLonDirection];
                char isValid = (char) (buffer[posValueFlag]);
                float acc = ParseUtils.readFloat(buffer, posAcc);
                float speed = ParseUtils.readFloat(buffer, posSpeed);
                // 速度单位是节，换成km/h
                speed = speed * 1.852f;
                ret = String.format(Locale.ENGLISH, "20%02d/%02d/%02d "
                                + "%02d:%02d:%02d %c:%f %c:%f %.2f km/h x:%.3f y:%.3f z:%.3f A:%.1f - -", year,
                        mon, day, hour, minute, second, latDirection, lat,
                        lonDirection, lng, speed, accX, accY, accZ, acc);
            }
        } else {
            // After six invalid records the IOException ends the whole scan in phaserLocalFile,
            // whose catch block logs it and keeps the lines already written.
            errCount++;
            if (errCount > 5) {
                throw new IOException("the gps data error count > 5");
            }
        }
        return ret;
    }

    /**
     * Decodes the LianZhongXin layout: 4-byte integers for date, time and direction codes, and
     * 8-byte doubles for position, speed, accuracy, height and three axes. Unlike the JinGuang and
     * NVT decoders it does no buffer-end check; the last field read ends at pos + 112.
     */
    private String handleLianZhongXinData(byte[] buffer, int pos) throws IOException {
        int posYear = pos;
        int posMon = pos + 4;
        int posDay = pos + 8;
        int posHour = pos + 12;
        int hour = ParseUtils.readInt(buffer, posHour);
        int posMin = pos + 16;
        int posSec = pos + 20;
        int posLatDirection = pos + 24;
        int posLatValue = pos + 32;
        int posLonDirection = pos + 40;
        int posLonValue = pos + 48;
        int posSpeed = pos + 56;
        int posAcc = pos + 64;
        int posHeight = pos + 72;
        int posAccX = pos + 88;
        int posAccY = pos + 96;
        int posAccZ = pos + 104;
        int dataTimeZone = 8;
        // Same eight-hour shift as the other decoders, e.g. a stored 17 becomes 1.
        hour = (hour + dataTimeZone) % 24;
        int minute = ParseUtils.readInt(buffer, posMin);
        int second = ParseUtils.readInt(buffer, posSec);
        int month = ParseUtils.readInt(buffer, posMon);
        int day = ParseUtils.readInt(buffer, posDay);
        int year = ParseUtils.readInt(buffer, posYear);
        String ret = null;
        boolean lineDataValid = GpsDataPhraseHandler.isLineDataValid(month, day);
        if (lineDataValid) {
            year = year <= 2000 ? year : year - 2000;
            // Direction codes are read as whole ints and printed with %c, so each int is taken as
            // a character code.
            int latDirection = ParseUtils.readInt(buffer, posLatDirection);
            double lat = ParseUtils.readDouble(buffer, posLatValue);
            int lonDirection = ParseUtils.readInt(buffer, posLonDirection);
            double lng = ParseUtils.readDouble(buffer, posLonValue);
            // Speed is printed as stored, with none of the knot conversion done by the JinGuang
            // and NVT decoders.
            double speed = ParseUtils.readDouble(buffer, posSpeed);
            double acc = ParseUtils.readDouble(buffer, posAcc);
            double height = ParseUtils.readDouble(buffer, posHeight);
            char isLocatedValid = (char) buffer[posHeight + 8];

            double accX = ParseUtils.readDouble(buffer, posAccX);
            double accY = ParseUtils.readDouble(buffer, posAccY);
            double accZ = ParseUtils.readDouble(buffer, posAccZ);
            ret = String.format(Locale.ENGLISH, "20%02d/%02d/%02d "
                            + "%02d:%02d:%02d %c:%f %c:%f %.2f km/h x:%.3f y:%.3f z:%.3f A:%.1f H:%.1f -", year,
                    month, day, hour, minute, second, latDirection, lat,
                    lonDirection, lng, speed, accX, accY, accZ, acc, height);
            // A good record clears the error streak, so this decoder aborts the scan only after
            // six invalid records in a row.
            errCount = 0;
        } else {
            errCount++;
            if (errCount > 5) {
                throw new IOException("the gps data error count > 5");
            }
        }
        return ret;
    }

    /**
     * Decodes the MeiXin layout, where date and time are single signed bytes and the position and
     * motion values are 2- or 4-byte integers scaled by fixed factors. The hour is used as stored,
     * with no time-zone shift. Example: a stored latitude integer of 225432 is divided by 10000
     * and printed as 22.543200.
     */
    private String handleMeixinXbData(byte[] buffer, int pos) throws IOException {
        int posHeadVer = pos;
        int posYear = pos + 1;
        int posMon = pos + 2;
        int posDay = pos + 3;
        int posHour = pos + 4;
        int hour = buffer[posHour];
        int posMin = pos + 5;
        int posSec = pos + 6;
        int posHundredSec = pos + 7;
        int posLatDirection = pos + 9;
        int posLonDirection = pos + 10;
        int posLongSpeedFlag = pos + 11;
        int posLatBigValue = pos + 12;
        int posLatSmallValue = pos + 14;
        int posLatValue = pos + 16;
        int posLonValue = pos + 20;
        int posSpeed = pos + 24;
        int posHeight = pos + 28;
        int posSpeedByCircle = pos + 32;
        int posYAxis = pos + 34;
        int headerVer = buffer[posHeadVer];
        int min = buffer[posMin];
        int sec = buffer[posSec];
        int hundredSec = buffer[posHundredSec];
        int month = buffer[posMon];
        int day = buffer[posDay];
        int year = buffer[posYear];
        String ret = null;
        if (GpsDataPhraseHandler.isLineDataValid(month, day)) {
            int latDirection = buffer[posLatDirection];
            int lonDirection = buffer[posLonDirection];
            int speedCircle = buffer[posLongSpeedFlag];
            double latBigValue = ParseUtils.readShort(buffer, posLatBigValue) / 100.0;
            int latSmallValue = buffer[posLatSmallValue];
            double latitude = ParseUtils.readInt(buffer, posLatValue) / 10000d;
            int lonValue = ParseUtils.readInt(buffer, posLonValue);
            int speed = ParseUtils.readInt(buffer, posSpeed);
            int height = ParseUtils.readInt(buffer, posHeight);
            int speedByCircle = ParseUtils.readShort(buffer, posSpeedByCircle) * 100;
            int yAxis = ParseUtils.readShort(buffer, posYAxis);
            // Values print in argument order, not the order the field names suggest. After the
            // longitude come speedCircle, height, latBigValue and three dashes, then speed, header
            // version, latSmallValue, speedByCircle and yAxis.
            ret = String.format(Locale.ENGLISH, "20%02d/%02d/%02d "
                            + "%02d:%02d:%02d %c:%f %c:%f %d %.2f %.1f - - - %.2f %d %d %d %d", year,
                    month, day, hour, min, sec, latDirection, latitude, lonDirection, lonValue / 10000d,
                    speedCircle, (double) height, latBigValue, (double) speed,
                    headerVer, latSmallValue, speedByCircle, yAxis);
            // 只接受北纬(N)、东经(E)
            if (latDirection != 78 || lonDirection != 69) {
                Logger.logWarn(TAG, "latDouble error");
                ret = null;
            }
        } else {
            // Invalid records here never reset errCount, so six of them anywhere in the file end
            // the scan.
            errCount++;
            if (errCount > 5) {
                throw new IOException("the gps data error count > 5");
            }
        }
        return ret;
    }

    /**
     * Decodes the NVT layout of 4-byte fields starting at pos, using the same output pattern as
     * the first JinGuang layout. Once a file is classed as dataType_YUACHANG, this decoder is
     * tried first for every packet.
     */
    private String handleNvtData(byte[] buffer, int pos) throws IOException {
        int posLoopCheck = 48;
        // When the file is already classed as JinGuang the block starts 32 bytes after the given
        // position, matching the hour offset in handleJinGuangData.
        if (dataType == dataType_JINGUANG) {
            pos = pos + 32;
        }
        // Returns null without counting an error when fewer than 48 bytes remain; e.g. pos 7 in a
        // 188-byte buffer passes, since 7 < 140.
        if (pos >= (buffer.length - posLoopCheck)) {
            return null;
        }
        int posHour = pos;
        int posMin = pos + 4;
        int posSec = pos + 8;

        int posYear = pos + 12;
        int posMon = pos + 16;
        int posDay = pos + 20;

        int posValueFlag = pos + 24;
        int posLatDirection = pos + 25;
        int posLonDirection = pos + 26;

        int posLatValue = pos + 28;
        int posLonValue = pos + 32;
        int posSpeed = pos + 36;
        int posAcc = pos + 40;
        int posHeight = pos + 44;
        int dataTimeZone = 8;
        int hour = (ParseUtils.readInt(buffer, posHour) + dataTimeZone) % 24;
        int minute = ParseUtils.readInt(buffer, posMin);
        int second = ParseUtils.readInt(buffer, posSec);
        int year = ParseUtils.readInt(buffer, posYear);
        int mon = ParseUtils.readInt(buffer, posMon);
        int day = ParseUtils.readInt(buffer, posDay);

        boolean lineDataValid = GpsDataPhraseHandler.isLineDataValid(mon, day);
        String ret = null;
        if (lineDataValid) {
            year = year <= 2000 ? year : year - 2000;
            float isValid = buffer[posValueFlag];

            float speed = 0.0f;// km/h
            float acc = 0f;
            int latDirection = buffer[posLatDirection];
            int lonDirection = buffer[posLonDirection];

            float lat = 0.0f;
            float lng = 0.0f;
            acc = ParseUtils.readFloat(buffer, posAcc);

            float height = ParseUtils.readFloat(buffer, posHeight);
            if (GpsDataPhraseHandler.isHightInvalid(height)) {
                height = 0;
            }
            // Stored speed is in knots and is multiplied by 1.852 for km/h, e.g. 10 knots becomes
            // 18.52.
            speed = ParseUtils.readFloat(buffer, posSpeed) * 1.852f;
            lat = ParseUtils.readFloat(buffer, posLatValue);
            lng = ParseUtils.readFloat(buffer, posLonValue);

            ret = String.format(Locale.ENGLISH, "20%02d/%02d/%02d "
                            + "%02d:%02d:%02d %c:%f %c:%f %.2f km/h - - - A:%.1f H:%.1f -", year, mon,
                    day, hour, minute, second, latDirection, lat,
                    lonDirection, lng, speed, acc, height);
        } else {
            // When phaserLocalFile then retries the same bytes with handleLianZhongXinData, a
            // successful retry resets this counter.
            errCount++;
            // looking 模式下不抛出异常
            if (errCount > 5 && DalterexSDK.appMode != AppMode.looking) {
                throw new IOException("the gps data error count > 5");
            }
        }
        return ret;
    }

    /**
     * Track matching is delegated to GpsParserDefaults with this parser as argument.
     */
    @Override
    public boolean phaserAssociationEDogTrack(RemoteVideo vm, VTrack track) {
        return GpsParserDefaults.matchEDogTrack(this, vm, track);
    }

    @Override
    public boolean phaserAssociationPhoneTrack(RemoteVideo vRemoteVideo, VTrack vTrack) {
        return GpsParserDefaults.matchPhoneTrack(this, vRemoteVideo, vTrack);
    }

    /**
     * Scans a remote TS file through ranged downloads, decodes each marked packet with the
     * LianZhongXin layout only, and reports whether at least one line was written. Each packet
     * costs two requests: the 3 marker bytes at the packet start, then 188 data bytes from 10
     * bytes in.
     */
    @Override
    @Deprecated
    public boolean phaserHttpFile(HttpRangeDataDownloader downloader, byte[] buffer, long size, String urlString, String outPath) {
        // Example: an unknown size of 0 or -1 becomes 10,000,000 bytes, about 53,191 packets of
        // 188 bytes.
        if (size <= 0) {
            // If the size is unknown, default is 10M scan range
            size = 10 * 1000000;
        }
        FileWriter fw = null;
        // This local count shadows the field, so a remote scan leaves the field count untouched.
        int count = 0;
        try {
            fw = new FileWriter(outPath);
            int blockCount = 0;
            int blockCurr = 0;
            // The test uses the offset left by the previous pass, which is the packet start plus
            // 10 once a packet was read, not the next packet start.
            while (blockCurr + BLOCK_SIZE < size) {
                blockCurr = blockCount * BLOCK_SIZE;
                byte[] flagBlock = downloader.downloadRange(urlString, true, blockCurr, TS_FLAG_COUNT);
                if (flagBlock != null && flagBlock.length == TS_FLAG_COUNT) {
                    blockCount++;
                    // Unlike the local scan, the first packet without the marker ends the remote
                    // scan instead of being skipped.
                    if (flagBlock[0] != 0x47 || flagBlock[1] != 0x43 || flagBlock[2] != 0) {
                        // Not a gps block, stop scanning
                        break;
                    }

                    // Data starts 10 bytes into the packet. The caller's buffer argument is
                    // replaced by each download, so the array passed in is never filled.
                    blockCurr = blockCurr + 10;
                    // 开始取出数据
                    buffer = downloader.downloadRange(urlString, true, blockCurr, TS_DATA_COUNT);

                    if (null != buffer && TS_DATA_COUNT == buffer.length) {
                        // The decoder can throw after six bad records; the catch below logs the
                        // error and the lines already written are kept.
                        String line = handleLianZhongXinData(buffer, 0);
                        if (ParserUtils.isGpsLineValid(line)) {
                            fw.write(line);
                            fw.write("\n");
                            count++;
                        }
                    }
                } else {
                    // No more flag data, stop scanning
                    break;
                }
            }

        } catch (Exception ex) {
            Logger.logErrorException(TAG, ex);
        } finally {
            IoUtils.closeQuietly(fw);
        }
        return count >= 1;
    }

    /**
     * Scans a local TS file packet by packet, writes every valid decoded GPS line to gpsCache, and
     * returns true when at least one line was written. Each call resets dataType, count and
     * errCount, so format detection starts fresh for every file.
     */
    @Override
    public boolean phaserLocalFile(String videoCache, String gpsCache, int type) {

        boolean result = false;
        dataType = -1;
        long start = System.currentTimeMillis();
        String line = "";
        FileWriter fw = null;
        count = 0;
        errCount = 0;
        RandomAccessFile raf = null;
        try {
            raf = new RandomAccessFile(videoCache, "r");
            long fileLen = raf.length();
            // A file no larger than one packet is rejected; the finally block still closes the
            // opened file.
            if (fileLen <= BLOCK_SIZE) {
                return false;
            }
            int blockCount = 0;
            fw = new FileWriter(gpsCache);
            while (blockCount * BLOCK_SIZE < fileLen) {
                blockCount++;
                // Seeking to each packet start makes every pass independent of how many bytes the
                // previous pass read or skipped.
                raf.seek((blockCount - 1) * BLOCK_SIZE);
                if (raf.read(tsFlagBuffer) == TS_FLAG_COUNT) {
                    // Primary marker: the payload is the 188 bytes after the 3 marker bytes, so it
                    // runs 3 bytes into the next packet.
                    if (tsFlagBuffer[0] == 0x47 && tsFlagBuffer[1] == 0x43 && tsFlagBuffer[2] == 0) {
                        if (raf.read(tsDataBuffer) == tsDataBuffer.length) {
                            int posDataTag = 0;
                            // Formats found by a text signature are re-detected in every packet,
                            // since the signature position can differ between packets. MeiXin, NVT
                            // and LianZhongXin stay fixed for the rest of the file once chosen.
                            if (dataType == -1 || dataType == dataType_JINGUANG
                                    || dataType == dataType_JINGUANG_2 || dataType == dataType_VII || dataType == dataType_LIANZHONGXIN_LOOKING || dataType == dataType_LANBO) {
                                // Judge dataType
                                for (int i = 0; i < tsDataBuffer.length - 5; i++) {
                                    // The limit of length - 5 keeps the widest probe, i + 4,
                                    // inside the buffer. Signatures are checked in this order and
                                    // the first match wins; VII and looking data begin 7 and 8
                                    // bytes after their signatures.
                                    if (tsDataBuffer[i] == 0x67 && tsDataBuffer[i + 1] == 0x70
                                            && tsDataBuffer[i + 2] == 0x73
                                            && tsDataBuffer[i + 3] == 0x5f
                                            && tsDataBuffer[i + 4] == 0x76) {
                                        dataType = dataType_JINGUANG;
                                        posDataTag = i;
                                        break;

                                    } else if (tsDataBuffer[i] == 0x4A
                                            && tsDataBuffer[i + 1] == 0x48
                                            && tsDataBuffer[i + 2] == 0x54) {
                                        // "JHT GPS data"
                                        dataType = dataType_JINGUANG_2;
                                        posDataTag = i;
                                        break;
                                    } else if (tsDataBuffer[i] == 'V' && tsDataBuffer[i + 1] == 'i'
                                            && tsDataBuffer[i + 2] == 'i') {
                                        dataType = dataType_VII;
                                        posDataTag = 7 + i;
                                        break;
                                    }else if (tsDataBuffer[i] == 'L' && tsDataBuffer[i + 1] == 'O'  //looking gps
                                            && tsDataBuffer[i + 2] == 'O' && tsDataBuffer[i + 3] == 'K') {
                                        dataType = dataType_LIANZHONGXIN_LOOKING;
                                        posDataTag = 8 + i;
                                        break;
                                    } else if ((tsDataBuffer[i] == '$' && tsDataBuffer[i+1] == 'G' && tsDataBuffer[i+2] == 'P')    //lanbo, $GP data
                                            || (tsDataBuffer[i] == '$' && tsDataBuffer[i+1] == 'G' && tsDataBuffer[i+2] == 'N')){ //lanbo, $GN data
                                        dataType = dataType_LANBO;
                                        posDataTag = i;
                                        break;
                                    }
                                }

                                // Only the first marked packet can reach this fallback, because
                                // afterwards dataType is never -1; bytes 1, 2 and 8 choose between
                                // the NVT and MeiXin layouts.
                                if (dataType == -1) {
                                    if (tsDataBuffer[1] == 0x00 && tsDataBuffer[2] == 0x00
                                            && tsDataBuffer[8] != 0x41
                                            && tsDataBuffer[8] != 0x42) {
                                        // The data is may be NVT
                                        dataType = dataType_YUACHANG;
                                    } else {
                                        dataType = dataType_MEIXIN;
                                    }
                                }
                            }
                            if (dataType != -1) {
                                line = "";
                                if (dataType == dataType_LIANZHONGXIN) {
                                    line = handleLianZhongXinData(tsDataBuffer, 7);
                                } else if (dataType == dataType_YUACHANG) {
                                    // The NVT attempt comes first. If it yields a blank line, the
                                    // same bytes are tried as LianZhongXin, and a success switches
                                    // the file to that format for good.
                                    line = handleNvtData(tsDataBuffer, 7);

                                    if (StringUtils.isBlank(line)){
                                        line = handleLianZhongXinData(tsDataBuffer, 7);
                                        if (StringUtils.isNotBlank(line)) {
                                            dataType = dataType_LIANZHONGXIN;
                                        }
                                    }
                                } else if (dataType == dataType_JINGUANG
                                        || dataType == dataType_JINGUANG_2) {
                                    // When a signature-based format carries over from an earlier
                                    // packet but this packet lacks the signature, posDataTag stays
                                    // 0 and decoding starts from the packet start.
                                    line = handleJinGuangData(tsDataBuffer, posDataTag);
                                } else if (dataType == dataType_MEIXIN) {
                                    line = handleMeixinXbData(tsDataBuffer, 7);
                                }else if (dataType == dataType_VII) {
                                    int dataStart = posDataTag;
                                    // VII data is plain text; the line runs from the data start to
                                    // the end position returned by findStringEndPos.
                                    int dataEnd = GpsDataPhraseHandler.findStringEndPos(tsDataBuffer, dataStart);
                                    line = new String(tsDataBuffer, dataStart, dataEnd - dataStart);
                                }
                                else if (dataType == dataType_LIANZHONGXIN_LOOKING){
                                    // A looking packet without its signature leaves posDataTag at
                                    // 0 and is skipped, so line stays empty.
                                    if (posDataTag >0){
                                        line = handleLianZhongXinData(tsDataBuffer, posDataTag);
                                    }
                                }
                                else if (dataType == dataType_LANBO) {
                                    int dataStart = posDataTag;
                                    int dataEnd = GpsDataPhraseHandler.findStringEndPos(tsDataBuffer, dataStart);
                                    String gpsLine = new String(tsDataBuffer, dataStart, dataEnd-dataStart);
                                    // The extracted sentence text goes to parseVideoGPRMC, and its
                                    // result passes through the same isGpsLineValid check as every
                                    // other format.
                                    line = ParserUtils.parseVideoGPRMC(gpsLine);
                                }
                                Logger.logVerbose(TAG, line);
                                if (ParserUtils.isGpsLineValid(line)) {
                                    fw.write(line);
                                    fw.write("\n");
                                    count++;
                                }
                            }
                        }
                    }else if (tsFlagBuffer[0] == 0x47 && tsFlagBuffer[1] == 0x01 && tsFlagBuffer[2] == 0xffffffe4 ){ //Mstar ts gps data
                        // skip one byte
                        raf.skipBytes(1);
                        // Second marker, checked only when the first fails. Java bytes are signed,
                        // so a third byte of 0xE4 reads as -28 and equals the int 0xffffffe4 after
                        // sign extension. One byte after the marker is skipped before the 74 data
                        // bytes are read.
                        if (raf.read(tsMstar844XDataBuffer) == tsMstar844XDataBuffer.length){
                            // The 74 bytes become a String in the platform default charset before
                            // being handed to parseVideoGPRMC.
                            String dataLine = new String(tsMstar844XDataBuffer);
                            if (dataLine.length() > 0) {
                                Logger.logVerbose(TAG, dataLine);
                                String parseVideoGPRMC = ParserUtils.parseVideoGPRMC(dataLine);
                                if (ParserUtils.isGpsLineValid(parseVideoGPRMC)){
                                    fw.write(parseVideoGPRMC);
                                    fw.write("\n");
                                    count++;
                                }
                            }
                        }
                    }
                    else if ( raf.read(tsViiFlagBuffer) ==TS_VII_FLAG_COUNT && (new String(tsViiFlagBuffer, 17, 10)).contains(TS_VII_FLAG)){
                        // Reached only when neither marker matched. The read in the condition
                        // above consumes 27 bytes after the marker bytes, and the seek at the next
                        // pass makes that harmless when the check fails.
                        if (raf.read(tsDataBuffer) ==tsDataBuffer.length) {
                            int posDataTag = 1;
                            int dataEnd = GpsDataPhraseHandler.findStringEndPos(tsDataBuffer, posDataTag);
                            // The text starts one byte into the data buffer, so the string runs
                            // from index 1 up to the end position from findStringEndPos.
                            line = new String(tsDataBuffer, 1, dataEnd - 1);
                            if (ParserUtils.isGpsLineValid(line)) {
                                Logger.logVerbose(TAG, line);
                                fw.write(line);
                                fw.write("\n");
                                count++;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any exception, including the decoders' error-count IOException, ends the scan here;
            // lines already written stay in gpsCache.
            Logger.logErrorException(TAG, e);
        } finally {
            IoUtils.closeFile(raf);

            IoUtils.closeQuietly(fw);
        }
        // Success depends only on at least one written line, whether or not the scan reached the
        // end of the file.
        result = count >= 1;
        long cost = System.currentTimeMillis() - start;
        Logger.logVerbose(TAG, "cost:" + cost + ",count:" + count);

        return result;
    }

    /**
     * Text-track parsing over HTTP is delegated to GpsParserDefaults with this parser as argument.
     */
    @Override
    public boolean phraseHttpTxt(Device model, VTrack track){

        return GpsParserDefaults.parseHttpTxt(this, model, track);
    }
}
