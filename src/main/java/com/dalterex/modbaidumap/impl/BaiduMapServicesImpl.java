/*
 * Registers a MapProvider service named "baidu" that supplies Baidu-backed parts: a geocoder, a
 * location client for a given context, an SDK initializer and a BaiduMapAdapter map view. Each
 * call builds a new instance, and nothing is cached.
 */
package com.dalterex.modbaidumap.impl;

import app.map.MapProvider;

import app.baidu.BaiduGeoCoder;
import app.baidu.BaiduLocationClient;
import app.baidu.BaiduSdkInitializer;

import android.content.Context;

import com.xiaojinzi.component.anno.ServiceAnno;

import app.map2.MapInitializer;
import app.map2.MapView2;

import app.location4.Geocoder;

import app.location.LocationClient2;

@ServiceAnno(name = "baidu", value = MapProvider.class)
public class BaiduMapServicesImpl implements MapProvider {

    @Override
    public Geocoder getGeoCoder() {
        return new BaiduGeoCoder();
    }

    @Override
    public LocationClient2 getMapLocation(Context context) throws Exception {
        return new BaiduLocationClient(context);
    }

    @Override
    public MapInitializer getMapSDKInit() {
        return new BaiduSdkInitializer();
    }

    /**
     * The returned view is unbound, and most of its methods do nothing until bindLifecycle has
     * been called on it.
     */
    @Override
    public MapView2 getMapView(Context context) {
        return new BaiduMapAdapter(context);
    }
}
