/*
 * Decodes a downloaded GPS byte array made of a header, 132-byte records and an 8-byte trailer,
 * and writes the valid text lines to a local file. phaserHttpFile checks the trailer and the
 * header, then passes records from offset 28 either to the plain writer or, for the "****" marker,
 * to the XGC writer, which rewrites coordinates and speed. Both writers share the count field, and
 * it decides the result. Track association goes to GpsParserDefaults, while the HTTP text and
 * local-file methods always return false.
 */
package com.dalterex.app.core.modules.album.handler.parser;

import app.util3.MiscUtils;

import com.dalterex.app.core.modules.album.handler.GpsDataPhraseHandler;
import com.dalterex.app.core.modules.album.model.RemoteVideo;
import com.dalterex.app.core.modules.album.model.VTrack;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.libs.comnutils.utils.IoUtils;
import com.dalterex.libs.comnutils.utils.Logger;

import java.io.FileWriter;
import java.io.IOException;
import java.util.Locale;

import app.download3.HttpRangeDataDownloader;

/**
 * 电狗sdk接入设备的GPS解析，含 "XGC" 数据的解析
 */

public class GoplusByteArrayGpsParser implements IGpsParser{
    private static  String TAG ="ByteArrayGpsParser";
    private final static int BLOCK_BUFFER_SIZE = 128;
    /**
     * Counts the lines written, and the return value depends on it. It is reset at the start of
     * each call to phaserHttpFile.
     */
    int count =0;

    @Override
    public boolean phaserAssociationEDogTrack(RemoteVideo remoteVideo, VTrack vTrack) {
        if(GpsParserDefaults.matchEDogTrack(this,remoteVideo,vTrack)) return true;
        return false;
    }
    @Override
    public boolean phaserAssociationPhoneTrack(RemoteVideo remoteVideo, VTrack vTrack) {
        if(GpsParserDefaults.matchPhoneTrack(this,remoteVideo,vTrack))return true;
        return false;
    }
    @Override
    public boolean phaserHttpFile(HttpRangeDataDownloader httpRangeDataDownloader, byte[] fileBytesData, long fileSize, String url, String filePath) {
        count = 0;
        // The trailer is the last 8 bytes: a 4-byte marker, then a 4-byte big-endian total size.
        // An array shorter than 8 bytes makes this String constructor throw before any check.
        String flagMark = new String(fileBytesData,fileBytesData.length-8,4);
        if(flagMark.equalsIgnoreCase("&&&&") || flagMark.equalsIgnoreCase("####") || flagMark.equalsIgnoreCase("****")){
            long dataSize =  MiscUtils.readIntBigEndian(fileBytesData,fileBytesData.length-4); //return gps data bytes size
            // The size must be positive, below 1024 * 1000 = 1,024,000 bytes, and equal to the
            // array length, so a partial download is rejected.
            if(dataSize>0&&dataSize<1024*1000){
                if(fileBytesData.length == dataSize){
                    Logger.logVerbose(TAG, "get gps all block data success.");
                    // 检查文件头部分
                    long headDataSize = MiscUtils.readIntBigEndian(fileBytesData,0);
                    // The header's first 4 bytes must repeat the total size and bytes 4 to 7 must
                    // read "skip"; either mismatch returns false at once.
                    if(headDataSize != dataSize){
                        Logger.logVerbose(TAG, "get file gps headDataSize size error:"+headDataSize+"/"+dataSize);
                        return false;
                    }
                    String headDataString = new String(fileBytesData,4,4);
                    if(!headDataString.equalsIgnoreCase("skip")){
                        Logger.logVerbose(TAG, "get file gps headDataSize flag error:"+headDataString);
                        return false;
                    }
                    new String(fileBytesData,8,2);
                    FileWriter fileWriter =null;
                    try {
                        fileWriter = new FileWriter(filePath);
                        if(flagMark.equals("****")){ //"XGC"的数据
                            phraseXGCBytesDataBlock(fileBytesData,28,fileWriter);
                        }else{
                            phraseBytesDataBlock(fileBytesData,28,fileWriter);
                        }
                    } catch (Exception e) {
                        Logger.logErrorException(TAG,e);
                    }finally {
                        IoUtils.closeAllQuietly(fileWriter);
                    }

                }else{
                    int length = fileBytesData.length;
                    Logger.logVerbose(TAG, "get file gps dataBytesLength error:" + length + "/"+ dataSize);
                }
            }else{
                Logger.logVerbose(TAG, "gps size invalid:"+dataSize);
            }
        }else{
            Logger.logVerbose(TAG, "get file gps flag error:"+flagMark);
        }
        Logger.logVerbose(TAG, "total valid gps line count:"+ count);
        if(count<1){
            return false;
        }
        return true;
    }
    private void phraseBytesDataBlock(byte[] gpsData, int startPos, FileWriter fileWriter) throws IOException {
        // Steps through whole 132-byte records from startPos, and the bound i <= length - 132
        // drops any trailing fragment. Each record's text starts 4 bytes in and ends at its first
        // zero byte.
        for(int i=startPos;i<=gpsData.length-132;i+=132){
            MiscUtils.readIntBigEndian(gpsData,i);
            int stringStartIndex = i+4;
            int rawLineLen = GpsDataPhraseHandler.findStringEndPos(gpsData,stringStartIndex) - stringStartIndex;
            String line = new String(gpsData,stringStartIndex,rawLineLen);
            Logger.logVerbose(TAG, "get gps line:"+line);
            if(ParserUtils.isGpsLineValid(line)){
                fileWriter.write(line);
                fileWriter.write("\n");
                count++;
            }
        }
    }

    //对数据进行的加干扰解析

    private void phraseXGCBytesDataBlock(byte[] gpsData, int startPos, FileWriter fileWriter) throws IOException {
        // Cuts records exactly as phraseBytesDataBlock does, but leaves validation, rewriting and
        // counting to handleXGCDataAndWriteFile.
        for(int i=startPos;i<=gpsData.length-132;i+=132){
            MiscUtils.readIntBigEndian(gpsData,i);
            int stringStartIndex = i+4;
            int rawLineLen = GpsDataPhraseHandler.findStringEndPos(gpsData,stringStartIndex) - stringStartIndex;
            String line = new String(gpsData,stringStartIndex,rawLineLen);
            Logger.logVerbose(TAG, "get gps line:"+line);
            handleXGCDataAndWriteFile(fileWriter,line);
        }
    }

    /**
     *对数据进行的加干扰解析
     * @param fileWriter
     * @param line
     */
    private void handleXGCDataAndWriteFile(FileWriter fileWriter, String line) throws IOException {
        if(ParserUtils.isGpsLineValid(line)){
            // Splits a valid line on runs of whitespace: fields 2 and 3 are latitude and longitude
            // after a kept two-character prefix, and field 4 is speed. A field that fails to parse
            // throws, which ends the whole record loop in the caller's catch.
            String[] strArray = line.split("\\s+");
            double latitude = Double.parseDouble(strArray[2].substring(2));
            double longitude = Double.parseDouble(strArray[3].substring(2));
            float speed = Float.parseFloat(strArray[4]);

            // Each coordinate is truncated toward zero to a multiple of ten, then the remainders
            // swap. For latitude 31.5 and longitude 21.2 the bases are 30 and 20, so the new
            // latitude is 30 + 1.2 / k ≈ 31.384402 and the new longitude is 20 + 1.5 / k ≈
            // 21.730503.
            int latitude_intPart = (int)(latitude / 10.0);
            latitude_intPart = latitude_intPart * 10;
            int longitude_intPart = (int)(longitude / 10.0);
            longitude_intPart = longitude_intPart * 10;
            double k = 0.8668000102043152;
            double newLatitude = latitude_intPart + (longitude - longitude_intPart) / k;
            double newLongitude = longitude_intPart + (latitude - latitude_intPart) / k;
            strArray[2] = strArray[2].substring(0, 2) +
                    String.format(Locale.ENGLISH,"%.6f",newLatitude);
            strArray[3] = strArray[3].substring(0, 2) +
                    String.format(Locale.ENGLISH,"%.6f",newLongitude);
            // Speed is multiplied by 1.852 and kept to two decimals, so 10 becomes "18.52".
            strArray[4] = String.format(Locale.ENGLISH,"%.2f",speed * 1.852f);
            // Rejoins the fields with single spaces, so runs of whitespace in the original line
            // collapse to one.
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < strArray.length; i++) {
                builder.append(strArray[i]);
                if(i < strArray.length - 1)  {
                    builder.append(" ");
                }
            }

            fileWriter.write(builder.toString());
            fileWriter.write("\n");
            count++;
        }
    }


    @Override
    public boolean phraseHttpTxt(Device mCameraDevice, VTrack vTrack) {
        return false;
    }

    @Override
    public boolean phaserLocalFile(String filePath, String outPutFilePath, int flag) {
        return false;
    }


}
