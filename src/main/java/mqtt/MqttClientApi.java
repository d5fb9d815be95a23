/*
 * Abstract client API with connection-state queries and setters for the callback, client id and
 * time range. Loading the class registers its name with the NLS log catalog once.
 */
package mqtt;

import mqttcore.MqttCallback;

import mqttlog.NlsRegistry;

public abstract class MqttClientApi {
    public static String VERSION = "${project.version}";
    public static String BUILD_LEVEL = "L${build.level}";
    public static Class catalogClass = null;
    public static final String className;

    // Resolve this class's name once and register it with the message catalog
    static {
        // The field initializer above has just set catalogClass to null, so this branch always
        // runs on class load and className becomes MqttClientApi's fully qualified name.
        Class cls = catalogClass;
        if (cls == null) {
            cls = MqttClientApi.class;
            catalogClass = MqttClientApi.class;
        }
        className = cls.getName();
        NlsRegistry.register("org.eclipse.paho.client.mqttv3.internal.nls.logcat", className);
    }

    public abstract boolean isBusy();

    public abstract boolean isClosed();

    public abstract boolean isConnected();

    public abstract boolean isReconnecting();

    public abstract void setCallback(MqttCallback mqttCallback);

    public abstract void setClientId(String str);

    public abstract void setTimeRange(long j, long j2);
}
