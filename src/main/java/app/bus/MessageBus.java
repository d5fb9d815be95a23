package app.bus;

import org.greenrobot.eventbus.EventBus;

/**
 * The app's message bus: posts events (CameraEBusMsg, AlbumEBusMsg, ...) to the subscribers of
 * the default EventBus.
 */
public class MessageBus {
    private static final MessageBus INSTANCE = new MessageBus();

    public static MessageBus getDefault() {
        return INSTANCE;
    }

    public static MessageBus getInstance() {
        return INSTANCE;
    }

    public void post(Object event) {
        EventBus.getDefault().post(event);
    }
}
