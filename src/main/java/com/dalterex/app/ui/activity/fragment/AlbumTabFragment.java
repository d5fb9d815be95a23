/*
 * Drives the album tab, which shows up to MAX_SHOW_NUM thumbnails and a total for each of eight
 * file sections, plus links to the full album per section. A load starts from the first
 * appearance, from an EventBus message or from a newer resService.fileChangDate.
 * updateUiByDataChange resolves resService once and starts an AlbumDataLoader, which fills the
 * section list fields and calls back through the static accessors into fillFileListView. Every
 * thumbnail carries a FileTag, and onItemClick uses it to open the matching viewer with the item's
 * position. initView must run before any load, because the loader writes into the views it looks
 * up and uses the item size it computes.
 */
package com.dalterex.app.ui.activity.fragment;

import com.dalterex.app.R;

import app.login.AppRouter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.util3.TimeUtils;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalterex.app.core.fw.msg.AlbumEBusMsg;
import com.dalterex.app.core.modules.album.model.VBaseFile;
import com.dalterex.app.core.modules.album.model.VImage;
import com.dalterex.app.core.modules.album.model.VVideo;
import com.dalterex.app.core.modules.album.service.AlbumService;
import com.dalterex.app.core.modules.album.service.LocalResService;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.model.AppInfo;
import com.dalterex.app.core.modules.netdev.fw.Func;
import com.dalterex.app.ui.activity.LocalImagePagerActivity;
import com.dalterex.app.ui.activity.LocalVideoPlayerActivity;
import com.dalterex.app.ui.activity.PipPlayerActivity;
import com.dalterex.base.ui.activity.BaseActivity;
import com.dalterex.base.ui.activity.CommonFragmentActivity;
import com.dalterex.base.ui.fragment.BaseTabFragment;
import com.dalterex.libs.comnutils.utils.LogUtils;
import com.dalterex.libs.comnutils.utils.ViewUtils;
import com.xiaojinzi.component.anno.FragmentAnno;

import app.detect.DeviceRules;

import app.quaroza.CloudDriveUploader;

import app.sysutil.VipFuncChecker;
import app.sysutil.GlideImageLoader;
import app.sysutil.PermissionUtils;

import com.dalterex.libs.comnutils.utils.DensityUtils;
import app.platform.HtmlColorUtil;

import app.config.OemUtils;

import app.bootstrap.AppBootstrap;

import feedback.FeedbackLauncher;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

@FragmentAnno("fragment.album")
public class AlbumTabFragment extends BaseTabFragment  implements
        View.OnClickListener{

    /**
     * Stored as the view tag of every real thumbnail; placeholder tiles and "more" layouts carry
     * no tag, which is how onItemClick tells the two kinds of click apart.
     */
    public class FileTag{
        //0 video, 1 image, 2 warn video, 3 park, 4 pip video, 5 audio, 6 favorite, 7 aiRecognition
        public int type;
        public VBaseFile file;
        /**
         * Index of the file within the section list shown, from 0 up to MAX_SHOW_NUM - 1; it is
         * forwarded to viewers as "img_pos".
         */
        public int position;
    }

    /**
     * Makes the full first-appearance path in onTabFragmentAppear run once; later appearances only
     * run the date check.
     */
    private boolean isFirstAppear = true;
    /**
     * Stays false until the album module is known to be ready, and while false checkDataNeedUpdate
     * does nothing. It is set on the first appearance if the module is already initialised, or by
     * message 198657 otherwise.
     */
    private boolean isDataInited= false;
    /**
     * Last resService.fileChangDate that triggered a reload. Only checkDataNeedUpdate advances it,
     * so a reload started from a message or the first appearance leaves it unchanged.
     */
    private long lastDataUpdateDate = 0;

    private ViewGroup actionbar;
    private ViewGroup emptyLayout;
    private ViewGroup  containerLayout;
    private View waitView;

    private ViewGroup videoAreaLayout;

    private RelativeLayout moreVideoLayout;

    private ViewGroup imageAreaLayout;
    private RelativeLayout moreImageLayout;

    private ViewGroup warnAreaLayout;
    private RelativeLayout moreWarnLayout;
    private ViewGroup pipAreaLayout;
    private RelativeLayout morePipLayout;

    private ViewGroup audioAreaLayout;
    private RelativeLayout moreAudioLayout;
    private ViewGroup aiRecognitionAreaLayout;
    private ViewGroup favoriteAreaLayout;
    private ViewGroup parkAreaLayout;
    private ImageView ivBDPan;

    private RelativeLayout moreAiRecognitionLayout;
    private RelativeLayout moreFavoriteLayout;
    private RelativeLayout moreParkLayout;

    private TextView videoNumTv;

    private LinearLayout videoContainerLayout;

    private TextView imageNumTv;
    private LinearLayout imageContainerLayout;

    private TextView warnNumTv;
    private LinearLayout warnContainerLayout;
    private TextView pipNumTv;
    private LinearLayout pipContainerLayout;

    private TextView audioNumTv;
    private LinearLayout audioContainerLayout;
    private TextView aiRecognitionNumTv;
    private LinearLayout aiRecognitionContainerLayout;
    private TextView favoriteNumTv;
    private LinearLayout favoriteContainerLayout;
    private TextView parkNumTv;
    private LinearLayout parkContainerLayout;

    /**
     * Both are set to the same value in initView, so thumbnails and placeholders are square.
     */
    private int fileItemWidth, fileItemHeight;

    /**
     * Null until the first updateUiByDataChange; checkDataNeedUpdate and the loader's accessor
     * depend on that call having run.
     */
    private LocalResService resService;

    /**
     * Caps each section's list in AlbumDataLoader, whether it comes from a cached subList or from
     * a query.
     */
    public static final int MAX_SHOW_NUM = 4;

    /**
     * Filled by AlbumDataLoader on a background thread and read in its applyData. Each holds at
     * most MAX_SHOW_NUM entries. pipList is null when there are no pip files.
     */
    List<VVideo> videoList, pipList, warnList, audioList;
    List<VBaseFile> aiRecognitionList, favoriteList;
    List<VBaseFile> parkList;
    List<VImage> imageList ;

    @Override
    public View onBindView(LayoutInflater inflater, ViewGroup container)
    {
        // Registration here is paired with unregister in onDestroy, so onReceiveMsg only gets
        // messages between those two calls.
        EventBus.getDefault().register(this);
        return inflater.inflate(R.layout.frag_album_tab, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        checkDataNeedUpdate();
    }

    private void checkDataNeedUpdate() {
        // For example, with fileChangDate 1500 and lastDataUpdateDate 0 the tab reloads and stores
        // 1500; a later resume with 1500 unchanged does nothing.
        if(isDataInited && null != resService &&
                resService.fileChangDate > lastDataUpdateDate ) {
            lastDataUpdateDate = resService.fileChangDate;
            updateUiByDataChange();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMsg(AlbumEBusMsg msg) {
        // Message 198657 only takes effect the first time, turning on isDataInited and loading
        // once. Messages 198921 and 197640 reload on every delivery, and ThreadMode.MAIN delivers
        // all of them on the main thread.
        if(msg.msgId== 198657) {
            if(!isDataInited) {
                isDataInited = true;
                updateUiByDataChange();
            }
        } else if(msg.msgId == 198921 ||
                msg.msgId== 197640) {
            updateUiByDataChange();
        }
    }

    @Override
    public void onTabFragmentAppear() {
        if(isFirstAppear) {
            isFirstAppear = false;
            // When the module is not ready yet, the wait view stays up until a message starts a
            // load and the loader's onPostExecute hides it.
            if(DalterexSDK.isModuleInited("module_album")) {
                isDataInited = true;
                updateUiByDataChange();
            } else {
                waitView.setVisibility(View.VISIBLE);
            }
        } else {
            checkDataNeedUpdate();
        }

        // Feature flags are read again on every appearance, so a changed configuration shows or
        // hides these sections the next time the tab appears.
        ViewUtils.setVisible(AppBootstrap.getInstance().moduleManager.featureConfig.isPanEnabled(), ivBDPan);

        ViewUtils.setVisible(AppBootstrap.getInstance().moduleManager.featureConfig.isAudioEnabled(), audioAreaLayout);
        ViewUtils.setVisible(AppBootstrap.getInstance().moduleManager.featureConfig.isAiRecognitionEnabled(), aiRecognitionAreaLayout);

        ViewUtils.setVisible(AppBootstrap.getInstance().moduleManager.featureConfig.isFavoriteEnabled(), favoriteAreaLayout);
        ViewUtils.setVisible(AppBootstrap.getInstance().moduleManager.featureConfig.isLocalParkEnabled(), parkAreaLayout);

    }

    private void updateUiByDataChange() {
        if(null == resService) {
            // The cast and field read rely on the module being registered under "module_album" by
            // the time any caller reaches this path.
            AlbumService albumService = (AlbumService)DalterexSDK.getModule("module_album");
            resService = albumService.localResService;
        }
        // A fresh eight-slot counts array goes to each loader. Every call starts a new loader, and
        // all of them write into the same list fields.
        new AlbumDataLoader(this, new long[]{ 0, 0, 0, 0 , 0, 0 , 0, 0 }).execute();
    }

    private void fillFileListView(List<? extends VBaseFile> fileList, int whichList,
                                  ViewGroup parentView) {
        // Clearing first keeps repeated loads from stacking tiles onto the previous ones.
        parentView.removeAllViews();
        // A null list (pip with no files) or an empty one gets one grey placeholder tile of item
        // size. It has no tag and no click listener.
        if(null== fileList || fileList.isEmpty()) {
            ImageView iv = new ImageView(parentView.getContext());
            final LinearLayout.LayoutParams itemLayoutParam = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // Gives roughly one density unit of end margin. At density 2.75 this gives (int) 2.95
            // = 2 px, and at density 3.0 it gives 3 px.
            itemLayoutParam.setMarginEnd( (int) ((getResources().getDisplayMetrics().density) + 0.2f));
            itemLayoutParam.width = fileItemWidth;
            itemLayoutParam.height = fileItemHeight;
            int padVal = getRes().getDimensionPixelOffset(R.dimen.padding_33);
            iv.setPadding(padVal, padVal, padVal, padVal);
            iv.setBackgroundColor(getRes().getColor(R.color.color_C7C7C7));
            iv.setImageResource(R.drawable.gallery_default_icon);

            parentView.addView(iv, itemLayoutParam);

        } else {
            for(int i=0; i<fileList.size(); i++) {
                VBaseFile baseFile = fileList.get(i);

                View itemView = View.inflate(getContext(), R.layout.layout_file_item, null);
                ImageView iconIv = itemView.findViewById(R.id.icon_iv);
                TextView durationTv = itemView.findViewById(R.id.duration_tv);

                ImageView ivPlay = itemView.findViewById(R.id.iv_play);
                final ImageView favoriteTv = itemView.findViewById(R.id.tv_favorite);
                final TextView tvEmergency = itemView.findViewById(R.id.tv_emergency);

                // Files with make type 10 show a fixed drawable instead of the service's
                // thumbnail.
                boolean isShootVideo = baseFile.getMakeType() == 10;

                GlideImageLoader.loadObjectWithPlaceholder(getContext(),
                        isShootVideo ? R.drawable.ic_dv_rec_shoot_i : resService.getFileThumbnail(baseFile),
                        2131231076, iconIv);

                // Media type 2 is treated as video, and the cast requires such files to be VVideo
                // instances. The duration is multiplied by 1000L in long arithmetic, so 75 becomes
                // 75000 without int overflow.
                if(baseFile.getMediaType() == 2) {
                    ivPlay.setVisibility(View.VISIBLE);
                    durationTv.setVisibility(View.VISIBLE);
                    durationTv.setText(TimeUtils.formatDurationQuoted(((VVideo) baseFile).getDuration() * 1000L));
                } else {
                    durationTv.setVisibility(View.GONE);
                    ivPlay.setVisibility(View.GONE);
                }

                ViewUtils.setVisible(baseFile.isFavorites(), favoriteTv);

                // The urgent and park labels follow the make type their sections list (1 and 8),
                // position code 5 gets its own label, and anything else hides it.
                if (baseFile.getMakeType() == VBaseFile.TYPE_GSENSOR) {
                    tvEmergency.setVisibility(View.VISIBLE);
                    tvEmergency.setText(getString(R.string.warn_urgent));
                } else {
                    if(baseFile.getMakeType() == VBaseFile.TYPE_PARK) {
                        tvEmergency.setVisibility(View.VISIBLE);
                        tvEmergency.setText(getString(R.string.park_first_file));
                    } else if(baseFile.getPostion() == 5) {
                        tvEmergency.setVisibility(View.VISIBLE);
                        tvEmergency.setText(getString(R.string.warn_4g_service_file));
                    } else {
                        tvEmergency.setVisibility(View.GONE);
                    }

                }

                // Uses the same square size and margin as the placeholder, so filled and empty
                // sections line up.
                final LinearLayout.LayoutParams itemLayoutParam = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                itemLayoutParam.setMarginEnd( (int) ((getResources().getDisplayMetrics().density) + 0.2f));
                itemLayoutParam.width = fileItemWidth;
                itemLayoutParam.height = fileItemHeight;

                parentView.addView(itemView, itemLayoutParam);

                // The position is the index in fileList. The image viewer rebuilds its list from
                // imageList at click time, so the index assumes imageList has not been replaced by
                // a later load in between.
                FileTag fileTag = new FileTag();
                fileTag.file = baseFile;
                fileTag.position = i;
                fileTag.type = whichList;
                itemView.setTag(fileTag);
                itemView.setOnClickListener(this);
            }
        }
    }

    @Override
    public void initView() {
        /* init view begin */
        actionbar = rootView.findViewById(R.id.actionbar);
        emptyLayout = rootView.findViewById(R.id.empty_layout);
        containerLayout = rootView.findViewById(R.id.container_layout);
        waitView = rootView.findViewById(R.id.wait_view);

        // The container stays hidden until the loader's onPostExecute shows it, so empty sections
        // are not seen before data arrives.
        containerLayout.setVisibility(View.GONE);
        waitView.setVisibility(View.GONE);

        videoAreaLayout = rootView.findViewById(R.id.video_area_layout);
        videoNumTv =  rootView.findViewById(R.id.video_num_tv);
        videoContainerLayout = (LinearLayout) rootView.findViewById(R.id.video_container_layout);
        moreVideoLayout = (RelativeLayout) rootView.findViewById(R.id.more_video_layout);

        imageAreaLayout = rootView.findViewById(R.id.image_area_layout);
        imageNumTv =  rootView.findViewById(R.id.image_num_tv);
        imageContainerLayout = (LinearLayout) rootView.findViewById(R.id.image_container_layout);
        moreImageLayout = (RelativeLayout) rootView.findViewById(R.id.more_image_layout);

        warnAreaLayout = rootView.findViewById(R.id.warn_area_layout);
        warnNumTv =  rootView.findViewById(R.id.warn_num_tv);
        warnContainerLayout = (LinearLayout) rootView.findViewById(R.id.warn_container_layout);
        moreWarnLayout = (RelativeLayout) rootView.findViewById(R.id.more_warn_layout);

        pipAreaLayout = rootView.findViewById(R.id.pip_area_layout);
        pipNumTv =  rootView.findViewById(R.id.pip_num_tv);
        pipContainerLayout = (LinearLayout) rootView.findViewById(R.id.pip_container_layout);
        morePipLayout = (RelativeLayout) rootView.findViewById(R.id.more_pip_layout);

        audioAreaLayout = rootView.findViewById(R.id.audio_area_layout);
        audioNumTv =  rootView.findViewById(R.id.audio_num_tv);
        audioContainerLayout = (LinearLayout) rootView.findViewById(R.id.audio_container_layout);
        moreAudioLayout = (RelativeLayout) rootView.findViewById(R.id.more_audio_layout);

        ivBDPan = (ImageView) rootView.findViewById(R.id.iv_bd_pan);

        aiRecognitionAreaLayout = rootView.findViewById(R.id.ai_recog_area_layout);
        aiRecognitionNumTv =  rootView.findViewById(R.id.ai_recog_num_tv);
        aiRecognitionContainerLayout = (LinearLayout) rootView.findViewById(R.id.ai_recog_container_layout);
        moreAiRecognitionLayout = (RelativeLayout) rootView.findViewById(R.id.more_ai_recog_layout);

        favoriteAreaLayout = rootView.findViewById(R.id.favorite_area_layout);
        favoriteNumTv =  rootView.findViewById(R.id.favorite_num_tv);
        favoriteContainerLayout = (LinearLayout) rootView.findViewById(R.id.favorite_container_layout);
        moreFavoriteLayout = (RelativeLayout) rootView.findViewById(R.id.more_favorite_layout);

        parkAreaLayout = rootView.findViewById(R.id.park_area_layout);
        parkNumTv =  rootView.findViewById(R.id.park_num_tv);
        parkContainerLayout = (LinearLayout) rootView.findViewById(R.id.park_container_layout);
        moreParkLayout = (RelativeLayout) rootView.findViewById(R.id.more_park_layout);

        View btnFeedback = findViewById(R.id.tv_feedback);
        // The feedback entry is shown only when the themed title string resource is not empty.
        boolean hasFeedback = !HtmlColorUtil.isEmpty(getString(R.string.theme_feeback_title));
        ViewUtils.setVisible(hasFeedback, btnFeedback);

        /* init view end */

        // 计算每个视频项的宽高为屏幕宽度的1/4
        fileItemWidth = fileItemHeight =
                (getResources().getDisplayMetrics().widthPixels -
                        DensityUtils.dp2px(getContext(), 10.0F) * 2) / 4;

        moreVideoLayout.setOnClickListener(this);
        moreImageLayout.setOnClickListener(this);
        moreWarnLayout.setOnClickListener(this);
        morePipLayout.setOnClickListener(this);

        moreAudioLayout.setOnClickListener(this);
        moreAiRecognitionLayout.setOnClickListener(this);
        moreFavoriteLayout.setOnClickListener(this);
        moreParkLayout.setOnClickListener(this);

        emptyLayout.setOnClickListener(view -> {}); // consumes clicks so they don't reach the views below

        ViewUtils.setOnClickListener(view->
                FeedbackLauncher.open(baseActivity, getString(R.string.theme_feeback_title)), btnFeedback);

        ivBDPan.setImageResource(AppInfo.isGoogleReleaseVersion() ? R.drawable.main_nav_viewpager_bg
                : R.drawable.main_nav_viewpager_bg_sf);
        ivBDPan.setOnClickListener(view -> {
            // The upload page opens with an empty selection, and only after the VIP check passes.
            VipFuncChecker.checkVipFunc(baseActivity, Func.VIP_PAN, () -> {
                CloudDriveUploader.upload(baseActivity, new ArrayList<>());
            });
        });
    }

    private void onItemClick(View view) {
        FileTag fileTag = (FileTag) view.getTag();
        int from;
        // A non-null tag means a thumbnail was tapped; a null tag means one of the "more" layouts
        // was tapped.
        if(null != fileTag) {
            int type = fileTag.type;
            // 先判断图片类型的(type=1), 再判断视频类型的(type=0, type=2, type=3)
            if(type == 1) {
                LogUtils.logVerbose(TAG, "view image:" + fileTag.file.getLocalUrl());
                // The image viewer receives the local URLs of every image shown in the section (at
                // most MAX_SHOW_NUM) and starts at the tapped position.
                String[] imgUris = new String[imageList.size()];
                for(int i=0; i<imageList.size(); i++) {
                    imgUris[i] = imageList.get(i).getLocalUrl();
                }
                Intent it = new Intent(getContext(), LocalImagePagerActivity.class);
                it.putExtra("imgs_extr", imgUris);
                it.putExtra("img_pos", fileTag.position);
                it.putExtra("from", 1);
                getContext().startActivity(it);
            } else if(type == 0 || type == 2 || type==3) {
                from = 1;
                if(type == 2) {
                    from = 2;
                } else if(type == 3) {
                    from = 7;
                }
                Intent intent = new Intent(getContext(), LocalVideoPlayerActivity.class);
                Bundle mbundle = new Bundle();
                mbundle.putInt("img_pos", fileTag.position);
                mbundle.putInt("from", from);
                intent.putExtras(mbundle);
                startActivity(intent);
                LogUtils.logVerbose(TAG, "play video:" + fileTag.file.getLocalUrl());

            } else if(type == 4) {
                Intent intent = new Intent(getContext(), PipPlayerActivity.class);
                Bundle mbundle = new Bundle();
                mbundle.putInt("img_pos", fileTag.position);
                mbundle.putInt("from", 4);
                intent.putExtras(mbundle);
                startActivity(intent);
                LogUtils.logVerbose(TAG, "play pip video:" + fileTag.file.getLocalUrl());
            } else if(type == 5) {
                from = 5;
                Intent intent = new Intent(getContext(), LocalVideoPlayerActivity.class);
                Bundle mbundle = new Bundle();
                mbundle.putInt("img_pos", fileTag.position);
                mbundle.putInt("from", from);
                intent.putExtras(mbundle);
                startActivity(intent);
            } else if(type == 7) {
                AppRouter.openAiRecognizing(getContext(), fileTag.file.getLocalUrl());
            } else if(type == 6) {
                List<VBaseFile> albumFileList = Collections.emptyList();
                AppRouter.openLocalMediaPreview(getContext(), albumFileList, 6, fileTag.position);
            }
        } else {
            // The album category ids passed here are the same numbers as FileTag.type for each
            // section.
            switch (view.getId()) {
                case R.id.more_video_layout:
                    AppRouter.openLocalAlbum(baseActivity, 0);
                    break;
                case R.id.more_image_layout:
                    AppRouter.openLocalAlbum(baseActivity, 1);
                    break;
                case R.id.more_warn_layout:
                    AppRouter.openLocalAlbum(baseActivity, 2);
                    break;
                case R.id.more_park_layout:
                    AppRouter.openLocalAlbum(baseActivity, 3);
                    break;
                case R.id.more_pip_layout:
                    AppRouter.openLocalAlbum(baseActivity, 4);
                    break;
                case R.id.more_audio_layout:
                    AppRouter.openLocalAlbum(baseActivity, 5);
                    break;
                case R.id.more_ai_recog_layout:
                    AppRouter.openLocalAlbum(baseActivity, 7);
                    break;
                case R.id.more_favorite_layout:
                    AppRouter.openLocalAlbum(baseActivity, 6);
                    break;
            }
        }
    }
    @Override
    public void onClick(View view) {
        // Thumbnails and "more" layouts both route through the storage permission request;
        // onItemClick runs only when it is granted. On refusal, the static
        // BaseActivity.isInitGrantStoragePermission flag is cleared.
        PermissionUtils.requestStoragePermission(baseActivity, () -> {
                onItemClick(view);
            }, () -> {
                BaseActivity.isInitGrantStoragePermission = false;
            });
    }

    @Override
    public void initData() {
        // Pip and warn sections are hidden here by device support. onTabFragmentAppear never
        // changes their visibility, so they stay hidden.
        if(!OemUtils.isPipSupported()) {
            pipAreaLayout.setVisibility(View.GONE);
        }
        if(!DeviceRules.isWarnAlbumEnabled(null)) {
            warnAreaLayout.setVisibility(View.GONE);
        }

        // Inside CommonFragmentActivity, this runs the appearance logic directly and hides this
        // fragment's own action bar.
        if(baseActivity instanceof CommonFragmentActivity) {
            onTabFragmentAppear();
            actionbar.setVisibility(View.GONE);
        }
    }


    //   WRAPPER
    public static LinearLayout getWarnContainerLayout(AlbumTabFragment o) {
        return o.warnContainerLayout;
    }

    public static TextView getWarnNumTv(AlbumTabFragment o) {
        return o.warnNumTv;
    }

    /**
     * Returns null until updateUiByDataChange has resolved the service; AlbumDataLoader is only
     * started after that.
     */
    public static LocalResService getResService(AlbumTabFragment o) {
        return o.resService;
    }


    public static ViewGroup getEmptyLayout(AlbumTabFragment o) {
        return o.emptyLayout;
    }

    public static LinearLayout getAudioContainerLayout(AlbumTabFragment o) {
        return o.audioContainerLayout;
    }

    public static TextView getAudioNumTv(AlbumTabFragment o) {
        return o.audioNumTv;
    }

    public static ViewGroup getContainerLayout(AlbumTabFragment o) {
        return o.containerLayout;
    }

    public static View getWaitView(AlbumTabFragment o) {
        return o.waitView;
    }

    public static LinearLayout getVideoContainerLayout(AlbumTabFragment o) {
        return o.videoContainerLayout;
    }

    public static TextView getVideoNumTv(AlbumTabFragment o) {
        return o.videoNumTv;
    }

    public static LinearLayout getImageContainerLayout(AlbumTabFragment o) {
        return o.imageContainerLayout;
    }

    public static TextView getImageNumTv(AlbumTabFragment o) {
        return o.imageNumTv;
    }

    public static LinearLayout getPipContainerLayout(AlbumTabFragment o) {
        return o.pipContainerLayout;
    }

    public static TextView getPipNumTv(AlbumTabFragment o) {
        return o.pipNumTv;
    }

    public static LinearLayout getAiRecognitionContainerLayout(AlbumTabFragment o) {
        return o.aiRecognitionContainerLayout;
    }

    public static TextView getAiRecognitionNumTv(AlbumTabFragment o) {
        return o.aiRecognitionNumTv;
    }

    public static LinearLayout getFavoriteContainerLayout(AlbumTabFragment o) {
        return o.favoriteContainerLayout;
    }

    public static TextView getFavoriteNumTv(AlbumTabFragment o) {
        return o.favoriteNumTv;
    }

    public static LinearLayout getParkContainerLayout(AlbumTabFragment o) {
        return o.parkContainerLayout;
    }

    public static TextView getParkNumTv(AlbumTabFragment o) {
        return o.parkNumTv;
    }

    /**
     * Takes a raw List so the loader can pass any of the typed section lists. The elements must
     * still be VBaseFile instances, because fillFileListView reads them as such.
     */
    public static void fillFileListFor(AlbumTabFragment o, List fileList, int whichList,
                                       ViewGroup parentView){
        o.fillFileListView(fileList, whichList, parentView);
    }

}
