/*
 * Extracts GPS text lines from a trailer stored at the end of a recording and writes each accepted
 * line to a text file, either reading a local file or range-downloading the trailer over HTTP.
 * Both entry points check a flag and size at the tail, then a 28-byte header (size, "skip", type
 * field). They then pick the plain, FH or XGC record walker by the type field and the flag. Every
 * walker writes through the caller's FileWriter and increments the shared count, which decides the
 * result on some paths. The FH walkers reallocate dataBlockBuffer, so phaserLocalFile resets it to
 * 128 bytes before each walk.
 */
package com.dalterex.app.core.modules.album.handler.parser;

import app.util3.MiscUtils;

import com.dalterex.app.core.modules.album.handler.GpsDataPhraseHandler;
import com.dalterex.app.core.modules.album.model.RemoteVideo;
import com.dalterex.app.core.modules.album.model.VTrack;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.libs.comnutils.utils.IoUtils;
import com.dalterex.libs.comnutils.utils.LogUtils;

import java.io.FileWriter;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Locale;

import app.download3.HttpRangeDataDownloader;

/**
 * vii soc parser gps
 *
 */
public class ViiSocGpsParser implements IGpsParser {

    private static final String TAG = "ViiSocGpsParser";

    /**
     * Scratch space for 4-byte reads: the tail size and flag, the header size and "skip", and the
     * per-record prefix that the plain and XGC file walkers read and discard.
     */
    private final byte[] size4ByteBuffer = new byte[4];
    /**
     * Receives the 20-byte type field after "skip" in the local header; only whether it contains
     * "FH" is used.
     */
    private final byte[] dataHeadBuffer = new byte[20];
    /**
     * Holds one record: 128 text bytes for the plain and XGC walkers, or 132 bytes when an FH
     * walker replaces it to read the prefix and text together.
     */
    private byte[] dataBlockBuffer = new byte[128];
    // 使用到的数据块大小
    private static final int BLOCK_BUFFER_SIZE = 128;
    // 统计数量
    int count = 0;
    /**
     * Count of lines written in the last parse; reset at the start of each parse.
     */
    int errCount = 0;


    // 处理GPS数据并写入文件
    private void handleXGCDataAndWriteFile(FileWriter fw, String gpsLine) throws IOException {
        // Invalid lines are dropped without touching count.
        if(!ParserUtils.isGpsLineValid(gpsLine)) {
            return;
        }
        // Fields 2 and 3 carry a two-character prefix; substring(2) strips it for parsing and
        // substring(0, 2) restores it when the field is rewritten.
        String gpsArr[] = gpsLine.split("\\s+");
        // A field that cannot be parsed throws NumberFormatException out of this method, which
        // ends the current walk in the caller.
        double latitude = Double.parseDouble(gpsArr[2].substring(2));// 纬度
        double longitude = Double.parseDouble(gpsArr[3].substring(2));// 经度
        float speed = Float.parseFloat(gpsArr[4]);// 速度，单位是km/hr，通过NMEA中取出速度单位为knots，转换成km/hr速度乘以1.852

        // The (int) cast truncates toward zero, splitting each value into tens and a remainder.
        // Latitude 22.5 gives index 2, base 20 and part 2.5; longitude 113.4 gives index 11, base
        // 110 and part 3.4. A negative value yields a negative remainder.
        int lat_index = (int)(latitude/10);// 纬度index
        int lng_index = (int)(longitude/10);// 经度index
        double baseLat = lat_index * 10;// 纬度基值
        double baseLng = lng_index * 10;// 经度基值
        double partLat = latitude - baseLat;// 纬度增值部分
        double partLng = longitude - baseLng;// 经度增值部分
        double Kj = 0.8668f;// 经度缩放比例

        // Each result joins one value's tens to the other value's remainder divided by Kj. With
        // the numbers above, corrLat is 110 + 2.5/0.8668 ≈ 112.884172 and corrLng is 20 +
        // 3.4/0.8668 ≈ 23.922473.
        double corrLat = baseLng + partLat / Kj;// 经度
        double corrLng = baseLat + partLng / Kj;// 纬度

        // Field 2 receives corrLng and field 3 receives corrLat, each behind its original prefix
        // and with six decimals. Locale.ENGLISH keeps the decimal separator a dot whatever the
        // device locale is.
        gpsArr[2] = gpsArr[2].substring(0, 2) + String.format(Locale.ENGLISH, "%.6f", corrLng);
        gpsArr[3] = gpsArr[3].substring(0, 2) + String.format(Locale.ENGLISH, "%.6f", corrLat);
        // A parsed speed of 10 becomes "18.52".
        gpsArr[4] = String.format(Locale.ENGLISH, "%.2f", speed * 1.852f);

        // Rejoining with single spaces collapses every whitespace run between fields to one space.
        StringBuilder gpsLineYsBuilder = new StringBuilder();
        for(int i = 0; i < gpsArr.length; i++) {
            gpsLineYsBuilder.append(gpsArr[i]);
            if(i < gpsArr.length - 1) {
                gpsLineYsBuilder.append(" ");
            }
        }
        fw.write(gpsLineYsBuilder.toString());
        fw.write("\n");
        count ++;
    }

    /**
     * Replaces a leading "00" with "20" and leaves the rest of the line as it is; any other line
     * is returned unchanged. Only the plain local walker calls it.
     */
    private String handleYearIsZero(String gpsLine) {
        try {
            if(gpsLine.startsWith("00")) {
                return "20" + gpsLine.substring(2);
            }
        } catch (Exception e) {
            LogUtils.logErrorException(TAG, e);
        }
        return gpsLine;
    }

    /**
     * Walks 132-byte records in a downloaded buffer: a 4-byte value read with readIntBigEndian,
     * then 128 bytes holding the text. The bound keeps a whole record inside data: with a length
     * of 424 and a start of 28, records begin at 28, 160 and 292, and 424 fails the check.
     */
    private void phraseBytesDataBlock(byte[] data, int startPos, FileWriter fw) throws IOException {
        String gpsLine;
        int curPos = startPos;
        while(curPos <= data.length - (BLOCK_BUFFER_SIZE + 4)) {
            // The returned value is ignored; only the 4-byte advance matters.
            MiscUtils.readIntBigEndian(data, curPos);
            curPos += 4;
            int stingEndPos = GpsDataPhraseHandler.findStringEndPos(data, curPos);
            gpsLine = new String(data, curPos, stingEndPos - curPos);
            LogUtils.logVerbose(TAG, "get gps line:" + gpsLine);
            if(ParserUtils.isGpsLineValid(gpsLine)) {
                fw.write(gpsLine);
                fw.write("\n");
                count ++;
            }
            curPos += BLOCK_BUFFER_SIZE;
        }
    }

    /**
     * FH records are read from 64 bytes past startPos, with text at the start of each 132-byte
     * record and no prefix skipped. The bound reserves 136 bytes, four more than one record.
     */
    private void phraseFHBytesDataBlock(byte[] data, int startPos, FileWriter fw) throws IOException {
        String gpsLine;
        int curPos = startPos + 64;
        while(curPos <= data.length - (BLOCK_BUFFER_SIZE + 8)) {
            int stingEndPos = GpsDataPhraseHandler.findStringEndPos(data, curPos);
            gpsLine = new String(data, curPos, stingEndPos - curPos);
            LogUtils.logVerbose(TAG, "fh get gps line:" + gpsLine);
            if(ParserUtils.isGpsLineValid(gpsLine)) {
                fw.write(gpsLine);
                fw.write("\n");
                count ++;
            }
            curPos += (BLOCK_BUFFER_SIZE + 4);
        }
    }

    /**
     * Skips 64 bytes, then reads 132-byte records whole and takes the text from offset 0. The loop
     * stops when dataSize is used up or a read returns fewer than 132 bytes; each record reduces
     * dataSize by 132. Replacing dataBlockBuffer here is why phaserLocalFile resets it.
     */
    private void phraseFHFileData(final RandomAccessFile reader, FileWriter fw, long dataSize) throws IOException {
        int read = 0;
        String gpsLine;
        reader.skipBytes(64);
        dataBlockBuffer = new byte[BLOCK_BUFFER_SIZE + 4];
        while(dataSize > 0 && ((read = reader.read(dataBlockBuffer)) == dataBlockBuffer.length)) {
            dataSize -= read;
            int stingEndPos = GpsDataPhraseHandler.findStringEndPos(dataBlockBuffer, 0);
            gpsLine = new String(dataBlockBuffer, 0, stingEndPos);
            // Rejected records still consume the budget, because dataSize was reduced before this
            // check.
            if(!ParserUtils.isGpsLineValid(gpsLine)) {
                continue;
            }
            fw.write(gpsLine);
            fw.write("\n");
            count ++;
        }
    }

    /**
     * Same walk as phraseFHFileData but without the 64-byte skip, because the caller has already
     * positioned the reader past the 11-byte marker and 13 further bytes. Each accepted line is
     * also logged.
     */
    private void phraseFHICatchFileData(final RandomAccessFile reader, FileWriter fw, long dataSize) throws IOException {
        int read = 0;
        String gpsLine;
        dataBlockBuffer = new byte[BLOCK_BUFFER_SIZE + 4];
        while(dataSize > 0 && ((read = reader.read(dataBlockBuffer)) == dataBlockBuffer.length)) {
            dataSize -= read;
            int stingEndPos = GpsDataPhraseHandler.findStringEndPos(dataBlockBuffer, 0);
            gpsLine = new String(dataBlockBuffer, 0, stingEndPos);
            if(!ParserUtils.isGpsLineValid(gpsLine)) {
                continue;
            }
            fw.write(gpsLine);
            fw.write("\n");
            LogUtils.logVerbose(TAG, gpsLine);
            count ++;
        }
    }

    /**
     * Each iteration reads a 4-byte prefix, which is discarded, then a 128-byte block; a short
     * block read ends the walk. Only the 128 text bytes count against dataSize, so a budget of 256
     * reads two records, which is 264 bytes of file.
     */
    private void phraseFileData(final RandomAccessFile reader, FileWriter fw, long dataSize) throws IOException {
        // data sect
        int read = 0;
        String gpsLine;
        while(dataSize > 0) {
            // The byte count of this read is not checked; near the end of the file the block read
            // that follows comes up short and ends the loop.
            reader.read(size4ByteBuffer);
            read = reader.read(dataBlockBuffer);
            if(read != dataBlockBuffer.length) {
                break;
            }
            dataSize -= read;
            int stingEndPos = GpsDataPhraseHandler.findStringEndPos(dataBlockBuffer, 0);

            gpsLine = new String(dataBlockBuffer, 0, stingEndPos);
            // The year fix runs before validation, so a line starting with "00" is validated and
            // written in its "20" form.
            gpsLine = handleYearIsZero(gpsLine);
            if(!ParserUtils.isGpsLineValid(gpsLine)) {
                continue;
            }
            fw.write(gpsLine);
            fw.write("\n");
            count ++;
        }
    }

    /**
     * The last 4 bytes of the file give the trailer size and the 4 bytes before them the flag. The
     * FH iCatch path and the header path return true once their walk ends, whatever count is. The
     * final count test is reached only after a caught exception, and then reports whether any line
     * was written before it.
     */
    @Override
    public boolean phaserLocalFile(final String filePath, String gpsFilePath,
                                              int fillGps) {
        // Resetting per call lets one instance be reused; dataBlockBuffer goes back to 128 bytes
        // because the FH walkers leave it at 132.
        count = 0;
        errCount = 0;
        dataBlockBuffer = new byte[BLOCK_BUFFER_SIZE];
        long l1 = System.currentTimeMillis();
        long dataSize;
        long endFlag;
        RandomAccessFile reader = null;
        FileWriter fw = null;
        try {
            reader = new RandomAccessFile(filePath, "r");
            // check is valid
            final long readerLength = reader.length();
            // The 8-byte tail must fit, and a file of exactly 8 bytes is rejected as well.
            if(readerLength <= 8) {
                return false;
            }
            reader.seek(readerLength - 4);
            dataSize = GpsDataPhraseHandler.getInt(reader, size4ByteBuffer);
            // The trailer must be smaller than a tenth of the file: a 1,000,000-byte file allows a
            // size up to 99,999. A value of -1 from getInt is rejected as a failed read.
            if(dataSize == -1 || readerLength/10 <= dataSize) {
                LogUtils.logVerbose(TAG, "file size tailDataSize invalid:" + dataSize + ",file size:"
                        + readerLength);
                return false;
            }
            reader.seek(readerLength - 8);
            String gpsFlag = GpsDataPhraseHandler.getString(reader, size4ByteBuffer);
            if(gpsFlag.equals("&&&&") || gpsFlag.equals("####") || gpsFlag.equals("****")) {
                // Probes for the iCatch marker dataSize - 4 bytes before the start of the trailer.
                // With a length of 10,000 and a size of 500, the trailer starts at 9,500 and the
                // probe is at 9,004.
                reader.seek(readerLength - 2* dataSize  + 4);
                String fhFlag = GpsDataPhraseHandler.getString(reader, new byte[11]);
                if(fhFlag.equals("info6ZT_GPS")) {
                    reader.skipBytes(13);
                    fw = new FileWriter(gpsFilePath);
                    phraseFHICatchFileData(reader, fw, dataSize);
                    // Returns true even when no line was accepted; the finally block closes the
                    // reader and fw before the caller gets the result.
                    return true;
                }
                // The standard trailer begins dataSize bytes from the end with a 28-byte header: a
                // 4-byte size that must repeat the tail size, "skip" in any letter case, and the
                // 20-byte type field.
                reader.seek(readerLength - dataSize );
                endFlag = GpsDataPhraseHandler.getInt(reader, size4ByteBuffer);
                if(endFlag != dataSize) {
                    return false;
                }
                String gpsSkipFlag = GpsDataPhraseHandler.getString(reader, size4ByteBuffer);
                if(!gpsSkipFlag.equalsIgnoreCase("skip")) {
                    return false;
                }
                String gpsTypeFlag = GpsDataPhraseHandler.getString(reader, dataHeadBuffer);
                fw = new FileWriter(gpsFilePath);
                // The type field only has to contain "FH" somewhere in its 20 bytes, and that
                // takes precedence over the "****" flag. Each walker gets the trailer size minus
                // 16 as its byte budget.
                if(gpsTypeFlag.contains("FH")) {
                    phraseFHFileData(reader, fw, endFlag - 16);
                } else if(gpsFlag.equals("****")) {
                    phraseXGCFileData(reader, fw, endFlag - 16);
                } else {
                    phraseFileData(reader, fw, endFlag - 16);
                }
                LogUtils.logVerbose(TAG, "cost1:" + (System.currentTimeMillis() - l1) + ",count:" + count);
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            // Any exception is logged and control falls through to the count test, including a
            // NumberFormatException from an XGC line.
            LogUtils.logErrorException(e.getMessage(), e);
        } finally {
            IoUtils.closeQuietly(reader);
            IoUtils.closeAll(fw);
        }
        l1 = System.currentTimeMillis() - l1;
        LogUtils.logVerbose(TAG, "cost2:" + l1 + ",count:" + count);
        return count < 1 ? false : true;
    }

    /**
     * headBytes must hold 8 bytes: one of the three tail flags, then a 4-byte trailer length, in
     * the same order phaserLocalFile reads them from the file end. The trailer is fetched in one
     * range request ending at fileLength, its header is checked, and records are walked from
     * offset 28. The result is whether any line was written, so null or any other headBytes length
     * returns false.
     */
    @Override
    public boolean phaserHttpFile(HttpRangeDataDownloader downloader, byte[] headBytes, long fileLength,
                                                 String fileUrl, String gpsFilePath) {

        count = 0;
        if(null != headBytes && headBytes.length == 8) {
            String gpsFlag = new String(headBytes, 0, 4);
            if(!gpsFlag.equalsIgnoreCase("&&&&") && !gpsFlag.equalsIgnoreCase("####") && !gpsFlag.equalsIgnoreCase("****")) {
                LogUtils.logVerbose(TAG, "get file gps flag error:" + gpsFlag);
            } else {
                long gpsTotalDataLength = MiscUtils.readIntBigEndian(headBytes, 4);
                // 1000*1024 is 1,024,000; the bound also keeps the int cast below within range.
                if(gpsTotalDataLength > 0 && gpsTotalDataLength < 1000*1024) {
                    byte[] dataBytes = downloader.downloadRange(fileUrl, true, fileLength - gpsTotalDataLength,
                            (int) gpsTotalDataLength);
                    // Only a download of exactly the requested length is parsed.
                    if(null != dataBytes && dataBytes.length == gpsTotalDataLength) {
                        LogUtils.logVerbose(TAG, "get gps all block data success.");
                        // parse
                        int offset = 0;
                        long headDataSize = MiscUtils.readIntBigEndian(dataBytes, offset);
                        offset += 4;
                        // The first 4 bytes of the header must repeat the length taken from
                        // headBytes.
                        if(headDataSize != gpsTotalDataLength) {
                            LogUtils.logVerbose(TAG, "get file gps headDataSize size error:" + headDataSize + "/" + gpsTotalDataLength);
                            return false;
                        }
                        String gpsSkipFlag = new String(dataBytes, offset, 4);
                        offset += 4;
                        if(!gpsSkipFlag.equalsIgnoreCase("skip")) {
                            LogUtils.logVerbose(TAG, "get file gps headDataSize flag error:" + gpsSkipFlag);
                            return false;
                        }
                        FileWriter fw = null;
                        // Only the first two bytes of the type field are compared here, whereas
                        // the local path searches all 20 bytes.
                        String gpsTypeFlag = new String(dataBytes, offset, 2);
                        try {
                            fw = new FileWriter(gpsFilePath);
                            if(gpsTypeFlag.equals("FH")) {
                                // Records start at 28, right after the 4-byte size, "skip" and the
                                // 20-byte type field.
                                offset = 28;
                                phraseFHBytesDataBlock(dataBytes, offset, fw);
                            } else if(gpsFlag.equals("****")){
                                offset = 28;
                                phraseXGCBytesDataBlock(dataBytes, offset, fw);
                            } else {
                                offset = 28;
                                phraseBytesDataBlock(dataBytes, offset, fw);
                            }
                        } catch (Exception e) {
                            LogUtils.logErrorException(TAG, e);
                        } finally {
                            IoUtils.closeAll(fw);
                        }
                    } else {
                        LogUtils.logVerbose(TAG, "get file gps dataBytesLength error:" + (dataBytes != null ? dataBytes.length : -1)
                                + "/" + gpsTotalDataLength);
                    }
                } else {
                    LogUtils.logVerbose(TAG, "gps size invalid:" + gpsTotalDataLength);
                }
            }
        }
        LogUtils.logVerbose(TAG, "total valid gps line count:" + count);
        return count < 1 ? false : true;

    }

    /**
     * This hook and the two below delegate to GpsParserDefaults, which returns false.
     */
    @Override
    public boolean phraseHttpTxt(Device device, VTrack track) {
        return GpsParserDefaults.parseHttpTxt(this, device, track);
    }

    @Override
    public boolean phaserAssociationPhoneTrack(RemoteVideo rv, VTrack track) {
        return GpsParserDefaults.matchPhoneTrack(this, rv, track);
    }

    @Override
    public boolean phaserAssociationEDogTrack(RemoteVideo rv, VTrack track) {
        return GpsParserDefaults.matchEDogTrack(this, rv, track);
    }

    /**
     * Uses the same 132-byte record walk as phraseBytesDataBlock. Each line goes through
     * handleXGCDataAndWriteFile, which validates it, rewrites its coordinates and speed, and
     * counts it.
     */
    private void phraseXGCBytesDataBlock(byte[] data, int startPos, FileWriter fw) throws IOException {
        String gpsLine;
        int curPos = startPos;
        while(curPos <= data.length - (BLOCK_BUFFER_SIZE + 4)) {
            MiscUtils.readIntBigEndian(data, curPos);
            curPos += 4;
            int stingEndPos = GpsDataPhraseHandler.findStringEndPos(data, curPos);
            gpsLine = new String(data, curPos, stingEndPos - curPos);
            LogUtils.logVerbose(TAG, "get gps line:" + gpsLine);
            handleXGCDataAndWriteFile(fw, gpsLine);
            curPos += BLOCK_BUFFER_SIZE;
        }
    }

    /**
     * Uses the same prefix-then-128-byte walk as phraseFileData, without the year fix, and hands
     * each line to handleXGCDataAndWriteFile.
     */
    private void phraseXGCFileData(final RandomAccessFile reader, FileWriter fw, long dataSize) throws IOException {
        // data sect
        int read = 0;
        String gpsLine;
        while(dataSize > 0) {
            reader.read(size4ByteBuffer);
            read = reader.read(dataBlockBuffer);
            if(read != dataBlockBuffer.length) {
                break;
            }
            dataSize -= read;
            int stingEndPos = GpsDataPhraseHandler.findStringEndPos(dataBlockBuffer, 0);
            gpsLine = new String(dataBlockBuffer, 0, stingEndPos);
            handleXGCDataAndWriteFile(fw, gpsLine);
        }
    }
}
