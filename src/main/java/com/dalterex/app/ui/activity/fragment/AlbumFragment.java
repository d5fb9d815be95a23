/*
 * Shows album files as swipeable, tabbed list pages in a ViewPager, with local,
 * cloud/registered-device or remote (camera) page layouts chosen by albumType. initViews builds
 * the layouts and adds the visible ones to layoutList in a fixed page order. setListeners then
 * wires the shared selection callbacks and clicks the starting tab named in the host intent, so it
 * must run after initViews. Tab clicks and page swipes both go through selectTab, which sets
 * currentIndex and the highlighted tab. The selectionMode and allSelected state is shared by the
 * layout callbacks, the edit and cancel buttons and the back key, and updateSelectionUi redraws
 * the toolbar from it.
 */
package com.dalterex.app.ui.activity.fragment;

import org.greenrobot.eventbus.EventBus;

import org.greenrobot.eventbus.Subscribe;

import app.config.OemUtils;

import app.util3.TempObjectHolder;

import android.content.Intent;
import android.os.Parcelable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.bootstrap.AppBootstrap;

import app.detect.DeviceRules;

import com.dalterex.libs.comnutils.utils.DensityUtils;

import app.sysutil.PermissionUtils;

import app.sysutil.TextViewDrawables;

import app.util3.CollectionUtils;

import com.dalterex.app.R;
import com.dalterex.app.core.fw.msg.AlbumEBusMsg;
import com.dalterex.app.core.modules.camera.model.DeviceCloud;
import com.dalterex.app.ui.activity.LocalAlbumActivity;
import com.dalterex.app.ui.activity.MainActivity;
import com.dalterex.app.ui.handler.album.AlbumListLayout;
import com.dalterex.app.ui.handler.album.cloud.CloudAlbumSnapshotViewLayout;
import com.dalterex.app.ui.handler.album.cloud.CloudAlbumUrgentViewLayout;
import com.dalterex.app.ui.handler.album.cloud.CloudAlbumVideoViewLayout;
import com.dalterex.app.ui.handler.album.local.LocalAlbumAIViewLayout;
import com.dalterex.app.ui.handler.album.local.LocalAlbumAudioViewLayout;
import com.dalterex.app.ui.handler.album.local.LocalAlbumFavoritesViewLayout;
import com.dalterex.app.ui.handler.album.local.LocalAlbumImageViewLayout;
import com.dalterex.app.ui.handler.album.local.LocalAlbumListLayout;
import com.dalterex.app.ui.handler.album.local.LocalAlbumPipViewLayout;
import com.dalterex.app.ui.handler.album.local.LocalAlbumUrgentViewLayout;
import com.dalterex.app.ui.handler.album.local.LocalAlbumVideoViewLayout;
import com.dalterex.app.ui.handler.album.remote.RemoteAlbumAudioViewLayout;
import com.dalterex.app.ui.handler.album.remote.RemoteAlbumParkViewLayout;
import com.dalterex.app.ui.handler.album.remote.RemoteAlbumRaceViewLayout;
import com.dalterex.app.ui.handler.album.remote.RemoteAlbumRecycleViewLayout;
import com.dalterex.app.ui.handler.album.remote.RemoteAlbumSnapshotViewLayout;
import com.dalterex.app.ui.handler.album.remote.RemoteAlbumUrgentViewLayout;
import com.dalterex.app.ui.widget.viewpager.MyViewPager;
import com.dalterex.base.ui.activity.BaseActivity;
import com.dalterex.base.ui.fragment.BaseTabFragment;
import com.dalterex.libs.comnutils.utils.Logger;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

/**
 * 资源库列表
 *
 */
public class AlbumFragment extends BaseTabFragment implements View.OnClickListener {

    public static final String TAG = "AlbumFragment";
    /**
     * 本地相册
     */
    public final static int LCOAL_ALBUM = 0;
    /**
     * 设备相册
     */
    public final static int CAMERA_ALBUM = 1;
    /**
     * 行车云服务
     */
    public final static int CLOUD_ALBUM = 2;
    /**
     * 已注册设备
     */
    public final static int CLOUD_DEVICE = 3;
    /**
     * Intent extra key read in setListeners from the host activity's intent to choose the starting
     * tab (default 0), and written by openLocalAlbum; the album-type constants 0, 1 and 2 are
     * reused there as tab codes.
     */
    public final static String INDEX_TAB = "index_tab";

    public LinearLayout tabContainer;
    public TextView videoTab;
    public TextView imageTab;
    public TextView urgentTab;
    public TextView parkTab;
    public TextView raceTab;
    public TextView pipTab;
    public TextView audioTab;
    public TextView favoritesTab;
    public TextView aiTab;
    public TextView openLocalAlbumButton;
    public ViewGroup toolbarContainer;
    /**
     * Position in layoutList, not a tab id; pager pages are the layoutList entries, so it is also
     * the pager page index.
     */
    public int currentIndex;
    /**
     * Pages in pager order, holding only the layouts whose tabs are shown; onDestroyView sets it
     * to null when non-empty and initViews recreates it.
     */
    public List<AlbumListLayout> layoutList = new ArrayList<>();
    public ImageView arrowImage;
    public TextView hiddenText;
    public TextView editButton;
    public TextView cancelButton;
    public TextView titleText;
    public TextView subtitleText;
    /**
     * Mirror the current layout's last reported selection state, written by fileSelectListener
     * and, for selectionMode, by toggleSelectionMode.
     */
    public boolean allSelected;
    public boolean selectionMode;
    /**
     * When false, toolbarContainer is hidden except while in selection mode; it must be set before
     * initViews to affect the first layout.
     */
    public boolean tabBarVisible = true;
    public MyViewPager pager;
    public ViewGroup cameraBottomBar;
    /**
     * Picks the layout family in initViews and must be set before it runs; any value other than
     * LCOAL_ALBUM, CLOUD_ALBUM or CLOUD_DEVICE takes the remote branch.
     */
    public int albumType = LCOAL_ALBUM;
    /**
     * initViews always creates the video, snapshot and urgent layouts; the rest stay null unless
     * the album type and feature flags call for them.
     */
    public AlbumListLayout videoLayout;
    public AlbumListLayout snapshotLayout;
    public AlbumListLayout urgentLayout;
    public AlbumListLayout parkLayout;
    public AlbumListLayout raceLayout;
    public AlbumListLayout pipLayout;
    public AlbumListLayout audioLayout;
    public AlbumListLayout favoritesLayout;
    public AlbumListLayout aiLayout;
    public AlbumStateListener stateListener;
    /**
     * The same instance is set on every layout, so allSelected and selectionMode reflect whichever
     * layout reported last; it records the state, redraws the toolbar and then forwards to
     * stateListener.
     */
    public final AlbumListLayout.FileSelectListener fileSelectListener = new AlbumListLayout.FileSelectListener() {
        @Override
        public void onSelectionChanged(int size, boolean isEdit, boolean isAllSelected) {
            allSelected = isAllSelected;
            selectionMode = isEdit;
            updateSelectionUi();
            if (stateListener != null) {
                stateListener.onSelectionChanged(isEdit, isAllSelected, size);
            }
        }
    };
    /**
     * Also shared by every layout; it drives the title text while selecting, and file-list changes
     * on any page refresh the current page.
     */
    public final AlbumListLayout.CountListener fileSelectTypeListener = new AlbumListLayout.CountListener() {

        @Override
        public void onCountChanged(int videoSize, int imageSize, int pipImageSize) {
            // The first count is the number of files selected, of every kind; it is shown in the
            // title, formatted into the choose_snapshot pattern.
            titleText.setText(MessageFormat.format(getString(R.string.choose_snapshot), videoSize));
        }

        @Override
        public void onFilesChanged() {
            // refreshCurrentLayout only re-evaluates the hidden text and the file-count callback
            // for the current page; it does not reload files.
            refreshCurrentLayout();
        }
    };

    @Override
    public View onBindView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.view_album, container, false);
    }

    @Override
    public void initView() {
        // Paired with unregister in onDestroyView; onReceiveAlbumMsg reads layoutList, which
        // initViews fills right after on the same thread.
        EventBus.getDefault().register(this);

        // Order matters: setListeners uses the layouts, layoutList and pager adapter created here,
        // and it ends by clicking a tab.
        initViews();
        setListeners();
    }

    @Override
    public void initData() {
        // Only the video layout reloads unconditionally; every other page reloads only if created
        // and its visibility check passes, so created but hidden pages such as pip without OEM
        // support are not loaded. snapshotLayout and urgentLayout are not null-checked because
        // initViews always creates them.
        videoLayout.reloadData();
        if (isImageVisible()) {
            snapshotLayout.reloadData();
        }
        if (isUrgentVisible()) {
            urgentLayout.reloadData();
        }
        if (null != parkLayout && isParkVisible()) {
            parkLayout.reloadData();
        }
        if (null != raceLayout && isRaceVisible()) {
            raceLayout.reloadData();
        }
        if (null != pipLayout && OemUtils.isPipAlbumSupported()) {
            pipLayout.reloadData();
        }
        if (null != audioLayout) {
            audioLayout.reloadData();
        }
        if (null != favoritesLayout) {
            favoritesLayout.reloadData();
        }
        if (null != aiLayout) {
            aiLayout.reloadData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes every created layout, including ones kept out of layoutList; the null checks
        // cover layouts not created for this album type or already released by onDestroyView.
        if (null != videoLayout) {
            videoLayout.refreshData();
        }
        if (null != snapshotLayout) {
            snapshotLayout.refreshData();
        }
        if (null != urgentLayout) {
            urgentLayout.refreshData();
        }
        if (null != parkLayout) {
            parkLayout.refreshData();
        }
        if (null != raceLayout) {
            raceLayout.refreshData();
        }
        if (null != pipLayout) {
            pipLayout.refreshData();
        }
        if (null != audioLayout) {
            audioLayout.refreshData();
        }
        if (null != favoritesLayout) {
            favoritesLayout.refreshData();
        }
        if (null != aiLayout) {
            aiLayout.refreshData();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (null != videoLayout) {
            // Forwards the pause to every created layout, with the same null checks as onResume.
            videoLayout.onHostPause();
        }
        if (null != snapshotLayout) {
            snapshotLayout.onHostPause();
        }
        if (null != urgentLayout) {
            urgentLayout.onHostPause();
        }
        if (null != parkLayout) {
            parkLayout.onHostPause();
        }
        if (null != raceLayout) {
            raceLayout.onHostPause();
        }
        if (null != pipLayout) {
            pipLayout.onHostPause();
        }
        if (null != audioLayout) {
            audioLayout.onHostPause();
        }
        if (null != favoritesLayout) {
            favoritesLayout.onHostPause();
        }
        if (null != aiLayout) {
            aiLayout.onHostPause();
        }
    }

    @Override
    public boolean onBackPressed() {
        // Back is consumed in selection mode in two steps: with everything selected it first
        // clears the selection; otherwise it leaves edit mode. Outside selection mode false lets
        // the host handle it.
        if (selectionMode) {
            if (allSelected) {
                toggleSelectAll();
            } else {
                toggleSelectionMode();
            }
            return true;
        }
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Unregistered before the layouts are released, so no album message can reach a layoutList
        // that is being cleared.
        EventBus.getDefault().unregister(this);

        stateListener = null;
        // Each layout gets init() and is then dropped, so the lifecycle methods above skip it
        // through their null checks.
        if (null != videoLayout) {
            videoLayout.init();
            videoLayout = null;
        }
        if (null != snapshotLayout) {
            snapshotLayout.init();
            snapshotLayout = null;
        }
        if (null != urgentLayout) {
            urgentLayout.init();
            urgentLayout = null;
        }
        if (null != parkLayout) {
            parkLayout.init();
            parkLayout = null;
        }
        if (null != raceLayout) {
            raceLayout.init();
            raceLayout = null;
        }
        if (null != pipLayout) {
            pipLayout.init();
            pipLayout = null;
        }
        if (null != audioLayout) {
            audioLayout.init();
            audioLayout = null;
        }
        if (null != favoritesLayout) {
            favoritesLayout.init();
            favoritesLayout = null;
        }
        if (null != aiLayout) {
            aiLayout.init();
            aiLayout = null;
        }
        // An empty list is kept rather than nulled; either way initViews can rebuild the pages.
        if (null != layoutList && !layoutList.isEmpty()) {
            layoutList.clear();
            layoutList = null;
        }
    }

    public void initViews() {
        boolean inMainActivity = baseActivity instanceof MainActivity;

        cancelButton = (TextView) findViewById(R.id.cancel);
        arrowImage = (ImageView) findViewById(R.id.arrow_right);
        titleText = (TextView) findViewById(R.id.title);
        editButton = (TextView) findViewById(R.id.edit);
        hiddenText = (TextView) findViewById(R.id.hidden);
        hiddenText.setVisibility(View.GONE);
        // The arrow is hidden only when hosted by MainActivity; updateSelectionUi later sets it
        // visible when selection mode ends.
        arrowImage.setVisibility(inMainActivity ? View.GONE : View.VISIBLE);

        toolbarContainer = (ViewGroup) findViewById(R.id.content);
        // Initial visibility from tabBarVisible; updateSelectionUi re-applies it together with
        // selectionMode.
        toolbarContainer.setVisibility(tabBarVisible ? View.VISIBLE : View.GONE);
        openLocalAlbumButton = (TextView) findViewById(R.id.btn_open_local_album);
        subtitleText = (TextView) findViewById(R.id.tv_subtitle);
        // 底部Tab视图
        tabContainer = (LinearLayout) findViewById(R.id.tab_container);
        videoTab = (TextView) findViewById(R.id.tab1);
        imageTab = (TextView) findViewById(R.id.tab2);
        // Tab ids do not follow page order (urgent is tab4, park tab3); selectTab maps an id to a
        // page through each layout's tabViewId, so page positions never depend on these numbers.
        urgentTab = (TextView) findViewById(R.id.tab4);
        parkTab = (TextView) findViewById(R.id.tab3);
        raceTab = (TextView) findViewById(R.id.tab5);
        pipTab = (TextView) findViewById(R.id.tab6);
        audioTab = (TextView) findViewById(R.id.tab7);
        favoritesTab = (TextView) findViewById(R.id.tab8);
        aiTab = (TextView) findViewById(R.id.tab9);
        cameraBottomBar = (ViewGroup) findViewById(R.id.camera_bottom_bar);
        // Hidden at start; updateSelectionUi shows it only for CAMERA_ALBUM when selection mode
        // ends.
        cameraBottomBar.setVisibility(View.GONE);
        pager = (MyViewPager) findViewById(R.id.viewpager);
        // Local albums always create the pip layout, while its tab shows only with OEM pip
        // support; audio, favorites and AI layouts exist only when their feature flags are on.
        if (albumType == LCOAL_ALBUM) {
            videoLayout = new LocalAlbumVideoViewLayout(baseActivity);
            videoLayout.tabViewId = R.id.tab1;
            snapshotLayout = new LocalAlbumImageViewLayout(baseActivity);
            snapshotLayout.tabViewId = R.id.tab2;
            urgentLayout = new LocalAlbumUrgentViewLayout(baseActivity);
            urgentLayout.tabViewId = R.id.tab4;
            pipLayout = new LocalAlbumPipViewLayout(baseActivity);
            pipLayout.tabViewId = R.id.tab6;
            if (isAudioVisible()) {
                audioLayout = new LocalAlbumAudioViewLayout(baseActivity);
                audioLayout.tabViewId = R.id.tab7;
            }
            if (isFavoritesVisible()) {
                favoritesLayout = new LocalAlbumFavoritesViewLayout(baseActivity);
                favoritesLayout.tabViewId = R.id.tab8;
            }
            if (isAiVisible()) {
                aiLayout = new LocalAlbumAIViewLayout(baseActivity);
                aiLayout.tabViewId = R.id.tab9;
            }
        } else if (albumType == CLOUD_ALBUM || albumType == CLOUD_DEVICE) {
            // The DeviceCloud taken from TempObjectHolder for this activity is passed to all three
            // cloud layouts, and cloudAlbum tells them whether this is the cloud album or a
            // registered device.
            DeviceCloud deviceCloud = (DeviceCloud) TempObjectHolder.takeTempObject(baseActivity);
            boolean cloudAlbum = albumType == CLOUD_ALBUM;
            videoLayout = new CloudAlbumVideoViewLayout(baseActivity, deviceCloud,
                    cloudAlbum);
            videoLayout.tabViewId = R.id.tab1;
            snapshotLayout = new CloudAlbumSnapshotViewLayout(baseActivity, deviceCloud,
                    cloudAlbum);
            snapshotLayout.tabViewId = R.id.tab2;
            urgentLayout = new CloudAlbumUrgentViewLayout(baseActivity, deviceCloud, cloudAlbum);
            urgentLayout.tabViewId = R.id.tab4;
            if (cloudAlbum) {
                titleText.setText(R.string.cloud_album);
            } else {
                titleText.setText(R.string.camera_album);
                videoTab.setText(R.string.cloud_video);
                imageTab.setText(R.string.cloud_snapshot);
                urgentTab.setText(R.string.remote_urgent);
                parkTab.setText(R.string.remote_park);
            }
        } else {
            // Remote branch, reached for CAMERA_ALBUM; park and race layouts are always created
            // here, but their tabs show only when isParkVisible and isRaceVisible, which both also
            // require CAMERA_ALBUM.
            videoLayout = new RemoteAlbumRecycleViewLayout(baseActivity);
            videoTab.setText(R.string.remote_album);
            videoLayout.tabViewId = R.id.tab1;
            snapshotLayout = new RemoteAlbumSnapshotViewLayout(baseActivity);
            imageTab.setText(R.string.remote_snapshot);
            snapshotLayout.tabViewId = R.id.tab2;
            urgentLayout = new RemoteAlbumUrgentViewLayout(baseActivity);
            urgentTab.setText(R.string.remote_urgent);
            urgentLayout.tabViewId = R.id.tab4;
            parkLayout = new RemoteAlbumParkViewLayout(baseActivity);
            parkTab.setText(R.string.remote_park);
            parkLayout.tabViewId = R.id.tab3;
            raceLayout = new RemoteAlbumRaceViewLayout(baseActivity);
            raceTab.setText(R.string.remote_race);
            raceLayout.tabViewId = R.id.tab5;
            if (isAudioVisible()) {
                audioLayout = new RemoteAlbumAudioViewLayout(baseActivity);
                audioLayout.tabViewId = R.id.tab7;
            }
            titleText.setText(R.string.camera_album);
        }

        // Every layout reads the host intent before building its views, so intent values are
        // available during initViews.
        Intent intent = baseActivity.getIntent();
        videoLayout.readIntent(intent);
        videoLayout.initViews();
        // layoutList is null after onDestroyView released a non-empty list.
        if (null == layoutList) {
            layoutList = new ArrayList<>();
        }
        // Video is always page 0, which selectTab also uses as its fallback page.
        layoutList.add(0, videoLayout);

        snapshotLayout.readIntent(intent);
        snapshotLayout.initViews();
        if (isImageVisible()) {
            // Pages are added in this order: video, snapshot, audio, urgent, park, race, pip,
            // favorites, AI. Example: a local album with audio, favorites and AI off, urgent on
            // and pip supported gives [video, snapshot, urgent, pip], so tapping tab6 sets
            // currentIndex 3.
            layoutList.add(snapshotLayout);
        }
        imageTab.setVisibility(isImageVisible() ? View.VISIBLE : View.GONE);
        if (audioLayout != null) {
            audioLayout.readIntent(intent);
            audioLayout.initViews();
            layoutList.add(audioLayout);
        }
        // The audio tab shows exactly when an audio layout was created.
        audioTab.setVisibility(null != audioLayout ? View.VISIBLE : View.GONE);
        if (urgentLayout != null) {
            urgentLayout.readIntent(intent);
            urgentLayout.initViews();
            if (isUrgentVisible()) {
                layoutList.add(urgentLayout);
            }
            urgentTab.setVisibility(isUrgentVisible() ? View.VISIBLE : View.GONE);
        }

        if (parkLayout != null) {
            parkLayout.readIntent(intent);
            parkLayout.initViews();
            if (isParkVisible()) {
                layoutList.add(parkLayout);
                parkTab.setVisibility(View.VISIBLE);
            } else {
                parkTab.setVisibility(View.GONE);
            }
        }

        if (raceLayout != null) {
            raceLayout.readIntent(intent);
            raceLayout.initViews();
            if (isRaceVisible()) {
                layoutList.add(raceLayout);
                raceTab.setVisibility(View.VISIBLE);
            } else {
                raceTab.setVisibility(View.GONE);
            }
        }

        if (pipLayout != null) {
            pipLayout.readIntent(intent);
            pipLayout.initViews();
            if (OemUtils.isPipAlbumSupported()) {
                layoutList.add(pipLayout);
            }
            // Pip is both paged and shown only with OEM support, though the layout was created and
            // set up above.
            pipTab.setVisibility(OemUtils.isPipAlbumSupported() ? View.VISIBLE : View.GONE);
        }

        if (null != favoritesLayout) {
            favoritesLayout.readIntent(intent);
            favoritesLayout.initViews();
            layoutList.add(favoritesLayout);
        }

        favoritesTab.setVisibility(null != favoritesLayout ? View.VISIBLE : View.GONE);

        if (null != aiLayout) {
            aiLayout.readIntent(intent);
            aiLayout.initViews();
            layoutList.add(aiLayout);
        }

        // isAiVisible holds exactly when aiLayout was created, since that layout is built only in
        // the local branch under the same check.
        aiTab.setVisibility(isAiVisible() ? View.VISIBLE : View.GONE);
        pager.setAdapter(new AlbumPagerAdapter());
        // The limit equals the page count, so every page stays attached once created.
        pager.setOffscreenPageLimit(layoutList.size());
        pager.addOnPageChangeListener(new PageChangeListener());
    }


    /**
     * Park and race pages apply only to camera albums and also need their feature switch; the
     * other checks read featureConfig or DeviceRules in the same way.
     */
    public boolean isParkVisible() {
        return albumType == AlbumFragment.CAMERA_ALBUM
                && AppBootstrap.getInstance().moduleManager.featureConfig.isRemoteParkEnabled();
    }

    public boolean isRaceVisible() {
        return albumType == AlbumFragment.CAMERA_ALBUM && DeviceRules.isRaceAlbumEnabled();
    }

    public boolean isImageVisible() {
        // Always true, so the snapshot page is always in layoutList.
        return true;
    }

    public boolean isUrgentVisible() {
        // Independent of albumType, so it applies to local, cloud and remote albums alike.
        return DeviceRules.isWarnAlbumEnabled(null);
    }

    public boolean isAiVisible() {
        return albumType == AlbumFragment.LCOAL_ALBUM
                && AppBootstrap.getInstance().moduleManager.featureConfig.isAiRecognitionEnabled();
    }

    public boolean isAudioVisible() {
        return AppBootstrap.getInstance().moduleManager.featureConfig.isAudioEnabled();
    }

    public boolean isFavoritesVisible() {
        return AppBootstrap.getInstance().moduleManager.featureConfig.isFavoriteEnabled();
    }


    public void refreshCurrentLayout() {
        // getLayoutAt is called only for its side effects on hiddenText and stateListener; its
        // result is discarded.
        if (!layoutList.isEmpty()) {
            getLayoutAt(currentIndex);
        }
    }

    private void openLocalAlbum() {
        Intent intent = new Intent(baseActivity, LocalAlbumActivity.class);
        // Passes the current page's tabIndex on to LocalAlbumActivity, except that 3 becomes 0
        // when local park albums are disabled; for example tabIndex 3 with local park off writes 0
        // under INDEX_TAB.
        int indexTab = layoutList.get(currentIndex).tabIndex;
        boolean localParkSupported = AppBootstrap.getInstance().moduleManager.featureConfig.isLocalParkEnabled();
        int carTabType;
        if (indexTab == 3 && !localParkSupported) {
            carTabType = 0;
        } else {
            carTabType = indexTab;
        }
        intent.putExtra(INDEX_TAB, carTabType);
        startActivity(intent);
    }

    public void setTabBarVisible(boolean tabBarVisible) {
        // Only stores the flag; it takes effect at the next initViews or updateSelectionUi.
        this.tabBarVisible = tabBarVisible;
    }

    private void toggleSelectAll() {
        AlbumListLayout layout = getLayoutAt(currentIndex);
        if (null != layout) {
            // Decides from allSelected as last reported by the layout; the flag itself changes
            // only when the layout reports back through fileSelectListener.
            if (allSelected) {
                layout.clearSelection();
            } else {
                layout.selectAll();
            }
        }
    }

    public void setStateListener(AlbumStateListener stateListener) {
        this.stateListener = stateListener;
    }

    public void toggleSelectionMode() {
        AlbumListLayout layout = getLayoutAt(currentIndex);
        if (null != layout) {
            // Enters or leaves edit mode on the current page, then copies the layout's resulting
            // editMode into selectionMode before redrawing.
            if (layout.editMode) {
                layout.exitEditMode();
            } else {
                layout.enterEditMode(null);
            }
            selectionMode = layout.editMode;
            updateSelectionUi();
        }
    }

    private void updateSelectionUi() {
        if (selectionMode) {
            cancelButton.setVisibility(View.VISIBLE);
            // While selecting, the cancel button offers "cancel" when everything is selected and
            // "select all" otherwise, and the edit button becomes confirm; the tab row, arrow and
            // camera bar are hidden.
            cancelButton.setText(allSelected ? R.string.cancel : R.string.select_all);
            editButton.setText(R.string.confirm);
            TextViewDrawables.clearDrawables(baseActivity, cancelButton);
            TextViewDrawables.clearDrawables(baseActivity, editButton);
            tabContainer.setVisibility(View.GONE);
            arrowImage.setVisibility(View.GONE);
            cameraBottomBar.setVisibility(View.GONE);
        } else {
            tabContainer.setVisibility(View.VISIBLE);
            arrowImage.setVisibility(View.VISIBLE);
            cameraBottomBar.setVisibility(albumType == CAMERA_ALBUM ? View.VISIBLE : View.GONE);
            cancelButton.setVisibility(View.GONE);
            editButton.setText(R.string.edit);
            // Leaving selection mode resets the title to local_album for local albums and
            // camera_album for every other type.
            titleText.setText(getString(albumType == LCOAL_ALBUM
                    ? R.string.local_album
                    : R.string.camera_album));
            TextViewDrawables.clearDrawables(baseActivity, editButton);
        }
        // Swiping is disabled while selecting, so selectTab cannot be reached through a page
        // change until selection ends.
        pager.setScrollEnable(!selectionMode);
        // The toolbar is hidden only when the tab bar is turned off and no selection is in
        // progress; for example, with tabBarVisible false it appears while selecting and
        // disappears afterwards.
        toolbarContainer.setVisibility(!tabBarVisible && !selectionMode ? View.GONE : View.VISIBLE);
    }

    private void setListeners() {
        cancelButton.setOnClickListener(this);
        editButton.setOnClickListener(this);
        hiddenText.setOnClickListener(this);
        videoTab.setOnClickListener(this);
        urgentTab.setOnClickListener(this);
        imageTab.setOnClickListener(this);
        parkTab.setOnClickListener(this);
        raceTab.setOnClickListener(this);
        pipTab.setOnClickListener(this);
        audioTab.setOnClickListener(this);
        favoritesTab.setOnClickListener(this);
        aiTab.setOnClickListener(this);
        // Every created layout gets the same two listeners; video and urgent are set without null
        // checks because initViews always creates them.
        snapshotLayout.setOnFileSelectListener(fileSelectListener);
        snapshotLayout.setOnFileSelectTypeListener(fileSelectTypeListener);
        if (null != parkLayout) {
            parkLayout.setOnFileSelectListener(fileSelectListener);
            parkLayout.setOnFileSelectTypeListener(fileSelectTypeListener);
        }

        if (null != raceLayout) {
            raceLayout.setOnFileSelectListener(fileSelectListener);
            raceLayout.setOnFileSelectTypeListener(fileSelectTypeListener);
        }

        if (null != pipLayout) {
            pipLayout.setOnFileSelectListener(fileSelectListener);
            pipLayout.setOnFileSelectTypeListener(fileSelectTypeListener);
        }
        if (null != audioLayout) {
            audioLayout.setOnFileSelectListener(fileSelectListener);
            audioLayout.setOnFileSelectTypeListener(fileSelectTypeListener);
        }
        if (null != favoritesLayout) {
            favoritesLayout.setOnFileSelectListener(fileSelectListener);
            favoritesLayout.setOnFileSelectTypeListener(fileSelectTypeListener);
        }
        if (null != aiLayout) {
            aiLayout.setOnFileSelectListener(fileSelectListener);
            aiLayout.setOnFileSelectTypeListener(fileSelectTypeListener);
        }
        videoLayout.setOnFileSelectListener(fileSelectListener);
        videoLayout.setOnFileSelectTypeListener(fileSelectTypeListener);
        urgentLayout.setOnFileSelectListener(fileSelectListener);
        urgentLayout.setOnFileSelectTypeListener(fileSelectTypeListener);
        openLocalAlbumButton.setOnClickListener(this);
        // The starting tab comes from the host intent: 2 urgent, 1 image, 0 or missing video, 4
        // pip when a pip layout exists or else race, 5 audio, 6 favorites, 7 AI, and any other
        // value park. If the clicked tab's layout is not in layoutList, selectTab finds no match
        // and stays on the previous index or the first page.
        int indexTab = baseActivity.getIntent().getIntExtra(INDEX_TAB, LCOAL_ALBUM);
        if (indexTab == CLOUD_ALBUM) {
            urgentTab.performClick();
        } else if (indexTab == CAMERA_ALBUM) {
            imageTab.performClick();
        } else if (indexTab == LCOAL_ALBUM) {
            videoTab.performClick();
        } else if (indexTab == 4 && null != pipLayout) {
            pipTab.performClick();
        } else if (indexTab == 4) {
            raceTab.performClick();
        } else if (indexTab == 5) {
            audioTab.performClick();
        } else if (indexTab == 6) {
            favoritesTab.performClick();
        } else if (indexTab == 7) {
            aiTab.performClick();
        } else {
            parkTab.performClick();
        }
    }

    /**
     * Delivered on the main thread; for this one message id the current page is cast to
     * LocalAlbumListLayout, which it must be, and its deleteFiles(true, true) is called.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveAlbumMsg(AlbumEBusMsg msg) {
        Logger.logVerbose(TAG, "[[eventBus]], new msg received:" + msg.msgId);
        if (msg.msgId == 198918) {
            LocalAlbumListLayout albumLayout = (LocalAlbumListLayout) layoutList.get(currentIndex);
            if (null != albumLayout) {
                albumLayout.deleteFiles(true, true);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                toggleSelectAll();
                break;
            case R.id.tab1:
            case R.id.tab2:
            case R.id.tab3:
            case R.id.tab4:
            case R.id.tab5:
            case R.id.tab6:
            case R.id.tab7:
            case R.id.tab8:
            case R.id.tab9:
                // Tab clicks look up the page by view id (index -1) and scroll the pager to it.
                selectTab(v.getId(), -1, true);
                break;
            case R.id.edit:
                toggleSelectionMode();
                break;
            case R.id.btn_open_local_album:
                // The storage permission request runs openLocalAlbum in its first callback and
                // resetStoragePermissionFlag in its second.
                PermissionUtils.requestStoragePermission(baseActivity, () -> openLocalAlbum(),
                        () -> resetStoragePermissionFlag());
                break;
        }
    }

    public class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int index) {
            // The pager is already on this page, so no setCurrentItem is needed; this path is
            // where each layout's user-visible hint is updated.
            selectTab(-1, index, false);
        }

    }

    private void selectTab(int viewId, int index, boolean setPageItem) {
        // Ignored while selecting, so neither tab clicks nor page changes switch pages
        // mid-selection.
        if (selectionMode) {
            return;
        }
        AlbumListLayout layout = layoutList.get(0);
        // Tab-click path: find the page whose tabViewId matches; with no match, layout stays the
        // first page and currentIndex keeps its previous value.
        if (index == -1) {
            int i = 0;
            for (AlbumListLayout albumListLayout : layoutList) {
                if (viewId == albumListLayout.tabViewId) {
                    currentIndex = i;
                    layout = albumListLayout;
                    break;
                }
                i++;
            }
        } else {
            layout = layoutList.get(index);
            viewId = layout.tabViewId;
            currentIndex = index;
        }
        highlightTab(viewId);
        hiddenText.setVisibility(layout.getFileCount() > 0 ? View.VISIBLE : View.GONE);
        if (null != stateListener) {
            stateListener.onFileCountChanged(layout.getFileCount());
        }
        // A tab click scrolls the pager, which fires onPageSelected and re-enters here with an
        // index when the page changes; that second pass sets the visibility hints.
        if (setPageItem) {
            pager.setCurrentItem(currentIndex, true);
        } else {
            for (AlbumListLayout albumListLayout : layoutList) {
                albumListLayout.setUserVisibleHint(layout == albumListLayout);
            }
        }
    }

    /**
     * Each page object is the AlbumListLayout view itself, taken from layoutList; saveState
     * returns null and restoreState does nothing, so no pager state is kept across recreation.
     */
    public class AlbumPagerAdapter extends PagerAdapter {

        @Override
        public int getItemPosition(Object object) {
            for (int i = 0; i < layoutList.size(); i++) {
                if (layoutList.get(i).equals(object)) {
                    return i;
                }
            }
            return 0;
        }

        @Override
        public void startUpdate(View container) {
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Object instantiateItem(ViewGroup viewGroup, int position) {
            Logger.logVerbose(TAG, "position=" + position);
            View view = getViewAt(position);
            viewGroup.addView(view);
            return view;
        }

        @Override
        public int getCount() {
            // layoutList is null after onDestroyView released it, so the count is 0 then.
            if (layoutList != null) {
                return layoutList.size();
            }
            return 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            // Works because instantiateItem returns the page view itself as its key object.
            return view.equals(obj);
        }

        @Override
        public void finishUpdate(View container) {
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void setPrimaryItem(View container, int position, Object object) {
        }

        @Override
        public CharSequence getPageTitle(int position) {
            AlbumListLayout layout = layoutList.get(position);
            return layout.title;
        }

        private View getViewAt(int position) {
            AlbumListLayout layout = layoutList.get(position);
            return layout;
        }
    }

    private AlbumListLayout getLayoutAt(int position) {
        // Returns null when CollectionUtils.getOrNull yields nothing for this position; otherwise
        // it also updates the hidden text and reports the page's file count to stateListener.
        AlbumListLayout layout = CollectionUtils.getOrNull(layoutList, position);
        if (null == layout) {
            return null;
        }

        hiddenText.setVisibility(layout.getFileCount() > 0 ? View.VISIBLE : View.GONE);
        if (null != stateListener) {
            stateListener.onFileCountChanged(layout.getFileCount());
        }
        return layout;
    }

    private void highlightTab(int viewId) {
        // Every child of tabContainer is cast to TextView. The chosen tab gets orange text, the
        // underline-height padding and the bottom indicator drawable; every other tab gets gray
        // text, zero padding and no drawables.
        for (int i = 0; i < tabContainer.getChildCount(); i++) {
            TextView textView = (TextView) tabContainer.getChildAt(i);
            float underlineHeightInDp = getResources().getDimension(R.dimen.tab_underline_height);
            if (null != textView) {
                if (textView.getId() == viewId) {
                    textView.setTextColor(ContextCompat.getColor(baseActivity, R.color.font_color_orange));
                    // The dimension in pixels is passed through DensityUtils.pxToDp and then back
                    // through applyDimension with DIP units to give the padding in pixels for the
                    // current display.
                    textView.setCompoundDrawablePadding(
                            (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                                    DensityUtils.pxToDp(baseActivity, underlineHeightInDp),
                                    getResources().getDisplayMetrics()));
                    TextViewDrawables.setBottomDrawable(baseActivity, textView, R.drawable.shape_circle_indicator);
                } else {
                    textView.setTextColor(ContextCompat.getColor(baseActivity, R.color.font_color_gray));
                    textView.setCompoundDrawablePadding((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                            0, getResources().getDisplayMetrics()));
                    TextViewDrawables.clearDrawables(baseActivity, textView);
                }
            }
        }
    }

    private static void resetStoragePermissionFlag() {
        // Clears a static flag on the app's abstract BaseActivity, not on the base-library
        // BaseActivity imported above.
        com.dalterex.app.ui.activity.abs.BaseActivity.isInitGrantStoragePermission = false;
    }

    /**
     * Lets the host track the current page's file count and the selection state with its
     * selected-file count.
     */
    public interface AlbumStateListener {
        void onFileCountChanged(int size);

        void onSelectionChanged(boolean selectionMode, boolean allSelected, int size);
    }
}
