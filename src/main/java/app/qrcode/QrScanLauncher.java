package app.qrcode;

import android.app.Activity;
import android.content.Intent;

import callback.CheckTrackAction;

import com.xiaojinzi.component.impl.BiCallback;
import com.xiaojinzi.component.impl.Router;
import com.xiaojinzi.component.impl.RouterResult;

/**
 * Opens the QR scanner of the scan module (host "modzxingscan") and hands the scanned text back.
 */
public abstract class QrScanLauncher {

    /**
     * The callback receives the scanned text only when a code was read; a cancelled scan gives no
     * call.
     */
    public static void scan(Activity activity, String title, final CheckTrackAction callback) {
        Router.with(activity)
                .host("modzxingscan")
                .path("scan")
                .putString("title", title)
                .requestCodeRandom()
                .navigateForIntent(new BiCallback.BiCallbackAdapter<Intent>() {
                    @Override
                    public void onSuccess(RouterResult result, Intent intent) {
                        String text = intent.getStringExtra("scan_result");
                        if (text != null) {
                            callback.invoke(text);
                        }
                    }
                });
    }
}
