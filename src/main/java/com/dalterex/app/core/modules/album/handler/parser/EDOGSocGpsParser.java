/*
 * Finds the stored EDOG track file that covers a remote video's time span and exports that span
 * into the video's track file. A filter lambda reads each name in StorageMgr.USER_TRACK_PATH for a
 * start time and a duration, and the first match goes to TrackUtils.exportTrackRange. Phone-track,
 * HTTP file and HTTP text handling go to GpsParserDefaults along with this parser, and local files
 * always return false.
 */
package com.dalterex.app.core.modules.album.handler.parser;

import app.util3.TimeUtils;
import com.dalterex.libs.comnutils.utils.FileUtils2;
import app.util3.StringUtils;

import com.dalterex.app.core.modules.album.model.RemoteVideo;
import com.dalterex.app.core.modules.album.model.VTrack;
import com.dalterex.app.core.modules.base.service.StorageMgr;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.libs.comnutils.utils.Logger;

import app.detect.TrackUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Locale;

import app.download3.HttpRangeDataDownloader;

/**
 * e狗轨迹解析
 */

public class EDOGSocGpsParser implements IGpsParser{
    private static final String TAG ="EDOGSocGpsParser";

    @Override
    public boolean phaserAssociationEDogTrack(final RemoteVideo remoteVideo, VTrack vTrack) {
        // correctDuration(-1) runs before the check, so the zero test sees the times as it leaves
        // them.
        remoteVideo.correctDuration(-1);
        if(remoteVideo.startTime == 0 || remoteVideo.endTime == 0){
            Logger.logError(TAG, "remoteVideo.startTime == 0 || remoteVideo.endTime == 0");
            return false;
        }
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH);
        final long startTime = remoteVideo.startTime * 1000L;
        final long endTime =  remoteVideo.endTime * 1000L; // 秒数 * 1000
        File trackRootDir = new File(StorageMgr.USER_TRACK_PATH);
        String[] childFileNameList =  trackRootDir.list((dir, name) -> {
            if (!name.startsWith("EDOG_")) {
                return false;
            }
            String fileName = FileUtils2.stripExtension(name);
            String[] tempList = fileName.split("_");
            // Names need at least three underscore-separated parts: the second-last is the start
            // in yyyyMMddHHmmss and the last is the duration in seconds. A duration of 600 puts
            // the track end 600000 ms after its start.
            if (tempList.length >= 3) {
                int startTimeStrPosition = tempList.length - 2;
                int durationStrPosition = tempList.length - 1;

                long trackStartTime = TimeUtils.parseTime(tempList[startTimeStrPosition],sdf);
                long trackEndTime = StringUtils.parseIntSafe(tempList[durationStrPosition]) * 1000L + trackStartTime;

                if (trackStartTime <= 0 || trackEndTime <= 0) {
                    return false;
                }
                //  都在一个视频文件里面的情况
                if  (startTime >= trackStartTime && endTime <= trackEndTime){
                    return true;
                }else if  (startTime >= trackStartTime && startTime <= trackEndTime){
                    Logger.logError(TAG, "is Cross file track " + fileName);
                    return true;
                }
            }
            return false;
        });
        if(childFileNameList ==null||childFileNameList.length ==0){
            Logger.logVerbose(TAG, "not found track file");
            return false;
        }
        // When several files match, the first name returned is used, and File.list gives no
        // guaranteed order.
        return TrackUtils.exportTrackRange(new File(trackRootDir,childFileNameList[0]),new File(vTrack.localUrl),startTime,endTime);
    }

    @Override
    public boolean phaserAssociationPhoneTrack(RemoteVideo remoteVideo, VTrack vTrack) {
        return GpsParserDefaults.matchPhoneTrack(this,remoteVideo,vTrack);
    }

    @Override
    public boolean phaserHttpFile(HttpRangeDataDownloader httpRangeDataDownloader, byte[] fileBytesData, long fileSizeFinal, String httpUrl, String gpsFileLocalPath) {
        return GpsParserDefaults.acceptHttpFile(this,httpRangeDataDownloader,fileBytesData,fileSizeFinal,httpUrl,gpsFileLocalPath);
    }

    @Override
    public boolean phraseHttpTxt(Device mCameraDevice, VTrack vTrack) {
        return GpsParserDefaults.parseHttpTxt(this,mCameraDevice,vTrack);
    }

    @Override
    public boolean phaserLocalFile(String filePath, String outPutFilePath, int flag) {
        return false;
    }
}
