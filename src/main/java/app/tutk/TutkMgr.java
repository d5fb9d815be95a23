/*
 * Keeps one shared TutkMgr that owns the Wi-Fi transport and the DV control handle. init starts
 * the transport and routes each incoming text message to onMessage. onMessage parses the message
 * as JSON and records its type, mode and flag in MsgState for other code to read. dvCtrl stays
 * null until init has run.
 */
package app.tutk;

import app.bootstrap.AppBootstrap;
import wifi.WifiTransport;

import com.dalterex.libs.comnutils.utils.LogUtils;
import com.lanterel.api.DVCtrlApi;
import com.lanterel.api.W18DVToolApi;

import org.json.JSONException;
import org.json.JSONObject;

public class TutkMgr {

    public final static int MSG_TIMEOUT       = 0x0000;
    public final static int MSG_REVED         = 0x0001;
    public final static int MSG_REFRESH_FILE_DATA        = 0xB011;
    public final static int MSG_SEARCH_DEVICE            = 0xB012;

    public final String logTag = "TutkMgr";
    public final MsgState state = new MsgState();
    public WifiTransport transport;
    public static TutkMgr instance;
    public DVCtrlApi dvCtrl;

    public static boolean w18DVToolApiInited = false;

    /**
     * Holds the last seen message type, plus the mode and flag that onMessage sets for the
     * specific types it handles.
     */
    public class MsgState {
        public int type;
        public int mode = 0;
        public boolean flagged = false;
    }

    public TutkMgr() {
    }
    /**
     * Uses double-checked creation, so the lock is taken only while instance is still null.
     */
    public static TutkMgr getInstance() {
        if(instance == null) {
            synchronized (TutkMgr.class) {
                if(instance == null) {
                    instance = new TutkMgr();
                }
            }
        }
        return instance;
    }

    //初始化连接
    synchronized public boolean init() {
        transport = new WifiTransport();
        transport.listener = jstr -> onMessage(jstr);
        transport.init(AppBootstrap.getInstance().app);
        transport.start(AppBootstrap.getInstance().app);
        dvCtrl = W18DVToolApi.getDVCtrl();

        return true;
    }

    public final void onMessage(String jstr) {
        JSONObject json = null;
        try {
            json = new JSONObject(jstr);
            LogUtils.logVerbose(logTag, "rev msg:" + json);
            final int type = json.getInt("type");
            state.type = type;
            // Types 12290 and 52993 set mode 1 and clear the flag, 52995 sets mode 1 only, and
            // 53000 sets mode 1 and raises the flag. Any other type only updates state.type.
            // Malformed JSON or a missing type is logged and leaves the state unchanged.
            switch (type) {
                case 12290:
                case 52993:
                    state.mode = 1;
                    state.flagged = false;
                    break;
                case 52995:
                    state.mode = 1;
                    break;
                case 53000:
                    state.mode    = 1;
                    state.flagged = true;
                    break;
            }

        } catch (JSONException e) {
            LogUtils.logErrorException(logTag, e);
        }
    }
}
