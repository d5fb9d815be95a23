package clipsource;

import com.dalterex.app.core.modules.album.handler.crop.SegmentDownloadFactory;
import com.dalterex.app.core.modules.album.model.RemoteFile;
import com.dalterex.app.core.modules.album.model.RemoteVideo;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Chooses the camera's remote videos that template clips are cut from.
 */
public class RemoteFileFilter {
    private static final long MIN_FILE_SIZE = 1024 * 1024 * 10;

    public final Random random = new Random();

    /**
     * The videos a clip can be downloaded from: a type whose time ranges can be fetched (TS, AVI),
     * and, when the size is known, not under 10 MB.
     */
    public List<RemoteFile> filterCandidates(List<RemoteFile> files) {
        List<RemoteFile> candidates = new ArrayList<>();
        for (RemoteFile file : files) {
            if (!(file instanceof RemoteVideo) || file.remoteUrl == null) {
                continue;
            }
            if (file.fileSize > 0 && file.fileSize < MIN_FILE_SIZE) {
                continue;
            }
            if (SegmentDownloadFactory.createByUrl(file.remoteUrl) == null) {
                continue;
            }
            candidates.add(file);
        }
        return candidates;
    }

    /**
     * The file for the first clip (preferLongestFirst: the longest video) or for the last clip
     * (the last video of the list); null for an empty list.
     */
    public RemoteFile pickEndClipFile(List<RemoteFile> candidates, boolean preferLongestFirst) {
        if (candidates.isEmpty()) {
            return null;
        }
        if (!preferLongestFirst) {
            return candidates.get(candidates.size() - 1);
        }
        RemoteFile longest = candidates.get(0);
        for (RemoteFile file : candidates) {
            if (duration(file) > duration(longest)) {
                longest = file;
            }
        }
        return longest;
    }

    /** Any one of the videos for a clip in the middle; null for an empty list. */
    public RemoteFile pickMiddleClipFile(List<RemoteFile> candidates) {
        if (candidates.isEmpty()) {
            return null;
        }
        return candidates.get(random.nextInt(candidates.size()));
    }

    private static long duration(RemoteFile file) {
        return file instanceof RemoteVideo ? ((RemoteVideo) file).duration : 0;
    }
}
