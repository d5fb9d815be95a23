/*
 * Converts the GPS track embedded in MStar SoC video files into text lines, one per valid fix, and
 * writes them to a GPS file. The native video library walks the video and calls the listener once
 * per data block. 12-byte blocks from stream 2 are kept as the latest accelerometer reading, and
 * each 32-byte block is decoded together with that reading into one formatted line. HTTP text,
 * HTTP range files and phone or e-dog track matching are handed to GpsParserDefaults with this
 * parser passed in.
 */
package com.dalterex.app.core.modules.album.handler.parser;

import com.dalterex.app.core.modules.album.handler.GpsDataPhraseHandler;
import com.dalterex.app.core.modules.album.model.RemoteVideo;
import com.dalterex.app.core.modules.album.model.VTrack;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.libs.comnutils.utils.IoUtils;
import com.dalterex.libs.comnutils.utils.LogUtils;
import com.dalterex.libs.comnutils.utils.ParseUtils;
import com.dalterex.libs.video.VideoLib;

import java.io.FileWriter;
import java.util.Locale;

import app.download3.HttpRangeDataDownloader;

public class MstarSocGpsParser implements IGpsParser {
    private static final String TAG = "MstarSocGpsParser";

    @Override
    public boolean phraseHttpTxt(final Device device, final VTrack vTrack) {
        return GpsParserDefaults.parseHttpTxt(this, device, vTrack);
    }


    @Override
    public boolean phaserLocalFile(final String localPath, final String gpsFile, final int videoType) {
        boolean result = false;
        // One-element arrays let the anonymous listener below update the writer reference and the
        // line count, since captured locals must be effectively final.
        final FileWriter[] fw = {null};
        final int[] gpsCount = {0};

        try {
            fw[0] = new FileWriter(gpsFile);

            int gpsRet = 0;
            gpsRet = VideoLib.getInstance().phraseSocVideoGpsInfoMStar(localPath, new VideoLib.GpsVideoListener() {
                // Starts zeroed, so GPS blocks seen before any 12-byte block are written with x, y
                // and z as 0.000.
                byte[] lastSubtitleDataBlock = new byte[12];

                @Override
                public void onRevDataBlock(int name, byte[] block) {
                    // Size is tested before the stream name, so a 32-byte block is decoded
                    // whatever its name.
                    if (32 == block.length) {
                        String rawGpsInfo = "";
                        try {
                            // A null return (invalid date) goes to isGpsLineValid. Any exception
                            // for one block is dropped, so the remaining blocks are still handled.
                            rawGpsInfo = phraseOneBlockGps(block, lastSubtitleDataBlock);
                            if (ParserUtils.isGpsLineValid(rawGpsInfo)) {
                                fw[0].write(rawGpsInfo);
                                fw[0].write("\n");
                                gpsCount[0]++;

                            }
                        } catch (Exception ioe) {
                        }

                    } else if (name == 2 && block.length == 12) {
                        // Copies the reading into the listener's own buffer, so it is paired with
                        // every later GPS block until the next 12-byte block.
                        System.arraycopy(block, 0, lastSubtitleDataBlock, 0, lastSubtitleDataBlock.length);
                    }
                }
            });
            LogUtils.logVerbose(TAG, "phraseSocVideoGpsInfoMStar ret:" + gpsRet + ",path:" + localPath+", valid count:"+gpsCount[0]);
        } catch (Exception ex) {
            LogUtils.logErrorException(TAG, ex);
        } finally {
            // The writer is closed even after a failure, so the file may hold only the lines
            // written so far.
            IoUtils.closeQuietly(fw[0]);
        }

        // Success depends only on the count of written lines, not on gpsRet.
        if (gpsCount[0] < 1) result = false;
        else result = true;

        LogUtils.logVerbose(TAG, "gps count:"+gpsCount[0]+",ret:"+result);
        return result;
    }

    /**
     * Decodes one 32-byte GPS block, together with the last g-sensor block, into a text line.
     * Returns null when the date in the block is not valid.
     */
    private String phraseOneBlockGps(byte[] block, byte[] lastSubtitleDataBlock) {
        double latitude1, longitude1;
        int latitude_ref;
        int longitude_ref;
        int ms, speed;
        int year, month, day, hour, minute, second, spare4, spare5;
        int lastAccelX = 0;
        int lastAccelY = 0;
        int lastAccelZ = 0;

        // Layout: latitude double at 0, longitude double at 8, int ms at 16, short speed at 20,
        // date bytes at 22–27. Byte order is whatever ParseUtils uses.
        latitude1 = ParseUtils.bytesToDouble(block, 0 + 0);
        latitude_ref = (latitude1 < 0) ? 'S' : 'N';
        longitude1 = ParseUtils.bytesToDouble(block, 0 + 8);
        longitude_ref = (longitude1 < 0) ? 'W' : 'E';
        ms = ParseUtils.bytesToInt(block, 0 + 16);
        speed = ParseUtils.bytesToShort(block, 0 + 20);

        // Year is stored as an unsigned offset from 1900, e.g. 124 gives 2024. Month is
        // zero-based, e.g. 0 gives 1.
        year = (block[22] & 0xFF) + 1900;
        month = block[23] + 1;
        day = block[24];
        hour = block[25];
        minute = block[26];
        second = block[27];
        spare4 = block[28];
        spare5 = block[29];

        // Three ints at offsets 0, 4 and 8 fill the 12-byte buffer exactly.
        lastAccelX = ParseUtils.bytesToInt(lastSubtitleDataBlock, 0 * 4);
        lastAccelY = ParseUtils.bytesToInt(lastSubtitleDataBlock, 1 * 4);
        lastAccelZ = ParseUtils.bytesToInt(lastSubtitleDataBlock, 2 * 4);


        if (GpsDataPhraseHandler.isLineDataValid(month, day)) {
            // The hemisphere letter comes from the sign, but the signed value is also printed,
            // e.g. -33.5 gives "S:-33.500000". Acceleration is scaled by 1/10000, e.g. 9810 prints
            // 0.981.
            String gpsLine = String.format(Locale.ENGLISH, "%02d/%02d/%02d %02d:%02d:%02d %c:%f %c:%f %d km/h x:%.3f y:%.3f z:%.3f - H:%d -",
                    year,
                    month,
                    day,
                    hour,
                    minute,
                    second,
                    latitude_ref,
                    latitude1,
                    longitude_ref,
                    longitude1,
                    speed,
                    lastAccelX / 10000f,
                    lastAccelY / 10000f,
                    lastAccelZ / 10000f,
                    ms
            );
            return gpsLine;
        }
        return null;
    }

    @Override
    public boolean phaserHttpFile(final HttpRangeDataDownloader downloader, final byte[] tmpBuffer, final long segStart, final String remotePath, final String gpsPath) {
        return GpsParserDefaults.acceptHttpFile(this, downloader, tmpBuffer, segStart, remotePath, gpsPath);
    }

    @Override
    public boolean phaserAssociationPhoneTrack(final RemoteVideo rv, final VTrack t) {

        return GpsParserDefaults.matchPhoneTrack(this, rv, t);
    }

    @Override
    public boolean phaserAssociationEDogTrack(final RemoteVideo rv, final VTrack t) {
        return GpsParserDefaults.matchEDogTrack(this, rv, t);
    }
}
