/*
 * Builds the full URL of each backend call from one gateway host. A static block picks the host:
 * the OEM host for that build, otherwise a test host for development versions, otherwise the
 * default. The "appgw.host" system property can then replace it, and one prefix per backend
 * service is derived from the result. The constants below are concatenated from those prefixes
 * once, when the class is first loaded. Their placeholders come in three styles, so each caller
 * must fill them in the matching way before sending a request.
 */
package app.api;

import app.config.OemUtils;

import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.modules.base.model.AppInfo;

/**
 * Api endpoints
 */
public abstract class ApiEndpoints {
    /**
     * Default gateway host, kept when neither branch of the static block replaces it. It is not
     * final, but reassigning it after class loading changes none of the URLs below, because they
     * were already built from its earlier value.
     */
    public static String APPGW_HOST = "https://app-api.vendor.example:9091";
    /**
     * Per-service prefixes, each set in the static block to the host plus one path segment. They
     * are null until that block runs.
     */
    public static String API_RES;
    public static String API_IOT;
    public static String API_SIM;
    public static String API_STORE;
    public static String API_USER;
    public static String API_MSG;
    public static String API_QRCODE;
    public static String API_FEED;
    public static String API_AI;
    public static String API_FEEDBACK;

    static {
        // The OEM check comes first, so an OEM build that is also a development version still gets
        // the OEM host.
        if (OemUtils.isAppMode(AppMode.hfkeyr)) {
            APPGW_HOST = "https://appapi.oem.example:9091";
        } else if (AppInfo.isDevelopVersion()) {
            APPGW_HOST = "http://cloudtest.vendor.example:8081";
        }
        // The system property overrides both branches and the default. Setting it to a local
        // server before this class is first used redirects every prefix and every constant below.
        // Setting it afterwards has no effect.
        APPGW_HOST = System.getProperty("appgw.host", APPGW_HOST);
        API_RES = APPGW_HOST + "/res";
        API_IOT = APPGW_HOST + "/iot";
        API_SIM = APPGW_HOST + "/sim";
        API_STORE = APPGW_HOST + "/store";
        // The user prefix uses the "account" segment, so user calls resolve to the host, then
        // "/account/api/v1/user/...".
        API_USER = APPGW_HOST + "/account";
        API_MSG = APPGW_HOST + "/msg";
        API_QRCODE = APPGW_HOST + "/qrcode";
        API_FEED = APPGW_HOST + "/feed";
        API_AI = APPGW_HOST + "/ai";
        API_FEEDBACK = APPGW_HOST + "/feedback";
    }

    /**
     * These constants must stay below the static block. Java runs static initializers in textual
     * order, so a constant moved above it would join a still-null prefix and produce a URL that
     * starts with the text "null".
     */
    public static final String QUERY_AD_SUPPORT = API_RES + "/api/v1/appres/splash";
    public static final String QUERY_IP_LOCATION = API_RES + "/api/v1/location/ipself";
    public static final String QUERY_PARSE_IP_LOCATION = API_RES + "/api/v1/location/parse";
    public static final String SAVE_QRSCAN_RESULT = API_RES + "/api/v1/qrscan/result";
    public static final String QUERY_VERSION = API_IOT + "/api/v1/version/check";
    public static final String FEEDBACK_ADD = API_FEEDBACK + "/api/v2/feedback/add";
    public static final String FEEDBACK_CONTENT_ADD = API_FEEDBACK + "/api/v2/feedback/content/add";
    /**
     * Unlike the other feedback calls, this one is built on the iot prefix. It takes positional
     * placeholders {0} and {1}, filled in order with the catalog and the language.
     */
    public static final String FEEDBACK_TYPES = API_IOT + "/api/v2/feedback/list/types?catalog={0}&language={1}";
    public static final String PULL_APP_DEVS = API_IOT + "/api/v1/client/app/devs";
    public static final String PUSH_TERMINAL_DEVICE = API_IOT + "/api/v1/dev/add";
    public static final String PUSH_TERMINAL_CLIENT = API_IOT + "/api/v1/client/mobile/add";
    /**
     * A single positional placeholder {0} at the end of the path.
     */
    public static final String DEVICE_LOGO = API_IOT + "/api/v1/dev/logo/{0}";
    public static final String APP_PERMIT = API_IOT + "/api/v1/client/app/permit";
    public static final String APP_RES_LINKS = API_RES + "/api/v1/appres/links";
    public static final String APP_RES_BANNER = API_RES + "/api/v1/appres/banner";
    public static final String QUERY_DATA_STYLE_TPL = API_IOT + "/api/v2/datastyletpl/check";

    /**
     * Login and logout sit directly on the gateway host with no service segment, unlike the other
     * user calls.
     */
    public static final String USER_LOGIN = APPGW_HOST + "/login";
    public static final String USER_LOGOUT = APPGW_HOST + "/logout";
    public static final String USER_VCODE = API_USER + "/api/v1/user/vcode";
    public static final String USER_VCODE_CHECK = API_USER + "/api/v1/user/vcode/check";
    public static final String USER_REGISTER_PHONE = API_USER + "/api/v1/user/register/phone";
    public static final String USER_REGISTER_EMAIL = API_USER + "/api/v1/user/register/email";
    public static final String USER_REGISTER_THIRD = API_USER + "/api/v1/user/register/third";
    public static final String USER_SYNC_THIRD_INFO = API_USER + "/api/v1/user/userinfo/sync_third";
    public static final String USER_UPDATE_INFO = API_USER + "/api/v1/user/userinfo/update";
    /**
     * The %s placeholder, used here and in USER_DELETE and CLOUDDEV_FENCE_DELETE, suits
     * String.format-style substitution rather than the braced forms.
     */
    public static final String USER_GET_INFO = API_USER + "/api/v1/user/userinfo/%s";
    public static final String USER_RESET_PHONE = API_USER + "/api/v1/user/pwd/reset";
    public static final String USER_DELETE = API_USER + "/api/v1/user/del/name/%s";
    public static final String USER_COMM_CERTS = API_USER + "/api/v1/user/comm_certs";

    public static final String MESSAGE_TOKEN = API_MSG + "/api/v1/message/token";
    /**
     * Named placeholders in braces, such as {category} and {pageSize}. The query string is already
     * part of the template, so callers replace each name instead of appending parameters.
     */
    public static final String MESSAGE_LIST = API_MSG + "/api/v1/message/list?category={category}&startId={startId}&pageNum={pageNum}&pageSize={pageSize}";
    public static final String MESSAGE_DETAIL = API_MSG + "/api/v1/message/msgid/{msgid}";
    public static final String MESSAGE_DELETE = API_MSG + "/api/v1/message/delete?msgids={msgids}";
    public static final String MESSAGE_WECHAT_BIND_STATUS = API_MSG + "/api/v1/message/wechat/bind/status";

    public static final String QRCODE_CHECKOUT = API_QRCODE + "/api/v1/qrcode/checkout";
    public static final String QRCODE_BINDING = API_QRCODE + "/api/v1/qrcode/binding";
    public static final String QRCODE_UNBIND = API_QRCODE + "/api/v1/qrcode/unbind";
    public static final String QRCODE_UPDATE = API_QRCODE + "/api/v1/qrcode/update";
    public static final String QRCODE_LIST = API_QRCODE + "/api/v1/qrcode/list";
    public static final String QRCODE_RECORDS = API_QRCODE + "/api/v1/qrcode/records";
    public static final String QRCODE_BLACKLIST_ADD = API_QRCODE + "/api/v1/qrcode/blacklist/add";
    public static final String QRCODE_BLACKLIST_CLEAN = API_QRCODE + "/api/v1/qrcode/blacklist/clean";
    public static final String QRCODE_BLACKLIST_REMOVE = API_QRCODE + "/api/v1/qrcode/blacklist/remove";

    public static final String CLOUDDEV_CHECK_STATUS = API_IOT + "/api/v1/clouddev/status/{certid}";
    public static final String CLOUDDEV_BIND_STATUS = API_IOT + "/api/v1/clouddev/bind/status";
    public static final String CLOUDDEV_BIND_DEVICE = API_IOT + "/api/v1/clouddev/bind/device";
    public static final String CLOUDDEV_BIND_TRANSFER = API_IOT + "/api/v1/clouddev/bind/transfer";
    public static final String CLOUDDEV_PUSHSTREAM_CREATE = API_IOT + "/api/v1/clouddev/pushstream/create";
    public static final String CLOUDDEV_FENCE_LIST = API_IOT + "/api/v1/clouddev/fence/list";
    public static final String CLOUDDEV_FENCE_SAVE = API_IOT + "/api/v1/clouddev/fence/save";
    public static final String CLOUDDEV_FENCE_DELETE = API_IOT + "/api/v1/clouddev/fence/delete/%s";
    /**
     * Paging placeholders, as in MESSAGE_LIST, plus {certid}; all four must be replaced before the
     * URL is usable.
     */
    public static final String CLOUDDEV_TRACK_LIST = API_IOT + "/api/v1/clouddev/track/list?startId={startId}&pageNum={pageNum}&pageSize={pageSize}&certid={certid}";
    public static final String CLOUDDEV_TRACK_DELETE = API_IOT + "/api/v1/clouddev/track/delete?ids={ids}";
    public static final String PREPARE_BIND_DEVICE_LIST = API_IOT + "/api/v1/clouddev/bind/prepare";
    public static final String QUERY_PREPARE_BIND_RESULT = API_IOT + "/api/v1/clouddev/bind/result?token={token}";
    public static final String QUERY_CLOUD_DEV_EVENT_LIST = API_IOT + "/api/v1/clouddev/event/list";

    public static final String CLOUD_FILE_LIST = API_RES + "/api/v1/cloud/album/list";
    public static final String CLOUD_FILE_ONE = API_RES + "/api/v1/cloud/album/file";
    public static final String CLOUD_FILE_DELETE = API_RES + "/api/v1/cloud/album/delete?cfids={cfids}";
    public static final String CLOUD_FILE_SIGNATURE = API_RES + "/api/v1/cloud/storage/signature";

    public static final String SHOPPING_BUY_CHANNEL = API_RES + "/api/v1/mgr/selector/common?type={type}";

    /**
     * Mixes a path placeholder {iccid} with a query placeholder {certid}. Both are named, so both
     * must be replaced.
     */
    public static final String SIM_CARD_INFO = API_SIM + "/api/v1/siminfo/{iccid}?certid={certid}";
    public static final String SIM_FLOW_PACKET = API_SIM + "/api/v1/siminfo/flow/packet";
    public static final String SIM_FLOW_DETAIL = API_SIM + "/api/v1/siminfo/flow/detail?iccid={iccid}";
    public static final String SIM_FLOW_BILL = API_SIM + "/api/v1/siminfo/flow/bill?iccid={iccid}";

    public static final String STORE_SALE_PACKET = API_STORE + "/api/v1/store/sale/packet";
    /**
     * Both {iccid} and {certid} are query placeholders here, unlike SIM_CARD_INFO where {iccid} is
     * in the path.
     */
    public static final String STORE_ORDER_RECORD = API_STORE + "/api/v1/store/order/record?iccid={iccid}&certid={certid}";
    public static final String STORE_ORDER_CREATE = API_STORE + "/api/v1/store/order/create";
    public static final String STORE_ORDER_CHECK = API_STORE + "/api/v1/store/order/check?orderid={orderid}";
    public static final String STORE_PAY_RECEIPT = API_STORE + "/api/v1/store/webhook/receipt";

    public static final String BIND_DEVICE_LIST = API_IOT + "/api/v1/dev/bind/dlist";
    public static final String BIND_TRY = API_IOT + "/api/v1/dev/bind/try";
    public static final String BIND_UNBIND = API_IOT + "/api/v1/dev/bind/unbind";
    public static final String SHARE_LIST = API_IOT + "/api/v1/dev/bind/shareList";
    public static final String SHARE_USER = API_IOT + "/api/v1/dev/bind/share";
    public static final String SHARE_DELETE = API_IOT + "/api/v1/dev/bind/unshare";

    public static final String STAB_REPORT = API_IOT + "/api/v1/dev/stab/auth/report";

    public static final String DEV_ACTIVATE = API_IOT + "/api/v1/quality/device/activate";

    public static final String VIP_FUNC_ACTIVE_CODE = API_STORE + "/api/v1/vip/func/activate";
    public static final String VIP_FUNC_FIND_BACK = API_STORE + "/api/v1/vip/func/find";
    public static final String VIP_FUNC_QUERY = API_STORE + "/api/v1/vip/infos";

    /**
     * Every AI call uses the ai prefix. Only the two task-result calls carry a placeholder,
     * {taskId}, in their query string.
     */
    public static final String AI_TEMPLATE_LIST_QUERY = API_AI + "/api/v1/template/group"; // 查询AI模板列表
    public static final String AI_TEMPLATE_CHECK_AMOUNT = API_AI + "/api/v1/task/checkAmount"; // 查询模板剩余次数
    public static final String AI_TASK_LIST_QUERY = API_AI + "/api/v1/task/list"; // 查询AI任务列表
    public static final String AI_TASK_SUBMIT = API_AI + "/api/v1/task/submit"; // 提交AI任务
    public static final String AI_TASK_CHECK_RESULT = API_AI + "/api/v1/task/checkResult?taskId={taskId}"; // 查询任务结果
    public static final String AI_TASK_REPORT_RESULT = API_AI + "/api/v1/task/reportResult?taskId={taskId}"; // 上报任务结果
    public static final String AI_SERVER_PARAMS = API_AI + "/api/v1/config/getAIServer"; // 查询AI任务参数
    public static final String AI_USAGE_QUOTA = API_AI + "/api/v1/usage/quota"; // 查询AI余额配额
    public static final String AI_USAGE_REPORT = API_AI + "/api/v1/usage/report"; // 查询应用使用情况上报
}
