package com.dalterex.libs.player;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Player event hub: players report events (what code plus an optional Bundle) with callback, and
 * every registered Handler (screens, presenters) receives them as a Message (what = event,
 * obj = the Bundle) on its own thread.
 */
public class EventHandler {
    private static final EventHandler INSTANCE = new EventHandler();

    private final CopyOnWriteArrayList<Handler> handlers = new CopyOnWriteArrayList<>();

    public static EventHandler getInstance() {
        return INSTANCE;
    }

    public void addHandler(Handler handler) {
        if (handler != null && !handlers.contains(handler)) {
            handlers.add(handler);
        }
    }

    public void removeHandler(Handler handler) {
        handlers.remove(handler);
    }

    public void callback(int event, Bundle data) {
        for (Handler handler : handlers) {
            Message message = handler.obtainMessage(event, data);
            handler.sendMessage(message);
        }
    }
}
