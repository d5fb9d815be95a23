package probe;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.core.content.ContextCompat;

/**
 * Listens, while registered, for the "W18RTNMSG" broadcasts that the TUTK W18 tool library sends
 * for each device message, and hands the JSON of the "rtnMsg" extra to the listener. Used by
 * DeviceDetector.detectTutk to see the reply to a device search.
 */
public class TutkProbe extends BroadcastReceiver {
    public static final String ACTION = "W18RTNMSG";
    public static final String EXTRA_MSG = "rtnMsg";

    public interface Listener {
        void onMessage(String jsonStr);
    }

    public Listener listener;

    public void register(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION);
        ContextCompat.registerReceiver(context, this, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    public void unregister(Context context) {
        context.unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String msg = intent.getStringExtra(EXTRA_MSG);
        if (listener != null) {
            listener.onMessage(msg);
        }
    }
}
