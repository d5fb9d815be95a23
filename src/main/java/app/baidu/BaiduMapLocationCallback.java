/*
 * Forwards each location fix to the map adapter, which applies it as the my-location marker on the
 * held BaiduMap. Status changes and errors are passed to ListenerHelper's static handlers together
 * with this listener.
 */
package app.baidu;

import com.baidu.mapapi.map.BaiduMap;
import com.dalterex.modbaidumap.impl.BaiduMapAdapter;

import app.location.ListenerHelper;
import app.location.LocationListener2;
import exif.GpsFix;

public final class BaiduMapLocationCallback implements LocationListener2
{

    public final BaiduMapAdapter mapAdapter;
    public final BaiduMap baiduMap;

    public BaiduMapLocationCallback(BaiduMapAdapter mapAdapter, BaiduMap baiduMap)
    {
        this.mapAdapter = mapAdapter;
        this.baiduMap = baiduMap;
    }

    @Override
    public final void onLocationChanged(GpsFix location)
    {
        this.mapAdapter.applyMyLocation(this.baiduMap, location);
    }

    @Override
    public void onStatusChanged(int status)
    {
        ListenerHelper.onStatusChanged(this, status);
    }

    @Override
    public void onError(Throwable e)
    {
        ListenerHelper.onError(this, e);
    }
}
