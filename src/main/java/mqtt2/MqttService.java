/*
 * Owns one Paho MqttClient and an ordered list of candidate configs. ensureStarted tries the
 * configs in order until one connects. connect closes the previous client, then builds, connects
 * and subscribes a new one. sendRequest publishes a CmdRequest. When a reply is expected, it
 * registers the request in the shared pendingRequests map by reqId and polls until messageArrived
 * completes it or the timeout passes. Device-initiated mailbox messages are passed to
 * MqttTransport.mailboxListener.
 */
package mqtt2;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import com.dalterex.libs.comnutils.utils.Logger;
import com.dalterex.libs.comnutils.utils.StringUtils;

import protocol.CmdRequest;
import protocol.CommandType;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class MqttService {
    public MqttConfig config;
    public MqttClient client;
    public MqttConnectOptions options;
    public ArrayList<MqttConfig> configs = new ArrayList<>();
    /**
     * Static, so one map is shared by every MqttService: a reply arriving on any connection can
     * complete a request sent on another. All access synchronizes on the map itself.
     */
    public static HashMap pendingRequests = new HashMap();

    /**
     * A lost connection is only logged. Reconnecting happens only when ensureStarted runs again,
     * for example through MqttTransport.
     */
    public MqttCallback callback = new MqttCallback() {
        @Override
        public void connectionLost(Throwable cause) {
            Logger.logErrorThrowable("MqttService", "mqtt connection lost", cause);
        }

        @Override
        public void messageArrived(String topic, MqttMessage message) {
            // A reply carries the reqid of its request: it completes the pending request. A device's
            // own message (a mailbox, e.g. upload progress) goes to MqttTransport's mailbox listener.
            try {
                JSONObject json = new JSONObject(new String(message.getPayload()));
                if (json.optInt(CmdRequest.KEY_TYPE, -1) == CmdRequest.TYPE_MAILBOX && MqttTransport.mailboxListener != null) {
                    MqttTransport.mailboxListener.onDeviceMailbox(json.optString(CmdRequest.KEY_FROM),
                            CommandType.fromWireName(json.optString(CmdRequest.KEY_ACTION)), json.optJSONObject(CmdRequest.KEY_BODY));
                }
                // A message whose type is missing reads as -1, like every type other than a
                // response, and is dropped here. That includes a mailbox message after it has been
                // delivered above.
                if (json.optInt(CmdRequest.KEY_TYPE, -1) != CmdRequest.TYPE_RESPONSE) {
                    return;
                }
                CmdRequest req;
                synchronized (pendingRequests) {
                    // A reqId that is unknown, or already removed by sendRequest's finally after a
                    // timeout, gives null and the reply is ignored.
                    req = (CmdRequest) pendingRequests.get(json.optString(CmdRequest.KEY_REQID));
                }
                if (req != null) {
                    // A missing code defaults to CODE_FAILED. Success means exactly CODE_SUCCESS.
                    int code = json.optInt(CmdRequest.KEY_CODE, CmdRequest.CODE_FAILED);
                    req.setResponse(code == CmdRequest.CODE_SUCCESS, code, json.optJSONObject(CmdRequest.KEY_BODY));
                }
            } catch (Exception e) {
                Logger.logErrorException("MqttService", e);
            }
        }

        @Override
        public void deliveryComplete(IMqttDeliveryToken token) {
        }
    };

    /**
     * Does nothing while connected, even if the first config has just changed.
     */
    public void ensureStarted() {
        Logger.logVerbose("MqttService", "check start, isRunning=" + isConnected());
        if (isConnected()) {
            return;
        }

        // 遍历直到启动成功或列表遍历完毕
        for (MqttConfig config : configs) {
            // connect swallows its own errors, so a failing config does not stop the loop. If
            // every config fails, client is left as the last one tried.
            if (isConnected()) {
                return;
            }
            connect(config);
        }
    }

    public final void connect(MqttConfig config) {
        // 启动逻辑（连接等）
        try {
            // Assigned before the attempt, so even on failure config names the last config tried.
            // sendRequest reads config.productId from it.
            this.config = config;
            cleanupOldClient();

            // The MQTT client id is the config's productId.
            client = new MqttClient(config.getServerUri(),
                    config.productId, new MemoryPersistence());

            options = new MqttConnectOptions();
            options.setCleanSession(config.cleanSession == 1);
            options.setKeepAliveInterval(config.keepAliveInterval);
            // The broker user name is taken from config.clientId and the password from
            // config.username.
            options.setUserName(config.getClientId());
            options.setPassword(config.getUsername().toCharArray());

            // The callback is set before connect and subscribe, so messages that arrive right
            // after subscribing are handled.
            client.setCallback(callback);
            client.connect(options);
            client.subscribe(config.subscribeTopic,
                    config.subscribeQos);
        } catch (Exception e) {
            Logger.logErrorThrowable("MqttService", "mqtt start error.", e);
        }
    }

    /**
     * The callback is detached before close, so the old client cannot deliver messages into this
     * service after the new one is installed.
     */
    public final void cleanupOldClient() {
        try {
            disconnect();
            if (client != null) {
                client.setCallback(null);
                client.close();
            }
        } catch (Exception e) {
            Logger.logErrorThrowable("MqttService", "clean mqtt client old environment", e);
        }
    }

    public boolean isConnected() {
        return client != null && client.isConnected();
    }

    /**
     * A reply is awaited only when reqId is non-empty and timeoutMs > 0. The entry is registered
     * before publishing, so a fast reply always finds it. Errors are logged, not thrown, and the
     * caller reads the outcome from req.
     */
    public void sendRequest(String topic, CmdRequest req, long timeoutMs) {
        boolean needResp = !StringUtils.isEmpty(req.reqId) && timeoutMs > 0;
        // 如果需要响应，注册到 pending 集合
        try {
            if (needResp) {
                synchronized (pendingRequests) {
                    pendingRequests.put(req.reqId, req);
                }
                // The request is pre-marked with code -2. If no reply arrives before the timeout,
                // the caller sees -2.
                req.setResponse(false, -2, null);
            }

            // 发送消息
            req.setFrom(config.productId);
            // The message QoS is req.action.priority, not the config's publishQos.
            String json = req.getRequestJson();
            Logger.logInfo("MqttService", "sendRequest topic=" + topic + ", timeoutMs=" + timeoutMs + ", payload=" + json);
            client.publish(topic, json.getBytes(), req.action.priority , false);

            if (!needResp) {
                // 不需要响应，直接设置成功
                req.setResponse(true, 0, null);
                return;
            }

            // 等待响应，超时放弃
            long start = System.currentTimeMillis();
            // Checks every 10 ms until req.isSuccess() or the timeout. For example, timeoutMs 3000
            // allows about 300 checks. An interrupt is swallowed and the loop goes on.
            while (System.currentTimeMillis() - start < timeoutMs && !req.isSuccess()) {
                // 简单轮询
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                }
            }
        } catch (Throwable e) {
            Logger.logErrorException("MqttService", e);;
        } finally {
            // Removing the entry here means a reply after the timeout is ignored by
            // messageArrived.
            if (needResp) {
                synchronized (pendingRequests) {
                    pendingRequests.remove(req.reqId);
                }
            }
        }
    }

    /**
     * remove uses MqttConfig.equals, so an older config with the same host, port and productId is
     * replaced by this object and moved to the front. ensureStarted does nothing if a connection
     * is already up, so the new settings take effect only on the next connect.
     */
    public void prioritize(MqttConfig targetConfig) {
        if (targetConfig == null) {
            return;
        }
        // 移除目标配置
        configs.remove(targetConfig);
        // 插入到头部
        configs.add(0, targetConfig);
        // 触发重连
        ensureStarted();
    }

    /**
     * Only disconnects. The client object is kept and is closed later by cleanupOldClient.
     */
    public void disconnect() {
        if (client != null && client.isConnected()) {
            try {
                client.disconnect();
            } catch (Exception e) {
                Logger.logErrorException("MqttService",e);;
            }
        }
    }
}
