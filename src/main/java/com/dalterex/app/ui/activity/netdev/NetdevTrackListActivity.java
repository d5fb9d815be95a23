package com.dalterex.app.ui.activity.netdev;

import android.content.Intent;
import android.os.Bundle;

import app.util3.TempObjectHolder;

import com.dalterex.app.core.modules.netdev.model.DevTrack;
import com.dalterex.app.core.modules.camera.model.DeviceCloud;
import com.dalterex.app.databinding.ActivityNetdevTrackListBinding;
import com.dalterex.app.ui.handler.TrackListLayout;
import com.dalterex.base.ui.activity.AbsActionbarActivity;

import java.util.List;

/**
 * A device's tracks grouped by day. The caller leaves in TempObjectHolder either the cloud device,
 * whose tracks are then fetched, or the tracks themselves. A tapped track opens on the map.
 */
public class NetdevTrackListActivity extends AbsActionbarActivity implements TrackListLayout.TrackSelectListener {

    public ActivityNetdevTrackListBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityNetdevTrackListBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.trackList.listener = this;
        Object extra = TempObjectHolder.takeTempObject(this);
        if (extra instanceof DeviceCloud) {
            binding.trackList.deviceCloud = (DeviceCloud) extra;
            binding.trackList.loadTracks();
        } else if (extra instanceof List) {
            binding.trackList.onTracksLoaded((List<DevTrack>) extra);
        }
    }

    @Override
    public void onTrackClick(DevTrack track) {
        Intent intent = new Intent(this, NetdevTrackMapActivity.class);
        TempObjectHolder.putTempObject(intent, track);
        startActivity(intent);
    }

    @Override
    public void onSelectedCountChanged(int count) {
        // This screen has no edit mode, so nothing is ever selected.
    }
}
