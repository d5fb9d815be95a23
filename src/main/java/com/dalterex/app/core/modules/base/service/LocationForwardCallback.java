package com.dalterex.app.core.modules.base.service;

import exif.GpsFix;

import location.ListenerHelper;
import location.LocationListener2;

/**
 * Location listener that forwards every fix to LocationMgr as a plain update, with no waiting
 * thread involved.
 */
public final class LocationForwardCallback implements LocationListener2 {
    public final LocationMgr locationMgr;


    public LocationForwardCallback(LocationMgr locationMgr) {
        this.locationMgr = locationMgr;
    }

    @Override
    public final void onLocation(GpsFix gpsFix) {
        LocationMgr.saveLocationUpdate(locationMgr,gpsFix);
    }

    @Override
    public void onStatus(int i) {
        ListenerHelper.onStatus(this, i);
    }

    @Override
    public void onError(Throwable th) {
        ListenerHelper.onError(this, th);
    }
}
