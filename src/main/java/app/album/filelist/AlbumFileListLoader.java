/*
 * Reads the remote file lists of a connected camera (video, photo, event, parking and audio)
 * through paged commands and passes each finished list to DeviceMsgHelper.notifyRemoteFileList.
 * loadFileList resets all paging state and decides whether to fetch everything or only the first
 * pages. It also works out which extra camera channels to query, then runs loadInterleaved for
 * devices whose brand is PAPAGO and loadSequential for the rest. Progress lives in the public
 * offset and done fields or, when the device reports folder names, in the FileQuery entries kept
 * in pagesByType. fetchFiles reads the next page from that same state, so loadFileList has to run
 * first on a loader. loadFileList and fetchFiles are synchronized on the instance, so a full load
 * and a later page request on the same loader do not interleave.
 */
package app.album.filelist;

import app.camera.sender.RemoteFileUtils;

import app.util3.CollectionUtils;

import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.modules.album.service.AlbumService;
import com.dalterex.app.core.modules.album.service.RemoteResService;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.libs.comnutils.utils.LogUtils;
import com.dalterex.libs.comnutils.utils.ThreadUtils;
import com.dalterex.libs.transport.model.BaseMsg;

import app.comm.RemoteOptor;

import app.detect.DeviceRules;

import app.detect.FileQuery;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Holds one offset and one done flag per list and channel: four channels (normal, rear, mid,
 * outside) for video, photo, event and parking, and a single channel for audio. An offset counts
 * items already requested and grows by FileQuery.QUERY_FILE_PAGE_SIZE after each non-empty page. A
 * done flag is set once that channel answers with an empty page. All of this state is public and
 * mutable, so code outside the class can change progress between calls.
 */
public class AlbumFileListLoader {
    
    /**
     * One request parameter object shared by every offset-based request; each request passes the
     * result of setPage called with that channel's own offset right before sending, so offsets are
     * never read from a previous channel's request.
     */
    public final FileQuery pageParams = new FileQuery();
    /**
     * Offset of the next normal-channel video page; with a page size of 600 it reads 0 before the
     * first request, 600 after one non-empty page and 1200 after two.
     */
    public int videoNormalOffset = 0;//视频列表的偏移
    /**
     * Set once the normal video channel answers with an empty page, after which fetchNextForType
     * moves on to the rear channel; loadInterleaved and fetchCombinedPage neither read nor set any
     * of the done flags.
     */
    public boolean videoNormalDone = false;

    public int videoRearOffset = 0;//视频后路列表的偏移
    public boolean videoRearDone = false;

    public int videoMidOffset = 0;//视频中路列表的偏移
    public boolean videoMidDone = false;

    public int videoOutsideOffset = 0;//视频外路列表的偏移
    public boolean videoOutsideDone = false;

    /**
     * Same offset and done pairing as the video fields, for the photo lists; the rear, mid and
     * outside pairs are only requested when the matching has...Cam flag is true.
     */
    public int photoNormalOffset = 0;//拍照列表的偏移
    public boolean photoNormalDone = false;

    public int photoRearOffset = 0;
    public boolean photoRearDone = false;

    public int photoMidOffset = 0;
    public boolean photoMidDone = false;

    public int photoOutsideOffset = 0;
    public boolean photoOutsideDone = false;

    /**
     * Event lists use the same pairing and are parsed with type 2.
     */
    public int eventNormalOffset = 0;//事件列表的偏移
    public boolean eventNormalDone = false;

    public int eventRearOffset = 0;
    public boolean eventRearDone = false;

    public int eventMidOffset = 0;
    public boolean eventMidDone = false;

    public int eventOutsideOffset = 0;
    public boolean eventOutsideDone = false;

    /**
     * Parking lists use the same pairing and are parsed with type 3.
     */
    public int parkNormalOffset = 0;//停车列表的偏移
    public boolean parkNormalDone = false;

    public int parkRearOffset = 0;
    public boolean parkRearDone = false;

    public int parkMidOffset = 0;
    public boolean parkMidDone = false;

    public int parkOutsideOffset = 0;
    public boolean parkOutsideDone = false;

    /**
     * Audio has a single channel, so it has no rear, mid or outside pair; its pages are parsed
     * with type 6.
     */
    public int audioOffset = 0;//录音列表的偏移
    public boolean audioDone = false;

    //是否有后路，中路，外路
    public boolean hasRearCam = false;
    /**
     * These flags are derived in loadFileList only when the device reports no folder map; in
     * folder mode they stay false, so the offset-based paths query only the normal channel in that
     * mode.
     */
    public boolean hasMidCam = false;
    public boolean hasOutsideCam = false;
    
    /**
     * Keys 0 to 3 (video, photo, event, parking) map to lists of FileQuery entries built by
     * RemoteFileUtils.buildEntries from the reported folder names, each entry holding its own
     * offset in page and its finished mark in includeHidden. The map stays empty unless the device
     * reported folders, and that emptiness is what sends loadSequential and fetchNextForType to
     * the folder-based helpers. It has no key 6, so those helpers return nothing for audio.
     */
    public final Map pagesByType = new HashMap();
    /**
     * Caps the rounds per list in loadInterleaved when not fetching everything: with 2, fetchCount
     * becomes 1 after the first round and 2 after the second, where the check fails, so a list
     * gets at most two rounds. Being static, a change applies to every loader.
     */
    public static int maxAttempts = 2;

    /**
     * Reports the finished mark of a folder entry, which fetchNextPage sets to true once that
     * entry answers with an empty page; drainPages uses it to tell whether any entry of a type
     * still has pages left.
     */
    public static boolean isFinished(FileQuery pageQuery) {
        return pageQuery.includeHidden;
    }

    /**
     * Starts a fresh load. It clears four of the service's lists, resets every offset, done flag,
     * channel flag and the folder map, then picks the fetch mode and the channels before
     * dispatching by brand. The result is whatever the chosen loader returns, which is a new
     * BaseMsg on every path of both loaders.
     */
    public synchronized BaseMsg loadFileList(Device device){

        // The target lists belong to the album module's RemoteResService, so they outlive this
        // loader and are shared with whatever else reads that service.
        RemoteResService remoteResService = DalterexSDK.getModule(AlbumService.class).remoteResService;
        List targetEventFileList = remoteResService.eventFileList;
        List targetWarnFileList = remoteResService.warnFileList;
        List targetParkFileList = remoteResService.parkFileList;
        List targetAudioFileList = remoteResService.audioFileList;
        // These lists are emptied before any request is sent, so a load that stops early does not
        // leave them holding the previous contents.
        targetEventFileList.clear();
        targetWarnFileList.clear();
        targetParkFileList.clear();
        targetAudioFileList.clear();

        // Without this reset, a second load would start at the offsets where the previous one
        // stopped, skip channels already marked done and keep folder entries already marked
        // finished.
        pagesByType.clear();
        videoNormalOffset = 0;//视频列表的偏移
        videoNormalDone = false;
        videoRearOffset = 0;
        videoRearDone = false;
        videoMidOffset = 0;
        videoMidDone = false;
        videoOutsideOffset = 0;
        videoOutsideDone = false;
        photoNormalOffset = 0;//拍照列表的偏移
        photoNormalDone = false;
        photoRearOffset = 0;
        photoRearDone = false;
        photoMidOffset = 0;
        photoMidDone = false;
        photoOutsideOffset = 0;
        photoOutsideDone = false;
        eventNormalOffset = 0;//事件列表的偏移
        eventNormalDone = false;
        eventRearOffset = 0;
        eventRearDone = false;
        eventMidOffset = 0;
        eventMidDone = false;
        eventOutsideOffset = 0;
        eventOutsideDone = false;
        parkNormalOffset = 0;//停车列表的偏移
        parkNormalDone = false;
        parkRearOffset = 0;
        parkRearDone = false;
        parkMidOffset = 0;
        parkMidDone = false;
        parkOutsideOffset = 0;
        parkOutsideDone = false;
        audioOffset = 0;//录音列表的偏移
        audioDone = false;

        // Channel flags start false and are set again below only when the device has no folder
        // map.
        hasRearCam = false;
        hasMidCam = false;
        hasOutsideCam = false;

        // Devices not accepted by DeviceRules.isAcceptedByProtocol get a full load; accepted ones
        // get a bounded first load, at most two pages or rounds per list.
        boolean isFetchAll = !DeviceRules.isAcceptedByProtocol(device);
        // QUERY_FILE_PAGE_SIZE is static, so setting 600 for a full load changes the page size and
        // the offset step for every later request in the process until something assigns it again;
        // a partial load keeps the current value.
        FileQuery.QUERY_FILE_PAGE_SIZE = isFetchAll ? 600 : FileQuery.QUERY_FILE_PAGE_SIZE;


        Map fileFolderCountMap = device.fileFolderCountMap;

        // With no folder map, the camera count decides the extra channels: a multi-cam device or a
        // count above 1 gives rear, a count of 3 adds mid, and 4 or more add mid and outside. The
        // rear check reads the count through device.params while the mid and outside checks read
        // device.getCamCount().
        if(fileFolderCountMap.isEmpty()){
            hasRearCam = device.isMultiCam() || device.params.getCamCount(device) >1;
            if(device.getCamCount() ==3){
                hasMidCam = true;
            }else if(device.getCamCount() >= 4){
                hasMidCam = true;
                hasOutsideCam = true;
            }
        }else{
            // With a folder map, one FileQuery list per type is built from the folder names while
            // the camera flags stay false.
            Set folderNames = fileFolderCountMap.keySet();
            List videoFileDirs = RemoteFileUtils.buildEntries(folderNames, "Normal");
            List photoFileDirs = RemoteFileUtils.buildEntries(folderNames, "Photo");
            List eventFileDirs = RemoteFileUtils.buildEntries(folderNames, "Event");
            List parkingFileDirs = RemoteFileUtils.buildEntries(folderNames, "Parking");
            pagesByType.put(0,videoFileDirs);
            pagesByType.put(1,photoFileDirs);
            pagesByType.put(2,eventFileDirs);
            pagesByType.put(3,parkingFileDirs);
        }
        // Logs the chosen channels and fetch mode before any list request is sent.
        LogUtils.logVerbose("MstarAlbumFileListHelper","isCheckRear:"+hasRearCam + ",isCheckMid:"+hasMidCam+",isCheckOutSide:"+hasOutsideCam + ",isFetchAll:"+isFetchAll);
        // PAPAGO devices, matched ignoring case, request all channels of a list in one round and
        // parse them together; the others walk one channel at a time.
        boolean isPapagoBrand = isPapagoBrand(device);
        if(isPapagoBrand){
             return loadInterleaved(device,isFetchAll);
        }else{
            return loadSequential(device,isFetchAll);
        }
    }


    /**
     * Returns the next page of one list type for incremental loading after loadFileList, using the
     * same brand split: PAPAGO gets one combined round from fetchCombinedPage, others get one page
     * from fetchNextForType. fetchNextForType calls back into this method to reach the next
     * channel, which works because Java's synchronized locks are reentrant.
     */
    public synchronized List fetchFiles(Device device,int fileType) {

        boolean isPapagoBrand = isPapagoBrand(device);
        return isPapagoBrand ? fetchCombinedPage(device,fileType): fetchNextForType(device,fileType);
    }

    /**
     * Loads lists one channel at a time. Without isFetchAll it loads only the first two video
     * pages and reports parking as empty. With isFetchAll, folder mode goes to fetchGroupedFiles;
     * otherwise each channel is paged until it answers empty, and each list is reported once
     * complete, in the order video, photo, event, parking, audio.
     */
    public final BaseMsg loadSequential(Device device,boolean isFetchAll){

        // Passed along with the video report while still empty, this list later collects the
        // parking pages that are reported as type 3.
        List allTempFileList = new ArrayList();

        if(!isFetchAll){
            // Folder mode with a partial load: fetchNextPage is called twice for video, and each
            // call returns the next non-empty page from the first unfinished folder entry, so the
            // two pages may come from different folders.
            Map videoFileEntries = this.pagesByType;
            if(!videoFileEntries.isEmpty()){
                List videoFileList = new ArrayList();
                for(int i= 0;i<2;i++){
                    List videoFileListResult = this.fetchNextPage(device,0);
                    if(!videoFileListResult.isEmpty()){
                        videoFileList.addAll(videoFileListResult);
                        // A 100 ms pause follows each non-empty page before the next request; it
                        // is skipped after an empty one.
                        ThreadUtils.sleep(100L);
                    }
                }
                DeviceMsgHelper.notifyRemoteFileList(allTempFileList, videoFileList, 0,device);
                // Nothing has filled allTempFileList on this path, so parking is reported as an
                // empty type 3 list.
                DeviceMsgHelper.notifyRemoteFileList(null, allTempFileList, 3,device);
            }else{
                List videoFileList = new ArrayList();
                // Offset mode with a partial load: exactly two requests go to the normal video
                // channel and the rear, mid and outside channels are not asked. An empty answer
                // marks the channel done but does not end the loop, so the second request is still
                // sent at the unchanged offset.
                for(int i=0;i<2;i++){
                    BaseMsg photoBaseMsg = RemoteOptor.sendCommandWithParam(device,AbsApi.Album_Video_FileList,pageParams.setPage(videoNormalOffset));
                    List videoFiles =  DeviceMsgHelper.parseRemoteFiles(device,new BaseMsg[]{photoBaseMsg},0);
                    if(videoFiles.size()>0){
                        videoFileList.addAll(videoFiles);
                        // The offset moves only after a non-empty page, e.g. from 0 to the page
                        // size after the first page.
                        videoNormalOffset +=FileQuery.QUERY_FILE_PAGE_SIZE;
                        ThreadUtils.sleep(100L);
                    }else{
                        videoNormalDone = true;
                    }
                }
                DeviceMsgHelper.notifyRemoteFileList(allTempFileList, videoFileList, 0,device);
                DeviceMsgHelper.notifyRemoteFileList(null, allTempFileList, 3,device);
            }
            return new BaseMsg();
        }

        // A full load in folder mode is handled entirely by fetchGroupedFiles, which drains every
        // folder entry of types 0 to 3.
        if(!this.pagesByType.isEmpty()){
            return fetchGroupedFiles(device);
        }

        //解析视频列表文件
        List videoFileList = new ArrayList();
        // When reached from loadFileList this is 600, the same value each offset below steps by,
        // so every offset step equals the page size that was asked for.
        pageParams.pageSize = FileQuery.QUERY_FILE_PAGE_SIZE;
        // The only exit is an empty page: each non-empty page is appended and moves the offset one
        // page on, for example 0, 600, 1200, until a request at 1800 returns no files.
        while (true) {

            BaseMsg videoBaseMsg = RemoteOptor.sendCommandWithParam(device,AbsApi.Album_Video_FileList,pageParams.setPage(videoNormalOffset));
            List videoFiles =  DeviceMsgHelper.parseRemoteFiles(device,new BaseMsg[]{videoBaseMsg},0);

            if(videoFiles.size() > 0){
                videoFileList.addAll(videoFiles);
                videoNormalOffset+=FileQuery.QUERY_FILE_PAGE_SIZE;
                ThreadUtils.sleep(100L);

            }else{
                //当前文件列表已经读取完
                videoNormalDone = true;
            }

            //列表解析完毕才跳出无穷循环
            if(videoNormalDone){
                break;
            }
        }

        // The rear channel is paged only when loadFileList found more than one camera; its offset
        // and flag are separate from the normal channel's.
        if(this.hasRearCam){
            while (true){
                BaseMsg videoRearBaseMsg = RemoteOptor.sendCommandWithParam(device,AbsApi.Album_Video_Rear_FileList,pageParams.setPage(videoRearOffset));
                // The rear reply goes in slot 1 after a null slot 0, matching the normal, rear,
                // mid, outside slot order that loadInterleaved uses for combined parsing.
                List videorearFiles =  DeviceMsgHelper.parseRemoteFiles(device,new BaseMsg[]{null,videoRearBaseMsg},0);
                if(videorearFiles.size() > 0){
                    //解析出来的文件列表添加到视频列表中
                    videoFileList.addAll(videorearFiles);
                    videoRearOffset+=FileQuery.QUERY_FILE_PAGE_SIZE;
                    ThreadUtils.sleep(100L);
                }else{
                    //当前文件列表已经读取完
                    videoRearDone = true;
                }

                //解析完毕才跳出无穷循环
                if(videoRearDone){
                    break;
                }
            }

        }
        if(this.hasMidCam){
           while (true){
               BaseMsg videoMidBaseMsg = RemoteOptor.sendCommandWithParam(device,AbsApi.Album_Video_Mid_FileList,pageParams.setPage(videoMidOffset));
               // Mid replies take slot 2 here and outside replies take slot 3 below, with nulls in
               // the slots before them.
               List videomidFiles =  DeviceMsgHelper.parseRemoteFiles(device,new BaseMsg[]{null,null,videoMidBaseMsg},0);
               if(videomidFiles.size() > 0){
                   videoFileList.addAll(videomidFiles);
                   videoMidOffset+=FileQuery.QUERY_FILE_PAGE_SIZE;
                   ThreadUtils.sleep(100L);
               }else{
                   //当前文件列表已经读取完
                   videoMidDone = true;
               }
               //列表解析完毕才跳出无穷循环
               if(videoMidDone){
                   break;
               }
           }

        }
        if(this.hasOutsideCam){
            while (true){
                BaseMsg videoOutsideBaseMsg = RemoteOptor.sendCommandWithParam(device,AbsApi.Album_Video_Outside_FileList,pageParams.setPage(this.videoOutsideOffset));
                List videoOutsideFiles =  DeviceMsgHelper.parseRemoteFiles(device,new BaseMsg[]{null,null,null,videoOutsideBaseMsg},0);
                if(videoOutsideFiles.size() >0){
                    videoFileList.addAll(videoOutsideFiles);
                    videoOutsideOffset+=FileQuery.QUERY_FILE_PAGE_SIZE;
                    ThreadUtils.sleep(100L);
                }else{
                    //当前文件列表已经读取完
                    videoOutsideDone = true;
                }
                if(videoOutsideDone){
                    break;
                }
            }
        }

        // All video channels are merged into one list and reported as type 0 only after the last
        // enabled channel is done, so video is reported once per load.
        DeviceMsgHelper.notifyRemoteFileList(allTempFileList, videoFileList, 0,device);

        // Photo, event and parking repeat the same channel walk with types 1, 2 and 3. Their loops
        // test the page size directly instead of the done flag, which gives the same exit because
        // the flag is set exactly when the page is empty.
        List photoFileList = new ArrayList();

        //解析拍照列表文件
        while (true) {
            BaseMsg photoBaseMsg = RemoteOptor.sendCommandWithParam(device,AbsApi.Album_Photo_FileList,pageParams.setPage(photoNormalOffset));
            List photoFiles =  DeviceMsgHelper.parseRemoteFiles(device,new BaseMsg[]{photoBaseMsg},1);
            if(photoFiles.size() >0){
                photoFileList.addAll(photoFiles);
                photoNormalOffset+=FileQuery.QUERY_FILE_PAGE_SIZE;
                ThreadUtils.sleep(100L);
            }else{
                photoNormalDone = true;
            }

            //解析完毕才跳出无穷循环
            if(photoFiles.size() == 0){
                break;
            }
        }
        if(hasRearCam){
            while (true){
                BaseMsg photoRearBaseMsg = RemoteOptor.sendCommandWithParam(device,AbsApi.Album_Photo_Rear_FileList,pageParams.setPage(photoRearOffset));
                List photoRearFiles = DeviceMsgHelper.parseRemoteFiles(device,new BaseMsg[]{null,photoRearBaseMsg},1);
                if(photoRearFiles.size()>0){
                    photoFileList.addAll(photoRearFiles);
                    photoRearOffset+=FileQuery.QUERY_FILE_PAGE_SIZE;
                    ThreadUtils.sleep(100L);
                }else{
                    photoRearDone = true;
                }
                if(photoRearFiles.size() == 0){
                    break;
                }
            }
        }
        if(hasMidCam){
            while (true){
                BaseMsg photoMidBaseMsg = RemoteOptor.sendCommandWithParam(device,AbsApi.Album_Photo_Mid_FileList,pageParams.setPage(photoMidOffset));
                List photoMidFiles =  DeviceMsgHelper.parseRemoteFiles(device,new BaseMsg[]{null,null,photoMidBaseMsg},1);
                if(photoMidFiles.size()>0){
                    photoFileList.addAll(photoMidFiles);
                    photoMidOffset+=FileQuery.QUERY_FILE_PAGE_SIZE;
                    ThreadUtils.sleep(100L);
                }else{
                    photoMidDone = true;
                }
                if(photoMidFiles.size() == 0){
                    break;
                }
            }
        }
        if(hasOutsideCam){
            while (true){
                BaseMsg photoOutsideBaseMsg = RemoteOptor.sendCommandWithParam(device,AbsApi.Album_Photo_Outside_FileList,pageParams.setPage(photoOutsideOffset));
                List photoOutsideFiles =  DeviceMsgHelper.parseRemoteFiles(device,new BaseMsg[]{null,null,null,photoOutsideBaseMsg},1);
                if(photoOutsideFiles.size()>0){
                    photoFileList.addAll(photoOutsideFiles);
                    photoOutsideOffset +=FileQuery.QUERY_FILE_PAGE_SIZE;
                    ThreadUtils.sleep(100L);
                }else{
                    photoOutsideDone = true;
                }
                if(photoOutsideFiles.size() == 0){
                    break;
                }
            }
        }
        // Every photo channel is reported together as one type 1 list.
        DeviceMsgHelper.notifyRemoteFileList(null, photoFileList, 1,device);

        //解析事件列表文件
        List eventFileList = new ArrayList();
        while (true) {
            BaseMsg eventBaseMsg = RemoteOptor.sendCommandWithParam(device,AbsApi.Album_Event_FileList,pageParams.setPage(eventNormalOffset));
            List eventFiles = DeviceMsgHelper.parseRemoteFiles(device,new BaseMsg[]{eventBaseMsg},2);
            if(eventFiles.size() >0){
                eventFileList.addAll(eventFiles);
                eventNormalOffset+=FileQuery.QUERY_FILE_PAGE_SIZE;
                ThreadUtils.sleep(100L);
            }else{
                eventNormalDone = true;
            }
            if(eventFiles.size() == 0){
                break;
            }
        }
        if(hasRearCam){
            while (true){
                BaseMsg eventRearBaseMsg = RemoteOptor.sendCommandWithParam(device,AbsApi.Album_Event_Rear_FileList, pageParams.setPage(eventRearOffset));
               List eventRearFiles =  DeviceMsgHelper.parseRemoteFiles(device,new BaseMsg[]{null,eventRearBaseMsg},2);
                if(eventRearFiles.size() > 0){
                    eventFileList.addAll(eventRearFiles);
                    eventRearOffset +=FileQuery.QUERY_FILE_PAGE_SIZE;
                    ThreadUtils.sleep(100L);
                }else{
                    eventRearDone = true;
                }
                if(eventRearFiles.size() == 0){
                    break;
                }
            }
        }
        if(hasMidCam){
            while (true){
                BaseMsg eventMidBaseMsg = RemoteOptor.sendCommandWithParam(device,AbsApi.Album_Event_Mid_FileList, pageParams.setPage(eventMidOffset));
                List eventMidFiles = DeviceMsgHelper.parseRemoteFiles(device,new BaseMsg[]{null,null,eventMidBaseMsg},2);
                if(eventMidFiles.size()>0){
                    eventFileList.addAll(eventMidFiles);
                    eventMidOffset+=FileQuery.QUERY_FILE_PAGE_SIZE;
                    ThreadUtils.sleep(100L);
                }else{
                    eventMidDone = true;
                }
                if(eventMidFiles.size() == 0){
                    break;
                }
            }
        }
        if(hasOutsideCam){
            while (true){
                BaseMsg eventOutsideBaseMsg = RemoteOptor.sendCommandWithParam(device,AbsApi.Album_Event_Outside_FileList, pageParams.setPage(eventOutsideOffset));
                List eventOutsideFiles = DeviceMsgHelper.parseRemoteFiles(device,new BaseMsg[]{null,null,null,eventOutsideBaseMsg},2);
                if(eventOutsideFiles.size()>0){
                    eventFileList.addAll(eventOutsideFiles);
                    eventOutsideOffset+=FileQuery.QUERY_FILE_PAGE_SIZE;
                    ThreadUtils.sleep(100L);
                }else{
                    eventOutsideDone = true;
                }
                if(eventOutsideFiles.size() == 0){
                    break;
                }
            }
        }
        // Every event channel is reported together as one type 2 list.
        DeviceMsgHelper.notifyRemoteFileList(null, eventFileList, 2,device);

        //解析停车列表文件
        while (true) {

            BaseMsg parkingBaseMsg = RemoteOptor.sendCommandWithParam(device,AbsApi.Album_Park_FileList, pageParams.setPage(parkNormalOffset));
            List parkFiles =  DeviceMsgHelper.parseRemoteFiles(device,new BaseMsg[]{parkingBaseMsg},3);
            if(parkFiles.size() >0){
                // Parking pages go into allTempFileList rather than a fresh list; it was empty
                // when handed to the video report and now becomes the type 3 report.
                allTempFileList.addAll(parkFiles);
                parkNormalOffset +=FileQuery.QUERY_FILE_PAGE_SIZE;
                ThreadUtils.sleep(100L);
            }else{
                //当前列表已经读取完毕
                parkNormalDone = true;
            }
            if(parkFiles.size() == 0){
                break;
            }
        }

        if(hasRearCam){
            while (true){
                BaseMsg parkRearBaseMsg = RemoteOptor.sendCommandWithParam(device,AbsApi.Album_Park_Rear_FileList,pageParams.setPage(parkRearOffset));
                List parkRearFiles = DeviceMsgHelper.parseRemoteFiles(device,new BaseMsg[]{null,parkRearBaseMsg},3);
                if(parkRearFiles.size() >0){
                    allTempFileList.addAll(parkRearFiles);
                    parkRearOffset +=FileQuery.QUERY_FILE_PAGE_SIZE;
                    ThreadUtils.sleep(100L);
                }else{
                    parkRearDone = true;
                }
                if(parkRearFiles.size() == 0){
                    break;
                }
            }
        }
        if(hasMidCam){
            while (true){
                BaseMsg parkMidBaseMsg = RemoteOptor.sendCommandWithParam(device,AbsApi.Album_Park_Mid_FileList, pageParams.setPage(parkMidOffset));
                List parkMidFiles = DeviceMsgHelper.parseRemoteFiles(device,new BaseMsg[]{null,null,parkMidBaseMsg},3);
                if(parkMidFiles.size() >0){
                    allTempFileList.addAll(parkMidFiles);
                    parkMidOffset+=FileQuery.QUERY_FILE_PAGE_SIZE;
                    ThreadUtils.sleep(100L);
                }else{
                    parkMidDone = true;
                }
                if(parkMidFiles.size() == 0){
                    break;
                }
            }
        }
        if(hasOutsideCam){
            while (true){
                BaseMsg parkOutsideBaseMsg = RemoteOptor.sendCommandWithParam(device,AbsApi.Album_Park_Outside_FileList, pageParams.setPage(parkOutsideOffset));
                List parkOutsideFiles = DeviceMsgHelper.parseRemoteFiles(device,new BaseMsg[]{null,null,null,parkOutsideBaseMsg},3);
                if(parkOutsideFiles.size() >0){
                    allTempFileList.addAll(parkOutsideFiles);
                    parkOutsideOffset+=FileQuery.QUERY_FILE_PAGE_SIZE;
                    ThreadUtils.sleep(100L);
                }else{
                    parkOutsideDone = true;
                }
                if(parkOutsideFiles.size() == 0){
                    break;
                }
            }
        }

        // Reported after all four parking channels finish, so the type 3 list holds every
        // channel's pages in channel order.
        DeviceMsgHelper.notifyRemoteFileList(null, allTempFileList, 3,device);

        // Audio has one channel and is loaded last, then reported with type 6.
        List currentAudioList = new ArrayList();
        //解析录音列表文件
        while (true) {
            BaseMsg audioBaseMsg = RemoteOptor.sendCommandWithParam(device,AbsApi.Album_Audio_FileList, pageParams.setPage(audioOffset));
           List audioFiles =  DeviceMsgHelper.parseRemoteFiles(device,new BaseMsg[]{audioBaseMsg},6);
            if(audioFiles.size() >0){
                currentAudioList.addAll(audioFiles);
                audioOffset+=FileQuery.QUERY_FILE_PAGE_SIZE;
                ThreadUtils.sleep(100L);
            }else{
                audioDone = true;
            }
            if(audioFiles.size() == 0){
                break;
            }
        }

        DeviceMsgHelper.notifyRemoteFileList(null, currentAudioList, 6,device);

        return new BaseMsg();
    }

    /**
     * Loads each list in rounds. A round sends the request for every enabled channel at its own
     * offset, parses the replies together as a four-slot array (normal, rear, mid, outside) and,
     * if any file came back, moves all four offsets on by one page. A list stops after a round
     * with no files or, without isFetchAll, after maxAttempts rounds. Folder entries in
     * pagesByType are not used here.
     */
    public final BaseMsg loadInterleaved(Device device,boolean isFetchAll){
        List allTempFileList = new ArrayList();

        pageParams.pageSize = FileQuery.QUERY_FILE_PAGE_SIZE;

        List videoFileList = new ArrayList();
        int fetchCount = 0;
        // Declared outside the loop and assigned only for enabled channels, so the slots of absent
        // channels stay null in every round.
        BaseMsg videoNormalBaseMsg = null;
        BaseMsg videoRearBaseMsg = null;
        BaseMsg videoMidBaseMsg = null;
        BaseMsg videoOutsideBaseMsg = null;
        while (true){
            videoNormalBaseMsg = RemoteOptor.sendCommandWithParam(device,AbsApi.Album_Video_FileList,pageParams.setPage(videoNormalOffset));
            if(hasRearCam){
                videoRearBaseMsg = RemoteOptor.sendCommandWithParam(device,AbsApi.Album_Video_Rear_FileList,pageParams.setPage(videoRearOffset));
            }
            if(hasMidCam){
                videoMidBaseMsg = RemoteOptor.sendCommandWithParam(device,AbsApi.Album_Video_Mid_FileList,pageParams.setPage(videoMidOffset));
            }
            if(hasOutsideCam){
                videoOutsideBaseMsg = RemoteOptor.sendCommandWithParam(device,AbsApi.Album_Video_Outside_FileList,pageParams.setPage(this.videoOutsideOffset));
            }

            // A single parse covers every channel of this round, so one empty channel does not
            // stop the list while another still returns files.
            List videoFiles =  DeviceMsgHelper.parseRemoteFiles(device,new BaseMsg[]{videoNormalBaseMsg,videoRearBaseMsg,videoMidBaseMsg,videoOutsideBaseMsg},0);
            if(videoFiles.size() >0){
                videoFileList.addAll(videoFiles);
                // All four offsets move together even if only one channel returned files, so a
                // channel that had no files is asked again at the next offset in the following
                // round; absent channels advance too but are never requested.
                this.videoNormalOffset+=FileQuery.QUERY_FILE_PAGE_SIZE;
                this.videoRearOffset+=FileQuery.QUERY_FILE_PAGE_SIZE;
                this.videoMidOffset+=FileQuery.QUERY_FILE_PAGE_SIZE;
                this.videoOutsideOffset+=FileQuery.QUERY_FILE_PAGE_SIZE;
                ThreadUtils.sleep(100L);
            }
            // With isFetchAll the short-circuit skips the increment and only an empty round stops
            // the loop. Without it and with maxAttempts at 2, round one makes fetchCount 1, which
            // is less than 2, and continues if files came back; round two makes it 2, the test
            // fails and the loop breaks.
            if (isFetchAll || (++fetchCount) < maxAttempts) {
                if(videoFiles.size() >0){
                    continue;
                }
            }
            break;
        }
        // allTempFileList is still empty here; it collects the parking pages further down.
        DeviceMsgHelper.notifyRemoteFileList(allTempFileList, videoFileList, 0,device);

        // For a partial load on a device accepted by DeviceRules.isSupportedType2Device only video
        // is loaded: parking is reported as an empty type 3 list and the photo, event, parking and
        // audio requests are skipped.
        if (!isFetchAll && DeviceRules.isSupportedType2Device(device)) {
            DeviceMsgHelper.notifyRemoteFileList(null, allTempFileList, 3,device);
            return new BaseMsg();
        }

        List photoFileList = new ArrayList();
        //解析拍照列表文件
        fetchCount = 0;
        // fetchCount is reset before each list so every list gets its own maxAttempts budget, and
        // these slots start as nulls for the same reason as in the video round.
        BaseMsg photoNormalBaseMsg = null;
        BaseMsg photoRearBaseMsg = null;
        BaseMsg photoMidBaseMsg = null;
        BaseMsg photoOutsideBaseMsg = null;

        while (true) {

            // Photo requests use the photo offsets, which the video rounds did not touch.
            photoNormalBaseMsg = RemoteOptor.sendCommandWithParam(device,AbsApi.Album_Photo_FileList, pageParams.setPage(this.photoNormalOffset));
            if(hasRearCam){
                photoRearBaseMsg = RemoteOptor.sendCommandWithParam(device,AbsApi.Album_Photo_Rear_FileList,pageParams.setPage(photoRearOffset));
            }
            if(hasMidCam){
                photoMidBaseMsg = RemoteOptor.sendCommandWithParam(device,AbsApi.Album_Photo_Mid_FileList,pageParams.setPage(photoMidOffset));
            }
            if(hasOutsideCam){
                photoOutsideBaseMsg = RemoteOptor.sendCommandWithParam(device,AbsApi.Album_Photo_Outside_FileList,pageParams.setPage(photoOutsideOffset));
            }

           List photoFiles =  DeviceMsgHelper.parseRemoteFiles(device,new BaseMsg[]{photoNormalBaseMsg,photoRearBaseMsg,photoMidBaseMsg,photoOutsideBaseMsg},1);
            if(photoFiles.size() >0){
                photoFileList.addAll(photoFiles);
                this.photoNormalOffset +=FileQuery.QUERY_FILE_PAGE_SIZE;
                photoRearOffset +=FileQuery.QUERY_FILE_PAGE_SIZE;
                photoMidOffset +=FileQuery.QUERY_FILE_PAGE_SIZE;
                photoOutsideOffset +=FileQuery.QUERY_FILE_PAGE_SIZE;
                ThreadUtils.sleep(100L);
            }


            {
                // Same continue rule as the video round: an empty round always stops, and without
                // isFetchAll the second round is the last.
                if (isFetchAll || (++fetchCount) < maxAttempts) {
                    if(photoFiles.size() >0){
                        continue;
                    }
                }
            }
            break;
        }

        DeviceMsgHelper.notifyRemoteFileList(null, photoFileList, 1,device);

        List eventFileList = new ArrayList();
        BaseMsg eventNormalBaseMsg = null;
        BaseMsg eventRearBaseMsg = null;
        BaseMsg eventMidBaseMsg = null;
        BaseMsg eventOutsideBaseMsg = null;

        //解析事件列表文件
        fetchCount = 0;

        while (true) {
            eventNormalBaseMsg = RemoteOptor.sendCommandWithParam(device,AbsApi.Album_Event_FileList, pageParams.setPage(this.eventNormalOffset));
            if(hasRearCam){
                eventRearBaseMsg = RemoteOptor.sendCommandWithParam(device,AbsApi.Album_Event_Rear_FileList, pageParams.setPage(eventRearOffset));
            }
            if(hasMidCam){
                eventMidBaseMsg = RemoteOptor.sendCommandWithParam(device,AbsApi.Album_Event_Mid_FileList, pageParams.setPage(eventMidOffset));
            }
            if(hasOutsideCam){
                eventOutsideBaseMsg = RemoteOptor.sendCommandWithParam(device,AbsApi.Album_Event_Outside_FileList, pageParams.setPage(eventOutsideOffset));
            }
            // The event replies are parsed together as type 2 in the same slot order.
            List eventFiles = DeviceMsgHelper.parseRemoteFiles(device,new BaseMsg[]{eventNormalBaseMsg,eventRearBaseMsg,eventMidBaseMsg,eventOutsideBaseMsg},2);
            if(eventFiles.size() >0){
                eventFileList.addAll(eventFiles);
                this.eventNormalOffset +=FileQuery.QUERY_FILE_PAGE_SIZE;
                eventRearOffset +=FileQuery.QUERY_FILE_PAGE_SIZE;
                eventMidOffset +=FileQuery.QUERY_FILE_PAGE_SIZE;
                eventOutsideOffset +=FileQuery.QUERY_FILE_PAGE_SIZE;
                ThreadUtils.sleep(100L);
            }

            {
                // The same continue rule applies to the event rounds.
                if (isFetchAll || (++fetchCount) < maxAttempts) {
                    if(eventFiles.size() > 0){
                        continue;
                    }
                }
            }
            break;
        }

        DeviceMsgHelper.notifyRemoteFileList(null, eventFileList, 2,device);

        BaseMsg parkingNormalBaseMsg = null;
        BaseMsg parkingRearBaseMsg = null;
        BaseMsg parkingMidBaseMsg = null;
        BaseMsg parkingOutsideBaseMsg = null;
        //解析停车列表文件
        fetchCount = 0;
        while (true) {
            parkingNormalBaseMsg = RemoteOptor.sendCommandWithParam(device,AbsApi.Album_Park_FileList, pageParams.setPage(this.parkNormalOffset));
            if(hasRearCam){
                parkingRearBaseMsg = RemoteOptor.sendCommandWithParam(device,AbsApi.Album_Park_Rear_FileList, pageParams.setPage(this.parkRearOffset));
            }
            if(hasMidCam){
                parkingMidBaseMsg = RemoteOptor.sendCommandWithParam(device,AbsApi.Album_Park_Mid_FileList, pageParams.setPage(this.parkMidOffset));
            }
            if(hasOutsideCam){
                parkingOutsideBaseMsg = RemoteOptor.sendCommandWithParam(device,AbsApi.Album_Park_Outside_FileList, pageParams.setPage(parkOutsideOffset));
            }

            List parkFiles = DeviceMsgHelper.parseRemoteFiles(device,new BaseMsg[]{parkingNormalBaseMsg,parkingRearBaseMsg,parkingMidBaseMsg,parkingOutsideBaseMsg},3);
            if(parkFiles.size() > 0){
                allTempFileList.addAll(parkFiles);
                // The step is read once into parkOffset, but it is the same page size that the
                // other lists add.
                int parkOffset =FileQuery.QUERY_FILE_PAGE_SIZE;
                this.parkNormalOffset +=parkOffset;
                parkRearOffset +=parkOffset;
                this.parkMidOffset+=parkOffset;
                parkOutsideOffset+=parkOffset;
                ThreadUtils.sleep(100L);
            }
            {
                // The same continue rule applies to the parking rounds.
                if (isFetchAll || (++fetchCount) < maxAttempts) {
                    if(parkFiles.size()>0){
                        continue;
                    }
                }
            }

            break;
        }
        // Parking pages were appended to allTempFileList, which is reported here as type 3.
        DeviceMsgHelper.notifyRemoteFileList(null, allTempFileList, 3,device);
        List currentAudioList = new ArrayList();
        //解析录音列表文件
        fetchCount = 0;
        while (true) {
            // Audio is a single channel; the same round rule applies and the result is reported as
            // type 6.
            BaseMsg audioBaseMsg = RemoteOptor.sendCommandWithParam(device,AbsApi.Album_Audio_FileList, pageParams.setPage(audioOffset));
            List audioFiles = DeviceMsgHelper.parseRemoteFiles(device,new BaseMsg[]{audioBaseMsg},6);
            if(audioFiles.size() > 0){
                currentAudioList.addAll(audioFiles);
                audioOffset +=FileQuery.QUERY_FILE_PAGE_SIZE;
                ThreadUtils.sleep(100L);
            }
            {
                if (isFetchAll || (++fetchCount) < maxAttempts) {
                    if(audioFiles.size() >0){
                        continue;
                    }
                }
            }
            break;
        }

        DeviceMsgHelper.notifyRemoteFileList(null, currentAudioList, 6,device);

        return new BaseMsg();

    }

    /**
     * Returns the next page of one type for a non-PAPAGO device, and hands off to fetchNextPage in
     * folder mode. Otherwise it asks the first channel, in the order normal, rear, mid, outside,
     * that exists and is not done. A non-empty page advances that channel's offset and is
     * returned. An empty or null page marks the channel done and calls fetchFiles again, which for
     * the same device comes back here for the next channel. Types other than 0, 1, 2, 3 and 6 get
     * an empty list.
     */
    public final synchronized List fetchNextForType(Device device, int fileType) {
        if(!this.pagesByType.isEmpty()){
           return this.fetchNextPage(device,fileType);
        }
        // Example for video on a two-camera device with a page size of 600: calls return normal
        // pages at 0 and 600; the call at 1200 gets nothing, sets videoNormalDone and recurses,
        // which then returns the rear page at offset 0.
        if(fileType==0){
            if(!videoNormalDone){
                BaseMsg videoBaseMsg = RemoteOptor.sendCommandWithParam(device,AbsApi.Album_Video_FileList, pageParams.setPage(videoNormalOffset));
                List videoFiles = DeviceMsgHelper.parseRemoteFiles(device,new BaseMsg[]{videoBaseMsg},fileType);
                if(videoFiles !=null && videoFiles.size()>0){
                    videoNormalOffset +=FileQuery.QUERY_FILE_PAGE_SIZE;
                    return videoFiles;
                }else{
                    videoNormalDone = true;
                    // The recursion goes through fetchFiles, which checks the brand again; the
                    // nested call reenters the monitor this thread already holds, so it is not
                    // blocked.
                    return fetchFiles(device,fileType);
                }
            }else if(hasRearCam && !videoRearDone){
                // The rear reply takes slot 1 behind a null slot, as in loadSequential.
                BaseMsg videoRearBaseMsg = RemoteOptor.sendCommandWithParam(device,AbsApi.Album_Video_Rear_FileList, pageParams.setPage(videoRearOffset));
                List videoFiles = DeviceMsgHelper.parseRemoteFiles(device,new BaseMsg[]{null,videoRearBaseMsg},fileType);
                if(videoFiles !=null && videoFiles.size()>0){
                    videoRearOffset+=FileQuery.QUERY_FILE_PAGE_SIZE;
                    return videoFiles;
                }else{
                    videoRearDone = true;
                    return fetchFiles(device,fileType);
                }
            }else if(hasMidCam && !videoMidDone){
                BaseMsg videoMidBaseMsg = RemoteOptor.sendCommandWithParam(device,AbsApi.Album_Video_Mid_FileList, pageParams.setPage(videoMidOffset));
                List videoFiles = DeviceMsgHelper.parseRemoteFiles(device,new BaseMsg[]{null,null,videoMidBaseMsg},fileType);
                if(videoFiles !=null && videoFiles.size()>0){
                    videoMidOffset+=FileQuery.QUERY_FILE_PAGE_SIZE;
                    return videoFiles;
                }else{
                    videoMidDone = true;
                    return fetchFiles(device,fileType);
                }
            }else if(hasOutsideCam && !videoOutsideDone){
                BaseMsg videoOutsideBaseMsg = RemoteOptor.sendCommandWithParam(device,AbsApi.Album_Video_Outside_FileList, pageParams.setPage(this.videoOutsideOffset));
                List videoFiles = DeviceMsgHelper.parseRemoteFiles(device,new BaseMsg[]{null,null,null,videoOutsideBaseMsg},fileType);
                if(videoFiles !=null && videoFiles.size()>0){
                    this.videoOutsideOffset+=FileQuery.QUERY_FILE_PAGE_SIZE;
                    return videoFiles;
                }else{
                    videoOutsideDone = true;
                    // The outside channel is last in the chain, so its empty or null reply is
                    // returned as is instead of recursing. Later calls for this type match no
                    // branch and fall through to the empty list at the end, which is also what
                    // happens when the last enabled channel is rear or mid.
                    return videoFiles;
                }

            }
        }else if(fileType==1){
            // Photo paging follows the same chain and recursion as video, using the photo offsets
            // and flags.
            if(!photoNormalDone){
                BaseMsg photoBaseMsg = RemoteOptor.sendCommandWithParam(device,AbsApi.Album_Photo_FileList, pageParams.setPage(photoNormalOffset));
                List photoFiles = DeviceMsgHelper.parseRemoteFiles(device,new BaseMsg[]{photoBaseMsg},fileType);
                if(photoFiles !=null && photoFiles.size()>0){
                    photoNormalOffset +=FileQuery.QUERY_FILE_PAGE_SIZE;
                    return photoFiles;
                }else{
                    photoNormalDone = true;
                    return fetchFiles(device,fileType);
                }
            }else if(hasRearCam && !photoRearDone){
                BaseMsg photoRearBaseMsg = RemoteOptor.sendCommandWithParam(device,AbsApi.Album_Photo_Rear_FileList,pageParams.setPage(photoRearOffset));
                List photoFiles = DeviceMsgHelper.parseRemoteFiles(device,new BaseMsg[]{null,photoRearBaseMsg},fileType);
                if(photoFiles !=null && photoFiles.size()>0){
                    photoRearOffset +=FileQuery.QUERY_FILE_PAGE_SIZE;
                    return photoFiles;
                }else{
                    photoRearDone = true;
                    return fetchFiles(device,fileType);
                }
            }else if(hasMidCam && !photoMidDone){
                BaseMsg photoMidBaseMsg = RemoteOptor.sendCommandWithParam(device,AbsApi.Album_Photo_Mid_FileList,pageParams.setPage(photoMidOffset));
                List photoFiles = DeviceMsgHelper.parseRemoteFiles(device,new BaseMsg[]{null,null,photoMidBaseMsg},fileType);
                if(photoFiles !=null && photoFiles.size()>0){
                    photoMidOffset +=FileQuery.QUERY_FILE_PAGE_SIZE;
                    return photoFiles;
                }else{
                    photoMidDone = true;
                    return fetchFiles(device,fileType);
                }
            }else if(hasOutsideCam && !photoOutsideDone){
                BaseMsg photoOutsideBaseMsg = RemoteOptor.sendCommandWithParam(device,AbsApi.Album_Photo_Outside_FileList,pageParams.setPage(photoOutsideOffset));
                List photoFiles = DeviceMsgHelper.parseRemoteFiles(device,new BaseMsg[]{null,null,null,photoOutsideBaseMsg},fileType);
                if(photoFiles !=null && photoFiles.size()>0){
                    photoOutsideOffset+=FileQuery.QUERY_FILE_PAGE_SIZE;
                    return photoFiles;
                }else{
                    photoOutsideDone = true;
                    return photoFiles;
                }

            }
        }else if(fileType==2){
            // Event paging follows the same chain and recursion, using the event offsets and
            // flags.
            if(!eventNormalDone){
                BaseMsg eventBaseMsg = RemoteOptor.sendCommandWithParam(device,AbsApi.Album_Event_FileList, pageParams.setPage(eventNormalOffset));
                List eventFiles = DeviceMsgHelper.parseRemoteFiles(device,new BaseMsg[]{eventBaseMsg},fileType);
                if(eventFiles !=null && eventFiles.size()>0){
                    eventNormalOffset+=FileQuery.QUERY_FILE_PAGE_SIZE;
                    return eventFiles;
                }else{
                    eventNormalDone = true;
                    return fetchFiles(device,fileType);
                }
            }else if(hasRearCam && !eventRearDone){
                BaseMsg eventRearBaseMsg = RemoteOptor.sendCommandWithParam(device,AbsApi.Album_Event_Rear_FileList, pageParams.setPage(eventRearOffset));
                List eventFiles = DeviceMsgHelper.parseRemoteFiles(device,new BaseMsg[]{null,eventRearBaseMsg},fileType);
                if(eventFiles !=null && eventFiles.size()>0){
                    eventRearOffset+=FileQuery.QUERY_FILE_PAGE_SIZE;
                    return eventFiles;
                }else{
                    eventRearDone = true;
                    return fetchFiles(device,fileType);
                }
            }else if(hasMidCam && !eventMidDone){
                BaseMsg eventMidBaseMsg = RemoteOptor.sendCommandWithParam(device,AbsApi.Album_Event_Mid_FileList, pageParams.setPage(eventMidOffset));
                List eventFiles = DeviceMsgHelper.parseRemoteFiles(device,new BaseMsg[]{null,null,eventMidBaseMsg},fileType);
                if(eventFiles !=null && eventFiles.size()>0){
                    eventMidOffset +=FileQuery.QUERY_FILE_PAGE_SIZE;
                    return eventFiles;
                }else{
                    eventMidDone = true;
                    return fetchFiles(device,fileType);
                }
            }else if(hasOutsideCam && !eventOutsideDone){
                BaseMsg eventOutsideBaseMsg = RemoteOptor.sendCommandWithParam(device,AbsApi.Album_Event_Outside_FileList, pageParams.setPage(eventOutsideOffset));
                List eventFiles = DeviceMsgHelper.parseRemoteFiles(device,new BaseMsg[]{null,null,null,eventOutsideBaseMsg},fileType);
                if(eventFiles !=null && eventFiles.size()>0){
                    eventOutsideOffset +=FileQuery.QUERY_FILE_PAGE_SIZE;
                    return eventFiles;
                }else{
                    eventOutsideDone = true;
                    return eventFiles;
                }

            }
        }else if(fileType==3){
            if(!parkNormalDone){
                // Parking requests are built inline, but the channel order, offsets and done
                // handling match the other types.
                List parkFiles = DeviceMsgHelper.parseRemoteFiles(device,new BaseMsg[]{RemoteOptor.sendCommandWithParam(device,AbsApi.Album_Park_FileList, pageParams.setPage(parkNormalOffset))},fileType);
                if(parkFiles !=null && parkFiles.size()>0){
                    parkNormalOffset +=FileQuery.QUERY_FILE_PAGE_SIZE;
                    return parkFiles;
                }else{
                    parkNormalDone = true;
                    return fetchFiles(device,fileType);
                }
            }else if(hasRearCam && !parkRearDone){
                List parkRearFiles = DeviceMsgHelper.parseRemoteFiles(device,new BaseMsg[]{null,RemoteOptor.sendCommandWithParam(device,AbsApi.Album_Park_Rear_FileList, pageParams.setPage(parkRearOffset))},fileType);
                if(parkRearFiles !=null && parkRearFiles.size()>0){
                    parkRearOffset +=FileQuery.QUERY_FILE_PAGE_SIZE;
                    return parkRearFiles;
                }else{
                    parkRearDone = true;
                    return fetchFiles(device,fileType);
                }
            }else if(hasMidCam && !parkMidDone){
                List parkMidFiles = DeviceMsgHelper.parseRemoteFiles(device,new BaseMsg[]{null,null,RemoteOptor.sendCommandWithParam(device,AbsApi.Album_Park_Mid_FileList, pageParams.setPage(parkMidOffset))},fileType);
                if(parkMidFiles !=null && parkMidFiles.size()>0){
                    parkMidOffset +=FileQuery.QUERY_FILE_PAGE_SIZE;
                    return parkMidFiles;
                }else{
                    parkMidDone = true;
                    return fetchFiles(device,fileType);
                }
            }else if(hasOutsideCam && !parkOutsideDone){
                List parkOutsideFiles = DeviceMsgHelper.parseRemoteFiles(device,new BaseMsg[]{null,null,null,RemoteOptor.sendCommandWithParam(device,AbsApi.Album_Park_Outside_FileList, pageParams.setPage(parkOutsideOffset))},fileType);
                if(parkOutsideFiles !=null && parkOutsideFiles.size()>0){
                    parkOutsideOffset +=FileQuery.QUERY_FILE_PAGE_SIZE;
                    return parkOutsideFiles;
                }else{
                    parkOutsideDone = true;
                    return parkOutsideFiles;
                }

            }
        }else if(fileType ==6){
            // Audio has one channel: an empty page marks it done, and the recursive call then
            // finds nothing left and returns an empty list.
            if(!audioDone){
                    BaseMsg audioBaseMsg = RemoteOptor.sendCommandWithParam(device,AbsApi.Album_Audio_FileList, pageParams.setPage(audioOffset));
                    List audioFiles = DeviceMsgHelper.parseRemoteFiles(device,new BaseMsg[]{audioBaseMsg},fileType);
                    if(audioFiles.size() > 0){
                        audioOffset +=FileQuery.QUERY_FILE_PAGE_SIZE;
                    }else{
                        audioDone = true;
                        return fetchFiles(device,fileType);
                    }
                    return  audioFiles;
            }
        }
        return new ArrayList();
    }

    /**
     * Folder-mode paging: walks the entries for fileType in list order and queries the first
     * unfinished one with Album_Common_FileList, passing the entry itself as the request
     * parameter. A non-empty reply advances that entry's page by one page size and is returned. An
     * empty reply marks the entry finished and the walk goes on to the next entry within the same
     * call. The result is empty only when every entry of the type is finished or the type has no
     * key.
     */
    public final List fetchNextPage(Device device,int fileType) {
        for (Object entry : this.pagesByType.entrySet()) {
            Integer sourceType = (Integer)((Map.Entry)entry).getKey();
            // fileType is compared with the unboxed key, so a map holding keys 0 to 3 never
            // matches type 6.
            if (fileType != sourceType) {
                continue;
            }

            List dirList = (List)((Map.Entry)entry).getValue();
            for (Object dirEntry : dirList) {
                FileQuery queryEntry = (FileQuery)dirEntry;
                if (!isFinished(queryEntry)) {
                    BaseMsg photoBaseMsg = RemoteOptor.sendCommandWithParam(device,AbsApi.Album_Common_FileList,queryEntry);
                    List fileList = DeviceMsgHelper.parseRemoteFiles(device,new BaseMsg[]{photoBaseMsg},fileType);
                    if (!fileList.isEmpty()) {
                        // Example with a page size of 600: an entry that answered at page 0 and
                        // 600 is now at 1200; if the reply at 1200 has no files, the entry is
                        // marked finished.
                        queryEntry.page += FileQuery.QUERY_FILE_PAGE_SIZE;
                        return fileList;
                    }
                    // Once this is set, isFinished makes every later call skip the entry until
                    // loadFileList clears the map.
                    queryEntry.includeHidden  = true;
                }
            }
        }
        return new ArrayList();
    }
    /**
     * Full load in folder mode: drains types 0 to 3 one after another and reports each complete
     * list. Parking is collected into allTempFileList after that list was passed, still empty,
     * with the video report. Audio is not loaded on this path.
     */
    public final BaseMsg fetchGroupedFiles(Device device) {
        List allTempFileList = new ArrayList();

        // Video is reported first, with allTempFileList still empty, as in the offset-based paths.
        List defaultVideoFileList = this.drainPages(device,0);//视频列表
        DeviceMsgHelper.notifyRemoteFileList(allTempFileList, defaultVideoFileList, 0,device);

        DeviceMsgHelper.notifyRemoteFileList(null, this.drainPages(device,1), 1,device);//拍照列表

        DeviceMsgHelper.notifyRemoteFileList(null, this.drainPages(device,2), 2,device);//事件列表

        // Parking pages are copied into allTempFileList so the type 3 report uses the same list
        // object as the other paths.
        List parkTempFileList = this.drainPages( device,3);//停车列表
        allTempFileList.addAll(parkTempFileList);
        DeviceMsgHelper.notifyRemoteFileList(null, allTempFileList, 3,device);

        return new BaseMsg();
    }

    /**
     * The constant comes first, so a null brand gives false instead of throwing; case is ignored.
     */
    public final boolean isPapagoBrand(Device device){
        boolean isPapagoDevice = "PAPAGO".equalsIgnoreCase(device.brand);
        return isPapagoDevice;
    }

    /**
     * 取所有分页列表
     * @param fileType 文件类型 0,普通列表 1,拍照 2,事件 3,停车
     */
    public final synchronized List drainPages(Device device,int fileType) {
        // Calls fetchNextPage and appends each page, with a 100 ms pause after each, until a call
        // returns nothing and no entry of the type is left unfinished. fetchNextPage returns empty
        // only after marking every entry of the type finished, so for types 0 to 3 in folder mode
        // the first empty call ends the loop.
        List allPages = new ArrayList();
        while(true){
            List fileList = this.fetchNextPage(device,fileType);
            if (!fileList.isEmpty()) {
                allPages.addAll(fileList);
                ThreadUtils.sleep(100L);
            }else{
                if(CollectionUtils.find((Iterable)this.pagesByType.get(fileType),
                        pageQuery -> !AlbumFileListLoader.isFinished((FileQuery)pageQuery))==null){
                    break;
                }
            }
        }
        return allPages;
    }

    /**
     * One round of the loadInterleaved scheme for a single type, used for PAPAGO paging after the
     * initial load. It requests every enabled channel at its offset, parses the replies as one
     * four-slot array and advances all four offsets when the result is non-empty. It keeps no done
     * flags, so once a list is exhausted it keeps returning empty results at the same offsets. A
     * type other than 0, 1, 2, 3 or 6 returns null rather than an empty list.
     */
    public final synchronized List fetchCombinedPage(Device device,int fileType) {

        List parsed = null;
        // These message slots are local and start null on each call, so absent channels always
        // stay null; the photo-named variables carry whichever type is requested.
        BaseMsg photoNormalBaseMsg = null;
        BaseMsg photoRearBaseMsg = null;
        BaseMsg photoMidBaseMsg = null;
        BaseMsg photoOutsideBaseMsg = null;
        if(fileType==0){
            photoNormalBaseMsg = RemoteOptor.sendCommandWithParam(device,AbsApi.Album_Video_FileList,pageParams.setPage(videoNormalOffset));
            if(hasRearCam){
                photoRearBaseMsg = RemoteOptor.sendCommandWithParam(device,AbsApi.Album_Video_Rear_FileList,pageParams.setPage(videoRearOffset));
            }
            if(hasMidCam){
                photoMidBaseMsg = RemoteOptor.sendCommandWithParam(device,AbsApi.Album_Video_Mid_FileList,pageParams.setPage(videoMidOffset));
            }
            if(hasOutsideCam){
                photoOutsideBaseMsg = RemoteOptor.sendCommandWithParam(device,AbsApi.Album_Video_Outside_FileList,pageParams.setPage(this.videoOutsideOffset));
            }

            // Video replies are parsed as type 0; the offsets move only when the combined result
            // has files.
            parsed = DeviceMsgHelper.parseRemoteFiles(device,new BaseMsg[]{photoNormalBaseMsg,photoRearBaseMsg,photoMidBaseMsg,photoOutsideBaseMsg},fileType);
            if (parsed != null && parsed.size() > 0) {
                videoNormalOffset +=FileQuery.QUERY_FILE_PAGE_SIZE;
                videoRearOffset+=FileQuery.QUERY_FILE_PAGE_SIZE;
                videoMidOffset+=FileQuery.QUERY_FILE_PAGE_SIZE;
                videoOutsideOffset+=FileQuery.QUERY_FILE_PAGE_SIZE;
            }

        }else if(fileType==1){
            photoNormalBaseMsg = RemoteOptor.sendCommandWithParam(device,AbsApi.Album_Photo_FileList,pageParams.setPage(this.photoNormalOffset));
            if(hasRearCam){
                photoRearBaseMsg = RemoteOptor.sendCommandWithParam(device,AbsApi.Album_Photo_Rear_FileList,pageParams.setPage(photoRearOffset));
            }
            if(hasMidCam){
                photoMidBaseMsg = RemoteOptor.sendCommandWithParam(device,AbsApi.Album_Photo_Mid_FileList,pageParams.setPage(photoMidOffset));
            }
            if(hasOutsideCam){
                photoOutsideBaseMsg = RemoteOptor.sendCommandWithParam(device,AbsApi.Album_Photo_Outside_FileList,pageParams.setPage(photoOutsideOffset));
            }

            // Photo uses the same round with the photo offsets and type 1.
            parsed = DeviceMsgHelper.parseRemoteFiles(device,new BaseMsg[]{photoNormalBaseMsg,photoRearBaseMsg,photoMidBaseMsg,photoOutsideBaseMsg},fileType);
            if (parsed != null && parsed.size() > 0) {
                photoNormalOffset +=FileQuery.QUERY_FILE_PAGE_SIZE;
                photoRearOffset +=FileQuery.QUERY_FILE_PAGE_SIZE;
                photoMidOffset +=FileQuery.QUERY_FILE_PAGE_SIZE;
                photoOutsideOffset +=FileQuery.QUERY_FILE_PAGE_SIZE;
            }

        }else if(fileType==2){
            photoNormalBaseMsg = RemoteOptor.sendCommandWithParam(device,AbsApi.Album_Event_FileList,pageParams.setPage(this.eventNormalOffset));
            if(hasRearCam){
                photoRearBaseMsg = RemoteOptor.sendCommandWithParam(device,AbsApi.Album_Event_Rear_FileList,pageParams.setPage(eventRearOffset));
            }
            if(hasMidCam){
                photoMidBaseMsg = RemoteOptor.sendCommandWithParam(device,AbsApi.Album_Event_Mid_FileList,pageParams.setPage(eventMidOffset));
            }
            if(hasOutsideCam){
                photoOutsideBaseMsg = RemoteOptor.sendCommandWithParam(device,AbsApi.Album_Event_Outside_FileList,pageParams.setPage(eventOutsideOffset));
            }

            // Event uses the same round with the event offsets and type 2.
            parsed = DeviceMsgHelper.parseRemoteFiles(device,new BaseMsg[]{photoNormalBaseMsg,photoRearBaseMsg,photoMidBaseMsg,photoOutsideBaseMsg},fileType);
            if (parsed != null && parsed.size() > 0) {
                eventNormalOffset +=FileQuery.QUERY_FILE_PAGE_SIZE;
                eventRearOffset +=FileQuery.QUERY_FILE_PAGE_SIZE;
                eventMidOffset +=FileQuery.QUERY_FILE_PAGE_SIZE;
                eventOutsideOffset +=FileQuery.QUERY_FILE_PAGE_SIZE;
            }

        }else if(fileType==3){
            photoNormalBaseMsg = RemoteOptor.sendCommandWithParam(device,AbsApi.Album_Park_FileList,pageParams.setPage(parkNormalOffset));
            if(hasRearCam){
                photoRearBaseMsg = RemoteOptor.sendCommandWithParam(device,AbsApi.Album_Park_Rear_FileList,pageParams.setPage(parkRearOffset));
            }
            if(hasMidCam){
                photoMidBaseMsg = RemoteOptor.sendCommandWithParam(device,AbsApi.Album_Park_Mid_FileList,pageParams.setPage(parkMidOffset));
            }
            if(hasOutsideCam){
                photoOutsideBaseMsg = RemoteOptor.sendCommandWithParam(device,AbsApi.Album_Park_Outside_FileList,pageParams.setPage(parkOutsideOffset));
            }

            // Parking uses the same round with the parking offsets and type 3.
            parsed = DeviceMsgHelper.parseRemoteFiles(device,new BaseMsg[]{photoNormalBaseMsg,photoRearBaseMsg,photoMidBaseMsg,photoOutsideBaseMsg},fileType);
            if (parsed != null && parsed.size() > 0) {
                parkNormalOffset +=FileQuery.QUERY_FILE_PAGE_SIZE;
                parkRearOffset +=FileQuery.QUERY_FILE_PAGE_SIZE;
                parkMidOffset +=FileQuery.QUERY_FILE_PAGE_SIZE;
                parkOutsideOffset +=FileQuery.QUERY_FILE_PAGE_SIZE;
            }

        }else if(fileType==6){
            // Audio has one channel, so only slot 0 is filled and only audioOffset advances.
            photoNormalBaseMsg = RemoteOptor.sendCommandWithParam(device,AbsApi.Album_Audio_FileList,pageParams.setPage(audioOffset));
            parsed = DeviceMsgHelper.parseRemoteFiles(device,new BaseMsg[]{photoNormalBaseMsg},fileType);
            if (parsed.size() > 0) {
                audioOffset +=FileQuery.QUERY_FILE_PAGE_SIZE;
            }
        }
        return parsed;
    }
}
