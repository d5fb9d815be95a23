/*
 * Keeps local usage counters for cloud storage sales, GPS helper use and SD card formatting in one
 * JSON record in preferences. Each collect method loads the record, creates a missing sub-object,
 * updates it and writes the whole record back.
 */
package com.dalterex.app.core.modules.account.model;

import androidx.annotation.NonNull;

import com.dalterex.app.core.fw.db.PrefsHelper;
import com.dalterex.libs.comnutils.utils.JsonListUtils;

public class RecordActionInfo {
    public CloudStorage cloud_storage;
    public GpsFunc gps_func;
    public long sdformat; // 最近一次格式化的时间

    /**
     * 云存售卖数据统计
     *
     * @param brand 云存售卖时绑定的设备品牌
     */
    public static void collectCloudStorage(String brand) {
        RecordActionInfo recordActionInfo = loadLocalActionInfo();
        if (recordActionInfo.cloud_storage == null) {
            recordActionInfo.cloud_storage = new CloudStorage();
        }

        recordActionInfo.cloud_storage.brand = brand;
        // Grows by one per call across app runs, because the starting value comes from the stored
        // record.
        recordActionInfo.cloud_storage.ucount++;
        recordActionInfo.cloud_storage.lastime = System.currentTimeMillis();
        saveRecordInfo(recordActionInfo);
    }

    /**
     * GPS功能辅助售卖数据统计
     */
    public static void collectGPSFunc() {
        RecordActionInfo recordActionInfo = loadLocalActionInfo();
        if (recordActionInfo.gps_func == null) {
            recordActionInfo.gps_func = new GpsFunc();
        }

        recordActionInfo.gps_func.helper++;
        recordActionInfo.gps_func.lastime = System.currentTimeMillis();
        saveRecordInfo(recordActionInfo);
    }

    /**
     * Only increments devnum; unlike collectGPSFunc it leaves lastime unchanged.
     */
    public static void collectGPSDevice() {
        RecordActionInfo recordActionInfo = loadLocalActionInfo();
        if (recordActionInfo.gps_func == null) {
            recordActionInfo.gps_func = new GpsFunc();
        }

        recordActionInfo.gps_func.devnum++;
        saveRecordInfo(recordActionInfo);
    }

    /**
     * Overwrites sdformat with the current time; no count is kept.
     */
    public static void collectSdFormatTime() {
        RecordActionInfo recordActionInfo = loadLocalActionInfo();
        recordActionInfo.sdformat = System.currentTimeMillis();
        saveRecordInfo(recordActionInfo);
    }

    @NonNull
    public static RecordActionInfo loadLocalActionInfo() {
        // When fromJson yields null, an empty instance is returned, so callers never get null.
        String sImeiMap = (String) PrefsHelper.get("LOCAL_RECORD_ACTION_tagstring", "");
        RecordActionInfo sImeiParams = JsonListUtils.fromJson(RecordActionInfo.class, sImeiMap);
        return (sImeiParams == null) ? new RecordActionInfo() : sImeiParams;
    }

    /**
     * Serializes and replaces the entire record under the same key that loadLocalActionInfo reads.
     */
    private static void saveRecordInfo(RecordActionInfo recordActionInfo) {
        String jsonString = JsonListUtils.toJson(recordActionInfo);
        PrefsHelper.put("LOCAL_RECORD_ACTION_tagstring", jsonString);
    }

    public static class CloudStorage {
        public String brand;
        public int ucount;
        public long lastime;
    }

    public static class GpsFunc {
        public int devnum;
        public int helper;
        public long lastime;
    }
}
