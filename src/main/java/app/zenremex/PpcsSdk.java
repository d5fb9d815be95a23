/*
 * Wraps the static PPCS_APIs peer-to-peer calls in helpers that initialise the library for a
 * server string, connect to a device ID with retries, check and close sessions, and turn result
 * codes and network-detection data into log text. The static block fixes the feature flags once
 * from the library's packed version number. Those flags decide whether init strings are sent raw
 * or wrapped in JSON, and which connect timeout is used. initString is shared state: initialize
 * sets it, detectNetwork reads it to choose the detect call, and closeSession clears it so the
 * next initialize starts without a teardown.
 */
package app.zenremex;

import app.util2.ByteUtils;

import com.p2p.pppp_api.PPCS_APIs;
import com.p2p.pppp_api.st_PPCS_NetInfo;
import com.p2p.pppp_api.st_PPCS_Session;
import com.dalterex.libs.comnutils.utils.LogUtils;
import com.dalterex.libs.comnutils.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class PpcsSdk {

    private static final String TAG = "PPCS_SDK";

    /**
     * Holds the raw server string after a successful initialize; null or empty means no
     * initialisation is recorded. After a failed initialize it holds the built init string
     * instead.
     */
    public static String initString;
    /**
     * Set on each logApiVersion call.
     */
    public static String apiInformation;
    /**
     * Result of the last successful detectNetwork; a failed detection leaves the previous value,
     * so it stays null until one succeeds.
     */
    public static st_PPCS_NetInfo netInfo;

    public static final double apiVersion;
    public static final boolean hasApiInfoString;
    public static final boolean supportsApi43;
    public static final boolean supportsApi41;
    public static final boolean supportsSessionOptions;
    public static final boolean supportsInitTimeout;
    public static final boolean supportsApi501;
    public static final boolean supportsApi504;

    static {
        // Worked example: version bytes 4, 5, 3 give 4 + 0.5 + 0.03 = 4.53, which sets every flag
        // up to supportsInitTimeout but neither 5.x flag. A minor or patch byte of 10 or more
        // spills into the next decimal place.
        int verAPI = PPCS_APIs.ms_verAPI;
        // Version as major + minor / 10 + patch / 100, taken from the top three bytes.
        apiVersion = ((verAPI >> 24) & 0xFF) + (0.1 * ((verAPI >> 16) & 0xFF)) + (0.01 * ((verAPI >> 8) & 0xFF));
        hasApiInfoString = apiVersion >= 3.5;
        supportsApi41 = apiVersion >= 4.1;
        supportsSessionOptions = apiVersion >= 4.2;
        supportsApi43 = apiVersion >= 4.3;
        supportsInitTimeout = apiVersion >= 4.53;
        supportsApi501 = apiVersion >= 5.01;
        supportsApi504 = apiVersion >= 5.04;
    }

    /**
     * Always queries the information string, but logs it only on 3.5+ libraries; older ones get
     * the four raw version bytes instead.
     */
    public static void logApiVersion() {
        apiInformation = PPCS_APIs.PPCS_GetAPIInformation();
        String result = hasApiInfoString
                ? String.format("PPCS API Information(%d byte): %s\n", apiInformation.length(), apiInformation)
                : String.format("PPCS API Version(%d): %d.%d.%d.%d\n", PPCS_APIs.ms_verAPI,
                (PPCS_APIs.ms_verAPI >> 24) & 0xFF, (PPCS_APIs.ms_verAPI >> 16) & 0xFF, (PPCS_APIs.ms_verAPI >> 8) & 0xFF, PPCS_APIs.ms_verAPI & 0xFF);
        LogUtils.logInfo(TAG, "_checkoutVersion PPCS_GetAPIInformation: " + result);
    }

    /**
     * On 4.53+ libraries the prefix is embedded in a JSON object next to a timeout setting;
     * otherwise it passes through unchanged. If building the JSON throws, the error is logged and
     * the unwrapped prefix is returned. Either way the result is trimmed.
     */
    public static String buildInitString(String prefix) {
        if (supportsInitTimeout) {
            try {
                JSONObject json = new JSONObject();
                json.put("InitString", prefix);
                json.put("0x7X_Timeout", 10);
                prefix = json.toString();
            } catch (JSONException e) {
                LogUtils.logError(TAG, "getInitString error: " + e.getMessage());
            }
        }
        return prefix.trim();
    }

    /**
     * Same wrapping scheme as buildInitString, gated on 4.2+, but adds session keep-alive and
     * session-count options. It is used for PPCS_Initialize rather than for connecting.
     */
    public static String buildSessionInitString(String prefix) {
        if (supportsSessionOptions) {
            try {
                JSONObject json = new JSONObject();
                json.put("InitString", prefix);
                json.put("SessAliveSec", 6);
                json.put("MaxNumSess", 128);
                json.put("SessAliveSec", 30);
                json.put("MaxNumSess", 64);
                prefix = json.toString();
            } catch (JSONException e) {
                LogUtils.logError(TAG, "getInitString error: " + e.getMessage());
            }
        }
        return prefix.trim();
    }

    /**
     * Returns true at once when the same server string is already initialised, so repeated
     * openSession calls for one server skip re-initialisation.
     */
    public static boolean initialize(String serverInfo) {
        if (!StringUtils.isEmpty(initString)) {
            if (initString.equals(serverInfo)) {
                return true;
            }
            // A different server was initialised before, so the library is torn down first.
            PPCS_APIs.PPCS_DeInitialize();
        }

        // The library receives the possibly JSON-wrapped string, but a successful call resets
        // initString below to the raw serverInfo so the equality check above compares like with
        // like.
        initString = buildSessionInitString(serverInfo);
        long start = System.currentTimeMillis();
        int nRet = PPCS_APIs.PPCS_Initialize(initString.getBytes());
        long end = System.currentTimeMillis();

        if (nRet != 0) {
            LogUtils.logInfo(TAG, "_initServerInfo: " + String.format("PPCS_Initialize(%s) failed time:%d ms ret=%d[%s]\n", serverInfo, end - start, nRet, describeError(nRet)));
            return false;
        } else {
            initString = serverInfo;
            LogUtils.logInfo(TAG, "_initServerInfo: " + String.format("PPCS_Initialize(%s) done! time: %d ms\n", serverInfo, end - start));
            return true;
        }
    }

    /**
     * Returns true only when PPCS_Check reports 0; any failure is logged with its decoded code.
     */
    public static boolean checkSession(int session, st_PPCS_Session info) {
        if (info == null) {
            // With a null argument the details are filled into a local object and lost to the
            // caller; only the boolean result remains.
            info = new st_PPCS_Session();
        }
        long start = System.currentTimeMillis();
        int nRet = PPCS_APIs.PPCS_Check(session, info);
        long end = System.currentTimeMillis();

        if (nRet != 0) {
            LogUtils.logError(TAG, String.format("PPCS_Check() fail, time=%d ms, ret=%d[%s]\n", end - start, nRet, describeError(nRet)));
            return false;
        }
        return true;
    }

    /**
     * Returns null when initialisation fails or all three connect attempts fail.
     */
    public static SessionHandle openSession(String deviceId, String serverInfo) {
        boolean initOk = initialize(serverInfo);
        // Runs before the failure check, so the version is logged even when initialisation fails.
        logApiVersion();
        if (!initOk) {
            return null;
        }
        detectNetwork();

        // The connect timeout byte depends only on whether the library is 4.1 or newer.
        byte timeout = supportsApi41 ? 122 : (byte) 126;

        // Each failed attempt waits 500 ms, including the last one before giving up, so a full
        // failure costs the three connect times plus 1.5 s.
        for (int retry = 0; retry < 3; retry++) {
            long start = System.currentTimeMillis();
            int nSID = PPCS_APIs.PPCS_ConnectByServer(deviceId, timeout, 0, buildInitString(serverInfo));
            long end = System.currentTimeMillis();

            // A negative value is an error code rather than a session ID, so it is decoded with
            // describeError.
            if (nSID < 0) {
                LogUtils.logDebug(TAG, "openSession: " + String.format("%02d-Connect failed Time=%.2f sec ret=%d[%s]\n", retry, (end - start) / 1000.0, nSID, describeError(nSID)));
                ByteUtils.sleepMillis(500L);
            } else {
                LogUtils.logDebug(TAG, "openSession: " + String.format("Connect Success!! %.3f sec, Session=%d.\n", (end - start) / 1000.0, nSID));
                st_PPCS_Session tmpInfo = new st_PPCS_Session();
                // The check result is ignored; the handle is returned even if PPCS_Check fails,
                // with whatever tmpInfo then contains.
                checkSession(nSID, tmpInfo);
                return new SessionHandle(nSID, tmpInfo);
            }
        }
        return null;
    }

    /**
     * Clearing initString first means a later initialize will not call PPCS_DeInitialize again,
     * since this method already does.
     */
    public static void closeSession(int session, boolean enableDebug) {
        initString = null;
        // A negative session is treated as never opened and is not force-closed.
        if (session >= 0)
            PPCS_APIs.PPCS_ForceClose(session);

        // Both branches make the same two library calls; debug mode only logs their return values.
        if (enableDebug)
            LogUtils.logInfo(TAG, "PPCS_Connect_Break=" + PPCS_APIs.PPCS_Connect_Break() + "    PPCS_DeInitialize=" + PPCS_APIs.PPCS_DeInitialize());
        else {
            PPCS_APIs.PPCS_Connect_Break();
            PPCS_APIs.PPCS_DeInitialize();
        }
    }

    /**
     * Maps the library's result codes 0 to -25 to names; any other code gets a generic text.
     */
    public static String describeError(int code) {
        switch (code) {
            case 0:
                return "ERROR_PPCS_SUCCESSFUL";
            case -1:
                return "ERROR_PPCS_NOT_INITIALIZED";
            case -2:
                return "ERROR_PPCS_ALREADY_INITIALIZED";
            case -3:
                return "ERROR_PPCS_TIME_OUT";
            case -4:
                return "ERROR_PPCS_INVALID_ID";
            case -5:
                return "ERROR_PPCS_INVALID_PARAMETER";
            case -6:
                return "ERROR_PPCS_DEVICE_NOT_ONLINE";
            case -7:
                return "ERROR_PPCS_FAIL_TO_RESOLVE_NAME";
            case -8:
                return "ERROR_PPCS_INVALID_PREFIX";
            case -9:
                return "ERROR_PPCS_ID_OUT_OF_DATE";
            case -10:
                return "ERROR_PPCS_NO_RELAY_SERVER_AVAILABLE";
            case -11:
                return "ERROR_PPCS_INVALID_SESSION_HANDLE";
            case -12:
                return "ERROR_PPCS_SESSION_CLOSED_REMOTE";
            case -13:
                return "ERROR_PPCS_SESSION_CLOSED_TIMEOUT";
            case -14:
                return "ERROR_PPCS_SESSION_CLOSED_CALLED";
            case -15:
                return "ERROR_PPCS_REMOTE_SITE_BUFFER_FULL";
            case -16:
                return "ERROR_PPCS_USER_LISTEN_BREAK";
            case -17:
                return "ERROR_PPCS_MAX_SESSION";
            case -18:
                return "ERROR_PPCS_UDP_PORT_BIND_FAILED";
            case -19:
                return "ERROR_PPCS_USER_CONNECT_BREAK";
            case -20:
                return "ERROR_PPCS_SESSION_CLOSED_INSUFFICIENT_MEMORY";
            case -21:
                return "ERROR_PPCS_INVALID_APILICENSE";
            case -22:
                return "ERROR_PPCS_FAIL_TO_CREATE_THREAD";
            case -23:
                return "ERROR_PPCS_INVALID_DSK";
            case -24:
                return "ERROR_PPCS_FAILED_TO_CONNECT_TCP_RELAY";
            case -25:
                return "ERROR_PPCS_FAIL_TO_ALLOCATE_MEMORY";
            default:
                return "Unknown error, something is wrong!";
        }
    }

    ///格式化网络信息
    public static String formatNetInfo(st_PPCS_NetInfo netInfo) {
        // Builds a fixed-layout multi-line report. Each flag prints YES only for the value 1, and
        // any other value prints NO.
        StringBuilder sb = new StringBuilder();

        sb.append("------------ NetInfo: ------------\n");
        sb.append("Internet Reachable        : ").append(netInfo.getbFlagInternet() == 1 ? "YES" : "NO").append("\n");
        if (netInfo.getbFlagHostResolved() == 1) {
            sb.append("P2P Server IP resolved    : ").append("YES").append("\n");
        } else {
            sb.append("P2P Server IP resolved    : ").append("NO").append("\n");
        }
        if (netInfo.getbFlagServerHello() == 1) {
            sb.append("P2P Server Hello Ack      : ").append("YES").append("\n");
        } else {
            sb.append("P2P Server Hello Ack      : ").append("NO").append("\n");
        }
        switch (netInfo.getNAT_Type()) {
            case 1:
                sb.append("Local NAT Type            : ").append("IP-Restricted Cone").append("\n");
                break;
            case 2:
                sb.append("Local NAT Type            : ").append("Port-Restricted Cone").append("\n");
                break;
            case 3:
                sb.append("Local NAT Type            : ").append("Symmetric").append("\n");
                break;
            case 4:
                sb.append("Local NAT Type            : ").append("Different Wan IP Detected!!").append("\n");
                break;
            case 0:
                sb.append("Local NAT Type            : ").append("UnKnow").append("\n");
                break;
            // A NAT type outside 0 to 4 adds no NAT line at all.
            default:
                break;
        }
        sb.append("My Wan IP  : ").append(netInfo.getMyWanIP()).append("\n");
        sb.append("My Lan IP  : ").append(netInfo.getMyLanIP()).append("\n");
        sb.append("-------------------------------").append("\n");

        return sb.toString();
    }

    ///打印网络信息
    public static st_PPCS_NetInfo detectNetwork() {

        // A fresh struct is filled each time, so a failed detection cannot overwrite the stored
        // netInfo with partial data.
        st_PPCS_NetInfo tempNet = new st_PPCS_NetInfo();
        long start = System.currentTimeMillis();
        int nRet;
        // Without a recorded server string the plain detect call is used; otherwise detection goes
        // through that server.
        if (initString == null) {
            nRet = PPCS_APIs.PPCS_NetworkDetect(tempNet, 0);
        } else {
            nRet = PPCS_APIs.PPCS_NetworkDetectByServer(tempNet, 0, initString.trim());
        }
        long end = System.currentTimeMillis();

        if (nRet != 0) {
            LogUtils.logInfo(TAG, "networkDetect, " + String.format("PPCS_NetworkDetect%s() failed! ret=%d[%s]\n", initString == null ? "" : "ByServer", nRet, describeError(nRet)));
        } else {
            LogUtils.logInfo(TAG, "networkDetect, " + String.format("PPCS_NetworkDetect%s() done! time: %d ms\n%s", initString == null ? "" : "ByServer", end - start, formatNetInfo(tempNet)));
            netInfo = tempNet;
        }
        // On failure this returns the previous successful result, or null if there was none.
        return netInfo;
    }
}
