/*
 * Keeps lists of share targets for image and video content and sends files to them through Android
 * intents. init stores a context and, on a background task, fills the preset image and video lists
 * and then builds the resolved lists by asking the PackageManager for ACTION_SEND handlers,
 * merging the presets with every other handler and sorting by weight. The preset AppInfo2 objects
 * live in shared fields and are changed in place by later calls: their installed flag, weight and
 * display name. Each sharing method turns a path into a Uri with getShareUri, which tries a
 * FileProvider URI, then a MediaStore row, then a plain file URI, and starts either a chooser or
 * an explicit component.
 */
package app.platform;

import com.dalterex.app.R;

import app.util3.LanguageUtils;

import toast.ToastUtils;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.base.ui.MyApplication;
import com.dalterex.libs.comnutils.utils.FileUtils2;
import com.dalterex.libs.comnutils.utils.Logger;
import com.dalterex.libs.comnutils.utils.TaskRunnable;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class ShareUtils {

    /**
     * Codes passed as the int type argument to the share and URI methods; each method handles only
     * the codes it tests, and an untested code leaves the intent with no MIME type or extras.
     */
    public static int SHARE_TYPE_VIDEO = 1;
    public static int SHARE_TYPE_IMG = 0;
    public static int SHARE_TYPE_TEXT = 2;
    public static int SHARE_TYPE_AUDIO = 3;
    /**
     * Set by init; getContext falls back to the application instance while this is null.
     */
    public Context context;
    /**
     * Created lazily by getInstance under a double-checked lock on the class.
     */
    public static ShareUtils instance;

    /**
     * MIME patterns used as keys: queryAppsForMimeType picks the preset image list only when its
     * argument equals the image pattern, and the preset video list for any other value.
     */
    public static String SHARE_TYPE_IMG_DES = "image/*";
    public static String SHARE_TYPE_VIDEO_DES = "video/*";

    /**
     * Returns the one shared object; init must be called on it before resolvedImageApps and
     * resolvedVideoApps hold anything.
     */
    public static ShareUtils getInstance() {
        if (instance == null) {
            synchronized (ShareUtils.class) {
                if (instance == null) {
                    instance = new ShareUtils();
                }
            }
        }
        return instance;
    }

    /**
     * Preset share targets, filled on the first call to getImageShareApps or getVideoShareApps and
     * returned by reference, so callers and queryAppsForMimeType see and change the same AppInfo2
     * objects.
     */
    public List imageShareApps = new ArrayList();
    public List videoShareApps = new ArrayList();

    /**
     * Returns at once; the four lists are filled on a background TaskRunnable, so until it
     * finishes resolvedImageApps and resolvedVideoApps are still the empty lists set at
     * construction. The stored context is used by later share calls through getContext.
     */
    public void init(Context context) {
        this.context = context;

        new TaskRunnable("init_share_appinfo") {
            @Override
            public void vrun() {
                // These assignments must stay in this order. queryAppsForMimeType reads
                // imageShareApps and videoShareApps as its preset lists, so those need to be
                // filled before the resolved lists are built.
                imageShareApps = getImageShareApps();
                videoShareApps = getVideoShareApps();
                // Each assignment replaces the field with a new list, so a reader still holding
                // the old empty list keeps seeing it empty.
                resolvedImageApps = getAppsForType(ShareUtils.this, SHARE_TYPE_IMG_DES);
                resolvedVideoApps = getAppsForType(ShareUtils.this, SHARE_TYPE_VIDEO_DES);
            }
        }.start();

    }

    public final Context getContext() {
        if (context != null) {
            return context;
        }
        // Lets list building and sharing work before init runs or after init is given a null
        // context.
        return MyApplication.getInstance();
    }

    /**
     * Returns a new list holding three presets only in the one app mode it checks, and an empty
     * list otherwise; icons come from app drawables through ContextCompat.
     */
    public final List buildPresetApps(Context context) {
        List shareInfos = new ArrayList();
        if (DalterexSDK.appMode == AppMode.asanicam) {
            AppInfo2 appInfoNew = new AppInfo2();
            appInfoNew.appPkgName = ("com.facebook.katana");
            appInfoNew.appLauncherClassName = ("com.facebook.composer.shareintent.ImplicitShareIntentHandlerDefaultAlias");
            appInfoNew.appShowName = ("Facebook");

            appInfoNew.appShowIcon = ContextCompat.getDrawable(context, R.drawable.vw_share_fb);
            shareInfos.add(appInfoNew);

            appInfoNew = new AppInfo2();
            appInfoNew.appPkgName = ("com.instagram.android");
            appInfoNew.appLauncherClassName = ("com.instagram.share.handleractivity.ShareHandlerActivity");
            appInfoNew.appShowName = ("Instagram");
            appInfoNew.appShowIcon = ContextCompat.getDrawable(context, R.drawable.vw_share_inst);
            shareInfos.add(appInfoNew);

            appInfoNew = new AppInfo2();
            appInfoNew.appPkgName = ("com.twitter.android");
            appInfoNew.appLauncherClassName = ("com.twitter.composer.ComposerActivity");
            appInfoNew.appShowName = ("X");
            appInfoNew.appShowIcon = ContextCompat.getDrawable(context, R.drawable.vw_share_x);
            shareInfos.add(appInfoNew);
        }
        return shareInfos;
    }

    /**
     * Fills the shared list only while it is empty, so the app mode and language at the first call
     * decide which presets exist; later language changes only refresh names in the loop below.
     * With mode code 1 and simplified Chinese, five entries are appended after the buildPresetApps
     * ones, otherwise one.
     */
    public List getImageShareApps() {
        List shareInfos = imageShareApps;
        if (shareInfos.isEmpty()) {
            shareInfos.addAll(buildPresetApps(getContext()));

            if (DalterexSDK.appMode.code == 1 && LanguageUtils.isSimplifiedChinese()) {
                AppInfo2 appInfoNew = new AppInfo2();
                appInfoNew.appPkgName = ("com.ss.android.ugc.aweme");
                appInfoNew.appLauncherClassName = ("com.ss.android.ugc.aweme.share.SystemShareActivity");
                appInfoNew.appShowName = (getContext().getString(R.string.shareapp_tiktok));
                appInfoNew.appShowIcon = (getContext().getDrawable(R.drawable.vw_share_tik_tok));
                shareInfos.add(appInfoNew);

                // These two entries share one package and differ only in launcher class;
                // queryAppsForMimeType matches by package, so one resolved handler from that
                // package marks both installed.
                appInfoNew = new AppInfo2();
                appInfoNew.appPkgName = ("com.tencent.mm");
                appInfoNew.appLauncherClassName = ("com.tencent.mm.ui.tools.ShareImgUI");
                appInfoNew.appShowName = (getContext().getString(R.string.shareapp_wechat));
                appInfoNew.appShowIcon = (getContext().getDrawable(R.drawable.vw_share_wechat));
                shareInfos.add(appInfoNew);

                appInfoNew = new AppInfo2();
                appInfoNew.appPkgName = ("com.tencent.mm");
                appInfoNew.appLauncherClassName = ("com.tencent.mm.ui.tools.ShareToTimeLineUI");
                appInfoNew.appShowName = (getContext().getString(R.string.shareapp_moment));
                appInfoNew.appShowIcon = (getContext().getDrawable(R.drawable.vw_share_moment));
                shareInfos.add(appInfoNew);

                appInfoNew = new AppInfo2();
                appInfoNew.appPkgName = ("com.sina.weibo");
                appInfoNew.appLauncherClassName = ("com.sina.weibo.composerinde.ComposerDispatchActivity");
                appInfoNew.appShowName = (getContext().getString(R.string.shareapp_weibo));
                appInfoNew.appShowIcon = (getContext().getDrawable(R.drawable.vw_share_weibo));
                shareInfos.add(appInfoNew);

                appInfoNew = new AppInfo2();
                appInfoNew.appPkgName = ("com.tencent.mobileqq");
                appInfoNew.appLauncherClassName = ("com.tencent.mobileqq.activity.JumpActivity");
                appInfoNew.appShowName = (getContext().getString(R.string.shareapp_qq));
                appInfoNew.appShowIcon = (getContext().getDrawable(R.drawable.vw_share_qq));
                shareInfos.add(appInfoNew);

            } else {
                AppInfo2 appInfoNew = new AppInfo2();
                appInfoNew.appPkgName = ("com.ss.android.ugc.aweme");
                appInfoNew.appLauncherClassName = ("com.ss.android.ugc.aweme.share.SystemShareActivity");
                appInfoNew.appShowName = (getContext().getString(R.string.shareapp_tiktok));
                appInfoNew.appShowIcon = (getContext().getDrawable(R.drawable.vw_share_tik_tok));
                shareInfos.add(appInfoNew);

            }
        }
        // refresh the display names so they follow the current language
        for (AppInfo2 appInfo : (List<AppInfo2>) shareInfos) {
            // Matches by launcher class because two entries share a package name; entries from
            // buildPresetApps match none of these classes and keep their fixed names.
            if (appInfo.appLauncherClassName.equals("com.tencent.mm.ui.tools.ShareImgUI")) {
                appInfo.appShowName = (getContext().getString(R.string.shareapp_wechat));
            } else if (appInfo.appLauncherClassName.equals("com.tencent.mm.ui.tools.ShareToTimeLineUI")) {
                appInfo.appShowName = (getContext().getString(R.string.shareapp_moment));
            } else if (appInfo.appLauncherClassName.equals("com.sina.weibo.composerinde.ComposerDispatchActivity")) {
                appInfo.appShowName = (getContext().getString(R.string.shareapp_weibo));
            } else if (appInfo.appLauncherClassName.equals("com.tencent.mobileqq.activity.JumpActivity")) {
                appInfo.appShowName = (getContext().getString(R.string.shareapp_qq));
            } else if (appInfo.appLauncherClassName.equals("com.ss.android.ugc.aweme.share.SystemShareActivity")) {
                appInfo.appShowName = (getContext().getString(R.string.shareapp_tiktok));
            }
        }
        return shareInfos;
    }

    /**
     * Same scheme as getImageShareApps but for video: the mode-1, simplified-Chinese set has four
     * entries and leaves out the timeline launcher that shareToMultipleApps limits to one file.
     */
    public List getVideoShareApps() {
        List shareInfos = videoShareApps;
        if (shareInfos.isEmpty()) {
            shareInfos.addAll(buildPresetApps(getContext()));

            if (DalterexSDK.appMode.code == 1 && LanguageUtils.isSimplifiedChinese()) {
                AppInfo2 appInfoNew = new AppInfo2();
                appInfoNew.appPkgName = ("com.tencent.mm");
                appInfoNew.appLauncherClassName = ("com.tencent.mm.ui.tools.ShareImgUI");
                appInfoNew.appShowName = (getContext().getString(R.string.shareapp_wechat));
                appInfoNew.appShowIcon = (getContext().getDrawable(R.drawable.vw_share_wechat));
                shareInfos.add(appInfoNew);

                appInfoNew = new AppInfo2();
                appInfoNew.appPkgName = ("com.sina.weibo");
                appInfoNew.appLauncherClassName = ("com.sina.weibo.composerinde.ComposerDispatchActivity");
                appInfoNew.appShowName = (getContext().getString(R.string.shareapp_weibo));
                appInfoNew.appShowIcon = (getContext().getDrawable(R.drawable.vw_share_weibo));
                shareInfos.add(appInfoNew);

                appInfoNew = new AppInfo2();
                appInfoNew.appPkgName = ("com.tencent.mobileqq");
                appInfoNew.appLauncherClassName = ("com.tencent.mobileqq.activity.JumpActivity");
                appInfoNew.appShowName = getContext().getString(R.string.shareapp_qq);
                appInfoNew.appShowIcon = (getContext().getDrawable(R.drawable.vw_share_qq));
                shareInfos.add(appInfoNew);

                appInfoNew = new AppInfo2();
                appInfoNew.appPkgName = ("com.ss.android.ugc.aweme");
                appInfoNew.appLauncherClassName = ("com.ss.android.ugc.aweme.share.SystemShareActivity");
                appInfoNew.appShowName = (getContext().getString(R.string.shareapp_tiktok));
                appInfoNew.appShowIcon = (getContext().getDrawable(R.drawable.vw_share_tik_tok));
                shareInfos.add(appInfoNew);
            } else {
                AppInfo2 appInfoNew = new AppInfo2();
                appInfoNew.appPkgName = ("com.ss.android.ugc.aweme");
                appInfoNew.appLauncherClassName = ("com.ss.android.ugc.aweme.share.SystemShareActivity");
                appInfoNew.appShowName = (getContext().getString(R.string.shareapp_tiktok));
                appInfoNew.appShowIcon = (getContext().getDrawable(R.drawable.vw_share_tik_tok));
                shareInfos.add(appInfoNew);

            }
        }
        // refresh the display names so they follow the current language
        for (AppInfo2 appInfo : (List<AppInfo2>) shareInfos) {
            if (appInfo.appLauncherClassName.equals("com.tencent.mm.ui.tools.ShareImgUI")) {
                appInfo.appShowName = (getContext().getString(R.string.shareapp_wechat));
            } else if (appInfo.appLauncherClassName.equals("com.sina.weibo.composerinde.ComposerDispatchActivity")) {
                appInfo.appShowName = (getContext().getString(R.string.shareapp_weibo));
            } else if (appInfo.appLauncherClassName.equals("com.tencent.mobileqq.activity.JumpActivity")) {
                appInfo.appShowName = (getContext().getString(R.string.shareapp_qq));
            } else if (appInfo.appLauncherClassName.equals("com.ss.android.ugc.aweme.share.SystemShareActivity")) {
                appInfo.appShowName = (getContext().getString(R.string.shareapp_tiktok));
            }
        }
        return shareInfos;
    }

    /**
     * Shares one file through the system chooser. Any exception on the way is caught and shown as
     * the not-installed toast, with an empty string filling the message argument.
     */
    public void shareWithChooser(Context context, String path, int type) {
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);

            // Resolved before the type check, so an unhandled type still computes a Uri but sends
            // an intent with no MIME type or stream.
            Uri uri = getShareUri(context, new File(path), type);
            Logger.logVerbose("ShareUtils", "share uri:" + uri + ",path:" + path);
            if (type == SHARE_TYPE_IMG) {
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_TEXT, FileUtils2.getFileName(path));
                intent.putExtra(Intent.EXTRA_STREAM, uri);
            } else if (type == SHARE_TYPE_VIDEO) {
                intent.setType("video/*");
                intent.putExtra(Intent.EXTRA_TEXT, FileUtils2.getFileName(path));
                intent.putExtra(Intent.EXTRA_STREAM, uri);
            } else if (type == SHARE_TYPE_AUDIO) {
                intent.setType("audio/*");
                intent.putExtra(Intent.EXTRA_TEXT, FileUtils2.getFileName(path));
                intent.putExtra(Intent.EXTRA_STREAM, uri);
            } else if (type == SHARE_TYPE_TEXT) {
                // The text type still attaches the file stream, with a wildcard MIME type;
                // getShareUri does no media-store lookup for this type, so on API 24 and up a file
                // outside app storage goes out as a file URI.
                intent.setType("*/*");
                intent.putExtra(Intent.EXTRA_TEXT, FileUtils2.getFileName(path));
                intent.putExtra(Intent.EXTRA_STREAM, uri);
            }

            // notifyStopped runs only when startActivity returns without throwing.
            context.startActivity(Intent.createChooser(intent, context.getString(R.string.chooseshareapp)));
            MyApplication.getInstance().notifyStopped();
        } catch (Exception e) {
            ToastUtils.showToast(MessageFormat.format(getContext().getString(R.string.share_app_not_installed), ""));
            Logger.logErrorException("ShareUtils", e);
        }
    }


    /**
     * path holds Uri objects, not strings; each Uri's path is read back as a file path and
     * resolved again with getShareUri. des is attached as text only for the video and text types.
     */
    public void shareToMultipleApps(AppInfo2 appInfo, int type, ArrayList path, String des) {
        // this target only takes a single file
        if (appInfo.appLauncherClassName.equals("com.tencent.mm.ui.tools.ShareToTimeLineUI")) {
            ToastUtils.showToast(R.string.noshareallwarning);
            // This branch needs path to hold at least one element, since get(0) is not guarded;
            // only the first file is shared, through shareToApp.
            shareToApp(appInfo, type, ((Uri) path.get(0)).getPath(), des);
            return;
        }

        ArrayList uriList = new ArrayList(path.size());

        for (Uri uri : (ArrayList<Uri>) path) {
            String pathString = uri.getPath();
            File file = new File(pathString);

            Uri uri_i = getShareUri(getContext(), file, type);
            if (uri_i != null) {
                uriList.add(uri_i);
            }
        }
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        ComponentName componentName = new ComponentName(appInfo.appPkgName, appInfo.appLauncherClassName);
        intent.setComponent(componentName);
        // Image sends only the stream list, video adds des as text, and text sends des with no
        // streams; the audio code matches no branch here and gets no MIME type.
        if (type == SHARE_TYPE_IMG) {
            intent.setType("image/*");
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uriList);
        } else if (type == SHARE_TYPE_VIDEO) {
            intent.setType("video/*");
            intent.putExtra(Intent.EXTRA_TEXT, des);
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uriList);
        } else if (type == SHARE_TYPE_TEXT) {
            intent.setType("*/*");
            intent.putExtra(Intent.EXTRA_TEXT, des);
        }
        try {
            // NEW_TASK is needed because getContext may return the application, which cannot start
            // an activity without it. Launch errors such as ActivityNotFoundException for a
            // missing component show the toast with the target's name.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(intent);
            MyApplication.getInstance().notifyStopped();
        } catch (Exception e) {
            ToastUtils.showToast(MessageFormat.format(getContext().getString(R.string.share_app_not_installed), appInfo.appShowName));
            Logger.logErrorException("ShareUtils", e);
        }
    }

    /**
     * Sends one file or text to the explicit component named by appInfo. Unlike the multi-file
     * path, URI resolution sits inside the try, so its failures also end in the not-installed
     * toast.
     */
    public void shareToApp(AppInfo2 appInfo, int type, String path, String des) {
        Logger.logVerbose("ShareUtils", "share by installed appInfo = " + appInfo + ", resType = " + type + ", fileUri = " + path + ", content = " + des);
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            ComponentName componentName = new ComponentName(appInfo.appPkgName, appInfo.appLauncherClassName);
            intent.setComponent(componentName);

            Uri uri = getShareUri(getContext(), new File(path), type);
            if (type == SHARE_TYPE_IMG) {
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_STREAM, uri);
            } else if (type == SHARE_TYPE_VIDEO) {
                intent.setType("video/*");
                intent.putExtra(Intent.EXTRA_TEXT, des);
                intent.putExtra(Intent.EXTRA_STREAM, uri);
            } else if (type == SHARE_TYPE_TEXT) {
                intent.setType("*/*");
                intent.putExtra(Intent.EXTRA_TEXT, des);
            }

            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            getContext().startActivity(intent);
            MyApplication.getInstance().notifyStopped();
        } catch (Exception e) {
            ToastUtils.showToast(MessageFormat.format(getContext().getString(R.string.share_app_not_installed), appInfo.appShowName));
            Logger.logErrorException("ShareUtils", e);
        }
    }

    /**
     * Builds the sorted target list for one MIME type: presets first, then each resolved handler
     * whose package is not a preset package, then a stable sort by weight. When no activity
     * handles the type it returns an empty list without the presets. Runs under lock, so
     * concurrent calls do not interleave their updates to the shared preset objects.
     */
    public final List queryAppsForMimeType(String mimeType) {
        synchronized (lock) {
            List result = new ArrayList();
            Intent intent = new Intent(
                    Intent.ACTION_SEND, null);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setType(mimeType);
            PackageManager pm = getContext().getPackageManager();
            List activites = pm.queryIntentActivities(intent, 0);
            if (activites.isEmpty()) {
                return new ArrayList();
            }

            List preview = Objects.equals(mimeType, SHARE_TYPE_IMG_DES) ? imageShareApps : videoShareApps;

            // mark preset apps that are installed, collect the other resolved apps
            for (Object item : activites) {
                ResolveInfo app = (ResolveInfo) item;
                boolean isFound = false;
                for (Object p : preview) {
                    AppInfo2 appInfo = (AppInfo2) p;
                    String packageName = app.activityInfo.packageName;
                    // Matching is by package only, so every handler activity from a preset package
                    // is left out of result and the preset's own launcher class is kept.
                    if (appInfo.appPkgName.equals(packageName)) {
                        appInfo.installed = (true);
                        isFound = true;
                    }
                }
                if (!isFound) {
                    AppInfo2 appx = new AppInfo2();
                    appx.appPkgName = (app.activityInfo.packageName);
                    appx.appLauncherClassName = (app.activityInfo.name);
                    appx.appShowName = (app.loadLabel(pm).toString());
                    appx.appShowIcon = (app.loadIcon(pm));
                    appx.installed = (true);
                    result.add(appx);
                }
            }

            // Presets go in at index 0 whether or not a handler was found; a preset whose package
            // had no handler keeps installed false unless an earlier call set it to true.
            result.addAll(0, preview);
            sortByPriority(result);

            return result;
        }
    }


    /**
     * Static entry used by init; it only forwards to queryAppsForMimeType on the given object.
     */
    public static List getAppsForType(ShareUtils shareUtils, String mimeType) {
        return shareUtils.queryAppsForMimeType(mimeType);
    }

    public List resolvedImageApps = new ArrayList();
    public List resolvedVideoApps = new ArrayList();
    /**
     * Held only by queryAppsForMimeType.
     */
    public final Object lock = new Object();

    /**
     * Turns a file into a Uri another app can read. Below API 24 it is a file URI. From 24 on it
     * tries a FileProvider URI for files under the app's external storage folder, then a
     * MediaStore content URI for video, image and audio, and falls back to a file URI, so for a
     * non-null file the result is never null.
     */
    public static Uri getShareUri(Context context, File file_i, int type) {
        Uri uri = null;
        if (Build.VERSION.SDK_INT < 24) {
            uri = Uri.fromFile(file_i);
        } else {
            // Uses the parent of the external cache directory, so any file under this app's
            // external storage folder matches. With no external cache directory this step is
            // skipped.
            File externalCacheDir = context.getExternalCacheDir();
            // The test is a substring match on absolute paths. Example: with the cache directory
            // at /storage/a/pkg/cache, its parent /storage/a/pkg matches
            // /storage/a/pkg/files/v.mp4, and also any longer path that contains /storage/a/pkg.
            if (externalCacheDir != null && file_i.getAbsolutePath().contains(externalCacheDir.getParentFile().getAbsolutePath())) {
                try {
                    // A failure here, such as getUriForFile throwing IllegalArgumentException for
                    // a path the provider does not cover, is logged and the media-store lookup
                    // runs next.
                    uri = FileProvider.getUriForFile(context, "com.dalterex.fitcamx.provider", file_i);
                    if (uri != null) {
                        return uri;
                    }
                } catch (Exception e) {
                    Logger.logErrorException("ShareUtils", e);
                }
            }

            // files outside the app storage are looked up or registered in the media store
            try {
                // The text code has no branch here, so it goes straight to the file-URI fallback
                // below.
                if (type == SHARE_TYPE_VIDEO) {
                    uri = getVideoUri(context, file_i);
                } else if (type == SHARE_TYPE_IMG) {
                    uri = getImageUri(context, file_i);
                } else if (type == SHARE_TYPE_AUDIO) {
                    uri = getAudioUri(context, file_i);
                }
            } catch (Exception e) {
                Logger.logErrorException("ShareUtils", e);
            }

            if (uri == null) {
                uri = Uri.fromFile(file_i);
            }

        }
        return uri;
    }

    /**
     * Looks up the MediaStore video row whose DATA column equals the absolute path and builds a
     * content URI from its _ID, for example id 42 gives the video base URI with /42 appended. With
     * no row and an existing file it inserts a row holding only that path; with neither it returns
     * null.
     */
    public static Uri getVideoUri(Context context, File file_i) {
        Uri uri = null;
        String[] where = {file_i.getAbsolutePath()};
        Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Video.Media._ID}, MediaStore.Video.Media.DATA + "=? ", where, null);
        if (cursor != null && cursor.moveToFirst()) {
            // _ID is the only projected column, so getColumnIndex finds it.
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            uri = Uri.withAppendedPath(Uri.parse("content://media/external/video/media"), "" + id);

        } else if(file_i.exists()) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Video.Media.DATA, file_i.getAbsolutePath());
            // insert may return null if the provider rejects the row; getShareUri then falls back
            // to a file URI.
            uri = context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    values);
        }

        return uri;
    }

    /**
     * Same steps as getVideoUri against the images table and the images base URI.
     */
    public static Uri getImageUri(Context context, File file_i) {
        Uri uri = null;
        String[] where = {file_i.getAbsolutePath()};
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ", where, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            uri = Uri.withAppendedPath(Uri.parse("content://media/external/images/media"), "" + id);
        } else if(file_i.exists()) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, file_i.getAbsolutePath());
            uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }

        return uri;
    }

    /**
     * Same steps as getVideoUri against the audio table and the audio base URI.
     */
    public static Uri getAudioUri(Context context, File file_i) {
        Uri uri = null;
        String[] where = {file_i.getAbsolutePath()};
        Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Audio.Media._ID}, MediaStore.Audio.Media.DATA + "=? ", where, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            uri = Uri.withAppendedPath(Uri.parse("content://media/external/audio/media"), "" + id);
        } else if(file_i.exists()) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Audio.Media.DATA, file_i.getAbsolutePath());
            uri = context.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
        }

        return uri;
    }

    /**
     * Chooser share with a caller-supplied FileProvider authority. There is no try/catch, so an
     * IllegalArgumentException from getUriForFile for a path the provider does not cover, or a
     * failed startActivity, reaches the caller. Only the image and video codes get a MIME type and
     * extras, and the chooser title is empty.
     */
    public void shareFileWithChooser(Context context, String authority, String path, int type) {

        File file_i = new File(path);
        Uri uri = null;
        if (Build.VERSION.SDK_INT < 24) {
            uri = Uri.fromFile(file_i);
        } else {
            uri = FileProvider.getUriForFile(context, authority, file_i);
        }
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        if (type == SHARE_TYPE_IMG) {
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_TEXT, FileUtils2.getFileName(path));
            intent.putExtra(Intent.EXTRA_STREAM, uri);
        } else if (type == SHARE_TYPE_VIDEO) {
            intent.setType("video/*");
            intent.putExtra(Intent.EXTRA_TEXT, FileUtils2.getFileName(path));
            intent.putExtra(Intent.EXTRA_STREAM, uri);
        }
        context.startActivity(Intent.createChooser(intent, ""));
        MyApplication.getInstance().notifyStopped();
    }

    /**
     * One share target; weight orders it in sortByPriority and installed is set by
     * queryAppsForMimeType.
     */
    public static class AppInfo2 implements Comparable {
        public String appPkgName;
        public String appLauncherClassName;
        public String appShowName;
        public Drawable appShowIcon;
        public int index;
        public boolean installed = false;
        /**
         * Starts at -1, so a handler that matches no prefix in sortByPriority stays at -1 and
         * sorts after every boosted one.
         */
        public int weight = -1;

        @Override
        public String toString() {
            return "AppInfo [appPkgName=" + appPkgName + ", appLauncherClassName=" + appLauncherClassName + ", appShowName=" + appShowName + ", appShowIcon="
                    + appShowIcon + "]";
        }

        /**
         * Casts the argument, so sorting a list that holds anything but AppInfo2 throws
         * ClassCastException.
         */
        @Override
        public int compareTo(Object o) {
            return compareByWeight((AppInfo2) o);
        }

        // higher weight sorts first
        public int compareByWeight(AppInfo2 o2) {
            if (this.weight > o2.weight) {
                return -1;
            } else if (this.weight < o2.weight) {
                return 1;
            }
            return 0;
        }
    }

    // raises the weight of well-known share targets, then sorts by weight
    public final void sortByPriority(List appInfos) {
        for (Object item : appInfos) {
            AppInfo2 info = (AppInfo2) item;
            if (info.appPkgName.startsWith("com.youku")) {
                // Outside the else-if chain, so this bonus stacks with any group bonus below.
                info.weight = info.weight + 1000;
            }
            if (info.appPkgName.startsWith("com.tencent.mm") || info.appPkgName.startsWith("com.facebook")) {
                info.weight = info.weight + 900;
            } else if (info.appPkgName.startsWith("com.sina.weibo") || info.appPkgName.startsWith("com.whatsapp")) {
                info.weight = info.weight + 800;
            } else if (info.appPkgName.startsWith("com.qzone") || info.appPkgName.startsWith("com.instagram") || info.appPkgName.startsWith("com.ss.android.ugc.aweme")) {
                info.weight = info.weight + 700;
            } else if (info.appPkgName.startsWith("com.tencent") || info.appPkgName.startsWith("jp.naver.line.android")) {
                info.weight = info.weight + 600;
            }
            if (info.appPkgName.startsWith("com.ss.android.ugc.aweme")) {
                info.weight = info.weight + 550;
            }
        }
        // Collections.sort is stable, so entries of equal weight keep their order: presets before
        // other handlers, and handlers in the order the PackageManager returned them.
        Collections.sort(appInfos);
    }

}
