/*
 * Scans a video file for embedded JSON objects that begin with {"H, turns each into one text GPS
 * line, and writes the lines to an output file separated by newlines. phaserLocalFile reads the
 * file into a reused 188,000-byte buffer, finds each object's closing brace with findStringEndPos
 * and formats the object with phraseOneBlockGpsJson. The instance fields count and errCount are
 * shared by these two methods and reset at the start of every phaserLocalFile call. The remaining
 * interface methods pass this parser to GpsParserDefaults.
 */
package com.dalterex.app.core.modules.album.handler.parser;

import com.dalterex.app.core.modules.album.handler.GpsDataPhraseHandler;
import com.dalterex.app.core.modules.album.model.RemoteVideo;
import com.dalterex.app.core.modules.album.model.VTrack;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.libs.comnutils.utils.IoUtils;
import com.dalterex.libs.comnutils.utils.Logger;

import java.io.FileWriter;
import java.io.IOException;
import java.io.RandomAccessFile;

import org.json.JSONException;
import org.json.JSONObject;

import app.download3.HttpRangeDataDownloader;

public class ICatchSocGpsParser implements IGpsParser {
    private static String TAG = "ICatchSocGpsParser";

    /**
     * Size of each read and also the minimum file size: a file of 188,000 bytes or less is
     * rejected without being scanned.
     */
    private final static int BLOCK_SIZE = 188 * 1000;
    private final byte[] tsDataBuffer = new byte[BLOCK_SIZE];

    /**
     * Lines written during the current phaserLocalFile call; the call returns true when this is at
     * least 1.
     */
    int count = 0;
    /**
     * Objects whose month and day fail validation; the sixth one makes phraseOneBlockGpsJson
     * throw, which ends the scan.
     */
    int errCount = 0;


    /**
     * Returns the index of the first byte equal to ch at or after pos, or -1 if there is none; for
     * "{a}" with pos 0 and '}' it returns 2. The search runs to the end of the array, not just to
     * the bytes last read.
     */
    public static int findStringEndPos(byte[] data, int pos, char ch) {
        int offset = pos;
        while (offset < data.length) {
            if (data[offset] == ch) {
                return offset;
            }
            offset++;
        }
        return -1;
    }

    /**
     * Builds "year/month/day hour:minute:second NS:lat EW:lon speed km/h x:X y:Y z:Z - - -" and
     * returns null when month and day are rejected; missing text fields come out as empty strings
     * through optString.
     */
    private String phraseOneBlockGpsJson(JSONObject json) throws IOException {
        StringBuilder builder = new StringBuilder();
        String year = json.optString("MYear");
        String month = json.optString("MMonth");
        String day = json.optString("MDay");
        // Integer.valueOf throws NumberFormatException when MMonth or MDay is missing or not
        // numeric. The caller catches it and skips that object.
        if (GpsDataPhraseHandler.isLineDataValid(Integer.valueOf(month), Integer.valueOf(day))) {
            builder.append(year);
            builder.append("/");
            builder.append(month);
            builder.append("/");
            builder.append(day);
            builder.append(" ");
            builder.append(json.optString("MHour"));
            builder.append(":");
            builder.append(json.optString("MMinute"));
            builder.append(":");
            builder.append(json.optString("MSecond"));
            builder.append(" ");
            builder.append(json.optString("NS"));
            builder.append(":");
            builder.append(json.optString("OLatitude"));
            builder.append(" ");
            builder.append(json.optString("EW"));
            builder.append(":");
            builder.append(json.optString("OLongitude"));
            builder.append(" ");
            // Speed is scaled by 1.852 before printing, so "10" becomes 18.52; a missing or
            // non-numeric Speed throws NumberFormatException here.
            builder.append(Float.valueOf(json.optString("Speed")) * 1.852f);
            builder.append(" km/h ");
            builder.append("x:");
            builder.append(json.optString("GsensorX"));
            builder.append(" ");
            builder.append("y:");
            builder.append(json.optString("GsensorY"));
            builder.append(" ");
            builder.append("z:");
            builder.append(json.optString("GsensorZ"));
            builder.append(" ");
            builder.append("-");
            builder.append(" ");
            builder.append("-");
            builder.append(" ");
            builder.append("-");
            return builder.toString();
        } else {
            errCount++;
            // The caller's inner catch does not handle IOException, so it reaches the outer catch
            // in phaserLocalFile and reading stops; lines already written stay in the file.
            if (errCount > 5) {
                throw new IOException("the gps data error count > 5");
            }
        }
        return null;
    }


    @Override
    public boolean phaserAssociationEDogTrack(RemoteVideo video, VTrack dog) {
        return GpsParserDefaults.matchEDogTrack(this, video, dog);
    }

    @Override
    public boolean phaserAssociationPhoneTrack(RemoteVideo phone, VTrack dog) {
        return GpsParserDefaults.matchPhoneTrack(this, phone, dog);
    }

    @Override
    public boolean phaserHttpFile(HttpRangeDataDownloader downloader, byte[] tmpBuf, long index, String fileUrl, String desPath) {
        return GpsParserDefaults.acceptHttpFile(this, downloader, tmpBuf, index, fileUrl, desPath);
    }

    /**
     * @param inputPath 视频文件路径
     * @param outPath   生成的gps文件路径
     * @param gpsFlag   大于0时限制读取的数据量
     */
    @Override
    public boolean phaserLocalFile(String inputPath, String outPath, int gpsFlag) {
        // Returns whether at least one line was written; after an exception the partial output is
        // kept and the same count test decides the result.
        FileWriter fileWriter = null;
        RandomAccessFile raf = null;
        count = 0;
        errCount = 0;
        try {
            raf = new RandomAccessFile(inputPath, "r");
            long fileSize = raf.length();
            // Files that are too small return false before the output file is created.
            if (fileSize > BLOCK_SIZE) {
                long maxDataSize = fileSize;
                if (gpsFlag > 0) {
                    // Limits the bytes scanned in proportion to gpsFlag: 60 gives 6,000,000 / 60 =
                    // 100,000. The limit is checked before each 188,000-byte read, so this case
                    // still reads one full block. The product is int arithmetic and fits only for
                    // gpsFlag up to 21474.
                    maxDataSize = gpsFlag * 100 * 1000 / 60;
                }
                fileWriter = new FileWriter(outPath);

                int index = 0;
                int size;
                while (index < maxDataSize) {
                    size = raf.read(tsDataBuffer);
                    if (size < 0) {
                        break;
                    }
                    int offset = 0;
                    int end = offset;
                    // Stopping 3 bytes before size keeps offset + 2 inside the bytes read for the
                    // {"H test.
                    while (offset < size - 3) {
                        // a GPS json block starts with {"H
                        boolean isGpsJsonFlag = ((tsDataBuffer[offset] == (byte) '{') && (tsDataBuffer[offset + 1] == (byte) '\"') && (tsDataBuffer[offset + 2] == (byte) 'H'));
                        if (isGpsJsonFlag) {
                            end = findStringEndPos(tsDataBuffer, offset, '}');
                            // With no closing brace in the buffer, scanning of this block stops
                            // and the next read starts fresh; bytes of an object split across two
                            // reads are not joined.
                            if (end > 0) {
                                String VDinfo = new String(tsDataBuffer, offset, end - offset + 1);
                                Logger.logVerbose(TAG, "gps info:" + VDinfo);
                                String gpsInfo = null;
                                try {
                                    JSONObject object = new JSONObject(VDinfo);
                                    gpsInfo = phraseOneBlockGpsJson(object);
                                } catch (JSONException | NumberFormatException e) {
                                    Logger.logErrorException(TAG, e);
                                }
                                boolean isValidJsonStr = ParserUtils.isGpsLineValid(gpsInfo);
                                if (isValidJsonStr) {
                                    fileWriter.write(gpsInfo);
                                    fileWriter.write("\n");
                                    count++;
                                }
                                // Continues after the closing brace, so the object's own bytes are
                                // not scanned again.
                                offset = end + 1;
                            } else {
                                break;
                            }
                        } else {
                            offset++;
                        }
                    }
                    index += size;
                }
            } else {
                return false;
            }
        } catch (Exception e) {
            Logger.logErrorException(TAG, e);
        } finally {
            IoUtils.close(raf);
            IoUtils.closeQuietly(fileWriter);
        }
        Logger.logVerbose(TAG, "phrase data count :" + count);
        return count >= 1;
    }


    @Override
    public boolean phraseHttpTxt(Device oneDevice, VTrack track) {
        return GpsParserDefaults.parseHttpTxt(this, oneDevice, track);
    }
}
