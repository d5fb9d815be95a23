/*
 * Reverse-geocodes a VLatlng into a Locinfo through the Baidu map SDK GeoCoder. locate converts
 * the point to Baidu coordinates, installs a result listener, and starts a search with a 500
 * radius. The listener fills a Locinfo from the address detail and reports it to the callback, or
 * calls onError when there is no result or an error code comes back. One GeoCoder is held per
 * instance until destroy releases it.
 */
package app.baidu;

import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.dalterex.app.core.libs.maps.localtion.Locinfo;
import com.dalterex.app.core.libs.maps.modle.VLatlng;
import com.dalterex.app.core.modules.base.service.ConfigMgr;

import app.location4.GeocodeCallback;
import app.location4.Geocoder;

import geo.CoordinateUtils;

public class BaiduGeoCoder implements Geocoder
{
    public final GeoCoder geoCoder;

    public BaiduGeoCoder()
    {
        this.geoCoder = GeoCoder.newInstance();
    }

    @Override
    public void locate(VLatlng latLng, GeocodeCallback callback)
    {
        // Null input returns without touching the callback, so the caller receives neither success
        // nor error.
        if ((latLng == null) || callback == null) {
            return;
        }

        // Each call replaces the previous listener on the shared GeoCoder. Results delivered
        // afterwards therefore use only the latest call's callback and latLng.
        this.geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult result) {
            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {

                if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                    callback.onError(new Exception("No Search Resul"));
                    return;
                }

                ReverseGeoCodeResult.AddressComponent addressComp = result.getAddressDetail();
                Locinfo loc = new Locinfo();
                loc.locale = ConfigMgr.getSysDftLocal();
                loc.latlng = latLng;
                loc.address = result.getAddress();
                loc.country = addressComp.countryName;
                loc.province = addressComp.province;
                loc.city = addressComp.city;
                loc.district = addressComp.district;
                loc.street = addressComp.street;
                loc.streetNumber = addressComp.streetNumber;
                // postalCode is filled from the numeric adcode converted to a string.
                loc.postalCode = String.valueOf(addressComp.adcode);
                callback.onSuccess(loc);
            }
        });

        this.geoCoder.reverseGeoCode(new ReverseGeoCodeOption()
                .location(CoordinateUtils.toBaiduLatLng(latLng))
                .newVersion(1)
                .radius(500)
        );
    }

    @Override
    public void destroy()
    {
        this.geoCoder.destroy();
    }
}
