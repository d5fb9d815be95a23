/*
 * Holds one MQTT endpoint's connection, subscription and publish settings. Identity is host, port
 * and productId. getKey joins these three, and equals and hashCode compare the same three, so two
 * configs that differ only in credentials or topics count as one.
 */
package mqtt2;

import java.util.Objects;

public class MqttConfig {
    public String host;
    public int port;

    /**
     * MqttService maps 1 to a clean session and any other value to a persistent one.
     */
    public int cleanSession = 1;
    public int keepAliveInterval = 30;
    public int connectTimeout;
    public String clientId;
    public String username;
    public String targetClientId;



    public String productId;
    public long expireTime;
    public String subscribeTopic = "p2p";    // 订阅主题
    public int subscribeQos = 1;   // 服务质量

    // 发布消息配置
    public String topicTemplate = "p2p/{clientid}";
    public int publishQos = 1;

    public String topicPrefix =  "iot";


    public int retryCount = 1; // 预留

    // 4G 云设备的连接配置（绑定时由云端下发）
    public int wsPort;
    public String password;
    public long expire;
    public String publishP2pTopic;
    public int publishP2pQos;
    public String publishIotTopic;
    public int publishIotQos;

    /**
     * Used as the key in MqttTransport.clientsByKey. For example, host "h", port 1883 and
     * productId "p1" give "h_1883_p1".
     */
    public String getKey() {
        return host + "_" + port + "_" + productId;
    }

    public String getUsername() {
        return username;
    }

    /**
     * With the default template, clientId "dev1" gives "p2p/dev1".
     */
    public String buildTopic(String clientId) {
        return topicTemplate.replace("{clientid}", clientId);
    }

    public String getClientId() {
        return clientId;
    }

    public String getServerUri() {
        return "tcp://" + host + ":" + port;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        MqttConfig that = (MqttConfig) o;
        return port == that.port &&
                Objects.equals(host, that.host) &&
                Objects.equals(productId, that.productId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(host, port, productId);
    }
}
