/*
 * Extracts GPS data embedded in an MP4 file, parsed with IsoFile, into newline-separated text
 * lines at desPath. phaserLocalFile first looks among the children of the first moov box for boxes
 * whose type contains "gps". Their data is an index of file offsets and sizes, and each indexed
 * binary record is decoded by handleLianZhongXinData. Only when there is no such box does it fall
 * back to a top-level box whose type contains "skip", whose framed payload holds fixed-stride text
 * lines passed to phraseBytesDataBlock. count and errCount are reset on each call but dataType is
 * not, so a format detected once stays set for later calls on the same instance.
 */
package com.dalterex.app.core.modules.album.handler.parser;

import app.util3.MiscUtils;
import app.util3.CollectionUtils;
import app.util3.StringUtils;

import com.coremedia.iso.IsoFile;
import com.coremedia.iso.boxes.Box;
import com.coremedia.iso.boxes.MovieBox;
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
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import app.download3.HttpRangeDataDownloader;

public class Mp4BoxGpsParser implements IGpsParser {
    private static final String TAG = "Mp4BoxGpsParser";
    /**
     * Bytes of text per line in the "skip" payload; with the 4-byte flag before it, each line
     * occupies 132 bytes.
     */
    private static final int BLOCK_BUFFER_SIZE = 128;
    /**
     * Value stored in dataType once a record without the LOOK marker has decoded to a line.
     */
    private static final int dataType_LIANZHONGXIN = 5;

    private int count = 0;
    private int errCount = 0;
    /**
     * Stays -1 until such a record decodes; it is only ever set to dataType_LIANZHONGXIN and
     * phaserLocalFile does not reset it.
     */
    private int dataType = -1;

    /**
     * Decodes one binary record whose fields start at startIndex. Ints for year, month, day, hour,
     * minute and second sit at offsets 0 to 20. Then come the N/S code at 24, latitude at 32, the
     * E/W code at 40, longitude at 48, the value printed as speed at 56, accuracy at 64, altitude
     * at 72 and g-sensor x, y and z at 88, 96 and 104, so it reads up to startIndex + 112. A valid
     * line is written and counted.
     */
    private String handleLianZhongXinData(FileWriter writer, byte[] blockBuf, int startIndex) throws IOException {
        int year = ParseUtils.readInt(blockBuf, startIndex);
        int month = ParseUtils.readInt(blockBuf, startIndex + 4);
        int day = ParseUtils.readInt(blockBuf, startIndex + 8);

        int hour = ParseUtils.readInt(blockBuf, startIndex + 12);
        // Shifts the stored hour by 8 with wraparound: 20 becomes 4. The date is advanced by one day
        // when the hour wraps.
        hour = hour + 8;
        if (hour >= 24) {
            hour = hour % 24;
            if (GpsDataPhraseHandler.isLineDataValid(month, day)) {
                Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"), Locale.ENGLISH);
                cal.clear();
                // Two-digit years count as 20xx for the calendar, so 23/12/31 at stored hour 20
                // becomes 2024/1/1 at hour 4 if the date passes validation. The calendar works in
                // UTC, so the local time zone does not affect the rollover.
                cal.set(year < 100 ? year + 2000 : year, month - 1, day);
                cal.add(Calendar.DAY_OF_MONTH, 1);
                year = cal.get(Calendar.YEAR);
                month = cal.get(Calendar.MONTH) + 1;
                day = cal.get(Calendar.DAY_OF_MONTH);
            }
        }

        int minute = ParseUtils.readInt(blockBuf, startIndex + 16);
        int second = ParseUtils.readInt(blockBuf, startIndex + 20);

        int index = startIndex + 24;
        //year/month/day hour:minute:second NS:latitude EW:longitude speed km/h x: y: z: A:accuracy H:altitude -
        if (GpsDataPhraseHandler.isLineDataValid(month, day)) {
            // Cuts the year to two digits for the "20%02d" pattern, so 2024 prints as 2024 and a
            // stored 24 also prints as 2024.
            if (year > 2000) {
                year = year - 2000;
            }
            int NSindex = ParseUtils.readInt(blockBuf, index); //('S'= 83/'N' = 78)
            double dlatitude = ParseUtils.readDouble(blockBuf, startIndex + 32);
            int EWindex = ParseUtils.readInt(blockBuf, startIndex + 40); //('W'= 87/'E' = 69)
            double dlongitude = ParseUtils.readDouble(blockBuf, startIndex + 48);
            double fGsensorX = ParseUtils.readDouble(blockBuf, startIndex + 88);
            double fGsensorY = ParseUtils.readDouble(blockBuf, startIndex + 96);
            double fAltitude = ParseUtils.readDouble(blockBuf, startIndex + 72);
            double fGsensorZ = ParseUtils.readDouble(blockBuf, startIndex + 104);
            double fAccuracy = ParseUtils.readDouble(blockBuf, startIndex + 64);
            double fAcceleration = ParseUtils.readDouble(blockBuf, startIndex + 56);

            String line = String.format(Locale.ENGLISH, "20%02d/%02d/%02d %02d:%02d:%02d " +
                            "%c:%f %c:%f " + "%.2f km/h x:%.3f y:%.3f z:%.3f A:%.1f H:%.1f -",
                    year, month, day, hour, minute, second,
                    NSindex, dlatitude, EWindex, dlongitude,
                    fAcceleration, fGsensorX, fGsensorY, fGsensorZ, fAccuracy, fAltitude);
            Logger.logVerbose(TAG, "LINE:" + line);
            boolean isValidJsonStr = ParserUtils.isGpsLineValid(line);
            if (isValidJsonStr) {
                writer.write(line);
                writer.write("\n");
                count++;
                errCount = 0;
            }
            // The line is returned even if validation kept it out of the file, and null comes back
            // when month and day are rejected; the caller uses a non-blank result to detect the
            // record format.
            return line;
        }
        return null;
    }

    /**
     * Walks fixed-stride text lines from startPos. Each step skips a 4-byte flag whose value is
     * discarded, takes the bytes up to the end found by GpsDataPhraseHandler.findStringEndPos,
     * then advances 128 more bytes. The loop runs while at least 132 bytes remain, so a 1024-byte
     * payload starting at 28 gives lines at 28, 160, ..., 820, seven in all.
     */
    private void phraseBytesDataBlock(byte[] data, int startPos, FileWriter writer) throws IOException {
        int offset = startPos;
        while (offset <= (data.length - BLOCK_BUFFER_SIZE - 4)) {
            // each block starts with a 4-byte flag
            MiscUtils.readIntBigEndian(data, offset);
            offset += 4;
            int end = GpsDataPhraseHandler.findStringEndPos(data, offset);
            String gpsInfo = new String(data, offset, (end - offset));
            Logger.logVerbose(TAG, "get gps line:" + gpsInfo);
            boolean isValidJsonStr = ParserUtils.isGpsLineValid(gpsInfo);
            if (isValidJsonStr) {
                writer.write(gpsInfo);
                writer.write("\n");
                count++;
            }
            offset += BLOCK_BUFFER_SIZE;
        }
    }


    /**
     * 先在moov的子box中找type包含"gps"的box读取gps数据，没有时再找type包含"skip"的box
     */
    @Override
    public boolean phaserLocalFile(String filePath, String desPath, int i) {
        // Returns whether at least one line was written; exceptions and early false returns still
        // pass through the finally block that closes writer, raf and isoFile.
        IsoFile isoFile = null;
        FileWriter writer = null;
        count = 0;
        errCount = 0;
        boolean hasGpsBox = false;
        RandomAccessFile raf = null;
        try {
            isoFile = new IsoFile(filePath);
            List<MovieBox> moovBoxes = isoFile.getBoxes(MovieBox.class);
            if (moovBoxes != null && moovBoxes.size() > 0) {
                List<Box> subBox = moovBoxes.get(0).getBoxes();
                if (subBox != null) {
                    for (Box box : subBox) {
                        Logger.logVerbose(TAG, box.getType() + ":" + box.getOffset() + ",size:" + box.getSize());
                        //I need box with type == gps
                        if (box.getType().contains("gps")) {//取type="gps"的那个box，offset和size将会记录此字段存储数据在文件中的偏移的行
                            hasGpsBox = true;
                            //get box read data，
                            //1.read box with offset and size
                            long offset = box.getOffset();
                            if (offset > 0) {
                                raf = new RandomAccessFile(filePath, "r");
                                writer = new FileWriter(desPath);
                                raf.seek(offset);
                                long gpsDataSize = box.getSize();
                                Logger.logVerbose(TAG, "gpsIndexDataSize:" + gpsDataSize);
                                //2.get the line count;
                                if (gpsDataSize > 0 && gpsDataSize < 1024 * 1024) {
                                    byte[] gpsIndexData = new byte[(int) gpsDataSize];
                                    //3.read all indexData for gps index data
                                    raf.read(gpsIndexData);
                                    // The record count is read at byte 12, and the index entries,
                                    // one 8-byte offset/size pair each, start at byte 16.
                                    long gpsLineCount = ParseUtils.readIntLittleEndian(gpsIndexData, 12);
                                    Logger.logVerbose(TAG, "gps line count:" + gpsLineCount);
                                    int gpsLineOffset;
                                    int gpsLineSize;
                                    int index = 16;
                                    byte[] blockBuf = null;
                                    // Stops at the record count or when the next 8-byte entry
                                    // would run past the buffer, so a 1024-byte box gives at most
                                    // (1024 - 16) / 8 = 126 records, whatever count it claims.
                                    for (int m = 0; m < gpsLineCount && index + 8 <= gpsIndexData.length; m++) {
                                        // Record offsets are absolute positions in the file and
                                        // are passed straight to seek.
                                        gpsLineOffset = ParseUtils.readIntLittleEndian(gpsIndexData, index);
                                        gpsLineSize = ParseUtils.readIntLittleEndian(gpsIndexData, index + 4);
                                        index += 8;
                                        //4.read the gpsLine
                                        raf.seek(gpsLineOffset);
                                        //5.read gps line with size
                                        if (blockBuf == null) {
                                            // The buffer is sized from the first record only and
                                            // then reused, so every record is read at that length;
                                            // a first size of zero or less, or one larger than the
                                            // file, ends the loop.
                                            if (gpsLineSize <= 0 || gpsLineSize > raf.length()) {
                                                Logger.logVerbose(TAG, "gps line size error:" + gpsLineSize);
                                                break;
                                            }
                                            blockBuf = new byte[gpsLineSize];
                                        }
                                        raf.read(blockBuf);
                                        // Records carrying LOOK at bytes 16 to 19 have their
                                        // fields 8 bytes later, at 24; all others are decoded from
                                        // 16.
                                        if (blockBuf[16] == (byte) 'L' &&
                                                blockBuf[17] == (byte) 'O' &&
                                                blockBuf[18] == (byte) 'O' &&
                                                blockBuf[19] == (byte) 'K') {
                                            handleLianZhongXinData(writer, blockBuf, 24);
                                        } else {
                                            // Until a record at offset 16 yields a line, each
                                            // record is tried and the format stays undetected;
                                            // both branches decode the same way.
                                            if (dataType == -1) {
                                                String line = handleLianZhongXinData(writer, blockBuf, 16);
                                                if (StringUtils.isNotBlank(line)) {
                                                    dataType = dataType_LIANZHONGXIN;
                                                }
                                            } else if (dataType == dataType_LIANZHONGXIN) {
                                                handleLianZhongXinData(writer, blockBuf, 16);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            if (!hasGpsBox) {
                // Searches top-level boxes without regard to case; the output file is not created
                // until the payload passes the checks below.
                Box box = CollectionUtils.find(isoFile.getBoxes(), b -> b.getType().toLowerCase(Locale.ENGLISH).contains("skip"));
                if (box != null && box.getOffset() > 0) {
                    raf = new RandomAccessFile(filePath, "r");
                    raf.seek(box.getOffset());
                    long gpsDataSize = box.getSize();
                    Logger.logVerbose(TAG, "skipBox gpsIndexDataSize:" + gpsDataSize);
                    if (gpsDataSize > 0 && gpsDataSize < 1024 * 1024) {
                        byte[] gpsIndexData = new byte[(int) gpsDataSize];
                        //3.read all indexData for gps index data
                        raf.read(gpsIndexData);
                        //末8个字节到末4个字节，查看是否为 &&&&
                        String endStr = new String(gpsIndexData, (gpsIndexData.length - 8), 4);
                        // The payload is framed: "&&&&" in bytes -8 to -4 and the total length,
                        // read with readIntBigEndian, in the last 4 bytes. A total that differs
                        // from the bytes read leaves the payload unparsed. A first 4-byte length
                        // that disagrees, or a tag in bytes 4 to 7 other than "skip", returns
                        // false at once.
                        if (endStr.equalsIgnoreCase("&&&&")) {
                            //末4个字节为整个数据的size
                            long dataSize = MiscUtils.readIntBigEndian(gpsIndexData, gpsIndexData.length - 4);
                            if (gpsIndexData.length == dataSize) {
                                Logger.logVerbose(TAG, "get gps all block data success.");
                                final int DATA_SIZE_BUFFER_SIZE = 4;
                                int offset = 0;
                                //check the read block data size equal write block data size
                                //可指示此次 记录部分数据的size
                                long headDataSize = MiscUtils.readIntBigEndian(gpsIndexData, offset);
                                offset += DATA_SIZE_BUFFER_SIZE;
                                if (headDataSize != dataSize) {
                                    Logger.logVerbose(TAG, "get file gps headDataSize size error:" + headDataSize + "/" + dataSize);
                                    return false;
                                } else {
                                    final int flagLen = 4;
                                    String flagType = new String(gpsIndexData, offset, flagLen);
                                    offset += flagLen;
                                    if (flagType.equalsIgnoreCase("skip")) {
                                        // If bytes 8 and 9 read "FH", no lines are parsed.
                                        if (!new String(gpsIndexData, offset, 2).equals("FH") && !flagType.equals("****")) {
                                            writer = new FileWriter(desPath);
                                            // the data blocks start at byte 28
                                            phraseBytesDataBlock(gpsIndexData, 28, writer);
                                        }
                                    } else {
                                        Logger.logVerbose(TAG, "get file gps headDataSize flag error:" + flagType);
                                        return false;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Exceptions are only logged, so lines written before the failure still decide the
            // result.
            Logger.logErrorException(TAG, e);
        } finally {
            IoUtils.closeQuietly(writer);
            IoUtils.closeQuietly(raf);
            IoUtils.closeQuietly(isoFile);
        }
        boolean result = count >= 1;
        Logger.logVerbose(TAG, "gps count:" + count + ",ret:" + result);
        return result;
    }


    /**
     * Passes this parser to GpsParserDefaults, as the two association methods and phaserHttpFile
     * below also do.
     */
    @Override
    public boolean phraseHttpTxt(Device oneDevice, VTrack track) {
        return GpsParserDefaults.parseHttpTxt(this, oneDevice, track);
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

}
