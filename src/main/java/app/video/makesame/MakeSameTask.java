/*
 * Builds a video from a template by cutting one clip per template slot out of remote files and
 * then composing the clips. makeSame resets per-run state, checks the inputs, filters candidates
 * and calls downloadAllClips. That method fills the first slot, then the last, then the middle
 * ones, each taking files off a shared candidate list, and falls back to random tries over all
 * filtered files if a slot fails. Each download attempt gets a DurationStrategy that calls
 * pickRange, which picks a time window inside the file and records it per remote URL in usedRanges
 * so clips from the same file do not overlap. Outcomes reach the callback as progress codes, and
 * clips are cleaned up when the run ends.
 */
package app.video.makesame;

import makesame.AbsMakeSame;

import android.content.Context;
import android.text.TextUtils;

import com.dalterex.app.core.libs.videotpl.model.MakeSameVideoTemplate;
import com.dalterex.app.core.libs.videotpl.model.VideoClipsBean;
import com.dalterex.app.core.modules.album.handler.crop.DurationStrategy;
import com.dalterex.app.core.modules.album.model.RemoteFile;
import com.dalterex.app.core.modules.album.model.RemoteVideo;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.libs.comnutils.utils.Logger;

import clipsource.ClipDownloader;
import clipsource.RemoteFileFilter;

import app.util3.CollectionUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class MakeSameTask extends AbsMakeSame {
    private final static String LOG_TAG = "RemoteFileMakeSame";

    public final Random random = new Random();
    /**
     * Copy of the files given to the last makeSame call, used after a failed run to check whether
     * any file was long enough.
     */
    public final List allRemoteFiles;
    public MakeSameListener callback;
    /**
     * Maps each remote URL to the int[]{start, end} windows already handed out from that file in
     * the current run; cleared at the start of each makeSame.
     */
    public final Map usedRanges;
    public final RemoteFileFilter fileFilter;
    public final ClipDownloader clipDownloader;

    public MakeSameTask(final Context context, final Device device) {
        super(context);
        allRemoteFiles = new ArrayList<>();
        fileFilter = new RemoteFileFilter();
        clipDownloader = new ClipDownloader(device);
        usedRanges = new HashMap();
    }

    // true if [newStart, newEnd) overlaps any range already reserved
    private boolean isOverlapConflict(final int newStart, final int newEnd, final List reservedRanges) {
        // Ranges are half-open, so touching ends do not clash: with [10, 20) reserved, [20, 25)
        // passes and [15, 25) conflicts. An empty list never conflicts.
        final Iterator iterator = reservedRanges.iterator();

        int[] range;
        do {
            if (!iterator.hasNext()) {
                return false;
            }

            range = (int[]) iterator.next();
        } while (newEnd <= range[0] || newStart >= range[1]);

        return true;
    }

    @Override
    public void setInterrupted(final boolean stop) {
        if (stop) {
            Logger.logDebug("RemoteFileMakeSame", "Stop makeSame");
        }

        super.setInterrupted(stop);
        // The downloader gets the same flag, so a clip download in progress stops along with the
        // task.
        this.clipDownloader.setStopped(stop);
    }

    /**
     * A clip counts as done only once it has a non-empty local path; an empty list counts as all
     * done.
     */
    public final boolean allClipsDownloaded(final List<VideoClipsBean> video_clips) {
        for (VideoClipsBean bean : video_clips) {
            if (TextUtils.isEmpty(bean.getLocalFilePath())) {
                return false;
            }
        }
        return true;
    }

    public final DurationStrategy createDurationStrategy(final MakeSameVideoTemplate template, final RemoteFile remoteFile) {
        MakeSameTask task = this;
        // The downloader supplies the requested range and the file's length in seconds; the lambda
        // binds the file and template so pickRange can check them.
        return (range, duration) -> task.pickRange(remoteFile, template, range, duration);
    }

    public final boolean downloadClipFromList(final MakeSameVideoTemplate template, final VideoClipsBean clip, final List<RemoteFile> candidates, final boolean preferLongestFirst) {
        // Each file tried is removed from the shared candidate list whether or not it succeeds, so
        // later slots never pick it from that list again. The loop ends on success, an empty list,
        // interruption, or when the filter picks nothing.
        while (!candidates.isEmpty() && !this.interrupted) {
            final RemoteFile file = fileFilter.pickEndClipFile(candidates, preferLongestFirst);
            if (file == null) {
                break;
            }
            candidates.remove(file);
            if (tryDownloadFile(template, clip, file)) {
                return true;
            }
        }
        return false;
    }

    public final boolean tryDownloadFile(final MakeSameVideoTemplate makeSameVideoTemplate, final VideoClipsBean videoClipsBean, final RemoteFile remoteFile) {
        // After interruption no download is attempted and the attempt counts as failed.
        if (this.interrupted) {
            return false;
        } else {
            final DurationStrategy durationStrategy = this.createDurationStrategy(makeSameVideoTemplate, remoteFile);
            return this.clipDownloader.downloadClip(videoClipsBean, remoteFile, durationStrategy);
        }
    }

    public final boolean downloadClipFromQueue(final MakeSameVideoTemplate template, final VideoClipsBean clip, final List<RemoteFile> candidates) {
        // Picks with pickMiddleClipFile and has no interruption check of its own; once
        // interrupted, each remaining pick fails in tryDownloadFile and is removed, so the loop
        // ends when the list is empty or nothing is picked.
        while (true) {
            if (!candidates.isEmpty()) {
                final RemoteFile file = this.fileFilter.pickMiddleClipFile(candidates);
                if (file != null) {
                    candidates.remove(file);
                    if (!this.tryDownloadFile(template, clip, file)) {
                        continue;
                    }

                    return true;
                }
            }

            return false;
        }
    }

    public final boolean downloadAllClips(final MakeSameVideoTemplate template, final List<RemoteFile> candidates) {
        final List<VideoClipsBean> video_clips = template.getVideo_clips();
        if (CollectionUtils.isEmpty(video_clips)) {
            return false;
        } else {
            // The copy is taken before the candidate list starts shrinking, so the fallback can
            // still draw on every filtered file, used ones included.
            final ArrayList allFiles = new ArrayList(candidates);
            final VideoClipsBean firstClip = video_clips.get(0);

            // With one slot there is no separate last clip, and with two the middle loop does not
            // run; for four slots, index 0 is filled first, then 3, then 1 and 2.
            VideoClipsBean lastClip = null;
            if (video_clips.size() > 1) {
                lastClip = video_clips.get(video_clips.size() - 1);
            }
            if (!this.downloadClipFromList(template, firstClip, candidates, true)) {
                Logger.logError(LOG_TAG, "Failed to download T1");
                // The fallback fills only slots still lacking a local path, and the run succeeds
                // only if every slot then has one.
                return this.fallbackDownload(template, video_clips, allFiles) && this.allClipsDownloaded(video_clips);
            }
            else if (lastClip != null && !this.downloadClipFromList(template, lastClip, candidates, false)) {
                Logger.logError(LOG_TAG, "Failed to download T2");
                return this.fallbackDownload(template, video_clips, allFiles) && this.allClipsDownloaded(video_clips);
            } else {
                if (video_clips.size() > 2) {
                    for (int i = 1; i < video_clips.size() - 1; ++i) {
                        final VideoClipsBean clip = video_clips.get(i);
                        if (!this.downloadClipFromQueue(template, clip, candidates)) {
                            Logger.logError(LOG_TAG, "Failed to download middle clip at index " + i);
                            // After a middle failure the fallback covers every remaining slot, so
                            // the loop stops instead of trying the next middle slot.
                            if (!this.fallbackDownload(template, video_clips, allFiles)) {
                                return false;
                            }
                            break;
                        }
                    }
                }

                return this.allClipsDownloaded(video_clips);
            }
        }
    }

    /**
     * downloadDuration is set only on files pickRange has seen, so untried files count as zero
     * length. Example: a longest slot of 8 s against recorded lengths of 5 s and 6 s gives true;
     * with no slot longer than zero the result is false.
     */
    public final boolean isDurationShort(final List<VideoClipsBean> clips, final List allRemoteFiles) {
        float maxClipDuration = 0.0F;
        for (VideoClipsBean videoClipsBean : clips) {
            if (videoClipsBean.getDuration() > maxClipDuration) {
                maxClipDuration = videoClipsBean.getDuration();
            }
        }
        float maxDownloadDuration = 0.0F;
        for (Object file : allRemoteFiles) {
            if (file instanceof RemoteVideo && ((RemoteVideo) file).downloadDuration > maxDownloadDuration) {
                maxDownloadDuration = ((RemoteVideo) file).downloadDuration;
            }
        }
        if (maxClipDuration == 0.0F) {
            return false;
        } else {
            return maxClipDuration > maxDownloadDuration;
        }
    }

    /**
     * Shuffles the given list in place. A file may serve more than one slot here, and pickRange
     * keeps its windows apart within that file; the loop stops at the first slot no file can fill.
     */
    public final boolean fallbackDownload(final MakeSameVideoTemplate template, final List<VideoClipsBean> clips, final List<RemoteFile> allRemoteFiles) {
        Logger.logWarn(LOG_TAG, "Entering fallback strategy...");
        if (CollectionUtils.isEmpty(allRemoteFiles)) {
            return false;
        }
        boolean allSuccess = true;
        for (VideoClipsBean clip : clips) {
            if (!TextUtils.isEmpty(clip.getLocalFilePath())) {
                continue;
            }
            boolean clipSuccess = false;
            Collections.shuffle(allRemoteFiles);
            for (RemoteFile file : allRemoteFiles) {
                if (tryDownloadFile(template, clip, file)) {
                    clipSuccess = true;
                    break;
                }
            }
            if (!clipSuccess) {
                allSuccess = false;
                Logger.logError(LOG_TAG, "Fallback failed for clip: " + clip.getDuration());
                break;
            }
        }
        return allSuccess;
    }

    // Picks a window of the clip's length inside the file that avoids ranges already used from the same file
    public final int[] pickRange(final RemoteFile remoteFile, final MakeSameVideoTemplate template, final int[] range, final int totalDurationSeconds) {
        // Without a known file length the requested range is returned unchanged and nothing is
        // reserved.
        if (totalDurationSeconds <= 0) {
            return range;
        }
        // The length is recorded before any check, so isDurationShort can see it even when this
        // file is rejected.
        if (remoteFile instanceof RemoteVideo) {
            ((RemoteVideo) remoteFile).downloadDuration = totalDurationSeconds;
        }
        // Null rejects the file: it is shorter than the template's longest clip, or the requested
        // window is longer than the file or ends past it.
        if (template.getMaxVideoClipDuration() > totalDurationSeconds) {
            return null;
        }
        final int duration = range[1] - range[0];
        if (duration > totalDurationSeconds || range[1] > totalDurationSeconds) {
            return null;
        }
        String remoteUrl = remoteFile.remoteUrl;
        List reservedRanges = (List) usedRanges.get(remoteUrl);
        if (reservedRanges == null) {
            reservedRanges = new ArrayList();
            usedRanges.put(remoteUrl, reservedRanges);
        }
        int newStart = 0;
        boolean success = false;
        // Example: a 60 s file and range [0, 10) give duration 10 and maxStartTime 50; random
        // starts fall in 0 to 49 because nextInt excludes its bound, so a pick of 23 reserves [23,
        // 33). Ten random tries come before a scan of each start from 0 to maxStartTime inclusive.
        int maxStartTime = totalDurationSeconds - duration;
        for (int attempt = 0; attempt < 10; ++attempt) {
            newStart = maxStartTime > 0 ? random.nextInt(maxStartTime) : 0;
            if (!isOverlapConflict(newStart, newStart + duration, reservedRanges)) {
                success = true;
                break;
            }
        }
        if (!success) {
            for (int i = 0; i <= maxStartTime; ++i) {
                if (!isOverlapConflict(i, i + duration, reservedRanges)) {
                    newStart = i;
                    success = true;
                    break;
                }
            }
        }
        final int[] pickedRange = new int[]{newStart, newStart + duration};
        // The window is reserved as soon as it is picked, before the download outcome is known.
        reservedRanges.add(pickedRange);
        Logger.logDebug("RemoteFileMakeSame", remoteFile.name + " range=" + pickedRange[0] + ", endTime: " + pickedRange[1]);
        return pickedRange;
    }

    public boolean makeSame(final String templateId, final List<RemoteFile> remoteFiles) {
        // State from a previous run is dropped, so windows and durations from earlier files do not
        // carry over.
        this.allRemoteFiles.clear();
        this.allRemoteFiles.addAll(remoteFiles);
        this.usedRanges.clear();
        // Without a callback set through setCallback, a silent listener is installed and stays for
        // later runs.
        if (this.callback == null) {
            this.callback = new SilentMakeSameListener();
        }

        // Progress codes on failure: -3 no files, -2 no template, -5 nothing left after filtering
        // or every file too short, -4 slots could not be filled, -1 an exception; an interrupted
        // run sends none.
        if (this.allRemoteFiles.isEmpty()) {
            Logger.logError("RemoteFileMakeSame", "no find video list " + this.allRemoteFiles.size());
            this.callback.reportProgress(-3);
            return false;
        } else {
            final MakeSameVideoTemplate template = this.loadTemplate(templateId);
            if (template == null) {
                Logger.logError("RemoteFileMakeSame", "no find video tpl " + templateId);
                this.callback.reportProgress(-2);
                return false;
            } else {
                final List<RemoteFile> candidates = this.fileFilter.filterCandidates(this.allRemoteFiles);
                if (CollectionUtils.isEmpty(candidates)) {
                    Logger.logError("RemoteFileMakeSame", "L1 list is empty after filtering");
                    this.callback.reportProgress(-5);
                    return false;
                } else {
                    // The interrupt flag is cleared before downloading, so a stop from an earlier
                    // run does not abort this one.
                    this.setInterrupted(false);
                    this.clipDownloader.setListener(this.callback);

                    try {
                        Logger.logDebug("RemoteFileMakeSame", "Start downloading segments for template :" + template.getId() + " L1 size:" + candidates.size());
                        this.callback.onClipCount(template.getVideo_clips().size());
                        if (this.downloadAllClips(template, candidates)) {
                            this.callback.onMakeStarted();
                            this.composeTemplate(template, this.callback);
                            return true;
                        }

                        if (!this.interrupted) {
                            if (this.isDurationShort(template.getVideo_clips(), this.allRemoteFiles)) {
                                Logger.logError("RemoteFileMakeSame", "L1 list durationLess");
                                this.callback.reportProgress(-5);
                                return false;
                            }
                            Logger.logError("RemoteFileMakeSame", "Failed to download enough valid segments for template");
                            this.callback.reportProgress(-4);
                            return false;
                        } else {
                            Logger.logError("RemoteFileMakeSame", "stop make same");
                            return false;
                        }
                    } catch (Exception e) {
                        Logger.logErrorException("RemoteFileMakeSame", e);
                        this.callback.reportProgress(-1);
                    } finally {
                        // Runs on every path past this point, including after composeTemplate on
                        // success.
                        this.cleanupClips(template, true);
                    }
                }
            }
            // Reached only after an exception has been reported with -1.
            return false;
        }
    }

    public void setCallback(final MakeSameListener makeSameListener) {
        this.callback = makeSameListener;
    }

}
