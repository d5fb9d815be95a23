/*
 * Location listener that pairs one LocationMgr with one CountDownLatch and hands each incoming
 * GpsFix, together with that latch, to LocationMgr.finishLocationWait; status and error callbacks
 * go to ListenerHelper.
 */
package com.dalterex.app.core.modules.base.service;

import exif.GpsFix;

import java.util.concurrent.CountDownLatch;

import app.location.ListenerHelper;
import app.location.LocationListener2;

public final class LocationCountDownCallback implements LocationListener2 {
    public final LocationMgr locationMgr;
    public final CountDownLatch latch;


    public LocationCountDownCallback(LocationMgr locationMgr,CountDownLatch latch) {
        this.locationMgr = locationMgr;
        this.latch = latch;
    }

    @Override
    public final void onLocationChanged(GpsFix gpsFix) {
        // The static call gets the manager, the latch from the constructor and the fix, so the
        // latch is handled only by LocationMgr.
        LocationMgr.finishLocationWait(locationMgr,latch,gpsFix);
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
