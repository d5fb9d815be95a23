/*
 * Chooses a capability handler for each device and a permission model for the current app mode,
 * and keeps the permission flags sent by the server. createDeviceHandler first looks the Device up
 * in deviceCache, then tries a handler matched by model, then one chosen by devApiType; only these
 * specific handlers are cached, and unmatched devices get a fresh DeviceCapabilityBase. setAppMode
 * first reloads permissionMap from preferences through updatePermissions(null), then replaces
 * appModeHandler with the model for that mode. updatePermissions either saves a given JSON object
 * to preferences or reloads the saved one, and copies each of its keys into permissionMap as a
 * string.
 */
package device;

import app.camera.sender.DeviceFeatureFlags;

import app.camera.api.ModeFeatureSettings;

import permission.BaseModel;
import feature.FeatureConfig;
import app.capability.DeviceCapabilityBase;

import app.config.AlwaysGrantedPermissionI;
import app.config.CapabilityPermissionB;
import app.config.CapabilityPermissionF;
import app.config.CapabilityPermissionL;
import app.config.CapabilityPermissionO;
import app.config.CapabilityPermissionQ;
import app.config.CapabilityPermissionQ2;
import app.config.DefaultGrantedPermissionP;
import app.config.DeniedDevicePermissionU;
import app.config.DeniedDevicePermissionW;
import app.config.DeniedPermissionJ;
import app.config.DeniedPermissionK;
import app.config.DeniedPermissionM;
import app.config.DeniedPermissionN;
import app.config.DeniedPermissionN2;
import app.config.DeniedPermissionO;
import app.config.DeniedPermissionS;
import app.config.DeniedPermissionV;
import app.config.DomesticCapabilityPermission;
import app.config.EmptyPermissionD;
import app.config.EmptyPermissionE;
import app.config.EmptyPermissionH;
import app.config.EmptyPermissionK;
import app.config.GrantedPermissionM;
import app.config.GrantedPermissionP;
import app.config.GrantedVipPermissionT;
import config.MufuVideoPermission;
import app.config.NeoMePermission;
import app.config.NonOverseasPermissionA;
import app.config.PoliceBodyCameraPermission;
import app.config.VipOnlyPermission;
import app.config.VipOrCapabilityPermissionC;
import app.config.VipOrCapabilityPermissionC2;
import app.config.VipOrCapabilityPermissionF;
import app.config.VipOrCapabilityPermissionG;
import app.config.VipOrCapabilityPermissionU;
import app.config.VipOrGrantedPermissionI;
import app.config.VipOrOverseasPermission;
import app.config.VipPermissionG;
import app.config.VipPermissionH;
import app.config.VipPermissionJ;
import app.config.VipPermissionL;
import app.config.VipPermissionR;
import app.config.VipPermissionS;
import app.config.VipPermissionT;

import app.util3.StringUtils;

import app.device2.DeviceImpl;
import app.camera.hisi.HisiDeviceCapability;
import capability.DeviceCapabilityFactory;
import nello.NelloDevice;
import allwin.AllwinRouterDevice;
import event.EventCameraDevice;
import extra.ExtraDevice;
import app.device.ModeDeviceProfile;
import vip.VipFeatureGate;
import app.compat.CompatShim;
import app.media.defaults.DefaultFlags;
import app.config2.DefaultOptions;
import looking.LookingConfig;
import app.model.base.ExtendedBaseModel;
import app.devicesettings.AppSpecificDevice;

import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.fw.db.PrefsHelper;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.libs.comnutils.utils.Logger;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class DeviceManager {
    /**
     * Four string permission codes. They are strings, the same type as the permissionMap values
     * that updatePermissions stores with optString.
     */
    public static final String PERMISSION_FORBID = "2";
    public static final String PERMISSION_HIDDEN = "3";
    public static final String PERMISSION_PERMIT = "1";
    public static final String PERMISSION_UNKNOW = "0";
    /**
     * Null until setAppMode first runs; each call replaces it with a newly built model instance.
     */
    public BaseModel appModeHandler;
    public final FeatureConfig featureConfig = new FeatureConfig();
    /**
     * Keyed by the Device object itself, so lookups depend on Device's equals and hashCode. It
     * holds only handlers matched by model or devApiType, never the fallback base handler.
     */
    public Map deviceCache = new HashMap();
    /**
     * Merges key/value strings across updatePermissions calls; a key missing from a later JSON
     * object keeps its earlier value, because keys are only ever added or overwritten.
     */
    public final HashMap permissionMap = new HashMap();

    /**
     * Returns null only when the device is null. Examples: a device with model "D23" gets a
     * DeviceImpl whatever its devApiType is; a device with a blank model and devApiType 3 gets a
     * HisiDeviceCapability; devApiType 0 or 11 matches no case and falls through to a new
     * DeviceCapabilityBase.
     */
    public DeviceCapabilityBase createDeviceHandler(Device device) {
        if (device == null) {
            return null;
        }
        // A cache hit skips everything below, so a device keeps the same handler even if its model
        // or devApiType changes later, until removeDevice drops the entry.
        DeviceCapabilityBase handler = (DeviceCapabilityBase) this.deviceCache.get(device);
        if (handler != null) {
            return handler;
        }
        // The model check runs before the devApiType switch, so a matching model overrides the API
        // type; a blank model skips this check.
        if (!StringUtils.isBlank(device.model)) {
            String model = device.model;
            if (model.equals("D23")) {
                handler = new DeviceImpl(device);
            }
        }
        if (handler == null) {
            // Cases 4 and 7 use factory methods instead of constructors; if one returns null, the
            // check after the switch still supplies a base handler, which is then not cached.
            switch (device.devApiType) {
                case 1:
                    handler = new ModeFeatureSettings(device);
                    break;
                case 2:
                    handler = new DeviceFeatureFlags(device);
                    break;
                case 3:
                    handler = new HisiDeviceCapability(device);
                    break;
                case 4:
                    handler = DeviceCapabilityFactory.create(device);
                    break;
                case 5:
                    handler = new NelloDevice(device);
                    break;
                case 6:
                    handler = new AllwinRouterDevice(device);
                    break;
                case 7:
                    handler = AppSpecificDevice.create(device);
                    break;
                case 8:
                    handler = new EventCameraDevice(device);
                    break;
                case 9:
                    handler = new ExtraDevice(device);
                    break;
                case 10:
                    handler = new ModeDeviceProfile(device);
                    break;
                default:
                    break;
            }
        }
        // Only specific handlers are cached, so the fallback is rebuilt on every call and any
        // state kept in it does not carry over from one call to the next.
        if (handler == null) {
            handler = new DeviceCapabilityBase(device);
        } else {
            this.deviceCache.put(device, handler);
        }
        return handler;
    }

    public void setAppMode(AppMode appMode) {
        // Passing null reloads the JSON last saved in preferences instead of saving anything, so
        // every mode change refreshes permissionMap from the stored server data.
        updatePermissions(null);
        // appMode must not be null, because a switch on a null enum throws NullPointerException,
        // and by then the permissions have already been reloaded. Several modes share one model
        // class; for example, xiaoshuai and xiaoshuai_daping both get DefaultFlags.
        switch (appMode) {
            case lufengzhe:
                this.appModeHandler = new CompatShim();
                return;
            case xiaoshuai:
            case xiaoshuai_daping:
                this.appModeHandler = new DefaultFlags();
                return;
            case yilu:
            case yilu_daping:
                this.appModeHandler = new DefaultOptions();
                return;
            case pasens:
                this.appModeHandler = new VipOrCapabilityPermissionC();
                return;
            case carpotato:
                this.appModeHandler = new DomesticCapabilityPermission();
                return;
            case looking:
                this.appModeHandler = new LookingConfig();
                return;
            case honourrobot:
                this.appModeHandler = new ExtendedBaseModel();
                return;
            case kamatto:
            case mgdvrpro:
            case feichang:
            case faimee:
                this.appModeHandler = new EmptyPermissionE();
                return;
            case hpmizhi:
                this.appModeHandler = new DeniedPermissionV();
                return;
            case mufuvideo:
                this.appModeHandler = new MufuVideoPermission();
                return;
            case kroad:
                this.appModeHandler = new VipPermissionS();
                return;
            case peztio:
            case navycrest:
                this.appModeHandler = new EmptyPermissionD();
                return;
            case gosafe:
            case papago:
                this.appModeHandler = new PoliceBodyCameraPermission();
                return;
            case onreal:
            case gaadicam:
            case onreal2:
            case avylet:
                this.appModeHandler = new NeoMePermission();
                return;
            case redtiger:
                this.appModeHandler = new DeniedPermissionK();
                return;
            case gocam:
                this.appModeHandler = new EmptyPermissionK();
                return;
            case luzhitong:
                this.appModeHandler = new DeniedDevicePermissionU();
                return;
            case xbhk:
            case kaedear:
                this.appModeHandler = new DefaultGrantedPermissionP();
                return;
            case fitcamx:
                this.appModeHandler = new VipOrGrantedPermissionI();
                return;
            case wuling:
                this.appModeHandler = new DeniedPermissionO();
                return;
            case motocam:
                this.appModeHandler = new DeniedDevicePermissionW();
                return;
            case theta:
                this.appModeHandler = new DeniedPermissionM();
                return;
            case sargo:
                this.appModeHandler = new EmptyPermissionH();
                return;
            case helloxd:
                this.appModeHandler = new DeniedPermissionN2();
                return;
            case aiguozhe:
                this.appModeHandler = new NonOverseasPermissionA();
                return;
            case geqimo:
                this.appModeHandler = new DeniedPermissionJ();
                return;
            case hfkeyr:
                this.appModeHandler = new GrantedPermissionM();
                return;
            case yiqixing:
                this.appModeHandler = new DeniedPermissionS();
                return;
            case hccamx:
                this.appModeHandler = new CapabilityPermissionL();
                return;
            case honnmono:
                this.appModeHandler = new CapabilityPermissionO();
                return;
            case finalcamx:
                this.appModeHandler = new VipPermissionG();
                return;
            case roadvideo:
                this.appModeHandler = new VipOrCapabilityPermissionG();
                return;
            case feixiang:
                this.appModeHandler = new CapabilityPermissionF();
                return;
            case wheelstory:
                this.appModeHandler = new DeniedPermissionN();
                return;
            case iiwey:
                this.appModeHandler = new CapabilityPermissionQ2();
                return;
            case shengli:
                this.appModeHandler = new VipPermissionJ();
                return;
            case alpine:
                this.appModeHandler = new CapabilityPermissionB();
                return;
            case onguard:
                this.appModeHandler = new VipOnlyPermission();
                return;
            case qfhisi:
                this.appModeHandler = new VipOrOverseasPermission();
                return;
            case autosight:
            case autovue:
                this.appModeHandler = new CapabilityPermissionQ();
                return;
            case youche:
                this.appModeHandler = new VipPermissionT();
                return;
            case carlover:
                this.appModeHandler = new VipOrCapabilityPermissionC2();
                return;
            case Viidure:
            case Viidure_daping:
                this.appModeHandler = new VipFeatureGate();
                return;
            case lenovo:
                this.appModeHandler = new VipOrCapabilityPermissionU();
                return;
            case finnixdvr:
                this.appModeHandler = new VipPermissionH();
                return;
            case techtron:
                this.appModeHandler = new VipPermissionL();
                return;
            case km99:
                this.appModeHandler = new VipPermissionR();
                return;
            case hugologdash:
                this.appModeHandler = new GrantedPermissionP();
                return;
            case looci:
                this.appModeHandler = new GrantedVipPermissionT();
                return;
            case roadcam:
                this.appModeHandler = new VipOrCapabilityPermissionF();
                return;
            case seemopen:
                this.appModeHandler = new AlwaysGrantedPermissionI();
                return;
            // Any AppMode value without its own case here, including one added later, gets the
            // plain BaseModel.
            default:
                this.appModeHandler = new BaseModel();
                return;
        }
    }

    /**
     * Drops the cached handler so that the next createDeviceHandler call rebuilds it from the
     * device's current model and devApiType; a null device is ignored.
     */
    public void removeDevice(Device device) {
        if (device != null) {
            this.deviceCache.remove(device);
        }
    }

    /**
     * With a non-null object, this saves it and then merges its keys. With null, it parses the
     * saved string, which defaults to "{}", so nothing is merged before any object has been saved.
     */
    public void updatePermissions(JSONObject jSONObject) {
        try {
            // Saving and loading use the same preference key, so a later call with null replays
            // the last object that was saved.
            String str = "permission_server_config_tagstring";
            if (jSONObject == null) {
                jSONObject = new JSONObject((String) PrefsHelper.get(str, "{}"));
            } else {
                PrefsHelper.put(str, jSONObject.toString());
            }
            Iterator<String> keys = jSONObject.keys();
            while (keys.hasNext()) {
                String next = keys.next();
                // optString turns every value into a string, so a number such as 1 is stored as
                // "1", matching the string PERMISSION_ constants.
                this.permissionMap.put(next, jSONObject.optString(next));
            }
        } catch (Throwable th) {
            Logger.logErrorThrowable("SupportFunctionsMgr", "updateSvrPermit", th);
        }
    }
}
