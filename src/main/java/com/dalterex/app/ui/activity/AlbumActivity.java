package com.dalterex.app.ui.activity;

import app.bootstrap.AppBootstrap;

import app.config.OemUtils;

import app.util3.TempObjectHolder;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dalterex.app.core.modules.camera.model.DeviceCloud;
import com.dalterex.app.ui.handler.album.AlbumListLayout;
import com.dalterex.app.ui.handler.album.cloud.CloudAlbumSnapshotViewLayout;
import com.dalterex.app.ui.handler.album.cloud.CloudAlbumUrgentViewLayout;
import com.dalterex.app.ui.handler.album.cloud.CloudAlbumVideoViewLayout;
import com.dalterex.app.ui.handler.album.local.LocalAlbumAIViewLayout;
import com.dalterex.app.ui.handler.album.local.LocalAlbumAudioViewLayout;
import com.dalterex.app.ui.handler.album.local.LocalAlbumFavoritesViewLayout;
import com.dalterex.app.ui.handler.album.local.LocalAlbumImageViewLayout;
import com.dalterex.app.ui.handler.album.local.LocalAlbumParkViewLayout;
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
import com.dalterex.base.ui.activity.AbsActionbarActivity;
import com.dalterex.base.ui.activity.BaseActivity;
import com.dalterex.libs.comnutils.utils.StringUtils;
import com.dalterex.libs.comnutils.utils.Logger;

import app.detect.DeviceRules;

import com.dalterex.libs.comnutils.utils.DensityUtils;

import app.sysutil.PermissionUtils;
import app.sysutil.TextViewDrawables;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Tabbed album screen for local, camera and cloud media.
 *
 * <p>This class creates the tab layouts for the current album mode, keeps them
 * attached to a horizontally scrolling {@link ViewPager} and forwards lifecycle
 * work to them. Feature flags decide which optional tabs, like AI or race, are
 * visible. Tab taps and page swipes both converge onto the same
 * {@code selectTab} update logic. The local album is opened only after a
 * storage permission check.
 */
public class AlbumActivity extends AbsActionbarActivity implements View.OnClickListener {
    /** Album mode for media stored on the connected camera. */
    public static final int CAMERA_ALBUM = 1;
    /** Album mode for cloud-stored media. */
    public static final int CLOUD_ALBUM = 2;
    /** Album mode for the files of a cloud device. */
    public static final int CLOUD_DEVICE = 3;
    /** Intent extra used to preselect an initial tab. */
    public static final String INDEX_TAB = "index_tab";
    /** Album mode for locally stored media. */
    public static final int LCOAL_ALBUM = 0;
    public static final String TAG = AlbumActivity.class.getSimpleName();

    /** Button that opens the local album after the storage permission check. */
    public TextView cloudButton;
    /** Always hidden; it only gets a click listener. */
    public TextView hiddenTab;
    /** Action button that enters or exits selection mode. */
    public TextView manageView;
    /** Header icon hidden while a layout is actively in multi-select editing. */
    public ImageView headerIcon;
    /** Select-all toggle, shown only while editing. */
    public TextView selectModeText;
    /** Top header title swapped between the default title and the selection count. */
    public TextView titleView;
    /** Secondary header text view. */
    public TextView subtitleView;
    /** Row of tab labels; hidden while editing to free header space. */
    public LinearLayout tabContainer;
    /** Video tab, an always-present top-level destination. */
    public TextView tabVideo;
    /** Snapshot/image tab; visibility depends on {@link #hasImageTab()}. */
    public TextView tabImage;
    /** Urgent-footage tab; visibility depends on {@link #hasUrgentTab()}. */
    public TextView tabUrgent;
    /** Park tab, local or remote depending on album mode and feature flags. */
    public TextView tabPark;
    /** Race tab, camera album only. */
    public TextView tabRace;
    /** Picture-in-picture tab, gated by {@code OemUtils.isPipEnabled()}. */
    public TextView tabPip;
    /** Audio-recording tab, gated by {@link #hasAudioTab()}. */
    public TextView tabAudio;
    /** Favorites tab, gated by {@link #hasFavoritesTab()}. */
    public TextView tabFavorites;
    /** AI-marked media tab, visible only in local mode when AI is enabled. */
    public TextView tabAi;
    /** Swipe host that presents the concrete album list layouts as pages. */
    public MyViewPager viewPager;
    /** Bottom controls bar shown only for the camera album while not editing. */
    public ViewGroup bottomBar;

    /** Concrete child renderers wired into the {@code layouts} list below. */
    public AlbumListLayout videoList;
    public AlbumListLayout imageList;
    public AlbumListLayout urgentList;
    public AlbumListLayout parkList;
    public AlbumListLayout raceList;
    public AlbumListLayout pipList;
    public AlbumListLayout audioList;
    public AlbumListLayout favoritesList;
    public AlbumListLayout aiList;

    /** Index in {@link #layouts} that currently drives the header and swipes. */
    public int currentIndex;
    /** Mirrors whether any visible {@link AlbumListLayout} has entered selection mode. */
    public boolean editing;
    /** Mirrors whether the current visible layout considers all entries selected. */
    public boolean allSelected;
    /** Album mode: LCOAL_ALBUM, CAMERA_ALBUM, CLOUD_ALBUM or CLOUD_DEVICE. */
    public int albumType = LCOAL_ALBUM;
    /** Ordered page list added to the ViewPager. */
    public List<AlbumListLayout> layouts = new ArrayList<>();
    /** Whether the caller allows the AI tab (local album only). */
    public boolean includeAiTab;
    /** Set by the IMMEDIATE_INTO_EDIT extra; keeps the manage button hidden. */
    public boolean immediateEdit;
    public final AlbumListLayout.FileSelectListener fileSelectListener = new AlbumListLayout.FileSelectListener() {
        @Override
        public void onSelectionChanged(int count, boolean editMode, boolean isAllSelected) {
            allSelected = isAllSelected;
            editing = editMode;
            updateViewState();
        }
    };
    /**
     * Keeps the header in step with the current layout: refreshes the manage
     * button and shows the selection count in the title.
     */
    public final AlbumListLayout.CountListener fileSelectTypeListener = new AlbumListLayout.CountListener() {
        @Override
        public void onFilesChanged() {
            refreshCurrentLayout();
        }

        @Override
        public void onCountChanged(int selectCount, int imageCount, int videoCount) {
            titleView.setText(MessageFormat.format(getString(2131821690), selectCount));
        }
    };

    /**
     * Listener wiring has to run after initViews, because it dereferences the list fields.
     * videoList, imageList and urgentList are created in every album mode, so they are not
     * null-checked; the other lists exist only for some modes or flags.
     */
    private void bindListeners() {
        selectModeText.setOnClickListener(this);
        manageView.setOnClickListener(this);
        hiddenTab.setOnClickListener(this);
        tabVideo.setOnClickListener(this);
        tabUrgent.setOnClickListener(this);
        tabImage.setOnClickListener(this);
        tabPark.setOnClickListener(this);
        tabRace.setOnClickListener(this);
        tabPip.setOnClickListener(this);
        tabAudio.setOnClickListener(this);
        tabFavorites.setOnClickListener(this);
        tabAi.setOnClickListener(this);
        imageList.setOnFileSelectListener(fileSelectListener);
        imageList.setOnFileSelectTypeListener(fileSelectTypeListener);
        if (parkList != null) {
            parkList.setOnFileSelectListener(fileSelectListener);
            parkList.setOnFileSelectTypeListener(fileSelectTypeListener);
        }
        if (raceList != null) {
            raceList.setOnFileSelectListener(fileSelectListener);
            raceList.setOnFileSelectTypeListener(fileSelectTypeListener);
        }
        if (pipList != null) {
            pipList.setOnFileSelectListener(fileSelectListener);
            pipList.setOnFileSelectTypeListener(fileSelectTypeListener);
        }
        if (audioList != null) {
            audioList.setOnFileSelectListener(fileSelectListener);
            audioList.setOnFileSelectTypeListener(fileSelectTypeListener);
        }
        if (favoritesList != null) {
            favoritesList.setOnFileSelectListener(fileSelectListener);
            favoritesList.setOnFileSelectTypeListener(fileSelectTypeListener);
        }
        if (aiList != null) {
            aiList.setOnFileSelectListener(fileSelectListener);
            aiList.setOnFileSelectTypeListener(fileSelectTypeListener);
        }
        videoList.setOnFileSelectListener(fileSelectListener);
        videoList.setOnFileSelectTypeListener(fileSelectTypeListener);
        urgentList.setOnFileSelectListener(fileSelectListener);
        urgentList.setOnFileSelectTypeListener(fileSelectTypeListener);
        cloudButton.setOnClickListener(this);
        // The INDEX_TAB extra picks the first tab by simulating a tap, so it goes through onClick
        // and selectTab and scrolls the pager. The mapping is 0 video, 1 image, 2 urgent, 4 pip
        // (race where there is no pip page), 5 audio, 6 favorites and 7 AI. Any other value,
        // including 3, falls through to the park tab.
        int intExtra = getIntent().getIntExtra(INDEX_TAB, 0);
        if (intExtra == 2) {
            tabUrgent.performClick();
            return;
        }
        if (intExtra == 1) {
            tabImage.performClick();
            return;
        }
        else
        if (intExtra == 0) {
            tabVideo.performClick();
            return;
        }else if(intExtra == 4 && pipList != null){
            tabPip.performClick();
            return;
        }else if (intExtra == 4) {
            tabRace.performClick();
            return;
        } else if (intExtra == 5) {
            tabAudio.performClick();
            return;
        } else if (intExtra == 6) {
            tabFavorites.performClick();
            return;
        } else if (intExtra == 7) {
            tabAi.performClick();
            return;
        }
        // If the chosen tab has no page in layouts, selectTab finds no matching tabId and falls
        // back to the first layout. In that case currentIndex is left unchanged.
        tabPark.performClick();
    }

    /**
     * Fallback passed to the storage permission request; clears the storage
     * permission init flag.
     */
    public static void resetStoragePermissionInit() {
        com.dalterex.app.ui.activity.abs.BaseActivity.isInitGrantStoragePermission = false;
    }

    // The header label toggles "select all / clear all" while editing, depending
    // on the current selection state.
    private void exitEditModeOrSelectAll() {
        // This is the select-all toggle. When everything is selected it clears the selection;
        // otherwise it selects all. It does not leave edit mode; the layout reports the new state
        // back through fileSelectListener.
        AlbumListLayout layout = getLayoutAt(currentIndex);
        if (layout == null) {
            return;
        }
        if (allSelected) {
            layout.clearSelection();
        } else {
            layout.selectAll();
        }
    }

    private void toggleEditMode() {
        // This toggles edit mode only on the page at currentIndex. The activity's editing flag is
        // then copied from that layout, so the header follows whichever page was toggled.
        AlbumListLayout layout = getLayoutAt(currentIndex);
        if (layout != null) {
            if (layout.editMode) {
                layout.exitEditMode();
            } else {
                layout.enterEditMode(null);
            }
            editing = layout.editMode;
            updateViewState();
        }
    }

    /**
     * Finishes the hosting Activity.
     */
    public void closeActivity() {
        finish();
    }

    // Implementation detail: this getter also synchronizes the "Manage" button
    // visibility with the target layout's current content size every time it is
    // requested.
    public final AlbumListLayout getLayoutAt(int index) {
        // This throws if index is outside layouts. It has a side effect: every lookup also hides
        // the manage button when the list has no files or when immediateEdit is set.
        AlbumListLayout layout = layouts.get(index);
        manageView.setVisibility( (layout.getFileCount() <= 0 || immediateEdit) ? View.GONE : View.VISIBLE);
        return layout;
    }

    /**
     * Instructs all active layout containers to refresh their data.
     */
    public void refreshLayouts() {
        // Lists are reloaded only when their tab is enabled, using the same predicates that decide
        // page membership in initViews. Audio, favorites and AI are created only when their flag
        // holds, so a null check is enough for them.
        videoList.reloadData();
        if (hasImageTab()) {
            imageList.reloadData();
        }
        if (hasUrgentTab()) {
            urgentList.reloadData();
        }
        if (parkList != null && (hasRemoteParkTab() || hasLocalParkTab())) {
            parkList.reloadData();
        }
        if (raceList != null && hasRaceTab()) {
            raceList.reloadData();
        }
        if (pipList != null && OemUtils.isPipEnabled()) {
            pipList.reloadData();
        }
        if (audioList != null) {
            audioList.reloadData();
        }
        if (favoritesList != null) {
            favoritesList.reloadData();
        }
        if (aiList != null) {
            aiList.reloadData();
        }
    }

    /**
     * Finds the views and builds the album layouts for the current mode.
     */
    public void initViews() {
        selectModeText = (TextView) findViewById(2131297934);
        headerIcon = (ImageView) findViewById(2131297032);
        titleView = (TextView) findViewById(2131298012);
        manageView = (TextView) findViewById(2131296532);
        hiddenTab = (TextView) findViewById(2131296531);
        // The value 8 is View.GONE. The hidden tab is never shown, but it still gets a click
        // listener.
        hiddenTab.setVisibility(View.GONE);
        cloudButton = (TextView) findViewById(2131296562);
        subtitleView = (TextView) findViewById(2131298120);
        tabContainer = (LinearLayout) findViewById(2131297378);
        tabVideo = (TextView) findViewById(2131296534);
        tabImage = (TextView) findViewById(2131296526);
        tabUrgent = (TextView) findViewById(2131296533);
        tabPark = (TextView) findViewById(2131296528);
        tabRace = (TextView) findViewById(2131296530);
        tabPip = (TextView) findViewById(2131296529);
        tabAudio = (TextView) findViewById(2131296524);
        tabFavorites = (TextView) findViewById(2131296525);
        tabAi = (TextView) findViewById(2131296523);
        bottomBar = (ViewGroup) findViewById(2131297358);
        bottomBar.setVisibility(View.GONE);
        viewPager = (MyViewPager) findViewById(2131296873);
        Intent intentStart = getIntent();
        // Both extras must be read before the lists are built, because hasAiTab depends on
        // includeAiTab.
        immediateEdit = intentStart.getBooleanExtra("IMMEDIATE_INTO_EDIT", false);
        // Callers may turn off the AI tab; it is on by default.
        includeAiTab = intentStart.getBooleanExtra("include_ai_recognition_tab", true);

        if (albumType == LCOAL_ALBUM) {
            videoList = new LocalAlbumVideoViewLayout(this);
            videoList.tabViewId = 2131296534;
            imageList = new LocalAlbumImageViewLayout(this);
            imageList.tabViewId = 2131296526;
            urgentList = new LocalAlbumUrgentViewLayout(this);
            urgentList.tabViewId = 2131296533;
            pipList = new LocalAlbumPipViewLayout(this);
            pipList.tabViewId = 2131296529;
            if (hasLocalParkTab()) {
                parkList = new LocalAlbumParkViewLayout(this);
                parkList.tabViewId = 2131296528;
            }
            if (hasAudioTab()) {
                audioList = new LocalAlbumAudioViewLayout(this);
                audioList.tabViewId = 2131296524;
            }
            if (hasAiTab()) {
                aiList = new LocalAlbumAIViewLayout(this);
                aiList.tabViewId = 2131296523;
            }
            if (hasFavoritesTab()) {
                favoritesList = new LocalAlbumFavoritesViewLayout(this);
                favoritesList.tabViewId = 2131296525;
            }
        } else if (albumType == CLOUD_ALBUM || albumType == CLOUD_DEVICE) {
            // The device object is taken from TempObjectHolder, where the opener of this screen
            // put it. The same instance is shared by all three cloud lists. isCloudAlbum separates
            // the cloud album from the file view of a single cloud device.
            DeviceCloud deviceCloud = (DeviceCloud) TempObjectHolder.takeTempObject(this);
            boolean isCloudAlbum = albumType == CLOUD_ALBUM;
            videoList = new CloudAlbumVideoViewLayout(this, deviceCloud, isCloudAlbum);
            videoList.tabViewId = 2131296534;
            imageList = new CloudAlbumSnapshotViewLayout(this, deviceCloud, isCloudAlbum);
            imageList.tabViewId = 2131296526;
            urgentList = new CloudAlbumUrgentViewLayout(this, deviceCloud, isCloudAlbum);
            urgentList.tabViewId = 2131296533;
            if (isCloudAlbum) {
                titleView.setText(2131820861);
            } else {
                titleView.setText(2131820660);
                tabVideo.setText(2131822149);
                tabImage.setText(2131822157);
                tabUrgent.setText(2131822158);
                tabPark.setText(2131822155);
            }
        } else {
            // Every mode other than local and cloud uses the remote (camera) layouts. Park and
            // race lists are always created here, but they become pages only if their feature
            // checks pass below.
            videoList = new RemoteAlbumRecycleViewLayout(this);
            tabVideo.setText(2131822149);
            videoList.tabViewId = 2131296534;
            imageList = new RemoteAlbumSnapshotViewLayout(this);
            tabImage.setText(2131822157);
            imageList.tabViewId = 2131296526;
            urgentList = new RemoteAlbumUrgentViewLayout(this);
            tabUrgent.setText(2131822158);
            urgentList.tabViewId = 2131296533;
            parkList = new RemoteAlbumParkViewLayout(this);
            tabPark.setText(2131822155);
            parkList.tabViewId = 2131296528;
            raceList = new RemoteAlbumRaceViewLayout(this);
            tabRace.setText(2131822156);
            raceList.tabViewId = 2131296530;
            if (hasAudioTab()) {
                audioList = new RemoteAlbumAudioViewLayout(this);
                audioList.tabViewId = 2131296524;
            }
            titleView.setText(2131820660);
        }
        // Page order in layouts is video, image, audio, urgent, park, race, pip, AI, favorites.
        // Adapter positions and currentIndex are indexes into this list, and selectTab maps tab
        // ids back to indexes by scanning it. Each list is initialized even when its page is not
        // added.
        videoList.readIntent(intentStart);
        videoList.initViews();
        layouts.add(0,videoList); 
        imageList.readIntent(intentStart);
        imageList.initViews();
        // hasImageTab always returns true, so in every mode the image page sits at index 1.
        if (hasImageTab()) {
            layouts.add(imageList); 
        }
        tabImage.setVisibility(hasImageTab() ? View.VISIBLE : View.GONE);
        if (audioList != null) {
            audioList.readIntent(intentStart);
            audioList.initViews();
            layouts.add(audioList);
        }
        tabAudio.setVisibility(audioList != null ? View.VISIBLE : View.GONE);
        if (urgentList != null) {
            urgentList.readIntent(intentStart);
            urgentList.initViews();
            if (hasUrgentTab()) {
                layouts.add(urgentList);
            }
            tabUrgent.setVisibility(hasUrgentTab() ? View.VISIBLE : View.GONE);
        }
        if (parkList != null) {
            parkList.readIntent(intentStart);
            parkList.initViews();
            if (hasRemoteParkTab() || hasLocalParkTab()) {
                layouts.add(parkList);
                tabPark.setVisibility(View.VISIBLE);
            } else {
                tabPark.setVisibility(View.GONE);
            }
        }
        if (raceList != null) {
            raceList.readIntent(intentStart);
            raceList.initViews();
            if (hasRaceTab()) {
                layouts.add(raceList);
                tabRace.setVisibility(View.VISIBLE);
            } else {
                tabRace.setVisibility(View.GONE);
            }
        }
        // pipList is created only in local mode. In the other modes this block is skipped and the
        // pip tab keeps its layout-file visibility.
        if (pipList != null) {
            pipList.readIntent(intentStart);
            pipList.initViews();
            if (OemUtils.isPipEnabled()) {
                layouts.add(pipList);
            }
            tabPip.setVisibility(OemUtils.isPipEnabled() ? View.VISIBLE : View.GONE);
        }
        if (aiList != null) {
            aiList.readIntent(intentStart);
            aiList.initViews();
            layouts.add(aiList);
        }
        tabAi.setVisibility(hasAiTab() ? View.VISIBLE : View.GONE);
        if (favoritesList != null) {
            favoritesList.readIntent(intentStart);
            favoritesList.initViews();
            layouts.add(favoritesList);
        }
        tabFavorites.setVisibility(favoritesList != null ? View.VISIBLE : View.GONE);
        viewPager.setAdapter(new AlbumPagerAdapter());
        // The offscreen limit equals the page count, so every page stays attached and the adapter
        // never has to rebuild one. This matches instantiateItem, which only re-adds prebuilt
        // views.
        viewPager.setOffscreenPageLimit(layouts.size());
        viewPager.addOnPageChangeListener(new PageChangeListener());
    }

    public boolean hasRemoteParkTab() {
        if (albumType == CAMERA_ALBUM && AppBootstrap.getInstance().moduleManager.featureConfig.isRemoteParkEnabled()) {
            return true;
        }
        return false;
    }

    public boolean hasRaceTab() {
        if(albumType == CAMERA_ALBUM && DeviceRules.isRaceAlbumEnabled()) {
            return true;
        }
        return false;
    }

    public boolean hasImageTab() {
        return true;
    }

    public boolean hasUrgentTab() {
        // The argument passed here is null.
        return DeviceRules.isWarnAlbumEnabled(null);
    }

    /**
     * Whether to show the AI tab. Depends on caller intent and availability
     * of AI for local albums.
     */
    public boolean hasAiTab() {
        // The AI tab needs all three conditions: the caller allows it (the default is true), the
        // album is local, and the AI feature flag is on.
        return this.includeAiTab && albumType == LCOAL_ALBUM && AppBootstrap.getInstance().moduleManager.featureConfig.isAiRecognitionEnabled();
    }

    public boolean hasAudioTab() {
        return AppBootstrap.getInstance().moduleManager.featureConfig.isAudioEnabled();
    }

    public boolean hasFavoritesTab() {
        return AppBootstrap.getInstance().moduleManager.featureConfig.isFavoriteEnabled();
    }

    public boolean hasLocalParkTab() {
        return AppBootstrap.getInstance().moduleManager.featureConfig.isLocalParkEnabled();
    }

    // Implementation detail: marshals the current tab into LocalAlbumActivity so the local
    // album can preselect the same destination instead of defaulting to video.
    // Tab type 3 falls back to 0.
    public final void openLocalAlbum() {
        Intent intent = new Intent(this, LocalAlbumActivity.class);
        // The type of the current page is passed on so the local album can open on a matching tab.
        // Type 3 is mapped to 0, the video tab in the INDEX_TAB mapping.
        int tabType = layouts.get(this.currentIndex).tabIndex;
        if (tabType == 3) {
            tabType = 0;
        }
        intent.putExtra(INDEX_TAB, tabType);
        startActivity(intent);
    }

    /**
     * Re-syncs the manage button with the current list.
     */
    public void refreshCurrentLayout() {
        getLayoutAt(currentIndex);
    }

    // Implementation detail: supports both entry paths because tab taps pass an
    // explicit view id while page swipes pass an adapter position and rely on
    // the layout list to recover the tab id.
    public final void selectTab(int viewId, int index, boolean scrollPager) {
        // Tab changes are ignored while editing. Paging is also disabled then (see
        // updateViewState), so the selection cannot move away from the page being edited.
        if (editing) {
            return;
        }
        // When index is -1, the tab id is looked up in layouts. If no page carries that id, layout
        // stays at the first page while currentIndex keeps its old value. When index is given, the
        // tab id comes from that page.
        AlbumListLayout layout = layouts.get(0);
        if (index == -1) {
            Iterator<AlbumListLayout> it = layouts.iterator();
            int i = 0;
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                AlbumListLayout next = it.next();
                if (viewId == next.tabViewId) {
                    currentIndex = i;
                    layout = next;
                    break;
                }
                i++;
            }
        } else {
            layout = layouts.get(index);
            viewId = layout.tabViewId;
            currentIndex = index;
        }
        highlightTab(viewId);
        manageView.setVisibility( (layout.getFileCount() <= 0 || immediateEdit) ? View.GONE :
                View.VISIBLE);
        // Swipes pass false because the pager is already on that page. Asking it to scroll again
        // would be redundant.
        if (scrollPager) {
            viewPager.setCurrentItem(currentIndex, true);
        }
    }

    /** Update views state to reflect editing status. */
    public final void updateViewState() {
        if (editing) {
            selectModeText.setVisibility(View.VISIBLE);
            // The label names the action a tap will take: when everything is selected it offers to
            // clear, otherwise to select all.
            selectModeText.setText(getString(allSelected ? 2131820607 : 2131820719));
            manageView.setText(getString(2131820718));
            TextViewDrawables.clearDrawables(this, selectModeText);
            TextViewDrawables.clearDrawables(this, manageView);
            tabContainer.setVisibility(View.GONE);
            headerIcon.setVisibility(View.GONE);
            bottomBar.setVisibility(View.GONE);
        } else {
            tabContainer.setVisibility(View.VISIBLE);
            headerIcon.setVisibility(View.VISIBLE);
            // The bottom bar appears only in camera mode when not editing. In edit mode it is
            // always hidden.
            bottomBar.setVisibility(albumType == CAMERA_ALBUM ? View.VISIBLE : View.GONE);
            selectModeText.setVisibility(View.GONE);
            manageView.setText(getString(2131822085));
            titleView.setText(getString(albumType == LCOAL_ALBUM ? 2131821431 : 2131820660));
            TextViewDrawables.clearDrawables(this, manageView);
        }
        viewPager.setScrollEnable(!editing);
    }

    // Implementation detail: highlight only swaps the drawable/color styles of
    // the tab labels and leaves page selection to selectTab above.
    public final void highlightTab(int viewId) {
        // Every child of tabContainer is cast to TextView, so only tab labels may be placed in
        // that container. Matching is by view id against the given viewId.
        for (int i = 0; i < tabContainer.getChildCount(); i++) {
            TextView textView = (TextView) tabContainer.getChildAt(i);
            float dimension = getResources().getDimension(2131165356);
            if (textView != null) {
                if (textView.getId() == viewId) {
                    textView.setTextColor(ContextCompat.getColor(this, 2131100502));
                    textView.setCompoundDrawablePadding((int) TypedValue.applyDimension(1,
                            DensityUtils.pxToDp(getBaseContext(), dimension), getResources().getDisplayMetrics()));
                    TextViewDrawables.setBottomDrawable(this, textView, 2131230829);
                } else {
                    textView.setTextColor(ContextCompat.getColor(this, 2131100050));
                    textView.setCompoundDrawablePadding((int) TypedValue.applyDimension(1, 0.0f,
                            getResources().getDisplayMetrics()));
                    TextViewDrawables.clearDrawables(this, textView);
                }
            }
        }
    }

    /**
     * Overrides the default back-press behavior.
     */
    @Override
    public void onBackPressed() {
        // Back first clears a full selection while staying in edit mode. A second press leaves
        // edit mode, and a press outside edit mode finishes the activity.
        if (editing) {
            if (allSelected) {
                exitEditModeOrSelectAll();
            } else {
                toggleEditMode();
            }
        } else {
            closeActivity();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case 2131296562:
                // Opening the local album waits for the storage permission result. If the request
                // does not succeed, the second callback resets the shared init flag.
                PermissionUtils.requestStoragePermission(this, () -> this.openLocalAlbum(), () -> AlbumActivity.resetStoragePermissionInit());
                return;
            case 2131296523:
            case 2131296524:
            case 2131296525:
            case 2131296526:
            case 2131296528:
            case 2131296529:
            case 2131296530:
            case 2131296533:
            case 2131296534:
                // All tab ids route to selectTab with index -1, so the page is resolved from the
                // tab's id.
                selectTab(view.getId(), -1, true);
                return;
            case 2131296532:
                toggleEditMode();
                return;
            case 2131297934:
                exitEditModeOrSelectAll();
                return;
            default:
                return;
        }
    }
    /** The root layout, which AbsActionbarActivity.onCreate sets before it calls initViews. */
    @Override
    public int getLayoutResId() {
        return 2131492943;
    }

    /** Wires the root layout, binds shared views, and seeds the first visible tab. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStatusBarStyle takes a boolean that is true only when this string resource is
        // non-blank.
        setStatusBarStyle(0, !StringUtils.isBlank(getString(2131822133)));
        bindListeners();
        // The order matters: views and lists must exist before listeners are bound, and the
        // initial tab click happens inside bindListeners, before the first data reload.
        refreshLayouts();
    }

    /** Releases layout references so page views and callbacks can be garbage collected. */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (videoList != null) {
            // Each list's init method is called before its field is cleared. layouts is set to
            // null only if it was non-empty, which is why getCount tolerates a null list.
            videoList.init();
            videoList = null;
        }
        if (imageList != null) {
            imageList.init();
            imageList = null;
        }
        if (urgentList != null) {
            urgentList.init();
            urgentList = null;
        }
        if (parkList != null) {
            parkList.init();
            parkList = null;
        }
        if (raceList != null) {
            raceList.init();
            raceList = null;
        }
        if (pipList != null) {
            pipList.init();
            pipList = null;
        }
        if (audioList != null) {
            audioList.init();
            audioList = null;
        }
        if (favoritesList != null) {
            favoritesList.init();
            favoritesList = null;
        }
        if (aiList != null) {
            aiList.init();
            aiList = null;
        }
        if (layouts != null && !layouts.isEmpty()) {
            layouts.clear();
            layouts = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (videoList != null) {
            // The pause is forwarded to every list that exists, including lists whose page is not
            // shown.
            videoList.onHostPause();
        }
        if (imageList != null) {
            imageList.onHostPause();
        }
        if (urgentList != null) {
            urgentList.onHostPause();
        }
        if (parkList != null) {
            parkList.onHostPause();
        }
        if (raceList != null) {
            raceList.onHostPause();
        }
        if (pipList != null) {
            pipList.onHostPause();
        }
        if (audioList != null) {
            audioList.onHostPause();
        }
        if (favoritesList != null) {
            favoritesList.onHostPause();
        }
        if (aiList != null) {
            aiList.onHostPause();
        }
    }

    /** Gives every layout a resume callback. */
    @Override
    public void onResume() {
        super.onResume();
        // On resume every existing list refreshes its data, not only the visible page.
        applyDefaultPortrait();
        if (videoList != null) {
            videoList.refreshData();
        }
        if (imageList != null) {
            imageList.refreshData();
        }
        if (urgentList != null) {
            urgentList.refreshData();
        }
        if (parkList != null) {
            parkList.refreshData();
        }
        if (raceList != null) {
            raceList.refreshData();
        }
        if (pipList != null) {
            pipList.refreshData();
        }
        if (audioList != null) {
            audioList.refreshData();
        }
        if (favoritesList != null) {
            favoritesList.refreshData();
        }
        if (aiList != null) {
            aiList.refreshData();
        }
    }

    /**
     * Adapter that exposes each {@link AlbumListLayout} as a ViewPager page.
     * Implementation detail: it never recreates page views; it simply returns
     * the already-constructed layout instances in {@link #layouts}.
     */
    public class AlbumPagerAdapter extends PagerAdapter {
        /**
         * Returns the view at the given position.
         *
         * @param i the position of the view to retrieve.
         *
         * @return the view at the given position.
         */
        public final View getItemView(int i) {
            return (View) layouts.get(i);
        }

        /**
         * Removes the view at the specified position.
         *
         * @param viewGroup the view container.
         * @param i the position of the view to remove.
         * @param object the object to remove.
         */
        @Override
        public void destroyItem(ViewGroup viewGroup, int i, Object object) {
            // This only detaches the view; the layout object stays in layouts for reuse.
            viewGroup.removeView((View) object);
        }

        /** {@inheritDoc} */
        @Override
        public void finishUpdate(View view) {
        }

        /**
         * Returns the number of pages.
         *
         * @return the number of pages.
         */
        @Override
        public int getCount() {
            if (layouts != null) {
                return layouts.size();
            }
            return 0;
        }

        /**
         * Returns the position of the specified object.
         *
         * @param object the object to locate.
         *
         * @return the position of the specified object.
         */
        @Override
        public int getItemPosition(Object object) {
            // An object that is not found reports position 0 rather than POSITION_NONE, so the
            // pager never drops a page.
            for (int i = 0; i < layouts.size(); i++) {
                if (layouts.get(i).equals(object)) {
                    return i;
                }
            }
            return 0;
        }

        /**
         * Returns the title of the specified page.
         *
         * @param i the position of the page.
         *
         * @return the title of the specified page.
         */
        @Override
        public CharSequence getPageTitle(int i) {
            return layouts.get(i).title;
        }

        /** {@inheritDoc} */
        @Override
        public Object instantiateItem(ViewGroup viewGroup, int i) {
            Logger.logVerbose(AlbumActivity.TAG, "position=" + i);
            View itemView = getItemView(i);
            // The view at index i of layouts is attached as is. A view must not already have
            // another parent when this runs.
            viewGroup.addView(itemView);
            return itemView;
        }

        /** {@inheritDoc} */
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view.equals(object);
        }

        /** {@inheritDoc} */
        @Override
        public void restoreState(Parcelable parcelable, ClassLoader classLoader) {
        }

        /** {@inheritDoc} */
        @Override
        public Parcelable saveState() {
            return null;
        }

        /** {@inheritDoc} */
        @Override
        public void setPrimaryItem(View view, int i, Object object) {
        }

        /** {@inheritDoc} */
        @Override
        public void startUpdate(View view) {
        }
    }

    public class PageChangeListener implements ViewPager.OnPageChangeListener {
        /** {@inheritDoc} */
        @Override
        public void onPageScrollStateChanged(int i) {
        }

        /** {@inheritDoc} */
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        /**
         * Invoked when a new page becomes selected.
         * Implementation detail: swipe-driven selection keeps the same code path
         * as tab taps by reusing {@code selectTab(-1, position, false)} instead
         * of duplicating header and visibility updates here.
         */
        @Override
        public void onPageSelected(int i) {
            // A swipe supplies an adapter position, so the tab id is recovered from layouts and
            // highlighted.
            selectTab(-1, i, false);
        }

        public PageChangeListener() {
        }
    }
}
