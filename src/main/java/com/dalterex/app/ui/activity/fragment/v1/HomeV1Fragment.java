/*
 * Home screen fragment that embeds a CameraTabFragment in its camera tab container during
 * initData. It also wires two entry views that open common pages, one for the album and one for
 * "me", through CommonRouter. The listeners are bound in initView, so taps work only after the
 * view has been set up.
 */
package com.dalterex.app.ui.activity.fragment.v1;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dalterex.app.R;
import com.dalterex.app.ui.activity.fragment.CameraTabFragment;
import com.dalterex.base.ui.fragment.AbsFragment;

import app.navigation.CommonRouter;

public class HomeV1Fragment extends AbsFragment{
    public ViewGroup albumEntry;
    public ViewGroup meEntry;

    @Override
    public View onBindView(LayoutInflater inflater, ViewGroup viewGroup) {
        return inflater.inflate(R.layout.fragment_home_v1,viewGroup,false);
    }

    @Override
    public void initView() {
        albumEntry = (ViewGroup) findViewById(R.id.view_default_4);
        meEntry = (ViewGroup) findViewById(R.id.view_default_5);

        bindClickListeners();
    }

    @Override
    public void initData() {
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // The child fragment manager ties the camera tab to this fragment's lifecycle, and the tab
        // is initialised with the host activity.
        ft.add(R.id.fl_camera_tab, new CameraTabFragment().init(baseActivity));

        // Lets the add go through even after state has been saved, accepting that the transaction
        // may be lost on restore.
        ft.commitAllowingStateLoss();
    }

    private void bindClickListeners() {
        albumEntry.setOnClickListener(v ->onAlbumClick(v));
        meEntry.setOnClickListener(v -> onMeClick(v));
    }

    private void onMeClick(View v) {
        // Both entries use the same router call and differ only in page key and localized title.
        CommonRouter.openCommonPage(baseActivity,
                "fragment.me", getString(R.string.me));
    }

    private void onAlbumClick(View v) {
        CommonRouter.openCommonPage(baseActivity,
                "fragment.album", getString(R.string.home_album));
    }
}
