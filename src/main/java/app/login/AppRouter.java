/*
 * Turns each in-app screen request into a Router call on host "app" with a path and extras, so
 * callers never build intents themselves. Most methods simply forward; the rest wait for a result,
 * with forwardForResultCodeMatch running a VoidCallback when the screen returns RESULT_OK and
 * navigateForIntent handing the returned Intent to a CheckTrackAction. Some routes are picked by
 * app mode through OemUtils, and the AI recognition entry runs login, network and VIP checks
 * before it opens its screen. The URL getters look up AppPrivacyPolicyUrlServiceKey through
 * ServiceManager and return an empty string when it is absent. Several routes finish the calling
 * activity after navigation through afterAction or afterEventAction.
 */
package app.login;

import app.permission.NetworkChecker;

import app.config.OemUtils;

import service.AppPrivacyPolicyUrlServiceKey;

import callback.CheckTrackAction;

import callback.VoidCallback;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.modules.account.service.AccountService;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.model.AlbumSelectIntentInfo;
import com.dalterex.app.core.modules.base.model.DeviceSelectorTab;
import com.dalterex.app.core.modules.base.model.ImageEditIntentInfo;
import com.dalterex.app.core.modules.base.model.VideoEditIntentInfo;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.app.core.modules.netdev.fw.Func;
import com.dalterex.app.core.modules.recognize.service.AiRecognizeService;
import com.dalterex.app.core.modules.skin.model.RspLinks;
import com.dalterex.base.R;
import com.dalterex.base.ui.activity.BaseActivity;
import com.xiaojinzi.component.impl.BiCallback;
import com.xiaojinzi.component.impl.Router;
import com.xiaojinzi.component.impl.RouterResult;
import com.xiaojinzi.component.impl.service.ServiceManager;
import com.xiaojinzi.component.support.CallbackAdapter;

import java.io.Serializable;
import java.util.List;

import app.sysutil.VipFuncChecker;

/**
 * 应用内界面跳转帮助类(统一app内部界面跳转管理)
 */
public abstract class AppRouter {
    /**
     * Uses a random request code and matches on RESULT_OK, so the callback runs only when the
     * Bluetooth search screen reports success; the callback is called without a null check, so
     * callers must pass one.
     */
    public static void openBtSearch(@NonNull Activity activity, VoidCallback callback) {
        Router.with(activity)
                .host("app")
                .path("bt_search")
                .requestCodeRandom()
                .forwardForResultCodeMatch(new CallbackAdapter() {
                    @Override
                    public void onSuccess(RouterResult result) {
                        callback.invoke();
                    }
                }, Activity.RESULT_OK);
    }

    /**
     * Fire-and-forget login; use openUserLoginForResult when the caller needs to continue after a
     * successful login.
     */
    public static void openUserLogin(@NonNull Activity activity) {
        Router.with(activity)
                .host("app")
                .path("user_login")
                .forward();
    }

    /**
     * Same "user_login" route as openUserLogin, but waits for the screen's result and invokes the
     * callback only on RESULT_OK; the callback is not null-checked here.
     */
    public static void openUserLoginForResult(@NonNull Activity activity, VoidCallback callback) {
        Router.with(activity)
                .host("app")
                .path("user_login")
                .requestCodeRandom()
                .forwardForResultCodeMatch(new CallbackAdapter() {
                    @Override
                    public void onSuccess(RouterResult result) {
                        callback.invoke();
                    }
                }, Activity.RESULT_OK);
    }

    public static void openAppSetting(@NonNull Activity activity) {
        Router.with(activity)
                .host("app")
                .path("app_setting")
                .forward();
    }

    public static void openUserInfo(@NonNull Activity activity) {
        Router.with(activity)
                .host("app")
                .path("user_info")
                .forward();
    }

    /**
     * The receiving screen reads the values under EXTRA_PHONE, EXTRA_MODE and EXTRA_LOGIN_MODE, so
     * these key names must stay in step with it.
     */
    public static void openUserVerify(@NonNull Activity activity, String phone, int mode, int loginMode){
        Router.with(activity)
                .host("app")
                .path("user_verify")
                .putString("EXTRA_PHONE", phone)
                .putInt("EXTRA_MODE", mode)
                .putInt("EXTRA_LOGIN_MODE", loginMode)
                .forward();
    }

    /**
     * App mode is checked in order: seemopen forwards with no tab and no result, so the callback
     * never runs; akeeyo waits for a result under request code 2001 but passes no tab; every other
     * mode sends the tab as "extra_data" and also uses request code 2001.
     */
    public static void openDeviceGuide(@NonNull Activity activity, DeviceSelectorTab tab, CheckTrackAction callback){
        if (OemUtils.isAppMode(AppMode.seemopen)){
            Router.with(activity)
                    .host("app")
                    .path("device_guide_seem")
                    .forward();
            // Returning here keeps the default device_guide route from also being opened after the
            // mode-specific one.
            return;
        }else if (OemUtils.isAppMode(AppMode.akeeyo)){
            Router.with(activity)
                    .host("app")
                    .path("device_guide_akeeyo")
                    .requestCode(2001)
                    .navigateForIntent(new BiCallback.BiCallbackAdapter<Intent>() {
                        @Override
                        public void onSuccess(RouterResult result, Intent intent) {
                            if (callback != null) {
                                callback.invoke(intent);
                            }
                        }
                    });
            return;
        }

        Router.with(activity)
                .host("app")
                .path("device_guide")
                .putParcelable("extra_data", tab)
                .requestCode(2001)
                .navigateForIntent(new BiCallback.BiCallbackAdapter<Intent>() {
                    @Override
                    public void onSuccess(RouterResult result, Intent intent) {
                        if (callback != null) {
                            callback.invoke(intent);
                        }
                    }
                });
    }

    /**
     * The tab to show first is passed as "index_tab"; no edit flags are set, unlike
     * openLocalAlbumForEdit.
     */
    public static void openLocalAlbum(@NonNull Activity activity, int index) {
        Router.with(activity)
                .host("app")
                .path("local_album")
                .putInt("index_tab", index)
                .forward();
    }

    /**
     * Same "local_album" route as openLocalAlbum, adding IMMEDIATE_INTO_EDIT from isGoMark and
     * include_ai_recognition_tab from isSupportAi.
     */
    public static void openLocalAlbumForEdit(@NonNull Activity activity, int index, boolean isGoMark, boolean isSupportAi) {
        Router.with(activity)
                .host("app")
                .path("local_album")
                .putInt("index_tab", index)
                .putBoolean("IMMEDIATE_INTO_EDIT", isGoMark)
                .putBoolean("include_ai_recognition_tab", isSupportAi)
                .forward();
    }

    /**
     * The edited result comes back as an Intent through navigateForIntent with a random request
     * code; a null callback simply discards it.
     */
    public static void openLocalImageEdit(@NonNull Activity activity, ImageEditIntentInfo info, CheckTrackAction callback) {
        Router.with(activity)
                .host("app")
                .path("local_image_edit")
                .putParcelable("extra_data", info)
                .requestCodeRandom()
                .navigateForIntent(new BiCallback.BiCallbackAdapter<Intent>() {
                    @Override
                    public void onSuccess(RouterResult result, Intent intent) {
                        if (callback != null) {
                            callback.invoke(intent);
                        }
                    }
                });
    }

    /**
     * Takes a Context rather than an Activity because it only forwards and expects no result.
     */
    public static void openLocalVideoEdit(@NonNull Context context, VideoEditIntentInfo info) {
        Router.with(context)
                .host("app")
                .path("local_video_edit")
                .putParcelable("extra_data", info)
                .forward();
    }

    /**
     * afterEventAction runs finishActivityIf, so the caller is closed only when isFinish is true
     * and stays on the back stack otherwise.
     */
    public static void openLocalVideoShare(@NonNull Activity activity, String path, long videoDuration, boolean isFinish) {
        Router.with(activity)
                .host("app")
                .path("local_video_share")
                .putString("key_share_video_path", path)
                .putLong("key_video_duration", videoDuration)
                .afterEventAction(()->{
                    finishActivityIf(isFinish, activity);
                })
                .forward();

    }

    /**
     * The list is cast to Serializable before being put, so callers must pass a serializable List
     * implementation or the cast throws; the two ints are autoboxed and sent as serializable
     * Integers.
     */
    public static void openLocalMediaPreview(@NonNull Context context,
                                             List files, int launchType,
                                             int initialPosition) {
        Router.with(context)
                .host("app")
                .path("local_media_preview")
                .putSerializable("media_files", (Serializable) files)
                .putSerializable("initial_position", initialPosition)
                .putSerializable("launch_type", launchType)
                .forward();
    }

    public static void openLocalPdfPreview(@NonNull Activity activity, String title, String urlPath) {
        Router.with(activity)
                .host("app")
                .path("local_pdf_preview")
                .putString("launch_title", title)// 文件名称
                .putString("launch_url_path", urlPath)// 文件地址
                .forward();
    }

    /**
     * afterAction runs invokeCallback after navigation, so a null callback is tolerated; the file
     * list is cast to Serializable just as in openLocalMediaPreview.
     */
    public static void openLocalVideoPlayer(@NonNull Context context, List files,
                                        VoidCallback callback) {
        Router.with(context)
                .host("app")
                .path("local_video_player")
                .putSerializable("filelist", (Serializable) files)
                .afterAction(() -> {
                    invokeCallback(callback);
                })
                .forward();
    }

    /**
     * Null-tolerant helper shared by routes whose callback is optional.
     */
    public static void invokeCallback(VoidCallback callback) {
        if (callback != null) {
            callback.invoke();
        }
    }

    public static void  openRemoteFileDownload(@NonNull Context context)
    {
        Router.with(context)
                .host("app")
                .path("remote_file_download")
                .forward();
    }
    /**
     * Returns "" when no AppPrivacyPolicyUrlServiceKey implementation is registered, so callers
     * should treat an empty result as no URL; the three getters below follow the same
     * lookup-and-fallback pattern.
     */
    public static String getPrivacyPolicyUrl(@NonNull Context context)
    {
        String url = "";
        AppPrivacyPolicyUrlServiceKey service =
                ServiceManager.get(AppPrivacyPolicyUrlServiceKey.class);
        if (service != null) {
            url = service.getPrivacyPolicyUrl(context);
        }
        return url;
    }

    public static String getUserAgreementUrl(@NonNull Context context)
    {
        String url = "";
        AppPrivacyPolicyUrlServiceKey service =
                ServiceManager.get(AppPrivacyPolicyUrlServiceKey.class);
        if (service != null) {
            url = service.getUserAgreementUrl(context);
        }
        return url;
    }

    public static String getPersonalCollectionListUrl(@NonNull Context context)
    {
        String url = "";
        AppPrivacyPolicyUrlServiceKey service =
                ServiceManager.get(AppPrivacyPolicyUrlServiceKey.class);
        if (service != null) {
            url = service.getPersonalCollectionListUrl(context);
        }
        return url;
    }

    public static String getPartyInformationShareUrl(@NonNull Context context)
    {
        String url = "";
        AppPrivacyPolicyUrlServiceKey service =
                ServiceManager.get(AppPrivacyPolicyUrlServiceKey.class);
        if (service != null) {
            url = service.getPartyInformationSharUrl(context);
        }
        return url;
    }

    public static void openAppAbout(Activity activity){
        Router.with(activity)
                .host("app")
                .path("app_about")
                .forward();
    }

    /**
     * Finishing the caller in afterAction means pressing back from feedback does not return to it;
     * openAppFeedback below keeps the caller open.
     */
    public static void openAppFeedbackThenFinish(Activity activity){
        Router.with(activity)
                .host("app")
                .path("app_feedback")
                .afterAction(activity::finish)
                .forward();
    }

    public static void openAppFeedback(Context context){
        Router.with(context)
                .host("app")
                .path("app_feedback")
                .forward();
    }

    public static void openAppMessage(Activity activity){
        Router.with(activity)
                .host("app")
                .path("app_message")
                .forward();
    }

    /**
     * CLEAR_TOP with NEW_TASK brings an existing main screen to the front and clears the
     * activities above it; the caller is then finished so it is not left behind.
     */
    public static void openMain(Activity activity){
        Router.with(activity)
                .host("app")
                .path("main")
                .addIntentFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP, Intent.FLAG_ACTIVITY_NEW_TASK)
                .afterAction(()->{
                    activity.finish();
                })
                .forward();
    }

    /**
     * Does nothing when isFinish is false.
     */
    public static void finishActivityIf(boolean isFinish, Activity activity) {
        if (isFinish){
            activity.finish();
        }
    }

    /**
     * Same result pattern as openLocalImageEdit: random request code, with the selection Intent
     * passed to the callback only when the callback is non-null.
     */
    public static void openAlbumSelect(@NonNull Activity activity, AlbumSelectIntentInfo info, CheckTrackAction callback) {
        Router.with(activity)
                .host("app")
                .path("select_album")
                .putParcelable("extra_data", info)
                .requestCodeRandom()
                .navigateForIntent(new BiCallback.BiCallbackAdapter<Intent>() {
                    @Override
                    public void onSuccess(RouterResult result, Intent intent) {
                        if (callback != null) {
                            callback.invoke(intent);
                        }
                    }
                });
    }

    /**
     * The link is put with putSerializable, so RspLinks.Link must be serializable for the route to
     * carry it.
     */
    public static void openDmlPositiveReview(@NonNull Activity activity, RspLinks.Link link){
        Router.with(activity)
                .host("app")
                .path("dml_positive_review")
                .putSerializable("extra_data", link)
                .forward();
    }

    /**
     * When isViipServiceRecognize is false the bird screen opens at once with no checks; otherwise
     * a cached result for srcPath, or a context that is not a BaseActivity, opens the object
     * screen directly, and only the remaining case goes through the login, network and VIP checks,
     * any of which can stop the navigation.
     */
    public static void openAiRecognizing(@NonNull Context context, String srcPath){
        if (!AiRecognizeService.isViipServiceRecognize()){
            Router.with(context)
                    .host("app")
                    .path("ai_recognizing_birds")
                    .putString("extra_data", srcPath)
                    .forward();
            return;
        }
        if (AiRecognizeService.getInstance().fetchLocalCacheRecognizingData(srcPath) != null
                || !(context instanceof BaseActivity)){
            // 有本地缓存数据或无法进行校验时，直接进入识别界面
            Router.with(context)
                    .host("app")
                    .path("ai_recognizing_obj")
                    .putString("extra_data", srcPath)
                    .forward();
            return;
        }

        // Safe to cast here because the instanceof check above has already routed every
        // non-BaseActivity context away.
        BaseActivity activity = (BaseActivity)context;
        // 未登录时先跳转登录
        AccountService service =
                DalterexSDK.getModule(AccountService.class);
        // Defaults to true, so a missing account module is treated as logged in and does not block
        // recognition.
        boolean isUserLogon = true;
        if (service != null) {
            isUserLogon = service.isLogon();
        }
        // Sends the user to login and stops; recognition does not resume on its own after login,
        // so the user has to start it again.
        if (!isUserLogon){
            AppRouter.openUserLogin(activity);
            return;
        }
        // Defaults to false, so without a camera module the plain toast-based network check is
        // used.
        boolean isWifiLink = false;
        CameraService cameraService = DalterexSDK.getModule(CameraService.class);
        if (cameraService!=null) {
            isWifiLink = cameraService.isCurDevConnected();
        }
        if (isWifiLink){
            // When a camera device is connected, the network check shows a message from
            // label_recognition_fails_disc_wifi instead of a toast; a false result ends the flow.
            if (!NetworkChecker.checkNetworkWithMessage(activity, false, activity.getResources().getString(R.string.label_recognition_fails_disc_wifi)))return;
        }else if (!NetworkChecker.checkNetworkWithToast(activity, false)){
            return;
        }
        // openAiRecognizingObj is passed as the callback to VipFuncChecker, which decides whether
        // and when it runs for the VIP_AI_ANALYZE_IMAGE function.
        VipFuncChecker.checkVipFunc(activity, Func.VIP_AI_ANALYZE_IMAGE,()->{
            openAiRecognizingObj(context, srcPath);
        });
    }

    /**
     * Opens the object recognition screen directly with no checks; openAiRecognizing reaches it
     * only after its login, network and VIP steps.
     */
    public static void openAiRecognizingObj(@NonNull Context context, String srcPath) {
        Router.with(context)
                .host("app")
                .path("ai_recognizing_obj")
                .putString("extra_data", srcPath)
                .forward();
    }
}
