package push;

/** The push client (vendor push channel) the app registered with, handed along when the push token is updated. */
public class PushClientInfo {
}
