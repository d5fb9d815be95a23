package com.dalterex.base.map;

import android.content.Intent;
import android.os.Parcelable;

import com.dalterex.app.core.libs.maps.localtion.Locinfo;
import com.dalterex.app.core.libs.maps.modle.VLatlng;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.service.PhoneService;
import com.dalterex.base.R;
import com.dalterex.base.databinding.ActivitySelectMapAddressBinding;
import com.dalterex.base.ui.activity.AbsViewBindingActivity;
import com.xiaojinzi.component.anno.RouterAnno;

import app.location5.LocationUtils;
import app.map.model.PointOptions;
import app.map2.MapStatusChangeListener;
import app.task.BackgroundTask;

/**
 * Address picker: the map opens at the current position, the point under the map's centre is the
 * chosen place and its address is looked up each time the map stops moving. Confirming returns it
 * as a Locinfo in the "MAP_LATLNG" extra.
 */
@RouterAnno(host = "modbase", path = "common_select_map_address")
public class CommonSelectMapAddressActivity extends AbsViewBindingActivity<ActivitySelectMapAddressBinding> {

    public VLatlng centerLatlng;
    public Locinfo selectLocinfo;

    @Override
    public String getTitleText() {
        return getString(R.string.ecology_publish_select_loca);
    }

    @Override
    public void initViews() {
        binding.tvTitle.setText(getTitleText());
        binding.mapView.setOnMapStatusChangeListener(new MapStatusChangeListener() {
            @Override
            public void onStatusChangeStart(PointOptions pos) {
            }

            @Override
            public void onStatusChangeFinish(PointOptions status) {
                if (status.getLatlng() != null) {
                    updateCenter(status.getLatlng());
                }
            }

            @Override
            public void onMapLoaded() {
            }
        });
        binding.mapView.bindLifecycle(getLifecycle(), this::locateCurrent);
        binding.ivLocation.setOnClickListener(v -> locateCurrent());
        binding.ivSelectFinish.setOnClickListener(v -> onSelectFinish());
    }

    // Moves the map to the phone's position; the address follows when the map stops.
    public final void locateCurrent() {
        new BackgroundTask() {
            @Override
            public Object doInBackground(Object arg) {
                return DalterexSDK.getModule(PhoneService.class).locMgr.getLocation(5);
            }

            @Override
            public void onPostExecute(Object arg) {
                if (arg != null) {
                    updateCenter((VLatlng) arg);
                    binding.mapView.animateCamera(PointOptions.create().setLatlng((VLatlng) arg), 100);
                }
            }
        }.execute();
    }

    public final void updateCenter(VLatlng latlng) {
        centerLatlng = latlng;
        selectLocinfo = null;
        binding.tvLocationTitle.setText(latlng.toDmsString());
        binding.tvCurrentLocation.setText("");
        new BackgroundTask() {
            @Override
            public Object doInBackground(Object arg) {
                return LocationUtils.lookupLocation(latlng);
            }

            @Override
            public void onPostExecute(Object arg) {
                // A late answer for a point the map has already left is dropped.
                if (arg != null && latlng == centerLatlng) {
                    selectLocinfo = (Locinfo) arg;
                    binding.tvCurrentLocation.setText(selectLocinfo.getFullAddress());
                }
            }
        }.execute();
    }

    // Without an address yet, the bare position is returned.
    public final void onSelectFinish() {
        if (centerLatlng == null) {
            return;
        }
        Locinfo locinfo = selectLocinfo;
        if (locinfo == null) {
            locinfo = new Locinfo();
            locinfo.latlng = centerLatlng;
        }
        Intent data = new Intent();
        data.putExtra("MAP_LATLNG", (Parcelable) locinfo);
        setResult(RESULT_OK, data);
        finish();
    }
}
