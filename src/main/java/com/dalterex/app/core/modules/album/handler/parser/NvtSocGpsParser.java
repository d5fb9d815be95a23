/*
 * Turns a binary source file into a text file of GPS lines, one line per decoded record.
 * phaserLocalFile reads the source in overlapping windows and looks for a fixed 7-byte marker in
 * each one. On the first marker it picks a record layout from the bytes that follow, stores it in
 * dataType and reuses it for every later window. Layout-specific handlers decode the record at the
 * marker, format a line and append it through the shared FileWriter, updating the count and
 * errCount instance fields, which are reset per parse. The HTTP and track-association entry points
 * hand this parser to GpsParserDefaults.
 */
package com.dalterex.app.core.modules.album.handler.parser;

import app.util3.StringUtils;

import com.dalterex.app.core.modules.album.handler.GpsDataPhraseHandler;
import com.dalterex.app.core.modules.album.model.RemoteVideo;
import com.dalterex.app.core.modules.album.model.VTrack;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.libs.comnutils.utils.ParseUtils;
import com.dalterex.libs.comnutils.utils.IoUtils;
import com.dalterex.libs.comnutils.utils.Logger;

import java.io.FileWriter;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import app.download3.HttpRangeDataDownloader;

public class NvtSocGpsParser implements IGpsParser {

    private static String TAG = "NvtSocGpsParser";
    /**
     * Layout codes held in dataType. phaserLocalFile picks one from the bytes after the first
     * marker, and that choice decides which handler decodes every record in the file.
     */
    final int dataType_MEIXIN = 1;
    final int dataType_JINGUANG = 2;// 适应新表格处理
    final int dataType_YUACHANG = 3;
    final int dataType_YOUQING = 4;
    final int dataType_LIANZHONGXIN = 5;
    final int dataType_JINGUANG_2 = 6;

    final int dataType_VIIDURE = 7;
    final int dataType_VIIDURE2 = 8;  // txt 格式

    /**
     * -1 means no layout is chosen yet. phaserLocalFile resets it on each call, and the first
     * marker found sets it for the rest of that file.
     */
    int dataType = -1;

    /**
     * Lines written to the output during the current parse. phaserLocalFile returns true only when
     * this is at least 1.
     */
    int count = 0;
    /**
     * Records with an invalid month or day in the current parse. Most handlers throw IOException
     * once this passes 5, and the catch in phaserLocalFile then ends the scan.
     */
    int errCount = 0;

    /**
     * Decodes srcFilePath into dstFilePath and returns whether any line was written. Any
     * exception, including the error-count IOException, is logged and ends the scan. Lines already
     * written stay in the file and still count toward the result.
     */
    @Override
    public boolean phaserLocalFile(String srcFilePath, String dstFilePath, int vDuration) {
        long startTime = System.currentTimeMillis();
        // 数据类型
        dataType = -1;
        // 计数
        count = 0;
        // 错误计数
        errCount = 0;

        FileWriter fw = null;
        RandomAccessFile raf = null; // reading file
        try {
            // The output is opened before the size check, so a rejected source still leaves
            // dstFilePath created and empty.
            fw = new FileWriter(dstFilePath);
            raf = new RandomAccessFile(srcFilePath, "r");
            long FILE_SIZE = raf.length();
            // 文件需大于100K
            if (FILE_SIZE <= 100 * 1024) {
                return false;
            }
            // The window count follows vDuration when it is 1 to 3600, and 60 otherwise. Example:
            // a 10,000,000-byte file with vDuration 60 gives PATCH = 166,666 * 0.9, truncated to
            // 149,999. That makes META_COUNT = 66 and a buffer of 150,359 bytes.
            int METE_SIZE = 60;
            if (vDuration > 0 && vDuration <= 60*60) {
                METE_SIZE = vDuration;
            }
            // 每段读取的步长
            int PATCH = (int) ((FILE_SIZE / METE_SIZE) * 0.9);
            int META_COUNT = (int) (FILE_SIZE / PATCH);
            // The 360 bytes past PATCH let a handler read a record that starts late in the window
            // past the window's own stride, into the following bytes.
            final int BUFFER_LENGTH = PATCH + 360;
            byte[] buffer = new byte[BUFFER_LENGTH];

            //NVT数据起始判断标识
            final byte[] NVT_FILE_GPSS = new byte[]{
                    0x66, 0x72, 0x65, 0x65, 0x47, 0x50, 0x53
            };


            for (int index = 0; index < META_COUNT; index++) {
                // Windows start every PATCH bytes, so consecutive windows overlap by 360 bytes.
                raf.seek((long) index * PATCH);
                int length_now = raf.read(buffer);
                // Reads come up short near the end of the file, and read returns -1 at its end.
                // Any window filling less than half the buffer is skipped, so the file's tail may
                // go unscanned.
                if (length_now < BUFFER_LENGTH / 2) {
                    continue;
                }
                // Markers are looked for in the window's first PATCH bytes only (one in the overlap is
                // the next window's), so the record after one is always whole in the buffer.
                for (int i = 0; i < Math.min(length_now - 7, PATCH); ) {
                    boolean findNvtInfo = true;
                    for (int j = 0; j < NVT_FILE_GPSS.length; j++) {
                        if (buffer[i + j] != NVT_FILE_GPSS[j]) {
                            findNvtInfo = false;
                            break;
                        }
                    }
                    // i moves 12 bytes past the marker's start: the 7 marker bytes plus 5 more.
                    // Every handler reads its record relative to this position.
                    if (findNvtInfo) {
                        i += 12;
                        // 尝试赛选设备
                        if (dataType == -1) {
                            // The layout is picked from the first 3 or 4 bytes at i, compared
                            // against fixed values taken as given. Every branch of this chain
                            // assigns a layout, and dataType_MEIXIN is the fallback.
                            if (buffer[i] == 0x67
                                    &&
                                    buffer[i + 1] == 0x70
                                    &&
                                    buffer[i + 2] == 0x73) {
                                dataType = dataType_JINGUANG;

                            } else if (buffer[i] == 0x4a
                                    &&
                                    buffer[i + 1] == 0x48
                                    &&
                                    buffer[i + 2] == 0x54) {
                                dataType = dataType_JINGUANG_2;

                            } else if (buffer[i] == 0x59
                                    &&
                                    buffer[i + 1] == 0x4f
                                    &&
                                    buffer[i + 2] == 0x55) {
                                dataType = dataType_YOUQING;
                            } else if (buffer[i] == 0x41
                                    &&
                                    buffer[i + 1] == 0x45
                                    &&
                                    buffer[i + 2] == 0x41
                                    &&
                                    buffer[i + 3] == 0x45) {
                                dataType = dataType_YOUQING;
                            } else if (buffer[i] == 0x56
                                    &&
                                    buffer[i + 1] == 0x69
                                    &&
                                    buffer[i + 2] == 0x69) {
                                dataType = dataType_VIIDURE;
                            } else if (buffer[i] == 0x56
                                    &&
                                    buffer[i + 1] == 0x32
                                    &&
                                    buffer[i + 2] == 0x69
                                    &&
                                    buffer[i + 3] == 0x69) {
                                dataType = dataType_VIIDURE2;
                            } else if (buffer[i] != 0x00 && buffer[i + 1] == 0x00 && buffer[i + 2] == 0x00) {
                                if (buffer[i + 3] == 0x00) {
                                    dataType = dataType_YUACHANG;
                                } else {
                                    dataType = dataType_MEIXIN;
                                }
                            } else {
                                dataType = dataType_MEIXIN;
                            }
                        }
                        // Every branch ends with break, so at most one marker per window is
                        // decoded. The next marker is looked for in the next window.
                        if (dataType == dataType_MEIXIN) {
                            handleMeixinXbData(fw, buffer, i);
                            break;
                        } else if (dataType == dataType_YOUQING) {
                            handleYouQINData(fw, buffer, i);
                            break;
                        } else if (dataType == dataType_LIANZHONGXIN) {
                            handleLianZhongXinData(fw, buffer, i);
                            break;
                        } else if (dataType == dataType_VIIDURE) {
                            handleViidureData(fw, buffer, i);
                            break;
                        } else if (dataType == dataType_VIIDURE2) {
                            handleV2iidureData(fw, buffer, i);
                            break;
                        } else {
                            String gpsInfo = handleNvtData(fw, buffer, i);
                            // 还未判断数据类型,尝试判断
                            if (dataType == -1 && StringUtils.isBlank(gpsInfo)) {
                                String lGpsInfo = handleLianZhongXinData(fw, buffer, i);
                                if (StringUtils.isNotBlank(lGpsInfo)) {
                                    dataType = dataType_LIANZHONGXIN;
                                }
                            }
                            break;
                        }

                    }
                    i++;
                }
            }
        } catch (Exception e) {
            // The failure is only logged. The return value below still reflects the lines written
            // before it.
            Logger.logErrorException(TAG, e);
        } finally {
            IoUtils.closeQuietly(raf);
            IoUtils.closeQuietly(fw);
        }
        Logger.logVerbose(TAG, "cost:" + (System.currentTimeMillis() - startTime) + ",count:" + count);
        if (count >= 1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 处理网络上的gps文件
     */
    @Override
    public boolean phaserHttpFile(HttpRangeDataDownloader downloader,
                                  byte[] buffer, long readedCnt, String outputFilePath, String inputFilePath) {
        // The downloaded-data path is decided entirely by GpsParserDefaults. This parser only
        // passes itself along.
        return GpsParserDefaults.acceptHttpFile(
                this,
                downloader,
                buffer,
                readedCnt,
                outputFilePath,
                inputFilePath);
    }

    @Override
    public boolean phraseHttpTxt(final Device device, final VTrack track) {
        return GpsParserDefaults.parseHttpTxt(this, device, track);
    }

    /**
     * 是否能和e狗轨迹进行关联
     */
    @Override
    public boolean phaserAssociationEDogTrack(RemoteVideo remoteVideo,
                                              VTrack eDogTrack) {
        // Association with the other track is decided by GpsParserDefaults. No layout-specific
        // rule from this class is applied.
        return GpsParserDefaults.matchEDogTrack(
                this,
                remoteVideo,
                eDogTrack);
    }

    /**
     * 手机同步轨迹, 进行关联
     */
    @Override
    public boolean phaserAssociationPhoneTrack(RemoteVideo remoteVideo,
                                               VTrack phoneSyncTrack) {
        return GpsParserDefaults.matchPhoneTrack(
                this,
                remoteVideo,
                phoneSyncTrack);
    }

    @SuppressWarnings("unused")
    private void handleMeixinXbData(FileWriter fw, byte[] buffer, int i) throws IOException {
        // Decodes up to 10 consecutive 36-byte records starting at i. It stops early when a whole
        // record would not fit in the buffer.
        for (int j = 0; j < 10; j++) {
            if (i + 36 > buffer.length) {
                break;
            }
            int day = buffer[i + 3];
            int month = buffer[i + 2];
            // A record with an invalid month or day moves only 8 bytes forward and still uses up
            // one of the 10 attempts. errCount is not touched in this handler.
            if (!GpsDataPhraseHandler.isLineDataValid(month, day)) {
                i += 8;
                continue;
            }
            // Single fields are read as signed Java bytes, so values above 127 come out negative.
            int status = buffer[i];
            int year = buffer[i + 1];
            int hour = buffer[i + 4];
            int minute = buffer[i + 5];
            int second = buffer[i + 6];
            int ns = buffer[i + 9];
            int ew = buffer[i + 10];
            int lat_degree = buffer[i + 11];
            int v = ParseUtils.readShort(buffer, i + 12);
            int fixFlag = buffer[i + 14];

            // Minutes are stored in ten-thousandths: a raw 123456 becomes 12.3456.
            double lat_minute = ParseUtils.readInt(buffer, i + 16) / 10000.0;
            double lon_minute = ParseUtils.readInt(buffer, i + 20) / 10000.0;
            double h = ParseUtils.readInt(buffer, i + 24);
            double a = ParseUtils.readInt(buffer, i + 28);
            // acc_x is multiplied by 100 while acc_y stays raw. Both end up in the last two fields
            // of the line.
            int acc_x = ParseUtils.readShort(buffer, i + 32) * 100;
            int acc_y = ParseUtils.readShort(buffer, i + 34);
            // The year byte is printed after a literal "20". v is in hundredths, so a raw 1234
            // prints as 12.34. ns and ew go through %c, so each byte is written as the character
            // with that code.
            String dataLinr = String.format(Locale.ENGLISH, "20%02d/%02d/%02d %02d:%02d:%02d %c:%f %c:%f %d %.2f %.1f - - - %.2f %d %d %d %d",
                    year,
                    month,
                    day,
                    hour, minute, second,
                    ns, lat_minute,
                    ew, lon_minute,
                    lat_degree,
                    a,
                    v / 100.0,
                    h,
                    status,
                    fixFlag,
                    acc_x,
                    acc_y
            );
            // Only lines that ParserUtils accepts are written and counted. Rejected lines are only
            // logged.
            if (ParserUtils.isGpsLineValid(dataLinr)) {
                fw.write(dataLinr);
                fw.write("\n");
                count++;
            } else {
                Logger.logWarn(TAG, "latDouble error");
            }
            // The next record starts right after the 36-byte block just decoded.
            i = i + 36;
        }
    }

    /**
     * @return 解析出的gps 数据, 日期无效时为 null
     */
    @SuppressWarnings("unused")
    private String handleNvtData(FileWriter fw, byte[] buffer, int i) throws IOException {
        String gpsDataLinr = null;
        // The two dataType_JINGUANG layouts have 32 extra bytes before the time fields.
        // dataType_YUACHANG reads its fields directly at i.
        if (dataType == dataType_JINGUANG || dataType == dataType_JINGUANG_2) {
            // 新数据表
            i = i + 32;
        }
        // Six 4-byte ints follow in this order: hour, minute, second, year, month, day.
        int hour = ParseUtils.readInt(buffer, i);
        //处理时区问题, 默认DVR的时区为北京时间
        boolean nextDay = hour + 8 >= 24;
        // The hour is shifted by 8 with wraparound, and nextDay records the wrap so the date can
        // be moved forward. Example: a stored hour of 17 becomes 1 with nextDay true.
        hour = (hour + 8) % 24;
        int minute = ParseUtils.readInt(buffer, i + 4);
        int second = ParseUtils.readInt(buffer, i + 8);
        int year = ParseUtils.readInt(buffer, i + 12);
        int month = ParseUtils.readInt(buffer, i + 16);
        int day = ParseUtils.readInt(buffer, i + 20);
        i = i + 24;
        if (GpsDataPhraseHandler.isLineDataValid(month, day)) {
            // The year is accepted with either 4 or 2 digits. Values above 2000 are reduced to two
            // digits to match the "20%02d" output.
            if (year > 2000) {
                year = year - 2000;
            }
            if (nextDay) {
                // A UTC calendar moves the date forward by one day, including month and year ends.
                // For example, the last day of month 12 becomes month 1, day 1 of the following
                // year.
                Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
                calendar.clear();
                calendar.set(2000 + year, month - 1, day);
                calendar.add(Calendar.DAY_OF_MONTH, 1);
                year = calendar.get(Calendar.YEAR) - 2000;
                month = calendar.get(Calendar.MONTH) + 1;
                day = calendar.get(Calendar.DAY_OF_MONTH);
            }
            // 南北
            int ns = buffer[i + 1];
            // 东西
            int ew = buffer[i + 2];
            // 经纬度 -- 需要处理成S/E值
            float latFloat = ParseUtils.readFloat(buffer, i + 4);
            // The floats come in this order: latitude at +4, longitude at +8, speed in knots at
            // +12 and bearing at +16. Speed is multiplied by 1.852, so 10 knots is written as
            // 18.52 km/h.
            float lonFloat = ParseUtils.readFloat(buffer, i + 8);
            // 速度
            float speedFloat = ParseUtils.readFloat(buffer, i + 12);
            // 速度转换, 节 -> km/h
            speedFloat = speedFloat * 1.852f;
            // 方位 动态开始有数据
            float gzFloat = ParseUtils.readFloat(buffer, i + 16);
            // 高度
            i = i + 20;
            // After those 20 bytes, dataType_JINGUANG has one height float, set to 0 when
            // GpsDataPhraseHandler flags it invalid. dataType_JINGUANG_2 has three acceleration
            // floats, and dataType_YUACHANG adds nothing.
            if (dataType == dataType_JINGUANG) {
                float heightF = ParseUtils.readFloat(buffer, i);
                if (GpsDataPhraseHandler.isHightInvalid(heightF)) {
                    heightF = 0;
                }
                gpsDataLinr = String.format(Locale.ENGLISH, "20%02d/%02d/%02d %02d:%02d:%02d %c:%f %c:%f %.2f km/h - - - A:%.1f H:%.1f -",
                        year, month, day, hour, minute, second, ns, latFloat, ew, lonFloat, speedFloat, gzFloat, heightF);
            } else if (dataType == dataType_JINGUANG_2) {
                // x
                float accXFloat = ParseUtils.readFloat(buffer, i);
                // y
                float accYFloat = ParseUtils.readFloat(buffer, i + 4);
                // z
                float accZFloat = ParseUtils.readFloat(buffer, i + 8);
                gpsDataLinr = String.format(Locale.ENGLISH, "20%02d/%02d/%02d %02d:%02d:%02d %c:%f %c:%f %.2f km/h x:%.3f y:%.3f z:%.3f A:%.1f - -",
                        year, month, day, hour, minute, second, ns, latFloat, ew, lonFloat, speedFloat,
                        accXFloat, accYFloat, accZFloat,
                        gzFloat);
            } else {
                gpsDataLinr = String.format(Locale.ENGLISH, "20%02d/%02d/%02d %02d:%02d:%02d %c:%f %c:%f %.2f km/h - - - A:%.1f - -",
                        year, month, day, hour, minute, second, ns, latFloat, ew, lonFloat, speedFloat, gzFloat);
            }

            // The formatted line is returned even when ParserUtils rejects it. The caller
            // therefore gets a non-null string for any record with a valid date.
            if (ParserUtils.isGpsLineValid(gpsDataLinr)) {
                // 写入一次文件
                fw.write(gpsDataLinr);
                fw.write("\n");
                // 行数自增
                count++;
            }
        } else {
            // On an invalid date nothing is written and null is returned. errCount is never reset
            // here, so the sixth invalid date in one parse throws and ends the scan.
            errCount++;
            if (errCount > 5) {
                throw new IOException("the gps data error count > 5");
            }
        }
        return gpsDataLinr;
    }

    /**
     * Uses the same position tail as the plain layout in handleNvtData, but the time fields sit 76
     * bytes further in. The hour still shifts by 8, but the date is never moved forward, so a
     * wrapped hour keeps the stored day.
     */
    private String handleViidureData(FileWriter fw, byte[] buffer, int i) throws IOException {
        int hour = ParseUtils.readInt(buffer, i + 76);
        //处理时区问题, 默认DVR的时区为北京时间
        hour = (hour + 8) % 24;
        int minute = ParseUtils.readInt(buffer, i + 80);
        int second = ParseUtils.readInt(buffer, i + 84);
        int year = ParseUtils.readInt(buffer, i + 88);
        int month = ParseUtils.readInt(buffer, i + 92);
        int day = ParseUtils.readInt(buffer, i + 96);
        // The hemisphere bytes and the four floats start 100 bytes past i, laid out as in
        // handleNvtData.
        i = i + 100;
        if (GpsDataPhraseHandler.isLineDataValid(month, day)) {
            if (year > 2000) {
                year = year - 2000;
            }
            // 南北
            int ns = buffer[i + 1];
            // 东西
            int ew = buffer[i + 2];
            // 经纬度 -- 需要处理成S/E值
            float latFloat = ParseUtils.readFloat(buffer, i + 4);
            float lonFloat = ParseUtils.readFloat(buffer, i + 8);
            // 速度
            float speedFloat = ParseUtils.readFloat(buffer, i + 12);
            // 速度转换, 节 -> km/h
            speedFloat = speedFloat * 1.852f;
            // 方位 动态开始有数据
            float gzFloat = ParseUtils.readFloat(buffer, i + 16);
            String gpsDataLinr = String.format(Locale.ENGLISH, "20%02d/%02d/%02d %02d:%02d:%02d %c:%f %c:%f %.2f km/h - - - A:%.1f - -",
                    year, month, day, hour, minute, second, ns, latFloat, ew, lonFloat, speedFloat, gzFloat);

            if (ParserUtils.isGpsLineValid(gpsDataLinr)) {
                // 写入一次文件
                fw.write(gpsDataLinr);
                fw.write("\n");
                count++;
            }
            return gpsDataLinr;
        } else {
            errCount++;
            if (errCount > 5) {
                throw new IOException("the gps data error count > 5");
            }
        }
        return null;
    }

    // txt gps file
    private void handleV2iidureData(FileWriter fw, byte[] buffer, int i) throws IOException {
        // The text starts 9 bytes further on. GpsDataPhraseHandler.findStringEndPos finds its end,
        // and the bytes are decoded with the platform default charset.
        i = i + 9;
        // 找结束符
        int endPos = GpsDataPhraseHandler.findStringEndPos(buffer, i);
        String gpsDataLinr = new String(buffer, i, endPos - i);
        Logger.logVerbose(TAG, "line:" + gpsDataLinr);
        // Unlike the binary handlers, there is no date check and no errCount here. ParserUtils
        // alone decides whether the line is kept.
        if (ParserUtils.isGpsLineValid(gpsDataLinr)) {
            // 写入一次文件
            fw.write(gpsDataLinr);
            fw.write("\n");
            count++;
        }
    }

    /**
     * Decodes a layout of 4-byte ints and 8-byte doubles. Year, month, day, hour, minute and
     * second sit at 0 to 20, and the rest is relative to i+24. That block holds the north/south
     * int at 0, latitude at +8, the east/west int at +16, longitude at +24, speed at +32, bearing
     * at +40, height at +48, and acceleration x, y and z at +64, +72 and +80. Speed is written as
     * read, with no knot conversion.
     */
    private String handleLianZhongXinData(FileWriter fw, byte[] buffer, int i) throws IOException {
        int year = ParseUtils.readInt(buffer, i);
        int month = ParseUtils.readInt(buffer, i + 4);
        int day = ParseUtils.readInt(buffer, i + 8);
        int hour = ParseUtils.readInt(buffer, i + 12);
        //处理时区问题, 默认DVR的时区为北京时间
        hour = (hour + 8) % 24;
        int minute = ParseUtils.readInt(buffer, i + 16);
        int second = ParseUtils.readInt(buffer, i + 20);
        i = i + 24;
        String gpsDataLinr = null;
        if (GpsDataPhraseHandler.isLineDataValid(month, day)) {
            if (year > 2000) {
                year = year - 2000;
            }
            int ns = ParseUtils.readInt(buffer, i);
            // 经纬度 -- 需要处理成S/E值
            double latFloat = ParseUtils.readDouble(buffer, i + 8);
            // 东西
            double ew = ParseUtils.readInt(buffer, i + 16);
            double lonFloat = ParseUtils.readDouble(buffer, i + 24);
            // 速度
            double speedFloat = ParseUtils.readDouble(buffer, i + 32);
            // 方位 动态开始有数据
            double gzFloat = ParseUtils.readDouble(buffer, i + 40);
            // 高度
            double heightF = ParseUtils.readDouble(buffer, i + 48);

            // x
            double accX = ParseUtils.readDouble(buffer, i + 64);
            // y
            double accY = ParseUtils.readDouble(buffer, i + 72);
            // z
            double accZ = ParseUtils.readDouble(buffer, i + 80);
            // ns and the east/west value are printed through %c as characters. The east/west value
            // is cast back to int first because it was read into a double.
            gpsDataLinr = String.format(Locale.ENGLISH, "20%02d/%02d/%02d %02d:%02d:%02d %c:%f %c:%f %.2f km/h x:%.3f y:%.3f z:%.3f A:%.1f H:%.1f -",
                    year, month, day, hour, minute, second, ns, latFloat, (int) ew, lonFloat, speedFloat,
                    accX, accY, accZ,
                    gzFloat, heightF);
            Logger.logVerbose(TAG, "LINE:" + gpsDataLinr);
            if (ParserUtils.isGpsLineValid(gpsDataLinr)) {
                // 写入一次文件
                fw.write(gpsDataLinr);
                fw.write("\n");
                count++;
                // A written line clears errCount, so only invalid records since the last good one
                // count toward the limit.
                errCount = 0;
            }
        } else {
            errCount++;
            // While dataType is still -1, errors are counted but never thrown. That lets this
            // handler be tried on an undecided layout without ending the scan.
            if (errCount > 5 && dataType != -1) {
                throw new IOException("the gps data error count > 5");
            }
        }
        return gpsDataLinr;
    }


    /**
     * In this layout the position comes before the time. Latitude and longitude floats are at +24
     * and +28, and the six time ints run from +32 to +52. From i+56 come the hemisphere bytes,
     * speed at +24 and bearing at +28, all relative to i+56.
     */
    @SuppressWarnings("unused")
    private void handleYouQINData(FileWriter fw, byte[] buffer, int i) throws IOException {
        // 经纬度 -- 需要处理成S/E值
        float latFloat = ParseUtils.readFloat(buffer, i + 24);
        float lonFloat = ParseUtils.readFloat(buffer, i + 28);
        int hour = ParseUtils.readInt(buffer, i + 32);
        //处理时区问题, 默认DVR的时区为北京时间
        hour = (hour + 8) % 24;
        int minute = ParseUtils.readInt(buffer, i + 36);
        int second = ParseUtils.readInt(buffer, i + 40);
        int year = ParseUtils.readInt(buffer, i + 44);
        int month = ParseUtils.readInt(buffer, i + 48);
        int day = ParseUtils.readInt(buffer, i + 52);
        i = i + 56;
        if (GpsDataPhraseHandler.isLineDataValid(month, day)) {
            if (year > 2000) {
                year = year - 2000;
            }
            // 南北
            int ns = buffer[i + 1];
            // 东西
            int ew = buffer[i + 2];
            // 速度
            float speedFloat = ParseUtils.readFloat(buffer, i + 24);
            // 速度转换, 节 -> km/h
            speedFloat = speedFloat * 1.852f;
            // 方位 动态开始有数据
            float gzFloat = ParseUtils.readFloat(buffer, i + 28);

            float acc_x = 0;
            float acc_y = 0;
            float acc_z = 0;

            // Acceleration is read only when the three ints at +52, +56 and +60 fit in the buffer,
            // and otherwise stays 0. The math is integer math done before assignment, so a raw 100
            // gives 100*13/256 = 5 and the fraction is dropped.
            if (buffer.length >= (i + 64)) {
                acc_x = (ParseUtils.readInt(buffer, i + 52) * 13) / 256;
                acc_y = (ParseUtils.readInt(buffer, i + 56) * 13) / 256;
                acc_z = (ParseUtils.readInt(buffer, i + 60) * 13) / 256;
            }

            // Acceleration is printed to two decimals, after the speed in km/h and before the
            // bearing.
            String gpsDataLinr = String.format(Locale.ENGLISH, "20%02d/%02d/%02d %02d:%02d:%02d %c:%f %c:%f %.2f km/h x:%.2f y:%.2f z:%.2f A:%.1f - -",
                    year, month, day, hour, minute, second, ns, latFloat, ew, lonFloat, speedFloat, acc_x, acc_y, acc_z, gzFloat);
            if (ParserUtils.isGpsLineValid(gpsDataLinr)) {
                // 写入一次文件
                fw.write(gpsDataLinr);
                fw.write("\n");
                count++;
            }
        } else {
            // On an invalid date nothing is written. A successful line never resets errCount here,
            // so the sixth invalid record in one parse throws.
            errCount++;
            if (errCount > 5) {
                throw new IOException("the gps data error count > 5");
            }
        }
    }
}
