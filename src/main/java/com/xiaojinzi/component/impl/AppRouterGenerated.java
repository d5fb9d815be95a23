/*
 * Registers the page routes of the app host. Each route key is a full URL string made of the
 * configured default scheme, "://app/" and a path, and it maps to a RouterBean naming the Activity
 * class to open. initMap first runs the base version, then fills the inherited routerBeanMap one
 * entry at a time. getHost reports the same "app" host that the URL literals hard-code. Every bean
 * gets an empty description. All routes but user_info carry an empty page-interceptor list, and
 * user_info carries exactly one interceptor entry.
 */
package com.xiaojinzi.component.impl;

import androidx.annotation.Keep;

import com.dalterex.app.album.camera.CameraMediaPreviewActivity;
import com.dalterex.app.album.local.LocalMediaPreviewActivity;
import com.dalterex.app.custom.akeeyo.guide.AkeeyoSelectDeviceActivity;
import com.dalterex.app.custom.damalu.DMLPositiveReviewActivity;
import com.dalterex.app.custom.papago.PPGAddTireCarActivity;
import com.dalterex.app.custom.seemopen.guide.SeemopenOpenWifiGuideActivity;
import com.dalterex.app.custom.spedal.SpedalSelectTireCarTypeActivity;
import com.dalterex.app.device.bt.search.BtSearchActivity;
import com.dalterex.app.pdf.LocalPDFPreviewActivity;
import com.dalterex.app.phone.track.GPSSportRecordActivity;
import com.dalterex.app.recognize.bird.RecognizingBirdsActivity;
import com.dalterex.app.recognize.obj.ObjRecognizingActivity;
import com.dalterex.app.ui.activity.AlbumSimpleActivity;
import com.dalterex.app.ui.activity.AppAboutActivity;
import com.dalterex.app.ui.activity.AppFeedbackOptionActivity;
import com.dalterex.app.ui.activity.AppMessageActivity;
import com.dalterex.app.ui.activity.AppPolicyActivity;
import com.dalterex.app.ui.activity.AppSettingActivity;
import com.dalterex.app.ui.activity.CameraGuideActivity;
import com.dalterex.app.ui.activity.CameraListActivity;
import com.dalterex.app.ui.activity.CameraPreviewActivity;
import com.dalterex.app.ui.activity.FileDownloadActivity;
import com.dalterex.app.ui.activity.LocalAlbumActivity;
import com.dalterex.app.ui.activity.LocalVideoPlayerActivity;
import com.dalterex.app.ui.activity.MainActivity;
import com.dalterex.app.ui.activity.NewUserIntroActivity;
import com.dalterex.app.ui.activity.OfflineGoogleMapActivity;
import com.dalterex.app.ui.activity.UserInfoActivity;
import com.dalterex.app.ui.activity.UserLoginActivity;
import com.dalterex.app.ui.activity.UserVerifyActivity;
import com.dalterex.app.ui.activity.VideoShareActivity;
import com.dalterex.app.ui.activity.edit.image.ImageEditActivity;
import com.dalterex.app.ui.activity.edit.video.VideoEditActivity;
import com.xiaojinzi.component.Component;
import com.xiaojinzi.component.anno.support.ComponentGeneratedAnno;
import com.xiaojinzi.component.anno.support.RouterGeneratedAnno;
import com.xiaojinzi.component.bean.PageInterceptorBean;
import com.xiaojinzi.component.bean.RouterBean;

import java.util.ArrayList;

@Keep
@ComponentGeneratedAnno
@RouterGeneratedAnno
public final class AppRouterGenerated extends ModuleRouterImpl {

    /**
     * Returns the host that every URL below also writes as a literal. Changing this value does not
     * change those strings, so the two must be edited together to stay consistent.
     */
    @Override
    public String getHost() {
        return "app";
    }

    /**
     * Adds 33 routes in total, each built by the same steps: make the URL, create the bean, set
     * the description, target and interceptor list, then put it into the map.
     */
    @Override
    public void initMap() {
        // Runs the base version before any put, so the entries below are added after whatever it
        // does.
        super.initMap();
        String defaultScheme = Component.getConfig().getDefaultScheme();
        // Both locals are reused for every route, but bean gets a new RouterBean each time, so no
        // two map values share one object.
        String currentFixedUrl;
        RouterBean bean;
        // Each path in this method is distinct, so every put adds a new key and none overwrites an
        // earlier route.
        currentFixedUrl = defaultScheme + "://app/app_message";
        bean = new RouterBean();
        // Every route in this file gets the same empty description.
        bean.setDesc("");
        bean.setTargetClass(AppMessageActivity.class);
        // A zero-capacity list is still a list; it is empty, which leaves this route with no page
        // interceptors.
        bean.setPageInterceptors(new ArrayList<PageInterceptorBean>(0));
        routerBeanMap.put(currentFixedUrl, bean);

        currentFixedUrl = defaultScheme + "://app/dml_positive_review";
        bean = new RouterBean();
        bean.setDesc("");
        bean.setTargetClass(DMLPositiveReviewActivity.class);
        bean.setPageInterceptors(new ArrayList<PageInterceptorBean>(0));
        routerBeanMap.put(currentFixedUrl, bean);

        currentFixedUrl = defaultScheme + "://app/user_verify";
        bean = new RouterBean();
        bean.setDesc("");
        bean.setTargetClass(UserVerifyActivity.class);
        bean.setPageInterceptors(new ArrayList<PageInterceptorBean>(0));
        routerBeanMap.put(currentFixedUrl, bean);

        // The path does not follow the class name, so when tracing callers, search for this path
        // string rather than the Activity name.
        currentFixedUrl = defaultScheme + "://app/remote_file_download";
        bean = new RouterBean();
        bean.setDesc("");
        bean.setTargetClass(FileDownloadActivity.class);
        bean.setPageInterceptors(new ArrayList<PageInterceptorBean>(0));
        routerBeanMap.put(currentFixedUrl, bean);

        currentFixedUrl = defaultScheme + "://app/main";
        bean = new RouterBean();
        bean.setDesc("");
        bean.setTargetClass(MainActivity.class);
        bean.setPageInterceptors(new ArrayList<PageInterceptorBean>(0));
        routerBeanMap.put(currentFixedUrl, bean);

        // This key and camera_media_preview, near the end, are separate routes with different
        // targets, so the local or camera prefix decides which preview opens.
        currentFixedUrl = defaultScheme + "://app/local_media_preview";
        bean = new RouterBean();
        bean.setDesc("");
        bean.setTargetClass(LocalMediaPreviewActivity.class);
        bean.setPageInterceptors(new ArrayList<PageInterceptorBean>(0));
        routerBeanMap.put(currentFixedUrl, bean);

        currentFixedUrl = defaultScheme + "://app/gps_sport_record";
        bean = new RouterBean();
        bean.setDesc("");
        bean.setTargetClass(GPSSportRecordActivity.class);
        bean.setPageInterceptors(new ArrayList<PageInterceptorBean>(0));
        routerBeanMap.put(currentFixedUrl, bean);

        // The path says local_video_share while the target class has no local prefix; callers need
        // the path as written.
        currentFixedUrl = defaultScheme + "://app/local_video_share";
        bean = new RouterBean();
        bean.setDesc("");
        bean.setTargetClass(VideoShareActivity.class);
        bean.setPageInterceptors(new ArrayList<PageInterceptorBean>(0));
        routerBeanMap.put(currentFixedUrl, bean);

        // This route and ai_recognizing_birds below share a prefix but are separate keys with
        // separate target Activities.
        currentFixedUrl = defaultScheme + "://app/ai_recognizing_obj";
        bean = new RouterBean();
        bean.setDesc("");
        bean.setTargetClass(ObjRecognizingActivity.class);
        bean.setPageInterceptors(new ArrayList<PageInterceptorBean>(0));
        routerBeanMap.put(currentFixedUrl, bean);

        currentFixedUrl = defaultScheme + "://app/local_pdf_preview";
        bean = new RouterBean();
        bean.setDesc("");
        bean.setTargetClass(LocalPDFPreviewActivity.class);
        bean.setPageInterceptors(new ArrayList<PageInterceptorBean>(0));
        routerBeanMap.put(currentFixedUrl, bean);

        currentFixedUrl = defaultScheme + "://app/app_policy";
        bean = new RouterBean();
        bean.setDesc("");
        bean.setTargetClass(AppPolicyActivity.class);
        bean.setPageInterceptors(new ArrayList<PageInterceptorBean>(0));
        routerBeanMap.put(currentFixedUrl, bean);

        currentFixedUrl = defaultScheme + "://app/ai_recognizing_birds";
        bean = new RouterBean();
        bean.setDesc("");
        bean.setTargetClass(RecognizingBirdsActivity.class);
        bean.setPageInterceptors(new ArrayList<PageInterceptorBean>(0));
        routerBeanMap.put(currentFixedUrl, bean);

        // The dot is part of the literal key. The plain activity.add_tire_car route registered
        // later is a different key, even though this path extends it.
        currentFixedUrl = defaultScheme + "://app/activity.add_tire_car_spedal";
        bean = new RouterBean();
        bean.setDesc("");
        bean.setTargetClass(SpedalSelectTireCarTypeActivity.class);
        bean.setPageInterceptors(new ArrayList<PageInterceptorBean>(0));
        routerBeanMap.put(currentFixedUrl, bean);

        currentFixedUrl = defaultScheme + "://app/app_setting";
        bean = new RouterBean();
        bean.setDesc("");
        bean.setTargetClass(AppSettingActivity.class);
        bean.setPageInterceptors(new ArrayList<PageInterceptorBean>(0));
        routerBeanMap.put(currentFixedUrl, bean);

        // The player, local_video_edit and local_image_edit routes all start with local_, yet each
        // opens its own Activity.
        currentFixedUrl = defaultScheme + "://app/local_video_player";
        bean = new RouterBean();
        bean.setDesc("");
        bean.setTargetClass(LocalVideoPlayerActivity.class);
        bean.setPageInterceptors(new ArrayList<PageInterceptorBean>(0));
        routerBeanMap.put(currentFixedUrl, bean);

        currentFixedUrl = defaultScheme + "://app/app_about";
        bean = new RouterBean();
        bean.setDesc("");
        bean.setTargetClass(AppAboutActivity.class);
        bean.setPageInterceptors(new ArrayList<PageInterceptorBean>(0));
        routerBeanMap.put(currentFixedUrl, bean);

        // The path select_album does not follow the class name AlbumSimpleActivity.
        currentFixedUrl = defaultScheme + "://app/select_album";
        bean = new RouterBean();
        bean.setDesc("");
        bean.setTargetClass(AlbumSimpleActivity.class);
        bean.setPageInterceptors(new ArrayList<PageInterceptorBean>(0));
        routerBeanMap.put(currentFixedUrl, bean);

        // The path new_user is shorter than the class name it opens.
        currentFixedUrl = defaultScheme + "://app/new_user";
        bean = new RouterBean();
        bean.setDesc("");
        bean.setTargetClass(NewUserIntroActivity.class);
        bean.setPageInterceptors(new ArrayList<PageInterceptorBean>(0));
        routerBeanMap.put(currentFixedUrl, bean);

        currentFixedUrl = defaultScheme + "://app/device_guide_akeeyo";
        bean = new RouterBean();
        bean.setDesc("");
        bean.setTargetClass(AkeeyoSelectDeviceActivity.class);
        bean.setPageInterceptors(new ArrayList<PageInterceptorBean>(0));
        routerBeanMap.put(currentFixedUrl, bean);

        // This path string, user_login, is the same text later passed into the interceptor on the
        // user_info route.
        currentFixedUrl = defaultScheme + "://app/user_login";
        bean = new RouterBean();
        bean.setDesc("");
        bean.setTargetClass(UserLoginActivity.class);
        bean.setPageInterceptors(new ArrayList<PageInterceptorBean>(0));
        routerBeanMap.put(currentFixedUrl, bean);

        currentFixedUrl = defaultScheme + "://app/local_video_edit";
        bean = new RouterBean();
        bean.setDesc("");
        bean.setTargetClass(VideoEditActivity.class);
        bean.setPageInterceptors(new ArrayList<PageInterceptorBean>(0));
        routerBeanMap.put(currentFixedUrl, bean);

        currentFixedUrl = defaultScheme + "://app/device_guide_seem";
        bean = new RouterBean();
        bean.setDesc("");
        bean.setTargetClass(SeemopenOpenWifiGuideActivity.class);
        bean.setPageInterceptors(new ArrayList<PageInterceptorBean>(0));
        routerBeanMap.put(currentFixedUrl, bean);

        // The plain device_guide route and its two suffixed variants registered above each open a
        // different guide Activity, so the suffix picks the flow.
        currentFixedUrl = defaultScheme + "://app/device_guide";
        bean = new RouterBean();
        bean.setDesc("");
        bean.setTargetClass(CameraGuideActivity.class);
        bean.setPageInterceptors(new ArrayList<PageInterceptorBean>(0));
        routerBeanMap.put(currentFixedUrl, bean);

        currentFixedUrl = defaultScheme + "://app/local_image_edit";
        bean = new RouterBean();
        bean.setDesc("");
        bean.setTargetClass(ImageEditActivity.class);
        bean.setPageInterceptors(new ArrayList<PageInterceptorBean>(0));
        routerBeanMap.put(currentFixedUrl, bean);

        // This key is a prefix of the dotted path registered earlier, but keys are whole strings,
        // so the two do not collide.
        currentFixedUrl = defaultScheme + "://app/activity.add_tire_car";
        bean = new RouterBean();
        bean.setDesc("");
        bean.setTargetClass(PPGAddTireCarActivity.class);
        bean.setPageInterceptors(new ArrayList<PageInterceptorBean>(0));
        routerBeanMap.put(currentFixedUrl, bean);

        // The path says device while the target class says Camera, as with device_preview below.
        currentFixedUrl = defaultScheme + "://app/device_list";
        bean = new RouterBean();
        bean.setDesc("");
        bean.setTargetClass(CameraListActivity.class);
        bean.setPageInterceptors(new ArrayList<PageInterceptorBean>(0));
        routerBeanMap.put(currentFixedUrl, bean);

        currentFixedUrl = defaultScheme + "://app/offline_google";
        bean = new RouterBean();
        bean.setDesc("");
        bean.setTargetClass(OfflineGoogleMapActivity.class);
        bean.setPageInterceptors(new ArrayList<PageInterceptorBean>(0));
        routerBeanMap.put(currentFixedUrl, bean);

        currentFixedUrl = defaultScheme + "://app/bt_search";
        bean = new RouterBean();
        bean.setDesc("");
        bean.setTargetClass(BtSearchActivity.class);
        bean.setPageInterceptors(new ArrayList<PageInterceptorBean>(0));
        routerBeanMap.put(currentFixedUrl, bean);

        // The one route in this method that gets a page interceptor.
        currentFixedUrl = defaultScheme + "://app/user_info";
        bean = new RouterBean();
        bean.setDesc("");
        bean.setTargetClass(UserInfoActivity.class);
        // Capacity 1 matches the single interceptor added next.
        bean.setPageInterceptors(new ArrayList<PageInterceptorBean>(1));
        // The interceptor bean is built from 0 and the string user_login.
        bean.getPageInterceptors().add(
            new PageInterceptorBean(
                0,
                "user_login"
            )
        );
        // The bean already holds its interceptor when it goes into the map.
        routerBeanMap.put(currentFixedUrl, bean);

        // The path app_feedback is shorter than the class name AppFeedbackOptionActivity.
        currentFixedUrl = defaultScheme + "://app/app_feedback";
        bean = new RouterBean();
        bean.setDesc("");
        bean.setTargetClass(AppFeedbackOptionActivity.class);
        bean.setPageInterceptors(new ArrayList<PageInterceptorBean>(0));
        routerBeanMap.put(currentFixedUrl, bean);

        currentFixedUrl = defaultScheme + "://app/camera_media_preview";
        bean = new RouterBean();
        bean.setDesc("");
        bean.setTargetClass(CameraMediaPreviewActivity.class);
        bean.setPageInterceptors(new ArrayList<PageInterceptorBean>(0));
        routerBeanMap.put(currentFixedUrl, bean);

        currentFixedUrl = defaultScheme + "://app/device_preview";
        bean = new RouterBean();
        bean.setDesc("");
        bean.setTargetClass(CameraPreviewActivity.class);
        bean.setPageInterceptors(new ArrayList<PageInterceptorBean>(0));
        routerBeanMap.put(currentFixedUrl, bean);

        // The last route. A new route should repeat the full block, including new RouterBean, so
        // that it does not change the bean stored just above.
        currentFixedUrl = defaultScheme + "://app/local_album";
        bean = new RouterBean();
        bean.setDesc("");
        bean.setTargetClass(LocalAlbumActivity.class);
        bean.setPageInterceptors(new ArrayList<PageInterceptorBean>(0));
        routerBeanMap.put(currentFixedUrl, bean);

    }

}
