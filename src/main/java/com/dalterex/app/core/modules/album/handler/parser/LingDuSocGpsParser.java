/*
 * Reads GPS records from a video through GpsUtils and writes each as one text line to desPath.
 * Records are taken to be one second apart, starting from the creation time returned by
 * MediaFileUtils, or from the current time when that value is not positive. phraseLingDuGps
 * formats one record; the other interface methods pass this parser to GpsParserDefaults.
 */
package com.dalterex.app.core.modules.album.handler.parser;

import cn.com.library.gps.GPSInfo;
import cn.com.library.gps.GpsUtils;

import com.dalterex.app.core.modules.album.model.RemoteVideo;
import com.dalterex.app.core.modules.album.model.VTrack;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.libs.comnutils.utils.IoUtils;
import com.dalterex.libs.comnutils.utils.Logger;

import java.io.FileWriter;
import java.util.List;
import java.util.Locale;

import app.download3.HttpRangeDataDownloader;
import app.media.util.MediaFileUtils;
import exif.GpsFix;

public class LingDuSocGpsParser implements IGpsParser {
    private static final String TAG = "LingDuSocGpsParser";

    public LingDuSocGpsParser() {
    }

    /**
     * Prints absolute coordinates with the direction strings beside them, six decimals each, and
     * speed rounded to whole units; for example, latitude -22.5 with "S" becomes "S:22.500000".
     * Locale.ENGLISH keeps '.' as the decimal separator.
     */
    private String phraseLingDuGps(long timeInMs, GPSInfo gpsInfo) {
        double longitude = gpsInfo.getLongitude();
        String longitudedirection = gpsInfo.getLongitudedirection();
        double latitude = gpsInfo.getLatitude();
        String latitudedirection = gpsInfo.getLatitudedirection();
        float speed = gpsInfo.getSpeed();
        String gpsString = String.format(Locale.ENGLISH, "%s %s:%f %s:%f %.0f km/h - - - - - -",
                GpsFix.FORMAT.format(timeInMs),
                latitudedirection, Math.abs(latitude), longitudedirection, Math.abs(longitude), speed);
        return gpsString;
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

    @Override
    public boolean phaserLocalFile(String inputPath, String desPath, int gpsFlag) {
        int count = 0;
        FileWriter fileWriter = null;
        try {
            GpsUtils gpsUtils = new GpsUtils();
            gpsUtils.init(inputPath);
            // With no records, no output file is created and the result is false.
            if (gpsUtils.getGpsNum() > 0) {
                fileWriter = new FileWriter(desPath);
                List<GPSInfo> list = gpsUtils.getVideoGpsInfoList();
                long createTime = MediaFileUtils.parseCreateTime(inputPath);
                if (createTime <= 0) {
                    createTime = System.currentTimeMillis();
                }
                for (int i = 0; i < list.size(); i++) {
                    // Record i is stamped i seconds after the start, so index 3 gets createTime +
                    // 3000 ms; the 1000L keeps the product in long.
                    long createTimeInMs = createTime + i * 1000L;
                    GPSInfo gpsInfo = list.get(i);
                    String gpsLine = phraseLingDuGps(createTimeInMs, gpsInfo);
                    if (ParserUtils.isGpsLineValid(gpsLine)) {
                        fileWriter.write(gpsLine);
                        fileWriter.write("\n");
                        count++;
                    }
                }
            }
        } catch (Exception e) {
            Logger.logErrorException("LingDuSocGpsParser", e);
        } finally {
            IoUtils.closeQuietly(fileWriter);
        }
        // Exceptions are only logged, so lines written before a failure still count toward the
        // result.
        boolean result = count >= 1;
        Logger.logVerbose("LingDuSocGpsParser", "gps count:" + count + ",ret:" + result);
        return result;
    }


    @Override
    public boolean phraseHttpTxt(Device oneDevice, VTrack track) {
        return GpsParserDefaults.parseHttpTxt(this, oneDevice, track);
    }
}
