/*
 * Chooses and caches one capability object per device, and fills model fields of a detection
 * result from a camera property string. applyModelInfo reads that property through the connection
 * manager's propertyClient, so it needs a session whose clients initClients has already built.
 * getCapability is synchronized and shares the static finalCapability cache. It returns the cached
 * object while the device uuid matches. Otherwise it builds a subclass chosen first by the
 * device's sp value, then by app mode, and falls back to the base class.
 */
package app.camera.event;

import app.config.OemUtils;

import app.util3.StringUtils;

import android.text.TextUtils;

import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.modules.camera.model.Device;

import app.detect.SocDetectInfo;

import transport.raw.RawResponseParser;

import app.camera.capability2.CapabilityBase;
import app.camera.capability2.ICatchCapability;
import app.camera.capability2.StandardCapability;
import app.camera.capability2.ProCapability;
import app.camera.capability2.M20Capability;
import app.camera.capability2.PioneerCapability;

public abstract class CapabilityFactory {

    /**
     * Shared cache written only by getCapability. It holds the last capability built, for
     * whichever device asked last.
     */
    public static CapabilityBase finalCapability;

    public static SocDetectInfo applyModelInfo(SocDetectInfo detectInfo, RawResponseParser rawResponseParser) {
        String socModel = ICatchConnectionManager.getInstance().propertyClient
                .getStringValue(55296);
        if(!StringUtils.isBlank(socModel)){
            // The value must have exactly three '@'-separated parts: "M1@B2@S3" sets model M1,
            // brand B2 and sp S3. Any other part count leaves detectInfo untouched.
            String[] socArray = socModel.split("@");
            if(socArray.length==3) {
                // A part equal to "NA", in any letter case, keeps the field's existing value
                // instead of overwriting it.
                if(!"NA".equalsIgnoreCase(socArray[0])) {
                    detectInfo.model = socArray[0];
                }
                if(!"NA".equalsIgnoreCase(socArray[1])) {
                    detectInfo.brand = socArray[1];
                }
                if(!"NA".equalsIgnoreCase(socArray[2])) {
                    detectInfo.sp = socArray[2];
                }

                // The model may come from this call or from earlier, and ssid is never set here.
                // For example, model "M1" with ssid "cam" gives uuid "M1_cam".
                if(!StringUtils.isBlank(detectInfo.model)
                        && !StringUtils.isBlank(detectInfo.ssid)){
                    detectInfo.uuid = detectInfo.model+"_"+detectInfo.ssid;
                }
            }
        }
        return detectInfo;
    }

    public static synchronized CapabilityBase getCapability(Device device) {
        // A blank devUuid never hits the cache, so such devices get a fresh object on every call.
        if(null != finalCapability && !StringUtils.isBlank(device.devUuid)
                && device.devUuid.equals(finalCapability.devUuid)){
            return finalCapability;
        }
        finalCapability = null;

        if(!TextUtils.isEmpty(device.sp)){
            // Matching is exact and case-sensitive. An unmatched value falls through to the
            // app-mode check below.
            switch (device.getSp()){
                case "FH":
                    return finalCapability = new ICatchCapability(device);
                case "ZHENXIANG":
                    return finalCapability = new StandardCapability(device);
                case "summitech":
                    return finalCapability = new ProCapability(device);
                case "GKUVISION":
                    return finalCapability = new M20Capability(device);

            }
        }

        // The app mode decides only when sp is empty or unmatched.
        boolean isPioneer = OemUtils.isAppMode(AppMode.pioneer, AppMode.onreal
                , AppMode.gaadicam, AppMode.onreal2, AppMode.avylet);
        if(isPioneer){
            return finalCapability = new PioneerCapability(device);
        }

        return finalCapability = new CapabilityBase(device);
    }
}
