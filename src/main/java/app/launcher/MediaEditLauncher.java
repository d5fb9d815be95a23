/*
 * Builds launch requests for local media screens. Image and video editing go through builder-made
 * info objects handed to AppRouter, while cover selection and sharing start their screens with
 * plain Intent extras. Both editor paths first return without opening anything when
 * ViewUtils.isFastClick reports true.
 */
package app.launcher;

import app.login.AppRouter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.modules.base.model.ImageEditIntentInfo;
import com.dalterex.app.core.modules.base.model.VideoEditIntentInfo;
import com.dalterex.app.ui.activity.VideoShareActivity;
import com.dalterex.app.ui.activity.report.SelectVideoCoverActivity;
import com.dalterex.libs.comnutils.utils.ViewUtils;

import app.config.OemUtils;

import callback.CheckTrackAction;

public abstract class MediaEditLauncher {

    public static void openImageEdit(Activity activity, String srcImagePath, long fileCreateTime) {
        // Delegates to openImageEditor with a null callback.
        openImageEditor(activity, srcImagePath, fileCreateTime, null);
    }

    public static void openImageEditor(Activity activity, String srcImagePath, long fileCreateTime, CheckTrackAction<Intent> callback) {
        // When isFastClick(1500) is true nothing opens; the video path uses 2000 instead.
        if (ViewUtils.isFastClick(1500)) {
            return;
        }
        // The image editor always gets launchType 0, whereas for video the caller chooses it.
        ImageEditIntentInfo intentInfo = new ImageEditIntentInfo.Builder()
                .launchType(0)
                .srcImagePath(srcImagePath)
                .fileCreateTime(fileCreateTime)
                .build();
        AppRouter.openLocalImageEdit(activity, intentInfo, callback);
    }

    /**
     * 打开视频编辑
     *
     * @param srcVideoPath      视频路径
     * @param srcVideoDuration  视频源总时长
     * @param minCropDuration   最小裁剪时长
     * @param maxCropDuration   最大裁剪时长
     */
    public static void openVideoEdit(Context ctx, int launchType, String srcVideoPath, long srcVideoDuration, int minCropDuration, int maxCropDuration) {
        if (ViewUtils.isFastClick(2000)) {
            return;
        }
        // In hfkeyr mode the caller's crop limits are replaced: min becomes 6 * 1000 = 6000 and
        // max 5 * 60 * 1000 = 300000, so the arguments passed in that mode have no effect.
        if (OemUtils.isAppMode(AppMode.hfkeyr)) {
            minCropDuration = 6 * 1000;
            maxCropDuration = 5 * 60 * 1000;
        }
        VideoEditIntentInfo intentInfo = new VideoEditIntentInfo.Builder()
                .launchType(launchType)
                .srcVideoPath(srcVideoPath)
                .srcVideoDuration(srcVideoDuration)
                .minCropDuration(minCropDuration)
                .maxCropDuration(maxCropDuration)
                .build();
        AppRouter.openLocalVideoEdit(ctx, intentInfo);
    }

    /**
     * 打开视频封面选择
     */
    public static void openCoverSelect(Context ctx, String srcVideoPath) {
        Intent intent = new Intent(ctx, SelectVideoCoverActivity.class);
        intent.putExtra("key_src_video_path", srcVideoPath);
        ctx.startActivity(intent);
    }

    /**
     * 打开视频分享
     */
    public static void openVideoShare(Context ctx, String srcVideoPath, long videoDuration) {
        Intent intent = new Intent(ctx, VideoShareActivity.class);
        intent.putExtra("key_share_video_path", srcVideoPath);
        intent.putExtra("key_video_duration", videoDuration);
        ctx.startActivity(intent);
    }
}
