/*
 * Opens screens of the editor module through the router library, addressing each by host
 * "modeditor" plus a path, and builds the editor fragment list from a registered
 * EditorFragmentService when video editing is enabled. Two openers start their screen for a result
 * and pass the returned Intent to a CheckTrackAction. The other two forward and do not wait.
 */
package app.editor.navigation;

import callback.CheckTrackAction;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import app.bootstrap.AppBootstrap;
import services.EditorFragmentService;

import com.dalterex.app.core.modules.album.model.WaterMarkData;
import com.dalterex.app.core.modules.base.model.VideoEditIntentInfo;
import com.dalterex.base.ui.activity.BaseActivity;
import com.xiaojinzi.component.impl.BiCallback;
import com.xiaojinzi.component.impl.Router;
import com.xiaojinzi.component.impl.RouterResult;
import com.xiaojinzi.component.impl.service.ServiceManager;

import java.util.ArrayList;
import java.util.List;

public abstract class EditorRouter {
    /**
     * Returns null rather than an empty list when video editing is disabled or no
     * EditorFragmentService is registered, so callers must null-check. Otherwise it returns a
     * one-element list holding the service's fragment for the given activity.
     */
    public static List getEditorFragments(BaseActivity baseActivity) {
        if (!AppBootstrap.getInstance().moduleManager.appModeHandler.isVideoEditEnabled())
            return null;

        EditorFragmentService fragmentService = ServiceManager.get(EditorFragmentService.class);
        if (fragmentService == null)
            return null;
        List fragmentList = new ArrayList<>();
        fragmentList.add(fragmentService.getEditorFragment(baseActivity));
        return fragmentList;
    }

    public static void openRemoteVideoCrop(Context context) {
        Router.with(context)
                .host("modeditor")
                .path("remote_video_crop")
                .forward();
    }

    /**
     * isVideo and filters travel as extras under ALBUM_IS_VIDEO and ALBUM_SELECT_FILTER.
     * requestCodeRandom lets the router choose the request code, so the result comes back through
     * onSuccess rather than through the activity's own result handler.
     */
    public static void openLocalMediaSelect(final Activity activity, boolean isVideo, String[] filters, final CheckTrackAction callback) {
        Router.with(activity)
                .host("modeditor")
                .path("local_media_select")
                .putBoolean("ALBUM_IS_VIDEO", isVideo)
                .putStringArray("ALBUM_SELECT_FILTER", filters)
                .requestCodeRandom()
                .navigateForIntent(new BiCallback.BiCallbackAdapter<Intent>() {
                    @Override
                    public void onSuccess(RouterResult bundle, Intent intent) {
                        // onSuccess is the only method overridden, so the callback runs only for a
                        // successful result. With a null callback the result Intent is dropped.
                        if (callback != null) {
                            callback.invoke(intent);
                        }
                    }
                });
    }

    /**
     * Forwards without a result. The edit info is passed as a Parcelable under extra_data.
     */
    public static void openVideoEditorPlay(Context context, VideoEditIntentInfo fileItem2) {
        Router.with(context)
                .host("modeditor")
                .path("video_editor_play")
                .putParcelable("extra_data", fileItem2)
                .forward();
    }

    /**
     * Uses the same for-result pattern as openLocalMediaSelect. The watermark data goes as a
     * Serializable under KEY_SAVE_WATERMARK_DATA, alongside the extra string and the creation
     * time.
     */
    public static void openWatermarkMaster(Context context, String extraData, long createTime, WaterMarkData waterMarkData, final CheckTrackAction callback) {
        Router.with(context)
                .host("modeditor")
                .path("watermark_master")
                .putString("extra_data", extraData)
                .putLong("KEY_BASE_FILE_CREATE_TIME", createTime)
                .putSerializable("KEY_SAVE_WATERMARK_DATA", waterMarkData)
                .requestCodeRandom()
                .navigateForIntent(new BiCallback.BiCallbackAdapter<Intent>() {
                    @Override
                    public void onSuccess(RouterResult bundle, Intent intent) {
                        if (callback != null) {
                            callback.invoke(intent);
                        }
                    }
                });
    }
}
