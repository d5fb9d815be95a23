package com.dalterex.app.core.modules.album.handler.writer;

import app.util3.CollectionUtils;
import app.util3.StoragePaths;
import app.util3.StringUtils;
import app.util3.TimeUtils;

import com.dalterex.app.core.modules.base.service.StorageMgr;
import com.dalterex.app.core.modules.netdev.model.DevTrack;
import com.dalterex.libs.comnutils.utils.FileUtils2;
import com.dalterex.libs.comnutils.utils.IoUtils;
import com.dalterex.libs.comnutils.utils.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import exif.GpsFix;

/**
 * 如果时间与本地文件的一致，则跳过
 * 如果两段GPS时间大于5小时，则另存为一个文件
 */
public class GpsTrackSplitWrite {
    private static final String TAG = "GpsTrackSplitWrite";

    /**
     * Kept sorted by start time, and built once in the constructor; files written by splitGpsFile
     * are not added back.
     */
    private final List<TrackFileMetadataHolder> metadataHolders;

    private final String srcFilePath;

    public GpsTrackSplitWrite(String srcFilePath) {
        this.srcFilePath = srcFilePath;
        this.metadataHolders = findLocalAllTrackDuration();
    }

    /**
     * Returns the first holder whose closed range [startTime, endTime] contains time, or null when
     * none does or the list is null.
     */
    private TrackFileMetadataHolder findDurationLimit(List<TrackFileMetadataHolder> holderList, long time) {
        if (holderList == null) {
            return null;
        }

        for (TrackFileMetadataHolder holder : holderList) {
            if (time >= holder.startTime && time <= holder.endTime) {
                return holder;
            }
        }
        return null;
    }

    public List<TrackFileMetadataHolder> findLocalAllTrackDuration() {
        List<TrackFileMetadataHolder> metadataHolders = new ArrayList<>();

        File trackDir = new File(StorageMgr.USER_TRACK_PATH);
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH);
        // Only names starting with "DTrack_" count; list() gives null when the folder is missing,
        // which yields an empty result.
        final String[] files = trackDir.list((dir, name) -> name.startsWith("DTrack_"));
        if (files != null) {
            for (String file : files) {
                final String[] parts = FileUtils2.removeExtension(file).split("_");
                // Accepts names with three or four underscore-separated parts; start time and
                // duration are always the last two fields.
                if (parts.length == 3 || parts.length == 4) {
                    int startIndex = parts.length == 3 ? 1 : 2;
                    int dIndex = parts.length == 3 ? 2 : 3;
                    final long startTime = TimeUtils.parseTime(parts[startIndex], sdf);
                    // The duration field is in seconds; for example, a start of 12:00:00 with a
                    // duration of 600 gives an end of 12:10:00.
                    final long endTime = startTime + StringUtils.parseIntSafe(parts[dIndex]) * 1000L;
                    metadataHolders.add(new TrackFileMetadataHolder(StorageMgr.USER_TRACK_PATH + file, startTime, endTime));
                }
            }
        }

        Collections.sort(metadataHolders);
        return metadataHolders;
    }

    public List<TrackFileMetadataHolder> getMetadataHolders() {
        return metadataHolders;
    }

    public boolean splitGpsFile() {
        final long startScanTime = System.currentTimeMillis();
        int count = 0; // 写入的有效行数
        DevTrack bigTmpTrack = null;
        BufferedReader br = null;
        try {
            // Null when no local tracks exist; only the newest existing track may be merged with
            // new points.
            TrackFileMetadataHolder lastMetadataHolder = CollectionUtils.getSafely(metadataHolders, metadataHolders.size() - 1);
            br = new BufferedReader(new FileReader(srcFilePath));
            String line;
            while ((line = br.readLine()) != null) {
                final String[] parts = line.split("\\s+");
                if (parts.length < 2) {
                    continue;
                }
                final long time = TimeUtils.parseTime(parts[0] + " " + parts[1], GpsFix.FORMAT);
                final TrackFileMetadataHolder limitTrackFile = findDurationLimit(metadataHolders, time);
                // A point that falls inside an existing local track's time range is already saved,
                // so it is skipped.
                if (limitTrackFile != null) {
                    continue;
                }

                // 与最后一个记录的时间段小于5小时的, 拼接一起
                if (lastMetadataHolder != null && (time - lastMetadataHolder.endTime) < 5 * 60 * 60 * 1000) {
                    if (bigTmpTrack == null) {
                        bigTmpTrack = new DevTrack();
                        bigTmpTrack.startTime = lastMetadataHolder.startTime;
                        bigTmpTrack.endTime = time;
                        bigTmpTrack.trackStr = new StringBuilder(FileUtils2.readFileText(lastMetadataHolder.filePath));
                    }
                    lastMetadataHolder = null;
                }

                // 另存为一个新的GPS文件
                if (bigTmpTrack != null && (time - bigTmpTrack.endTime) >= (5 * 60 * 60 * 1000) && bigTmpTrack.trackStr.length() > 0) {
                    FileUtils2.writeStringToFile(bigTmpTrack.trackStr.toString(), StoragePaths.getDTrackFilePath("", bigTmpTrack));
                    bigTmpTrack = null;
                }

                if (bigTmpTrack == null) {
                    bigTmpTrack = new DevTrack();
                    bigTmpTrack.trackStr = new StringBuilder();
                }
                // A fresh track takes its start from the first point; a reopened track keeps the
                // old file's start.
                if (bigTmpTrack.startTime <= 0) {
                    bigTmpTrack.startTime = time;
                }
                bigTmpTrack.endTime = time;
                if (bigTmpTrack.trackStr.length() > 0) {
                    bigTmpTrack.trackStr.append("\n");
                }
                bigTmpTrack.trackStr.append(line);
                count++;
            }
        } catch (Exception e) {
            Logger.logErrorException(TAG, e);
        } finally {
            IoUtils.closeQuietly(br);
        }

        // 最后一份文件
        if (bigTmpTrack != null && bigTmpTrack.trackStr.length() > 0) {
            FileUtils2.writeStringToFile(bigTmpTrack.trackStr.toString(), StoragePaths.getDTrackFilePath("", bigTmpTrack));
        }
        Logger.logVerbose(TAG, "cost:" + (System.currentTimeMillis() - startScanTime) + ",count:" + count);
        // True only when at least one new point was kept.
        return count >= 1;
    }

    /**
     * Orders by start time only, so two holders with the same start compare equal.
     */
    public static class TrackFileMetadataHolder implements Comparable<TrackFileMetadataHolder> {
        public String filePath;
        public long startTime;
        public long endTime;

        public TrackFileMetadataHolder(String filePath, long startTime, long endTime) {
            this.filePath = filePath;
            this.startTime = startTime;
            this.endTime = endTime;
        }

        @Override
        public int compareTo(TrackFileMetadataHolder o) {
            if (o == null) {
                return -1;
            }
            return Long.compare(this.startTime, o.startTime);
        }
    }
}
