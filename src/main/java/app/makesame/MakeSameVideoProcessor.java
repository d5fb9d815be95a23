/*
 * Builds a video from a template and a list of local videos, filling each template clip with a
 * short piece cut from one video. `generate` resets the per-run state, loads the template and
 * calls `assignVideosToClips`, then hands the filled template to `composeTemplate`. The start clip
 * takes videos from the front of a shuffled-free pool, the end clip from the back and middle clips
 * at random. Any failure falls back to a retry over every valid video. Each video is converted to
 * MP4 if needed, given a non-overlapping time range within its file, cropped and compressed. The
 * shared maps record used ranges and converted files until the run's cleanup.
 */
package app.makesame;

import makesame.AbsMakeSame;
import makesame.MakeSameCallback;

import app.util3.CollectionUtils;
import com.dalterex.libs.comnutils.utils.FileUtils2;
import app.util3.StoragePaths;

import android.content.Context;
import android.text.TextUtils;

import com.dalterex.app.core.libs.videotpl.model.MakeSameVideoTemplate;
import com.dalterex.app.core.libs.videotpl.model.VideoClipsBean;
import com.dalterex.app.core.modules.album.model.VVideo;
import com.dalterex.libs.comnutils.utils.LogUtils;
import com.dalterex.libs.video.VideoLib;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * 一键成片：用本地视频文件按模板生成视频
 */
public class MakeSameVideoProcessor extends AbsMakeSame {

    private static final String TAG = "LocalFileMakeSame";

    /**
     * Drives both the random segment start in `pickSegmentRange` and the random pick of
     * middle-clip videos.
     */
    public final Random random = new Random();

    /**
     * 在外面传进来的视频列表
     */
    public final List<VVideo> videoList = new ArrayList<>();

    // 记录已经使用的片段索引范围
    public final Map<String, List<int[]>> segmentRanges = new HashMap<>();
    // 原文件路径 -> 转换后的MP4路径
    public final Map<String, String> convertedPaths = new HashMap<>();
    /**
     * May be null; every report and callback checks it first.
     */
    public MakeSameCallback progressListener;

    public MakeSameVideoProcessor(Context ctx) {
        super(ctx);
    }

    public void setProgressListener(MakeSameCallback cb) {
        this.progressListener = cb;
    }

    /**
     * 智能选择视频文件片段（避免重叠）
     *
     * @return VideoSegment [start, end] 或 null（如果视频太短且无法生成）
     */
    public final int[] pickSegmentRange(String videoPath, int totalDuration, int needSec) {
        // 视频总时长不够，返回null表示无法从此视频裁剪片段
        if (totalDuration < needSec) {
            LogUtils.logError(TAG, "Video duration (" + totalDuration +
                    "s) < required (" + needSec + "s)");
            return null;
        }

        // Ranges are keyed by the video's original local URL, not by its converted MP4 path.
        // Several clips cut from the same file therefore share one list.
        List<int[]> usedRanges = segmentRanges.get(videoPath);
        if (usedRanges == null) {
            usedRanges = new ArrayList<>();
            segmentRanges.put(videoPath, usedRanges);
        }

        int startPoint = 0;
        // `endPoint` is the latest start that still leaves `needSec` seconds. For example, 20 s
        // total with 5 s needed gives starts 0 to 15.
        int endPoint = totalDuration - needSec;

        boolean foundUnOverlapping = false;
        int maxAttempts = 10;
        int attempt = 0;
        int start = 0;

        // 尝试找到不重叠的片段
        while (attempt < maxAttempts) {
            // When the video is exactly as long as needed, `endPoint` equals `startPoint` and the
            // only possible start is 0.
            if (endPoint > startPoint) {
                start = startPoint + random.nextInt(endPoint - startPoint + 1);
            } else {
                start = 0;
            }
            int end = start + needSec;

            if (!overlapsExisting(start, end, usedRanges)) {
                foundUnOverlapping = true;
                break;
            }
            attempt++;
        }

        // After 10 random misses, this scans every whole-second start from 0 to `endPoint` in
        // order, so a free gap is found if one exists on second boundaries.
        if (!foundUnOverlapping) {
            // 尝试顺序找一个不重叠段
            for (int s = 0; s <= endPoint; s++) {
                int e = s + needSec;
                if (!overlapsExisting(s, e, usedRanges)) {
                    start = s;
                    foundUnOverlapping = true;
                    break;
                }
            }
        }

        // When no free range exists, a random one is returned anyway, so segments from the same
        // file may repeat or overlap.
        if (!foundUnOverlapping) {
            LogUtils.logWarn(TAG, "Cannot find non-overlapping segment, using random start");
            if (endPoint > startPoint) {
                start = startPoint + random.nextInt(endPoint - startPoint + 1);
            } else {
                start = 0;
            }
        }

        // The range is recorded even when it overlaps, so later picks in the same run avoid it
        // too.
        int[] segRange = new int[]{start, start + needSec};
        usedRanges.add(segRange);
        return segRange;
    }


    public final boolean overlapsExisting(int start, int end, List<int[]> usedRanges) {
        for (int[] r : usedRanges) {
            // Ranges are treated as half-open, so `[0,5]` and `[5,10]` touch but do not count as
            // overlapping.
            if (end > r[0] && start < r[1]) {
                return true;
            }
        }
        return false;
    }

    /**
     * 主要的生成方法
     */
    public boolean generate(String tplFileOrName, List<VVideo> videoList) {
        // Copies the caller's list, and clears the range and conversion maps, so nothing carries
        // over from a previous run.
        this.videoList.clear();
        this.videoList.addAll(videoList);
        segmentRanges.clear();
        convertedPaths.clear();

        // Clip preparation progress is reported on a scale of 0 to this value by `reportProgress`.
        baseProgress = 10;

        // The negative progress values are failure codes: -3 no videos, -2 no template, -5 clips
        // could not all be filled, -1 an exception was thrown.
        if (this.videoList.isEmpty()) {
            LogUtils.logError(TAG, "no find video list " + this.videoList.size());
            if (progressListener != null) {
                progressListener.reportProgress(-3);
            }
            return false;
        }

        MakeSameVideoTemplate tpl = loadTemplate(tplFileOrName);
        if (tpl == null) {
            LogUtils.logError(TAG, "no find video tpl " + tplFileOrName);
            if (progressListener != null) {
                progressListener.reportProgress(-2);
            }
            return false;
        }

        // Composition runs inside the try, so the `finally` cleanup happens only after
        // `composeTemplate` returns or throws.
        try {
            // 1. 预处理视频文件列表
            //预处理，暂时不用做事情
            if (progressListener != null) {
                progressListener.onMakeStarted();
            }

            // 2. 将视频分配或裁剪到各个片段
            boolean assignSuccess = assignVideosToClips(tpl, this.videoList);
            if (!assignSuccess) {
                LogUtils.logError(TAG, "Failed to process enough valid segments for template");
                if (progressListener != null) {
                    progressListener.reportProgress(-5);
                }
                return false;
            }

            // 3. 执行合成
            composeTemplate(tpl, progressListener);
            return true;

        } catch (Exception e) {
            LogUtils.logErrorThrowable(TAG, "Error during LocalFileMakeSame", e);
            if (progressListener != null) {
                progressListener.reportProgress(-1);
            }
            return false;
        } finally {
            // Runs on success and on every failure after the template loaded. Converted MP4 files
            // are deleted here, once composition no longer needs them.
            cleanupClips(tpl, true);
            cleanupConvertedFiles();
        }
    }

    /**
     * 将视频文件分配到各个片段
     */
    public final boolean assignVideosToClips(MakeSameVideoTemplate tpl, List<VVideo> vList) {
        List<VideoClipsBean> v_clips = tpl.getVideo_clips();
        if (CollectionUtils.isEmpty(v_clips)) {
            return false;
        }

        // The main pool is consumed as videos are tried, so each video is tried at most once
        // across the start, end and middle passes.
        List<VVideo> rem = filterValidVideos(vList); // Filter invalid files first
        if (CollectionUtils.isEmpty(rem)) {
            LogUtils.logError(TAG, "No valid files after filtering");
            return false;
        }

        // Create fallback pool
        List<VVideo> fbRem = new ArrayList<>(rem);
        // `processedCount` is a one-element array so the fill helpers can all increment one shared
        // counter used for progress.
        int totalClips = v_clips.size();
        final int[] processedCount = {0};

        VideoClipsBean t1 = v_clips.get(0);
        // With a single clip, `t2` is null and only the start clip is filled.
        VideoClipsBean t2 = (v_clips.size() > 1) ? v_clips.get(v_clips.size() - 1) : null;

        // Process Start Clip
        if (!fillClipFromEdge(t1, rem, true, totalClips, processedCount)) {
            LogUtils.logError(TAG, "Failed to process T1");
            // The fallback pass retries only clips still lacking a file, against every valid video
            // regardless of earlier use. Its success is then confirmed by `allClipsReady`.
            if (fillWithFallback(v_clips, fbRem, totalClips, processedCount)) return allClipsReady(v_clips);
            return false;
        }

        // Process End Clip
        if (t2 != null) {
            if (!fillClipFromEdge(t2, rem, false, totalClips, processedCount)) {
                LogUtils.logError(TAG, "Failed to process T2");
                if (fillWithFallback(v_clips, fbRem, totalClips, processedCount)) return allClipsReady(v_clips);
                return false;
            }
        }

        // Process Middle Clips
        if (v_clips.size() > 2) {
            for (int i = 1; i < v_clips.size() - 1; i++) {
                if (!fillClipRandom(v_clips.get(i), rem, totalClips, processedCount)) {
                    LogUtils.logError(TAG, "Failed to process middle clip at index " + i);
                    // A successful fallback has already filled the remaining middle clips, so the
                    // loop stops and the final readiness check decides the result.
                    if (fillWithFallback(v_clips, fbRem, totalClips, processedCount)) break;
                    return false;
                }
            }
        }

        return allClipsReady(v_clips);
    }

    public final boolean fillClipFromEdge(VideoClipsBean clip, List<VVideo> pool, boolean isStart, int totalClips, int[] counter) {
        // The video is removed from the pool before trying it, so a video that fails is not
        // retried for later clips in the main pass. The loop also stops when `interrupted` is set.
        while (!pool.isEmpty() && !interrupted) {
            VVideo v = isStart ? pool.get(0) : pool.get(pool.size() - 1);
            pool.remove(v);
            if (assignVideoToClip(clip, v)) {
                reportProgress(++counter[0], totalClips);
                return true;
            }
        }
        return false;
    }

    public final boolean fillClipRandom(VideoClipsBean clip, List<VVideo> pool, int totalClips, int[] counter) {
        while (!pool.isEmpty() && !interrupted) {
            // Picks a random remaining video for a middle clip and removes it the same way as the
            // edge fill.
            VVideo v = pool.get(random.nextInt(pool.size()));
            pool.remove(v);
            if (assignVideoToClip(clip, v)) {
                reportProgress(++counter[0], totalClips);
                return true;
            }
        }
        return false;
    }

    public final boolean fillWithFallback(List<VideoClipsBean> clips, List<VVideo> fallbackPool, int totalClips, int[] counter) {
        LogUtils.logWarn(TAG, "Entering fallback strategy...");
        // Retry every clip still without a file against the shuffled fallback pool
        if (CollectionUtils.isEmpty(fallbackPool)) return false;
        // Shuffles the caller's fallback list in place. It then tries each video in that order for
        // every clip whose local file path is still empty, stopping at the first clip no video can
        // fill.
        Collections.shuffle(fallbackPool);
        for (VideoClipsBean clip : clips) {
            if (TextUtils.isEmpty(clip.getLocalFilePath())) {
                boolean ok = false;
                for (VVideo v : fallbackPool) {
                    if (assignVideoToClip(clip, v)) {
                        reportProgress(++counter[0], totalClips);
                        ok = true;
                        break;
                    }
                }
                if (!ok) {
                    LogUtils.logError(TAG, "Fallback failed for clip: " + clip.getDuration());
                    return false;
                }
            }
        }
        return true;
    }

    public final void reportProgress(int current, int total) {
        if (progressListener != null && total > 0) {
            // Maps the filled-clip count onto 0..baseProgress. For example, 3 of 7 clips with base
            // 10 gives `round(4.29)` = 4; the `min` keeps the value from exceeding the base.
            int p = (int) Math.round((double) current / total * baseProgress);
            p = Math.min(p, baseProgress);
            progressListener.onProgress(p);
        }
    }

    public final List<VVideo> filterValidVideos(List<VVideo> all) {
        List<VVideo> filtered = new ArrayList<>();
        for (VVideo v : all) {
            // Files with a known size greater than 0 and under 10 MB are dropped; a size of 0
            // passes this check.
            if (v.getFileSize() > 0 && v.getFileSize() < 1024 * 1024 * 10) continue;
            String ext = FileUtils2.getFileExtension(v.getLocalUrl());
            // Only mp4, mov, ts and avi extensions pass, compared without case.
            if (!ext.equalsIgnoreCase("mp4") && !ext.equalsIgnoreCase("mov") && !ext.equalsIgnoreCase("ts") && !ext.equalsIgnoreCase("avi")) continue;
            filtered.add(v);
        }
        return filtered;
    }

    /**
     * 将视频分配到指定片段
     */
    public final boolean assignVideoToClip(VideoClipsBean clip, VVideo video) {
        // Checked before any conversion so an interrupted run stops starting new work.
        if (interrupted) {
            return false;
        }

        try {
            // 步骤1: 转换格式为MP4
            String mp4Path = convertToMp4(video);
            if (TextUtils.isEmpty(mp4Path)) {
                LogUtils.logError(TAG, "Failed to convert file to MP4: " + video.getLocalUrl());
                return false;
            }

            // 步骤2: 获取视频时长
            long duration = VideoLib.getInstance().getDuraion(mp4Path);
            // The library duration is divided by 1000 and truncated, so 4999 becomes 4 seconds. If
            // that yields 0 or less, the video's own duration value is used.
            int durationSec = (int) (duration / 1000);
            if (durationSec <= 0) {
                durationSec = (int) video.getDuration();
            }

            if (durationSec <= 0) {
                LogUtils.logError(TAG, "Invalid video duration: " + mp4Path);
                return false;
            }

            // 步骤3: 计算需要的时长（包括余量）
            // Clip duration plus 1 second, at least 3 seconds
            int needSec = Math.max((int) Math.ceil(clip.getDuration()) + 1, 3);

            // 步骤4: 智能选择裁剪范围
            int newDurationSec = needSec;

            // `needSec` is the clip length rounded up plus one, at least 3. For example, 2.3 gives
            // 4 and 0.5 gives 3. The crop then takes that many seconds from the chosen start.
            int[] cropRange = pickSegmentRange(video.getLocalUrl(), durationSec, newDurationSec);
            if (cropRange == null) {
                LogUtils.logError(TAG, "Cannot find valid crop range for video: " + mp4Path);
                return false;
            }

            // 步骤5: 裁剪视频
            String croppedPath = cropVideo(mp4Path, cropRange[0], newDurationSec);
            // A failed crop rejects this video for the clip, while a failed compression below
            // still uses the uncompressed crop.
            if (TextUtils.isEmpty(croppedPath)) {
                LogUtils.logError(TAG, "Failed to crop video: " + mp4Path);
                return false;
            }

            // 步骤6: 压缩视频（可选）
            String compressedPath = compressVideo(croppedPath);
            if (TextUtils.isEmpty(compressedPath)) {
                LogUtils.logError(TAG, "Failed to compress video: " + croppedPath);
                // 压缩失败不影响流程，使用原裁剪文件
                compressedPath = croppedPath;
            }

            // 步骤7: 分配到片段
            clip.setLocalFilePath(compressedPath);

            // The clip counts as filled only once its local file path is set just above.
            LogUtils.logDebug(TAG, "Successfully processed video for clip: " + video.getName()
                    + ", range: " + cropRange[0] + "-" + cropRange[1]);
            return true;

        } catch (Exception e) {
            LogUtils.logErrorThrowable(TAG, "Error processing video: " + video.getLocalUrl(), e);
            return false;
        }
    }

    /**
     * 将视频转换为MP4格式
     */
    public final String convertToMp4(VVideo video) {
        String sourcePath = video.getLocalUrl();
        String extension = FileUtils2.getFileExtension(sourcePath);

        // 如果已经是MP4格式，直接返回
        if ("mp4".equals(extension)) {
            return sourcePath;
        }

        // 检查是否已转换过
        if (convertedPaths.containsKey(sourcePath)) {
            // A cached conversion is reused only while its file still exists; otherwise the entry
            // is dropped and the file is converted again.
            String convertedPath = convertedPaths.get(sourcePath);
            if (FileUtils2.isFileExists(convertedPath)) {
                LogUtils.logDebug(TAG, "Using cached converted MP4: " + convertedPath);
                return convertedPath;
            }
            // 缓存路径无效，清除
            convertedPaths.remove(sourcePath);
        }

        // 使用StoragePaths生成临时文件路径
        String targetPath = StoragePaths.createTempVideoPathWithSuffix(".mp4");

        LogUtils.logDebug(TAG, "Converting " + extension + " to MP4: " + sourcePath);

        // 转换为MP4

        int ret = VideoLib.getInstance().toMp4Video(sourcePath, targetPath, false);
        // A non-zero return from the library means failure; the partial target file is deleted and
        // null makes the caller skip this video.
        if (ret != 0) {
            LogUtils.logError(TAG, "Failed to convert to MP4, error code: " + ret);
            FileUtils2.deleteFile(targetPath);
            return null;
        }

        LogUtils.logDebug(TAG, "Successfully converted to MP4: " + targetPath);
        // Caching by source path lets several clips cut from one non-MP4 file share a single
        // conversion.
        convertedPaths.put(sourcePath, targetPath);
        return targetPath;
    }

    /**
     * 裁剪视频
     */
    public final String cropVideo(String sourcePath, int start, int duration) {
        // 使用StoragePaths生成临时文件路径
        String targetPath = StoragePaths.createTempVideoPathWithSuffix(".mp4");

        LogUtils.logDebug(TAG, "Cropping video: " + sourcePath +
                ", start: " + start + "s, duration: " + duration + "s");

        // Cuts `duration` seconds starting at `start` seconds into a new temporary MP4.
        int cropResult = VideoLib.getInstance().splitVideo(
                start, duration, sourcePath, targetPath);

        if (cropResult != 0) {
            LogUtils.logError(TAG, "Failed to crop video, error code: " + cropResult);
            FileUtils2.deleteFile(targetPath);
            return null;
        }

        LogUtils.logDebug(TAG, "Successfully cropped video: " + targetPath);
        return targetPath;
    }

    /**
     * Readiness means every clip has a non-empty local file path.
     */
    public final boolean allClipsReady(List<VideoClipsBean> clips) {
        for (VideoClipsBean clip : clips) {
            if (TextUtils.isEmpty(clip.getLocalFilePath())) {
                return false;
            }
        }
        return true;
    }

    /**
     * 清理转换过的临时文件
     */
    public final void cleanupConvertedFiles() {
        for (Map.Entry<String, String> entry : convertedPaths.entrySet()) {
            String sourcePath = entry.getKey();
            String convertedPath = entry.getValue();

            // 只删除新创建的临时文件
            if (!convertedPath.equals(sourcePath)) {
                // Only converted targets are ever stored, so each entry normally points to a
                // temporary file that differs from its source.
                FileUtils2.deleteFile(convertedPath);
            }
        }
        // Clearing afterwards means a later lookup cannot return a deleted file.
        convertedPaths.clear();
    }
}
