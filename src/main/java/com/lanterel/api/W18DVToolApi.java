/*
 * Exposes the camera device toolkit to the rest of the app through static methods. Each method
 * gets the shared Device2 instance from getInstance and forwards its arguments unchanged,
 * returning whatever that call returns. Some calls go to Device2 itself, and others go to one of
 * its member objects: settings, downloader, devInfo, fileList, extInfoLoader or dvCtrlProvider.
 * This class holds no fields, so all state lives behind that one instance. The two initTool
 * overloads hand either an Activity or an Application to the same instance.
 */
package com.lanterel.api;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.widget.RelativeLayout;

import dvtool.Device2;

import org.json.JSONArray;
import org.json.JSONObject;

public class W18DVToolApi {

    public static void initTool(Activity activity) {
        Device2.getInstance().initTool(activity);
    }

    public static void initTool(Application application) {
        Device2.getInstance().initTool(application);
    }

    public static boolean isDeviceConnected() {
        return Device2.getInstance().isDeviceConnected();
    }

    public static int updateDevStatus() {
        return Device2.getInstance().updateDevStatus();
    }

    /**
     * The four-argument form passes only the left and top position; the six-argument form below
     * also forwards two ratio values.
     */
    public static int initVideoView(Context context, RelativeLayout rootView, int left, int top) {
        return Device2.getInstance().initVideoView(context, rootView, left, top);
    }

    public static int initVideoView(Context context, RelativeLayout rootView, int left, int top, int ratioLeft, int ratioHeight) {
        return Device2.getInstance().initVideoView(context, rootView, left, top, ratioLeft, ratioHeight);
    }

    /**
     * Takes its pair as ratioLeft and ratioTop, while the six-argument initVideoView calls its
     * second value ratioHeight. Both forward by position, so only the order of the arguments
     * matters.
     */
    public static int changeVideoViewRatio(int ratioLeft, int ratioTop) {
        return Device2.getInstance().changeVideoViewRatio(ratioLeft, ratioTop);
    }

    /**
     * The colour channels go out in the order red, green, blue, alpha, and this layer applies no
     * range check to them.
     */
    public static int setClearColor(float red, float green, float blue, float alpha) {
        return Device2.getInstance().setClearColor(red, green, blue, alpha);
    }

    public static int startVideoStream() {
        return Device2.getInstance().startVideoStream();
    }

    public static int stopVideoStream() {
        return Device2.getInstance().stopVideoStream();
    }

    /**
     * Reads through the settings member of Device2, and this layer hands the JSON result back
     * without any change.
     */
    public static JSONArray getAllSetData() {
        return Device2.getInstance().settings.getAllSetData();
    }

    public static JSONObject getSetData(String type) {
        return Device2.getInstance().settings.getSetData(type);
    }

    public static DVCtrlApi getDVCtrl() {
        // Returns null when Device2 has no control provider, so every caller of getDVCtrl has to
        // check the result for null before using it.
        if (Device2.getInstance().dvCtrlProvider == null) {
            return null;
        }

        return Device2.getInstance().dvCtrlProvider.getDVCtrl();
    }

    public static void disConnectDevice() {
        Device2.getInstance().disConnectDevice();
    }

    public static void searchDevice() {
        Device2.getInstance().searchDevice();
    }

    /**
     * Returns nothing, unlike most methods here, which pass back an int from Device2.
     */
    public static void downloadFile(String fileUrl, String savePath, String fileName) {
        Device2.getInstance().downloader.downloadFile(fileUrl, savePath, fileName);
    }

    public static void downloadCancel() {
        Device2.getInstance().downloader.downloadCancel();
    }

    public static JSONObject getDevInfos() {
        return Device2.getInstance().devInfo.getDevInfos();
    }

    public static int getAllFileCount() {
        return Device2.getInstance().fileList.getAllFileCount();
    }

    public static JSONArray getAllFilesOrderByTimeDESC() {
        return Device2.getInstance().fileList.getAllFilesOrderByTimeDESC();
    }

    /**
     * Takes a count, while the next method takes a start and end index; this layer checks neither,
     * so any bounds handling happens in fileList.
     */
    public static JSONArray getFilesOrderByTimeWithLength(int length) {
        return Device2.getInstance().fileList.getFilesOrderByTimeWithLength(length);
    }

    public static JSONArray getFilesOrderByTimeIndexAndLength(int startIndex, int endIndex) {
        return Device2.getInstance().fileList.getFilesOrderByTimeIndexAndLength(startIndex, endIndex);
    }

    public static void getFileExtInfos(String filepath, String localPath, String type, String dataType) {
        Device2.getInstance().extInfoLoader.getFileExtInfos(filepath, localPath, type, dataType);
    }

    /**
     * The order of the parameters differs from the four-argument overload: width and height come
     * first, and type comes before localPath. Both are forwarded in the order received, so callers
     * must match each signature exactly.
     */
    public static void getFileExtInfos(int width, int height, String filepath, String type, String localPath, String dataType) {
        Device2.getInstance().extInfoLoader.getFileExtInfos(width, height, filepath, type,localPath, dataType);
    }

    public static void getFileExtInfosFileSize(String filepath ,String localPath) {
        Device2.getInstance().extInfoLoader.getFileExtInfosFileSize(filepath, localPath);
    }

    public static int cleanCache() {
        return Device2.getInstance().extInfoLoader.cleanCache();
    }
    public static int stopGetThumbs() {
        return Device2.getInstance().extInfoLoader.stopGetThumbs();
    }

    /**
     * The int result code from Device2 is returned directly and is not interpreted here.
     */
    public static int deleteDevFile(String fileName) {
        return Device2.getInstance().deleteDevFile(fileName);
    }

    public static int refreshFileData() {
        return Device2.getInstance().refreshFileData();
    }

    public static int getShotCut() {
        return Device2.getInstance().getShotCut();
    }

    public static int setShotCutSize(int width, int height) {
        return Device2.getInstance().setShotCutSize(width, height);
    }

    /**
     * Registers the listener on Device2 itself, not on the downloader member that downloadFile
     * calls.
     */
    public static void setDownloadCallbackListener(W18DLToolCallbackListener callback) {
        Device2.getInstance().setDownloadCallbackListener(callback);
    }

    public static int getRenderViewRatioWidth() {
        return Device2.getInstance().getRenderViewRatioWidth();
    }

    public static int getRenderViewRatioHeight() {
        return Device2.getInstance().getRenderViewRatioHeight();
    }

}
