/*
 * Forwards listener registration to the panorama session by event id and returns the session's
 * boolean result unchanged; removal takes the same event id and listener that were added.
 */
package app.stream;

import com.evsalor.pancam.customer.ICatchIPancamListener;
import com.evsalor.pancam.customer.ICatchPancamSession;

/**
 * Renderer events of the iCatch panorama session, by event id.
 */
public class PancamInfoClient {
    public final ICatchPancamSession session;

    public PancamInfoClient(ICatchPancamSession session) {
        this.session = session;
    }

    public boolean addEventListener(int eventId, ICatchIPancamListener listener) {
        return session.addEventListener(eventId, listener);
    }

    public boolean removeEventListener(int eventId, ICatchIPancamListener listener) {
        return session.removeEventListener(eventId, listener);
    }
}
