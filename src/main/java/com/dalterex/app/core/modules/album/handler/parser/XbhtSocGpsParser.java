/*
 * Extracts GPS text lines from 256-byte records kept just before a 4-byte "RACE" marker at the end
 * of a recording, reading a local file or using range downloads, and writes the valid lines to a
 * text file. Each record is a 4-byte index followed by 252 bytes of text. The index in the last
 * record, at fileLength - 260, is taken as the number of records and locates the first one. The
 * walkers share count, which decides the result of both entry points; the remaining hooks delegate
 * to GpsParserDefaults and return false.
 */
package com.dalterex.app.core.modules.album.handler.parser;

import com.dalterex.app.core.modules.album.handler.GpsDataPhraseHandler;
import com.dalterex.app.core.modules.album.model.RemoteVideo;
import com.dalterex.app.core.modules.album.model.VTrack;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.libs.comnutils.utils.ParseUtils;
import com.dalterex.libs.comnutils.utils.IoUtils;
import com.dalterex.libs.comnutils.utils.LogUtils;

import java.io.FileWriter;
import java.io.IOException;
import java.io.RandomAccessFile;

import app.download3.HttpRangeDataDownloader;

public class XbhtSocGpsParser implements IGpsParser {

    private static final String TAG = "XbhtSocGpsParser";
    private final byte[] size4ByteBuffer = new byte[4];
    /**
     * Holds the 252 text bytes that follow each record's 4-byte index.
     */
    private final byte[] dataBlockBuffer = new byte[256 - 4];
    // 使用到的数据块大小
    private static final int BLOCK_BUFFER_SIZE = 256;
    // 统计数量
    int count = 0;
    int errCount = 0;

    /**
     * Converts the bytes with ParseUtils.readUInt32 only when all of b was filled; a short read
     * returns -1 instead.
     */
    private long getInt(RandomAccessFile reader, byte[] b) throws IOException {
        if(reader.read(b) == b.length) {
            return ParseUtils.readUInt32(b, 0);
        }
        return -1;
    }

    /**
     * Reads the index, then 252 text bytes, for each record; each record reduces dataSize by 252.
     * With a budget of 768 (three records), 12 remain after the third, so the loop tries once
     * more, reads "RACE" as an index, and stops on the short text read at the end of the file.
     * Rejected records still consume budget.
     */
    private void phraseFileData(final RandomAccessFile reader, FileWriter fw, long dataSize) throws IOException {
        // data sect
        int read = 0;
        String gpsLine;
        while(dataSize > 0) {
            long index = getInt(reader, size4ByteBuffer);
            LogUtils.logVerbose(TAG, "index:" + index);
            read = reader.read(dataBlockBuffer);
            if(read != dataBlockBuffer.length) {
                break;
            }
            dataSize -= read;
            int stingEndPos = GpsDataPhraseHandler.findStringEndPos(dataBlockBuffer, 0);

            gpsLine = new String(dataBlockBuffer, 0, stingEndPos);
            if(!ParserUtils.isGpsLineValid(gpsLine)) {
                continue;
            }
            LogUtils.logVerbose(TAG, "data:" + gpsLine);
            fw.write(gpsLine);
            fw.write("\n");
            count ++;
        }
    }

    private void phraseHttpFileDataBytes(final byte[] dataBytes, FileWriter fw) throws IOException {
        String gpsLine;
        // Steps through dataBytes in 256s from 0 while i is below the length, taking text from i +
        // 4 up to findStringEndPos.
        for(int i = 0; i < dataBytes.length; i += BLOCK_BUFFER_SIZE) {
            int offset = i + 4;
            int stingEndPos = GpsDataPhraseHandler.findStringEndPos(dataBytes, offset);
            gpsLine = new String(dataBytes, offset, stingEndPos - offset);
            if(!ParserUtils.isGpsLineValid(gpsLine)) {
                continue;
            }
            LogUtils.logVerbose(TAG, "data:" + gpsLine);
            fw.write(gpsLine);
            fw.write("\n");
            count ++;
        }
    }

    @Override
    public boolean phraseHttpTxt(Device device, VTrack track) {
        return GpsParserDefaults.parseHttpTxt(this, device, track);
    }

    /**
     * The last 4 bytes must read "RACE". With a length of 10,000 and an index of 3, records start
     * at 10,000 - 4 - 768 = 9,228 and the budget is 768. If the index read fails, -1 puts the
     * start past the end and makes the budget negative, so no record is read and false is
     * returned.
     */
    @Override
    public boolean phaserLocalFile(final String vidUrl, String gpsFilePath,
                                              int fillGps) {
        count = 0;
        errCount = 0;
        long l1 = System.currentTimeMillis();
        long dataSize = -1;
        RandomAccessFile reader = null;
        FileWriter fw = null;
        try {
            reader = new RandomAccessFile(vidUrl, "r");
            // check is valid
            final long readerLength = reader.length();
            if(readerLength <= 8) {
                return false;
            }
            reader.seek(readerLength - 4);
            String gpsFlag = GpsDataPhraseHandler.getString(reader, size4ByteBuffer);
            if(gpsFlag.equals("RACE")) {
                reader.seek(readerLength - 260);
                long index = getInt(reader, size4ByteBuffer);
                dataSize = readerLength - 4 - index * BLOCK_BUFFER_SIZE;
                reader.seek(dataSize);
                fw = new FileWriter(gpsFilePath);
                phraseFileData(reader, fw, index * BLOCK_BUFFER_SIZE);
            } else {
                return false;
            }
        } catch (Exception e) {
            // After an exception the result falls back to whether any line was written.
            LogUtils.logErrorException(e.getMessage(), e);
        } finally {
            IoUtils.closeQuietly(reader);
            IoUtils.closeAll(fw);
        }
        l1 = System.currentTimeMillis() - l1;
        LogUtils.logVerbose(TAG, "cost:" + l1 + ",count:" + count);
        return count < 1 ? false : true;
    }

    @Override
    public boolean phaserHttpFile(HttpRangeDataDownloader downloader, byte[] headBytes, long fileLength,
                                                 String fileUrl, String gpsFilePath) {

        // A null headBytes, or one shorter than 8 bytes, throws here; bytes 4 to 7 must read
        // "RACE".
        String gpsFlag = new String(headBytes, 4, 4);
        if(!gpsFlag.equals("RACE")) {
            LogUtils.logVerbose(TAG, "no support XbhtSocGps");
            return false;
        }
        long index;
        byte[] indexBytes = downloader.downloadRange(fileUrl, true,
                fileLength - 260, 4);
        // A null or short result ends the parse here.
        if(null == indexBytes || indexBytes.length != 4) {
            LogUtils.logVerbose(TAG, "first block index get failed.");
            return false;
        }
        // 索引
        index = ParseUtils.readUInt32(indexBytes, 0);
        // 数据块大小
        long dataSize = 4 + index * 256;
        // One download of 4 + index*256 bytes from the end fetches every record plus the trailing
        // marker. Limiting index to 1 through 4999 caps that at 1,279,748 bytes.
        if(index > 0 && index < 5000) {
            byte[] dataBytes = downloader.downloadRange(fileUrl, true, fileLength - dataSize,
                    (int) dataSize);
            // A download of any other length writes nothing, and the count decides the result.
            if(null != dataBytes && dataBytes.length == dataSize) {
                LogUtils.logVerbose(TAG, "get gps all block data success.");
                // parse
                FileWriter fw = null;
                try {
                    fw = new FileWriter(gpsFilePath);
                    phraseHttpFileDataBytes(dataBytes, fw);
                } catch (Exception e) {
                    LogUtils.logErrorException(e.getMessage(), e);
                } finally {
                    IoUtils.closeAll(fw);
                }
            }
        } else {
            LogUtils.logVerbose(TAG, "gps size invalid:" + dataSize);
        }

        LogUtils.logVerbose(TAG, "total valid gps line count:" + count);
        return count < 1 ? false : true;

    }

    @Override
    public boolean phaserAssociationPhoneTrack(RemoteVideo rv, VTrack track) {
        return GpsParserDefaults.matchPhoneTrack(this, rv, track);
    }

    @Override
    public boolean phaserAssociationEDogTrack(RemoteVideo rv, VTrack track) {
        return GpsParserDefaults.matchEDogTrack(this, rv, track);
    }
}
