/*
 * Assembles, for a given BaseActivity, the ordered list of FragmentCommonTab entries that make up
 * the app's tabs, with one static method per layout variant. Each entry pairs a title string
 * resource, two icon selectors and a fragment, and list position is the tab order, so camera comes
 * first in every layout. Fixed tabs are newly built on every call, with fresh fragments, most of
 * them bound through init(activity). Variants that take their list from RouteNavigator,
 * ExtraTabProvider or AccountLauncher fall back to getDefaultTabs when that source returns null,
 * so getDefaultTabs is the shared fallback layout.
 */
package app.tabs;

import app.account.AccountLauncher;
import app.config.OemUtils;
import app.editor.navigation.EditorRouter;
import app.extras.ExtraTabProvider;
import app.router.RouteNavigator;
import app.vip.ModuleTabProvider;

import android.os.Bundle;

import com.dalterex.app.R;
import com.dalterex.app.core.modules.base.model.FragmentCommonTab;
import com.dalterex.app.custom.focuscam.FocusCamWebTabFragment;
import com.dalterex.app.custom.onguard.StoreWebTabFragment;
import com.dalterex.app.custom.seemopen.SupportWebTabFragment;
import com.dalterex.app.device.track.TrackListTabFragment;
import com.dalterex.app.ui.activity.feedback.AppFeedbackFragment;
import com.dalterex.app.ui.activity.fragment.AlbumFragment;
import com.dalterex.app.ui.activity.fragment.AlbumTabFragment;
import com.dalterex.app.ui.activity.fragment.CameraTabFragment;
import com.dalterex.app.ui.activity.fragment.MeTabFragment;
import com.dalterex.app.ui.activity.fragment.v1.HomeV1Fragment;
import com.dalterex.base.ui.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds only static factories; the abstract modifier keeps it from being instantiated directly.
 */
public abstract class FragmentTabs {

    /**
     * Returns either a one-tab list or a three-tab list, depending on OemUtils.isHomeV1Mode(); the
     * raw List holds FragmentCommonTab objects.
     */
    public static List getDefaultTabs(final BaseActivity activity) {
        List retList = new ArrayList();
        // In HomeV1 mode the single camera-titled tab hosts HomeV1Fragment and the method returns
        // early, so there is no album or Me tab and no dark icons are set.
        if (OemUtils.isHomeV1Mode()) {
            retList.add(new FragmentCommonTab(R.string.str_camera_page_tab_title,
                    R.drawable.icon_tab_camera_selector,
                    R.drawable.icon_tab_header_camera_selector,
                    new HomeV1Fragment().init(activity)));
            return retList;
        }
        FragmentCommonTab cameraTab = new FragmentCommonTab(R.string.str_camera_page_tab_title,
                R.drawable.icon_tab_camera_selector,
                R.drawable.icon_tab_header_camera_selector,
                new CameraTabFragment().init(activity));
        // Only this method's tabs get dark-variant icons through setIconDarkResId; tabs from the
        // other builders keep only the normal selectors.
        cameraTab.setIconDarkResId(
                R.drawable.icon_tab_camera_dark_selector,
                R.drawable.icon_tab_header_camera_dark_selector);
        retList.add(cameraTab);

        FragmentCommonTab albumTab = new FragmentCommonTab(R.string.str_album_page_tab_title,
                R.drawable.icon_tab_album_selector,
                R.drawable.icon_tab_header_album_selector,
                new AlbumTabFragment().init(activity));
        albumTab.setIconDarkResId(
                R.drawable.icon_tab_album_dark_selector,
                R.drawable.icon_tab_header_album_dark_selector);
        retList.add(albumTab);

        FragmentCommonTab meTab = new FragmentCommonTab(R.string.str_me_page_tab_title,
                R.drawable.icon_tab_me_selector,
                R.drawable.icon_tab_header_me_selector,
                new MeTabFragment().init(activity));
        meTab.setIconDarkResId(
                R.drawable.icon_tab_me_dark_selector,
                R.drawable.icon_tab_header_me_dark_selector);
        retList.add(meTab);
        return retList;
    }

    /**
     * Four tabs: camera, album, a home-titled web tab backed by FocusCamWebTabFragment at index 2,
     * then Me.
     */
    public static List getHomeWebTabs(final BaseActivity activity) {
        List retList = new ArrayList();
        retList.add(new FragmentCommonTab(R.string.str_camera_page_tab_title, R.drawable.icon_tab_camera_selector,
                R.drawable.icon_tab_header_camera_selector,
                new CameraTabFragment().init(activity)));

        retList.add(new FragmentCommonTab(R.string.str_album_page_tab_title, R.drawable.icon_tab_album_selector,
                R.drawable.icon_tab_header_album_selector,
                new AlbumTabFragment().init(activity)));

        retList.add(new FragmentCommonTab(R.string.str_page_home_title, R.drawable.icon_tab_home_selector,
                R.drawable.icon_tab_header_home_selector,
                new FocusCamWebTabFragment().init(activity)));

        retList.add(new FragmentCommonTab(R.string.str_me_page_tab_title, R.drawable.icon_tab_me_selector,
                R.drawable.icon_tab_header_me_selector,
                new MeTabFragment().init(activity)));
        return retList;
    }

    // 相册tab插入到第三个位置
    public static List getCustomTabsWithAlbum(final BaseActivity activity) {
        // A null result from RouteNavigator.loadUserList means there is no user list, and the
        // default layout is returned without any album insert.
        List retList = RouteNavigator.loadUserList(activity);
        if (retList == null) {
            return getDefaultTabs(activity);
        } else {
            // add(2, ...) shifts the entry at index 2 and later ones right, e.g. [A, B, C] becomes
            // [A, B, Album, C]; the loaded list must hold at least two entries or List.add throws
            // IndexOutOfBoundsException. It modifies the list object that loadUserList returned
            // and uses AlbumFragment rather than the AlbumTabFragment of the other layouts.
            retList.add(2, new FragmentCommonTab(R.string.str_album_page_tab_title,
                    R.drawable.icon_tab_album_selector,
                    R.drawable.icon_tab_header_album_selector,
                    new AlbumFragment().init(activity)));
            return retList;
        }
    }

    /**
     * Passes the ExtraTabProvider list through unchanged and adds nothing to it; only a null
     * result triggers the default layout, so an empty list is returned as empty.
     */
    public static List getExtraTabs(final BaseActivity activity) {
        List retList = ExtraTabProvider.getTabs(activity);
        if (retList == null) {
            return getDefaultTabs(activity);
        } else {
            return retList;
        }
    }

    /**
     * Same four-slot shape as getHomeWebTabs, with StoreWebTabFragment in the home-titled third
     * slot.
     */
    public static List getStoreTabs(final BaseActivity activity) {
        List retList = new ArrayList();
        retList.add(new FragmentCommonTab(R.string.str_camera_page_tab_title, R.drawable.icon_tab_camera_selector,
                R.drawable.icon_tab_header_camera_selector,
                new CameraTabFragment().init(activity)));

        retList.add(new FragmentCommonTab(R.string.str_album_page_tab_title, R.drawable.icon_tab_album_selector,
                R.drawable.icon_tab_header_album_selector,
                new AlbumTabFragment().init(activity)));

        retList.add(new FragmentCommonTab(R.string.str_page_home_title, R.drawable.icon_tab_home_selector,
                R.drawable.icon_tab_header_home_selector,
                new StoreWebTabFragment().init(activity)));

        retList.add(new FragmentCommonTab(R.string.str_me_page_tab_title, R.drawable.icon_tab_me_selector,
                R.drawable.icon_tab_header_me_selector,
                new MeTabFragment().init(activity)));

        return retList;
    }

    /**
     * Camera and album come first, then every tab from EditorRouter.getEditorFragments in its
     * given order, then Me last.
     */
    public static List getPluginTabs(final BaseActivity activity) {
        List retList = new ArrayList();
        retList.add(new FragmentCommonTab(R.string.str_camera_page_tab_title, R.drawable.icon_tab_camera_selector,
                R.drawable.icon_tab_header_camera_selector,
                new CameraTabFragment().init(activity)));

        retList.add(new FragmentCommonTab(R.string.str_album_page_tab_title, R.drawable.icon_tab_album_selector,
                R.drawable.icon_tab_header_album_selector,
                new AlbumTabFragment().init(activity)));

        List editorList = EditorRouter.getEditorFragments(activity);
        // A null editor list is skipped, leaving camera, album and Me; with two editor tabs the Me
        // tab ends up at index 4.
        if (editorList != null) {
            retList.addAll(editorList);
        }

        retList.add(new FragmentCommonTab(R.string.str_me_page_tab_title, R.drawable.icon_tab_me_selector,
                R.drawable.icon_tab_header_me_selector,
                new MeTabFragment().init(activity)));
        return retList;
    }

    /**
     * A help-titled third slot backed by SupportWebTabFragment; otherwise the same as the other
     * four-tab web layouts.
     */
    public static List getSupportWebTabs(final BaseActivity activity) {
        List retList = new ArrayList();
        retList.add(new FragmentCommonTab(R.string.str_camera_page_tab_title, R.drawable.icon_tab_camera_selector,
                R.drawable.icon_tab_header_camera_selector,
                new CameraTabFragment().init(activity)));

        retList.add(new FragmentCommonTab(R.string.str_album_page_tab_title, R.drawable.icon_tab_album_selector,
                R.drawable.icon_tab_header_album_selector,
                new AlbumTabFragment().init(activity)));

        retList.add(new FragmentCommonTab(R.string.str_page_help_title, R.drawable.icon_tab_help_selector,
                R.drawable.icon_tab_header_help_selector,
                new SupportWebTabFragment().init(activity)));

        retList.add(new FragmentCommonTab(R.string.str_me_page_tab_title, R.drawable.icon_tab_me_selector,
                R.drawable.icon_tab_header_me_selector,
                new MeTabFragment().init(activity)));
        return retList;
    }

    /**
     * Track layout: camera, album, track list, Me.
     */
    public static List getTrackTabs(final BaseActivity activity) {
        List retList = new ArrayList();
        retList.add(new FragmentCommonTab(R.string.str_camera_page_tab_title,
                R.drawable.icon_tab_camera_selector,
                R.drawable.icon_tab_header_camera_selector,
                new CameraTabFragment().init(activity)));

        retList.add(new FragmentCommonTab(R.string.str_album_page_tab_title, R.drawable.icon_tab_album_selector,
                R.drawable.icon_tab_header_album_selector,
                new AlbumTabFragment().init(activity)));

        // TrackListTabFragment is passed as constructed, without an init(activity) call, unlike
        // the camera, album and Me fragments.
        retList.add(new FragmentCommonTab(R.string.device_track_page_title,
                R.drawable.icon_tab_track_selector,
                R.drawable.icon_tab_header_track_selector,
                new TrackListTabFragment()));

        retList.add(new FragmentCommonTab(R.string.str_me_page_tab_title, R.drawable.icon_tab_me_selector,
                R.drawable.icon_tab_header_me_selector,
                new MeTabFragment().init(activity)));
        return retList;
    }

    public static List getFeedbackTabs(final BaseActivity activity) {
        List retList = new ArrayList();
        retList.add(new FragmentCommonTab(R.string.str_camera_page_tab_title,
                R.drawable.icon_tab_camera_selector,
                R.drawable.icon_tab_header_camera_selector,
                new CameraTabFragment().init(activity)));

        retList.add(new FragmentCommonTab(R.string.str_album_page_tab_title, R.drawable.icon_tab_album_selector,
                R.drawable.icon_tab_header_album_selector,
                new AlbumTabFragment().init(activity)));

        // The third slot uses the help title and icons but hosts AppFeedbackFragment, created
        // through newInstance with the activity and an empty Bundle.
        retList.add(new FragmentCommonTab(R.string.str_page_help_title, R.drawable.icon_tab_help_selector,
                R.drawable.icon_tab_header_help_selector,
                AppFeedbackFragment.newInstance(activity, new Bundle())));

        retList.add(new FragmentCommonTab(R.string.str_me_page_tab_title, R.drawable.icon_tab_me_selector,
                R.drawable.icon_tab_header_me_selector,
                new MeTabFragment().init(activity)));
        return retList;
    }


    /**
     * Unlike getPluginTabs, this adds no fixed Me tab: the editor tabs follow camera and album,
     * then whatever ModuleTabProvider.getMeFragments returns. Each list is skipped when null, so
     * with both null the result holds just camera and album.
     */
    public static List getMultiPluginTabs(final BaseActivity activity) {
        List retList = new ArrayList();
        retList.add(new FragmentCommonTab(R.string.str_camera_page_tab_title,
                R.drawable.icon_tab_camera_selector,
                R.drawable.icon_tab_header_camera_selector,
                new CameraTabFragment().init(activity)));

        retList.add(new FragmentCommonTab(R.string.str_album_page_tab_title,
                R.drawable.icon_tab_album_selector,
                R.drawable.icon_tab_header_album_selector,
                new AlbumTabFragment().init(activity)));

        List editorList = EditorRouter.getEditorFragments(activity);
        if (editorList != null) {
            retList.addAll(editorList);
        }
        List extList = ModuleTabProvider.getMeFragments(activity);
        if (extList != null) {
            retList.addAll(extList);
        }
        return retList;
    }

    public static List getOverrideTabs(final BaseActivity activity) {
        // AccountLauncher.getTabs supplies the leading tabs, and the Me tab is appended to that
        // same list. When it returns null, the default layout is returned instead, which has its
        // own Me tab except in HomeV1 mode.
        List retList = AccountLauncher.getTabs(activity);
        if (retList == null) {
            return getDefaultTabs(activity);
        }
        retList.add(new FragmentCommonTab(R.string.str_me_page_tab_title, R.drawable.icon_tab_me_selector,
                R.drawable.icon_tab_header_me_selector,
                new MeTabFragment().init(activity)));
        return retList;
    }
}
