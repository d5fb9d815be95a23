/*
 * Static routing from a certid to an MqttService. configsById maps each certid to its config.
 * clientsByKey holds one MqttService per config key (host_port_productId), so certids for the same
 * broker and product share one connection. sendWithParams makes sure the connection is up, builds
 * the topic from the config's targetClientId, sends a request or a mailbox message depending on
 * the command's timeout, and copies the reply code and body into a JsonResponse.
 */
package mqtt2;

import com.dalterex.libs.comnutils.utils.Logger;
import com.dalterex.libs.comnutils.utils.StringUtils;
import com.dalterex.libs.transport.model.JsonResponse;

import listener.MailboxListener;
import protocol.CmdRequest;
import protocol.CommandType;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public abstract class MqttTransport {

    // 按 certid 映射配置
    public static final HashMap<String, MqttConfig> configsById = new HashMap<>();

    // 一个 MqttService 管理多个配置
    public static final HashMap<String, MqttService> clientsByKey = new HashMap<>();

    /** Gets the messages the devices post on their own (NetdevService). */
    public static MailboxListener mailboxListener;

    // 根据 certid 确保连接
    public static boolean ensureConnected(String certid) {
        // Re-registering the stored config runs prioritize, which runs ensureStarted on that
        // config's service.
        if (isConnected(certid)) {
            return true;
        }
        MqttConfig cfg = configsById.get(certid);
        if (cfg != null) {
            registerConfig(certid, cfg);
        }
        return isConnected(certid);
    }

    // 注册/更新配置，并确保连接
    public static void registerConfig(String certid, MqttConfig config) {
        if (config == null) {
            return;
        }
        // With an empty certid the service is still created and started, but no certid maps to it,
        // so isConnected and send cannot reach it by certid.
        if (!StringUtils.isEmpty(certid))
            configsById.put(certid, config);
        String key = config.getKey();
        MqttService service = clientsByKey.get(key);
        if (service == null) {
            service = new MqttService();
            clientsByKey.put(key, service);
        }
        // 优先尝试当前配置
        service.prioritize(config);
    }

    // 判断连接
    public static boolean isConnected(String certid) {
        // An unknown certid counts as not connected.
        MqttConfig cfg = configsById.get(certid);
        if (cfg == null) {
            return false;
        }
        MqttService svc = clientsByKey.get(cfg.getKey());
        if (svc == null) {
            return false;
        }
        return svc.isConnected();
    }

    // 发送请求（根据 certid 路由）
    public static JsonResponse send(String certid, CommandType cmd) {
        return sendWithParams(certid, cmd, null);

    }

    public static JsonResponse sendWithParams(String certid, CommandType cmd,
                                                      JSONObject params) {
        StringBuilder sb = new StringBuilder();
        sb.append("send certid=").append(certid).append(", cmd=").append(cmd).append("\n");
        sb.append("param=").append(params).append("\n");
        JsonResponse resp = new JsonResponse();
        try {
            ensureConnected(certid);
            MqttConfig config = configsById.get(certid);
            if (config == null) {
                // A certid with no stored config returns 0x1005 at once. The finally block still
                // copies it into faultNo and logs it.
                resp.code = 0x1005;
                return resp;
            }
            MqttService svc = clientsByKey.get(config.getKey());

            // 构造请求
            String targetProductId = config.targetClientId;
            // For example, targetClientId "dev1" with the default template gives "p2p/dev1", and
            // WAKEUP then sends to "p2p/dev1/wakeup".
            String topic = config.buildTopic(targetProductId);
            if (cmd == CommandType.WAKEUP) {
                topic = topic + "/wakeup";
            }

            CmdRequest req;
            // Commands with a positive timeoutMs are sent as requests that wait for a reply. All
            // others go as mailbox messages, and because their timeout is not positive,
            // sendRequest does not wait.
            if (cmd.timeoutMs > 0) {
                req = CmdRequest.request(cmd, params);
            } else {
                req = CmdRequest.mailbox(cmd, params);
            }
            svc.sendRequest(topic, req, cmd.timeoutMs);
            resp.code = req.getResponseCode();
            resp.json = resp.body = req.getResponseBody(); // NetdevService reads the reply as json
        } catch (Throwable tr) {
            sb.append("Throwable=").append(tr).append("\n");
        } finally {
            // callers test isNoFault(): a reply's code, a timeout (-2) or 0x1005 is the fault
            resp.faultNo = resp.code;
            Logger.logInfo("MqttTransport", sb.append("response=").append(resp).toString());
        }
        return resp;
    }

    /**
     * Iterates over a copy of the certids, so registerConfig writing to configsById during the
     * loop does not affect the iteration.
     */
    public static void reconnectAll() {
        ArrayList<String> ids = new ArrayList<>(configsById.keySet());
        for (String id : ids) {
            ensureConnected(id);
        }
    }

    // 断开全部连接并清除配置
    public static void closeAll() {
        // Services are only disconnected. After the maps are cleared, send returns 0x1005 for
        // every certid until registerConfig is called again.
        for (MqttService svc : new ArrayList<>(clientsByKey.values())) {
            svc.disconnect();
        }
        clientsByKey.clear();
        configsById.clear();
    }
}
