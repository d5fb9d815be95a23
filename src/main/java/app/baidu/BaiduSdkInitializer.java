/*
 * Initializes the Baidu map SDK with BD09LL coordinates. The stored privacy consent, which
 * defaults to true when unset, is passed to both the map SDK and the location client.
 */
package app.baidu;

import android.content.Context;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;
import com.dalterex.app.core.fw.db.PrefsHelper;

import app.map2.MapInitializer;

public class BaiduSdkInitializer implements MapInitializer
{
    @Override
    public void initialize(Context context)
    {
        boolean isAgree = (Boolean) PrefsHelper.get("baidu_map_agreeprivacy_tagboolean", true);
        SDKInitializer.setAgreePrivacy(context, isAgree);
        SDKInitializer.initialize(context);
        SDKInitializer.setCoordType(CoordType.BD09LL);
        LocationClient.setAgreePrivacy(isAgree);
    }
}
