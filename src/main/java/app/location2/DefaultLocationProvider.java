/*
 * Answers each locate request at once, on the caller's thread, with the given coordinates and the
 * system default locale, without any geocoding. destroy has nothing to release.
 */
package app.location2;

import app.location4.GeocodeCallback;
import app.location4.Geocoder;

import com.dalterex.app.core.libs.maps.localtion.Locinfo;
import com.dalterex.app.core.libs.maps.modle.VLatlng;
import com.dalterex.app.core.modules.base.service.ConfigMgr;

public class DefaultLocationProvider implements Geocoder {


    @Override
    public void locate(VLatlng rawLatlng, GeocodeCallback callback) {
        Locinfo result = new Locinfo();
        result.locale = ConfigMgr.getSysDftLocal();
        result.latlng = rawLatlng;
        //通知结果
        callback.onSuccess(result);
    }

    @Override
    public void destroy() {
    }

}
