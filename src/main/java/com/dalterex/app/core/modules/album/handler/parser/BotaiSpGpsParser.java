/*
 * Extracts GPS text lines from the trailing 132-byte blocks of a local file and writes each one,
 * prefixed with "SP:BOTAI ", to an output text file. The track-association and HTTP methods only
 * pass their arguments, together with this parser, to GpsParserDefaults and return its result.
 * phaserLocalFile alone reads bytes, cutting each block's text at its first zero byte through
 * findStringEndPos.
 */
package com.dalterex.app.core.modules.album.handler.parser;

import com.dalterex.app.core.modules.album.model.RemoteVideo;
import com.dalterex.app.core.modules.album.model.VTrack;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.libs.comnutils.utils.ParseUtils;
import com.dalterex.libs.comnutils.utils.IoUtils;
import com.dalterex.libs.comnutils.utils.Logger;

import java.io.FileWriter;
import java.io.RandomAccessFile;

import app.download3.HttpRangeDataDownloader;

public class BotaiSpGpsParser implements IGpsParser {
    private final static int BLOCK_SIZE = 132;
    private static  String TAG ="BotaiSpGpsParser";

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
    public boolean phaserHttpFile(HttpRangeDataDownloader httpRangeDataDownloader, byte[] fileBytesData, long fileSizeFinal, String httpUrl, String gpsFileLocalPath) {
        if(GpsParserDefaults.acceptHttpFile(this,httpRangeDataDownloader,fileBytesData,fileSizeFinal,httpUrl,gpsFileLocalPath))return true;
        return false;
    }

    @Override
    public boolean phraseHttpTxt(Device mCameraDevice,VTrack vTrack) {
        if(GpsParserDefaults.parseHttpTxt(this,mCameraDevice,vTrack)) return true;
        return false;
    }

    @Override
    public boolean phaserLocalFile(String filePath, String outPutFilePath, int flag) {
        long startTime = System.currentTimeMillis();
        RandomAccessFile randomAccessFile = null;
        FileWriter fileWriter = null;
        int gpsLineCount = 0;
        try {
            randomAccessFile = new RandomAccessFile(filePath,"r");
            // Files of 8 bytes or fewer return false here. Files of 9 to 131 bytes make the next
            // seek negative, which throws into the catch and also ends false.
            if(randomAccessFile.length() <= 8){
                return false;
            }
            randomAccessFile.seek(randomAccessFile.length()-BLOCK_SIZE);
            byte[] blockBuffer = new byte[BLOCK_SIZE];
            int readTotal = randomAccessFile.read(blockBuffer);
            // 尾块不完整或块数无效时不解析，但仍记录耗时
            if(readTotal == BLOCK_SIZE){
                int blockCount = ParseUtils.readInt(blockBuffer,0);
                // The first integer of the last block gives how many blocks form the tail, and
                // only 4 to 999 are accepted. For example, 5 means reading starts 5 * 132 = 660
                // bytes before the end.
                if(blockCount > 3 && blockCount < 1000){
                    fileWriter = new FileWriter(outPutFilePath);
                    randomAccessFile.seek(randomAccessFile.length()-blockCount*BLOCK_SIZE);
                    for(int i=0;i<blockCount;i++){
                        readTotal = randomAccessFile.read(blockBuffer);
                        int gpsDataLineId = ParseUtils.readInt(blockBuffer,0);
                        // Block i must carry an id between i and blockCount; the first block
                        // outside that range stops the scan, and lines already written are kept.
                        if(gpsDataLineId<i|| gpsDataLineId>blockCount){
                            break;
                        }
                        if(readTotal == BLOCK_SIZE){
                            int zPos = findStringEndPos(blockBuffer,4);
                            String line = new String(blockBuffer,4, zPos-4);
                            // Only lines whose trimmed text begins with "20" are kept; a blank or
                            // differently prefixed block is skipped without stopping the loop.
                            if(line.trim().length()>0&&line.trim().startsWith("20")){
                                gpsLineCount++;
                                fileWriter.write("SP:BOTAI "+line);
                                fileWriter.write("\n");
                            }
                        }
                    }
                }
            }
        }catch (Exception e){
            Logger.logErrorException(e.getMessage(),e);
        }finally {
            IoUtils.closeQuietly(randomAccessFile);
            IoUtils.closeAllQuietly(fileWriter);
        }
        Logger.logVerbose(TAG, "cost:"+(System.currentTimeMillis()-startTime)+",count:"+gpsLineCount);
        // The result depends only on whether at least one line was written, so an exception after
        // some lines still yields true.
        if(gpsLineCount<1){
            return false;
        }
        return true;
    }
    /**
     * Returns the index of the first zero byte at or after startPos, else data.length; with text
     * starting at 4 and a zero at 40, the caller reads a 36-byte line.
     */
    private int findStringEndPos(byte[] data,int startPos){
        for (int i=startPos;i<data.length;i++){
            if(data[i] == 0){
                return i;
            }
        }
        return data.length;
    }
}
