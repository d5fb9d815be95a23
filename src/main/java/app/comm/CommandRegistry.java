/*
 * Picks and caches the CommandHandler for each pair of device API type and module group. It also
 * maps a group code to a URL path prefix and an HTTP method. RemoteOptor calls getHandler with an
 * AbsApi's group and the device's API type, and calls httpMethodFor when it builds a request. A
 * single eagerly created instance holds the handler cache, so each handler it returns is shared by
 * every caller until the process ends.
 */
package app.comm;

import android.util.SparseArray;

import app.camera.handler.AlbumDeviceHandler;
import app.camera.handler.DeviceConfigHandler;
import app.camera.handler.DeviceInfoHandler;
import app.camera.handler.DeviceRecordHandler;
import app.camera.handler.NvtDeviceHandler;
import app.camera.handler.SdcardManageHandler;
import app.camera.cmd.CameraCmdHandler;
import app.camera.misc.MiscHandler;
import app.device.dispatch.BasicDeviceHandler;
import app.device.dispatch.MailAlbumHandler;
import app.device.json.CameraCommandHandler;
import app.api.handler.CameraApiHandler;
import app.api.handler.CameraConfigParser;
import app.api.handler.CameraEventHandler;
import app.api.handler.ManageRspHandler;
import app.api.handler.MediaRspHandler;
import app.selderix.SeldeRixCallback;
import app.transport.config.NetConfig;
import com.dalterex.libs.transport.model.Device2;

public class CommandRegistry {

    /**
     * Module group codes. An AbsApi's group field carries one of these, and RemoteOptor passes it
     * to getHandler to choose a handler within a device API type.
     */
    public static final int DEV_MODULE = 1;
    public static final int ALBUM_MODULE = 2;
    public static final int MEDIA_MODULE = 3;
    public static final int TRACK_MODULE = 4;
    public static final int CONFIG_MODULE = 5;

    public static final int MANAGE_MODULE = 6;
    public static final int BASIC_MODULE = 7;
    public static final int SMART_MODULE = 8;
    public static final int ALARM_MODULE = 9;

    /**
     * Returns the one registry created when the class loads, so every caller shares the same
     * handler cache.
     */
    public static CommandRegistry getInstance() {
        return instance;
    }


    public static CommandRegistry instance = new CommandRegistry();

    // devApiType -> (module -> cached handler)
    public SparseArray handlers = new SparseArray();

    /**
     * Returns the URL path prefix for a group code, or an empty string when the group has none.
     */
    public String pathPrefixFor(int group) {
        String prefix = "";
        switch (group) {
            // DEV and TRACK have no case body of their own, so they return the empty prefix, as
            // any unlisted code does.
            case DEV_MODULE:
                break;

            case ALBUM_MODULE:
                prefix = "/cgi-bin/Config.cgi?action=";
                break;
            case MEDIA_MODULE:
                prefix = "/cgi-bin/hisnet/";
                break;
            case CONFIG_MODULE:
                prefix = "/ini.htm?cmd=";
                break;
            case ALARM_MODULE:
                prefix = "/?cmd=";
                break;
            case MANAGE_MODULE:
                prefix = "/api/";
                break;
            case TRACK_MODULE:
                break;
            // Group value 10 has no named constant in this class, but it is handled here and in
            // httpMethodFor: it gets the "/app/" prefix and GET.
            case 10:
                prefix = "/app/";
                break;
            default:
                break;
        }
        return prefix;
    }

    /**
     * Defaults to POST and switches to GET for groups 1, 2, 3, 5, 9 and 10. MANAGE (6), TRACK (4),
     * BASIC (7), SMART (8) and any other value stay POST. For example, an input of 7 returns
     * HTTP_METHOD_POST.
     */
    public int httpMethodFor(int group) {
        int method = NetConfig.HTTP_METHOD_POST;
        switch (group) {
            case DEV_MODULE:
                method = NetConfig.HTTP_METHOD_GET;
                break;
            case ALBUM_MODULE:
                method = NetConfig.HTTP_METHOD_GET;
                break;
            case MEDIA_MODULE:
                method = NetConfig.HTTP_METHOD_GET;
                break;
            case CONFIG_MODULE:
                method = NetConfig.HTTP_METHOD_GET;
                break;
            case ALARM_MODULE:
                method = NetConfig.HTTP_METHOD_GET;
                break;
            case 10:
                method = NetConfig.HTTP_METHOD_GET;
                break;
        }
        return method;
    }

    /**
     * Returns the cached handler for handlers[devApiType][groupCode] if one exists. Otherwise it
     * builds one from the switch on devApiType, caches it and returns it. An unsupported pair
     * returns null and stores nothing, so the lookup runs again on every later call.
     */
    public CommandHandler getHandler(int groupCode, int devApiType) {
        // Two-level lookup: the outer SparseArray is keyed by device API type and holds an inner
        // SparseArray keyed by group code.
        SparseArray subArray = (SparseArray) handlers.get(devApiType);
        CommandHandler handler = null;
        if (subArray != null) {
            handler = (CommandHandler) subArray.get(groupCode);
            if (handler != null) {
                return handler;
            }
        }
        switch (devApiType) {
            // For NVT devices each of six groups gets its own handler class. TRACK, SMART and
            // ALARM get none and return null.
            case Device2.DEV_API_TYPE_NVT:
                switch (groupCode) {
                    case DEV_MODULE:
                        handler = new NvtDeviceHandler();
                        break;
                    case ALBUM_MODULE:
                        handler = new AlbumDeviceHandler();
                        break;
                    case MEDIA_MODULE:
                        handler = new DeviceRecordHandler();
                        break;
                    case CONFIG_MODULE:
                        handler = new DeviceConfigHandler();
                        break;
                    case MANAGE_MODULE:
                        handler = new SdcardManageHandler();
                        break;
                    case BASIC_MODULE:
                        handler = new DeviceInfoHandler();
                        break;
                }
                break;

            // MSTAR covers every named group except TRACK and SMART. It uses the app.device.api
            // classes, which are referenced by full name because other classes share their simple
            // names.
            case Device2.DEV_API_TYPE_MSTAR:
                switch (groupCode) {
                    case ALARM_MODULE:
                        handler = new app.device.api.AlarmHandler();
                        break;
                    case ALBUM_MODULE:
                        handler = new app.device.api.AlbumHandler();
                        break;
                    case BASIC_MODULE:
                        handler = new app.device.api.DeviceBasicHandler();
                        break;
                    case CONFIG_MODULE:
                        handler = new app.device.api.ConfigHandler();
                        break;
                    case DEV_MODULE:
                        handler = new app.device.api.DeviceStatusHandler();
                        break;
                    case MANAGE_MODULE:
                        handler = new app.device.api.WifiUiHandler();
                        break;
                    case MEDIA_MODULE:
                        handler = new app.device.api.MediaHandler();
                        break;
                }
                break;

            // Type 10 answers its media commands (record, snapshot, lock, switch camera) with the
            // status handler, which builds their "/app/" requests and reads their replies.
            case Device2.DEV_API_TYPE_VII:
                switch (groupCode) {
                    case DEV_MODULE:
                        handler = new app.device.dispatch.DeviceStatusHandler();
                        break;
                    case CONFIG_MODULE:
                        handler = new app.device.dispatch.ConfigHandler();
                        break;
                    case MANAGE_MODULE:
                        // MANAGE and BASIC each create their own BasicDeviceHandler, so the two
                        // cache slots hold separate instances, not one shared object.
                        handler = new BasicDeviceHandler();
                        break;
                    case BASIC_MODULE: {
                        handler = new BasicDeviceHandler();
                        break;
                    }
                    case MEDIA_MODULE:
                        handler = new app.device.dispatch.DeviceStatusHandler();
                        break;
                    case ALBUM_MODULE: {
                        handler = new MailAlbumHandler();
                        break;
                    }
                }
                break;

            // JIELI supports only BASIC_MODULE. Any other group yields null.
            case Device2.DEV_API_TYPE_JIELI:
                if (groupCode == BASIC_MODULE) {
                    handler = new CameraCmdHandler();
                }
                break;

            case Device2.DEV_API_TYPE_NELLO:
                // all modules share one handler stored under BASIC_MODULE
                groupCode = BASIC_MODULE;
                handler = null;
                // The reuse lookup reads the outer map under key CONFIG_MODULE, not under
                // devApiType. A new CameraCommandHandler is made unless that entry holds a handler
                // at BASIC_MODULE. Because the result is stored under key 7 for this API type,
                // later calls with a group other than 7 miss the first cache check and reach this
                // branch again.
                if (handlers.get(CONFIG_MODULE) != null) {
                    handler = (CommandHandler) (((SparseArray) handlers.get(CONFIG_MODULE)).get(groupCode));
                }
                if (handler == null) {
                    handler = new CameraCommandHandler();
                }
                break;

            case Device2.DEV_API_TYPE_ALLWIN:
                // The value 7 equals BASIC_MODULE. The reuse lookup reads the outer map under key
                // MANAGE_MODULE, and the result is cached under this API type at key 7.
                groupCode = 7;
                handler = null;
                if (handlers.get(MANAGE_MODULE) != null) {
                    handler = (CommandHandler) (((SparseArray) handlers.get(MANAGE_MODULE)).get(groupCode));
                }
                if (handler == null) {
                    handler = new CameraCommandHandler();
                }
                break;

            case Device2.DEV_API_TYPE_GOPLUS:
                // GOPLUS, like JIELI, answers only BASIC_MODULE, with a SeldeRixCallback.
                if (groupCode == BASIC_MODULE) {
                    handler = new SeldeRixCallback();
                }
                break;

            case Device2.DEV_API_TYPE_HUIYING:
                // Same pattern as NELLO and ALLWIN, but the reuse lookup uses outer key
                // ALARM_MODULE and the fallback is a MiscHandler.
                groupCode = BASIC_MODULE;
                handler = null;
                if (handlers.get(ALARM_MODULE) != null) {
                    handler = (CommandHandler) (((SparseArray) handlers.get(ALARM_MODULE)).get(groupCode));
                }
                if (handler == null) {
                    handler = new MiscHandler();
                }
                break;

            case Device2.DEV_API_TYPE_HISILICON: {
                switch (groupCode) {
                    case DEV_MODULE:
                        handler = new CameraEventHandler();
                        break;
                    case MEDIA_MODULE:
                        handler = new MediaRspHandler();
                        break;
                    case ALBUM_MODULE:
                        handler = new CameraApiHandler();
                        break;
                    case CONFIG_MODULE:
                        handler = new CameraConfigParser();
                        break;
                    // MANAGE falls through to BASIC, so both groups build a ManageRspHandler,
                    // though each slot gets its own instance.
                    case MANAGE_MODULE:
                    case BASIC_MODULE:
                        handler = new ManageRspHandler();
                        break;
                }
            }
            break;
        }
        // The value stored here uses groupCode after any reassignment above. For NELLO, ALLWIN and
        // HUIYING that key is always 7, whatever group was asked for.
        if (handler != null) {
            // On the first handler for an API type the inner map is created. Later handlers for
            // the same type are added to the existing inner map.
            if (handlers.get(devApiType) == null) {
                SparseArray array = new SparseArray();
                array.put(groupCode, handler);
                handlers.put(devApiType, array);
            } else {
                ((SparseArray) handlers.get(devApiType)).put(groupCode, handler);
            }
        }
        // Callers must handle null. RemoteOptor then returns an empty BaseMsg without sending
        // anything.
        return handler;
    }
}
