package hooks;

/**
 * Holds the handler for errors that no caller catches (background tasks, callbacks). Such an error
 * is handed to {@link #onError(Throwable)}; when the hooks are set to stop the app it is rethrown.
 */
public class HookRegistry {
    /** Receives the errors handed to the registry. */
    public interface Handler {
        void handle(Throwable error);
    }

    private static volatile Handler handler;

    public static void setHandler(Handler h) {
        handler = h;
    }

    public static void onError(Throwable error) {
        Handler h = handler;
        if (h != null) {
            h.handle(error);
        }
        if (HookConfig.getFlag()) {
            throw error instanceof RuntimeException ? (RuntimeException) error : new RuntimeException(error);
        }
    }
}
