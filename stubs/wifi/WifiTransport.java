// Stand-in for the TUTK W18 DV tool SDK's Wi-Fi message channel (vendor AAR, not served): no W18 camera sends messages here.
package wifi;

import android.content.Context;

public class WifiTransport {
    /** Receives each JSON message the device sends. */
    public interface MessageListener {
        void onMessage(String json);
    }

    public MessageListener listener;
    private Context context;

    public void init(Context context) {
        this.context = context;
    }

    public void start(Context context) {
        if (this.context == null) {
            this.context = context;
        }
    }
}
