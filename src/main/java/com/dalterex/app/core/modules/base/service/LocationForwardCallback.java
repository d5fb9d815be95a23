/*
 * Location listener that passes every GpsFix to LocationMgr.saveLocationUpdate for its single
 * LocationMgr, and sends status and error callbacks to ListenerHelper.
 */
package com.dalterex.app.core.modules.base.service;

import exif.GpsFix;

import app.location.ListenerHelper;
import app.location.LocationListener2;

public final class LocationForwardCallback implements LocationListener2 {
    public final LocationMgr locationMgr;


    public LocationForwardCallback(LocationMgr locationMgr) {
        this.locationMgr = locationMgr;
    }

    @Override
    public final void onLocationChanged(GpsFix gpsFix) {
        // There is no latch here, so every fix, not just the first, reaches saveLocationUpdate.
        LocationMgr.saveLocationUpdate(locationMgr,gpsFix);
    }

    @Override
    public void onStatusChanged(int status) {
        ListenerHelper.onStatusChanged(this, status);
    }

    @Override
    public void onError(Throwable th) {
        ListenerHelper.onError(this, th);
    }
}
